/*
 * Singleton that opens the self-ad web activity when self ads are available. openSelfAd checks the
 * control config and then calls hasSelfAd, which repeats that check. hasSelfAd also requires the
 * global flag, config permission, an existing file at SELF_AD_PATH and a non-empty repository
 * list.
 */
package ads.interstitial;

import android.content.Context;
import android.content.Intent;

import com.belretor.qxad.activity.WebActivity;

import java.io.File;

public class SelfAdLauncher {
	private static SelfAdLauncher instance = new SelfAdLauncher();

	public static SelfAdLauncher getInstance() {
		return instance;
	}

	public void openSelfAd(Context context) {
		if (AdConfigManager.getInstance().getCtrlConfig() != null
				&& CtrlChecker.isControlled(AdConfigManager.getInstance()
						.getCtrlConfig(), AdType.SELF_AD, null, null)) {

			Logger.log("self", AdType.SELF_AD, "Ctrl is done!");
		} else if (hasSelfAd()) {
			// The activity receives the ad type as the "ad_type" extra; context must be able to
			// start activities.
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("ad_type", AdType.SELF_AD);
			context.startActivity(intent);
		}
	}

	public boolean hasSelfAd() {
		boolean result = false;
		// Any exception in the checks is logged and reported as false.
		try {
			if (AdFlags.enabled) {
				if (AdConfigManager.getInstance().getCtrlConfig() != null
						&& CtrlChecker.isControlled(AdConfigManager
								.getInstance().getCtrlConfig(),
								AdType.SELF_AD, null, null)) {

					Logger.log("self", AdType.SELF_AD, "Ctrl is done!");
				} else {
					if (!AdConfigManager.getInstance().isAdAllowed(
							AdType.SELF_AD, null)) {
						// When config disallows self ads, the call only logs and result stays
						// false.
						Logger.log("self", AdType.SELF_AD, "canShowSelfAd");
					} else {
						File file = new File(AdType.SELF_AD_PATH);
						if (file.exists()) {
							if (SelfAdRepository.getInstance().getAds() != null
									&& SelfAdRepository.getInstance().getAds()
											.size() > 0) {
								result = true;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.log("hasMore error", e);
		}

		return result;
	}
}
