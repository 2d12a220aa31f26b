/*
 * Singleton that forwards ad requests to SDKAgent using the activity stored by init, and reports
 * ad events back to the registered AdsAdapter through AdsWrapper. init must run before any show
 * call, because every call passes mActivity and every result names mAdapter. One shared listener
 * serves interstitial and video requests.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.belretor.qxad.AdListener;
import com.belretor.qxad.SDKAgent;
import com.belretor.qxad.model.AdBase;

public class QXSdkADHelper {



    private static QXSdkADHelper instance  = null;

    private static String TAG = "QXSdkADHelper";

    /**
     * Created on first use with no activity set; in this code the AdsAdapter constructor is what
     * calls init.
     */
    public static QXSdkADHelper getInstance(){
        if(instance == null){
            instance = new QXSdkADHelper();
        }
        return instance;
    }

    Activity mActivity = null;


    AdsAdapter mAdapter = null;

    public void init(Activity activity, AdsAdapter adapter){
        mActivity = activity;
        mAdapter = adapter;
    }

    //插屏
    public void showInterstitialAd(String posId) {
        SDKAgent.showInterstitial(mActivity, posId, adListener);
    }

    //底部条
    public void showBannerAd(boolean isShow) {

        if (isShow)
        {
            SDKAgent.showBanner(mActivity, 16);
        }
        else
        {
            SDKAgent.hideBanner(mActivity);
        }
    }

    public boolean checkHasVideo(){
        return SDKAgent.hasVideo();
    }

    //视屏广告
    public void showVideoAd() {
        SDKAgent.showVideo(mActivity, adListener);
    }

    //展示自渲染
    public void showNative(){
        // The screen size is read only for logging; the native ad is requested at the fixed size
        // below.
        DisplayMetrics dis =  mActivity.getResources().getDisplayMetrics();

        int widthPixels = dis.widthPixels;
        int heightPixels = dis.heightPixels;

        Log.i("zq debug", "width pixels =====" + widthPixels );
        Log.i("zq debug", "height pixels =====" + heightPixels );

        SDKAgent.showNative(mActivity, 320, 250, -1, -1);
    }

    // 实现AdListener接口
    AdListener adListener = new AdListener() {
        @Override
        public void noAdFound() {
            Log.d(TAG, "no ad found -----");

            AdsWrapper.onAdsResult(
                    mAdapter,
                    9,
                    "noAdFound",
                    1
            );

        }
        @Override
        public void adLoadSucceeded(AdBase adBase) {
            Log.i(TAG, "adLoadSucceeded");


            AdsWrapper.onAdsResult(
                    mAdapter,
                    0,
                    "adLoadSucceeded",
                    1
            );
        }

        @Override
        public void adShown(final AdBase adBase) {
            Log.i(TAG, "adShown");

            AdsWrapper.onAdsResult(
                    mAdapter,
                    1,
                    "adShown",
                    1
            );
        }
        @Override
        public void adClicked() {
            Log.i(TAG, "ad click");
        }
        @Override
        public void adClosed(AdBase adBase) {

            Log.d(TAG, "onAdClosed");

            // Closing is reported through onPlayerGetPoints rather than onAdsResult.
            AdsWrapper.onPlayerGetPoints(mAdapter, 15, "ad Video closed" , 1);
        }
    };


}
