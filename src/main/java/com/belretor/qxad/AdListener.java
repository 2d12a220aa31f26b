/*
 * Callbacks the game implements, one for each ad outcome, with the ad object passed where the SDK
 * has one.
 */
package com.belretor.qxad;

import com.belretor.qxad.model.AdBase;

/**
 * What the ad SDK tells the game about an ad it was asked for. Calls come on the main thread.
 */
public interface AdListener {
    void noAdFound();

    void adLoadSucceeded(AdBase adBase);

    void adShown(AdBase adBase);

    void adClicked();

    void adClosed(AdBase adBase);
}
