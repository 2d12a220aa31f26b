/*
 * Stand-in for plugin-x's InterfaceAds: the methods the engine calls on an ads plug-in.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceAds {
    void configDeveloperInfo(Hashtable<String, String> devInfo);

    void showAds(Hashtable<String, String> adsInfo, int pos);

    void hideAds(Hashtable<String, String> adsInfo);

    void queryPoints();

    void spendPoints(int points);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();
}
