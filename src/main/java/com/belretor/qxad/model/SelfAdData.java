/*
 * Plain public fields that SelfAdRepository fills and that SelfAdRenderer and AdEventTracker read.
 */
package com.belretor.qxad.model;

/**
 * A self-served ad: the page it shows on, its image file and the link a click opens.
 */
public class SelfAdData {
    public String page;
    /** Path of the image file. */
    public String res;
    public String link;
}
