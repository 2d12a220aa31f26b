/*
 * Runs script strings in the Cocos2d-x JavaScript engine by posting them to the GL thread of the
 * running Cocos2dxActivity, and posts other runnables to that same thread.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class PluginHelper {
	
	/**
	 * Both overloads ignore their first argument and use the activity singleton; evaluation always
	 * happens later, on the GL thread, not in the caller's thread.
	 */
	public static void doJScript(Activity activity, final String src) {
		Cocos2dxActivity activ = Cocos2dxActivity.getInstance();
		activ.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(src);
			}

		});
	}

	public static void doJScript(Context context, final String src) {
		Cocos2dxActivity activ = Cocos2dxActivity.getInstance();
		activ.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(src);
			}

		});
	}


	public static void runOnGlThread(Activity activity, Runnable able) {
		Cocos2dxActivity.getInstance().runOnGLThread(able);
	}
}
