/*
 * Bridges the plugin ads interface to the QXSdkADHelper singleton. The constructor registers the
 * hosting activity and this adapter with it, and showAds and hideAds turn a numeric type field
 * into helper calls. The point, debug and version methods do nothing or return null.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class AdsAdapter implements InterfaceAds {

	private final static String TAG = "AdsAdapter";


	/**
	 * context must be an Activity, because it is cast before it is passed on.
	 */
	public AdsAdapter(Context context){

		Log.i(TAG, "ads adapter is init" );

        QXSdkADHelper.getInstance().init((Activity)context, this);

	}
    
    @Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {

	}

	@Override
	public void showAds(Hashtable<String, String> adsInfo, int pos) {
		// adsInfo holds the ad kind under type and a position id under info, which only
		// interstitials use; pos is ignored.
		String type = adsInfo.get("type");
		final String posId = adsInfo.get("info");

		try
		{
			// Codes are 0 banner, 1 interstitial, 2 video and 3 native; other values do nothing. A
			// missing or non-numeric type makes parseInt throw, and the catch below logs it
			// together with the whole map.
			int typeInt = Integer.parseInt(type);

			switch (typeInt) {

				case 0: {
					QXSdkADHelper.getInstance().showBannerAd(true);
				}
					break;
				case 1: {
					QXSdkADHelper.getInstance().showInterstitialAd(posId);
				}

					break;
				case 2:{
					QXSdkADHelper.getInstance().showVideoAd();
				}
					break;
				case 3:{
					QXSdkADHelper.getInstance().showNative();
				}
					break;
				default:
					break;
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "Error when show Ads:" + adsInfo.toString(), e);
		}

	}

	@Override
	public void hideAds(Hashtable<String, String> adsInfo) {

		String type = adsInfo.get("type");

		try
		{
            int typeInt = Integer.parseInt(type);
			switch (typeInt) {

				// Only the banner can be hidden; other types pass silently.
				case 0: {
					QXSdkADHelper.getInstance().showBannerAd(false);
				}
				break;
				default:
					break;
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "Error when hide Ads:" + adsInfo.toString(), e);
		}

	}

	@Override
	public void queryPoints() {

	}

	@Override
	public void spendPoints(int points) {

		
	}

	@Override
	public void setDebugMode(boolean debug) {
		
	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public String getPluginVersion() {
		return null;
	}

	/**
	 * Lets callers check whether a video ad is available before requesting one.
	 */
	public boolean checkCacheVideoAd() {
		return QXSdkADHelper.getInstance().checkHasVideo();
	}

	public void exitGame()
	{

	}
}
