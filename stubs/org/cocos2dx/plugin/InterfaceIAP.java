/*
 * Stand-in for plugin-x's InterfaceIAP: the methods the engine calls on a purchase plug-in.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceIAP {
    void configDeveloperInfo(Hashtable<String, String> cpInfo);

    void payForProduct(Hashtable<String, String> cpInfo);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();
}
