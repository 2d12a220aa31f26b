/*
 * Stand-in for plugin-x's InterfaceSocial: the methods the engine calls on a social plug-in.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceSocial {
    void configDeveloperInfo(Hashtable<String, String> cpInfo);

    void submitScore(String leaderboardID, double score);

    void showLeaderboard(String leaderboardID);

    void unlockAchievement(Hashtable<String, String> achInfo);

    void showAchievements();

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();
}
