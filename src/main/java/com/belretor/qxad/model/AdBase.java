package com.belretor.qxad.model;

/**
 * An ad as the SDK hands it to its listener.
 */
public class AdBase {
}
