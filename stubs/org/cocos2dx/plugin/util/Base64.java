/*
 * Stand-in for plugin-x's billing Base64 helper; it hands on to java.util.Base64.
 */
package org.cocos2dx.plugin.util;

public class Base64 {
    public static String encode(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
