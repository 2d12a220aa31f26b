/*
 * One shared provider whose single data field holds the last self ad it loaded, so a load for
 * another page replaces it.
 */
package ads.interstitial;

import android.content.Context;

import com.belretor.qxad.model.SelfAdData;

/**
 * The self ad as an AdInstance: load takes the page's self ad from SelfAdRepository, and show puts
 * it on screen with SelfAdRenderer and tells the listener it shows, then of clicks and the close
 * button.
 */
class SelfAdProvider implements AdInstance {
    static final String NAME = "self";
    private static final SelfAdProvider instance = new SelfAdProvider();
    private SelfAdData data;

    static SelfAdProvider getInstance() {
        return instance;
    }

    @Override
    public void load(AdRequest request, AdData adData) {
        // A null result from the repository leaves the provider not ready.
        data = SelfAdRepository.getInstance().getData(adData.type, adData.page);
    }

    @Override
    public boolean isReady() {
        return data != null;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void show(Context context, AdEventListener listener, String page) {
        // Set before render so that the dialog's click and close handlers find it; render reads
        // the data's page, image and link, so a loaded ad is required, and onAdShown fires at once
        // without waiting for the dialog.
        SelfAdRenderer.listener = listener;
        SelfAdRenderer.render(context, data, AdType.SELF);
        listener.onAdShown();
    }

    @Override
    public void close() {
        // Clearing the listener first means the dismissed dialog reports no close.
        SelfAdRenderer.listener = null;
        SelfAdRenderer.dismiss();
    }
}
