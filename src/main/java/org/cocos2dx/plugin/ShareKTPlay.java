/*
 * Bridges the KTPlay SDK into the plugin system as a social plugin. The constructor registers the
 * object for activity lifecycle callbacks, and it forwards resume and pause events to KTPlay.
 * configDeveloperInfo must run first: it starts the SDK with the supplied key and secret, then
 * installs a listener. That listener records whether KTPlay has new activity in the static
 * hasNewNotice flag, which hasNewNotice() reads back. showKTPlay opens the KTPlay interface on the
 * GL thread.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.ktplay.open.KTPlay;

import java.util.Hashtable;

public class ShareKTPlay implements InterfaceSocial, PluginListener {

    static protected String TAG = "ShareKTPlay";

    private Context mContext = null;

    private static boolean isDebug = true;

    /**
     * Static, so one value is shared by every instance; it is written only on the main thread by
     * the status listener.
     */
    public static boolean hasNewNotice = false;

    protected static void LogE(String msg, Exception e) {
        Log.e(TAG, msg, e);
        e.printStackTrace();
    }

    protected static void LogD(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Registering with PluginWrapper is what lets onResume and onPause below reach KTPlay.
     */
    public ShareKTPlay(Context context) {
        mContext = context;
        PluginWrapper.addListener(this);
    }

    private void setKTListeners() {
        KTPlay.setOnActivityStatusChangedListener(new KTPlay.OnActivityStatusChangedListener() {
            @Override
            public void onActivityChanged(final boolean hasNewActivity) {
                // Record the notice flag on the main thread
                Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    
                    @Override
                    public boolean handleMessage(Message msg) {
                        ShareKTPlay.hasNewNotice = hasNewActivity;
                        return hasNewActivity;
                    }
                });
                // The empty message exists only to run the callback on the main looper, whatever
                // thread KTPlay calls back on.
                mainHandler.sendEmptyMessage(0);
            }
        });
    }
    
    public void showKTPlay(){
        Log.i(TAG, "java show ktplay");
        // The cast requires the context passed to the constructor to be an Activity.
        PluginHelper.runOnGlThread((Activity) mContext, new Runnable() {
            
            @Override
            public void run() {
                KTPlay.show();  
            }
        });
      
    }
    
    /**
     * Stays false until KTPlay first reports a status change after configDeveloperInfo.
     */
    public boolean hasNewNotice(){
        Log.i(TAG, "return has new notice" + hasNewNotice);
        return hasNewNotice;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
        KTPlay.onResume(mContext);
    }

    @Override
    public void onPause() {
        KTPlay.onPause(mContext);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        // A missing key gives null, which is passed to KTPlay unchanged.
        String appKey = cpInfo.get("key");
        String appSecret = cpInfo.get("secret");
        
        KTPlay.startWithAppKey(mContext, appKey, appSecret);
        // Installed only after the SDK has started.
        setKTListeners();
        
        Log.i(TAG, "ktplay init");

    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void submitScore(String leaderboardID, double score) {

    }

    @Override
    public void showLeaderboard(String leaderboardID) {

    }

    @Override
    public void unlockAchievement(Hashtable<String, String> achInfo) {

    }

    @Override
    public void showAchievements() {

    }
}
