/*
 * Stand-in for the Play Games sign-in helper, a sign-in service that isn't rebuilt here. On request
 * it starts the sign-in screen, a plain intent with an action of its own; a RESULT_OK answer to it
 * signs the player in, any other fails, and the listener is told either way.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    public static final int CLIENT_GAMES = 0x01;
    static final int RC_SIGN_IN = 9001;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    public GoogleApiClient mGoogleApiClient = new GoogleApiClient();
    private final Activity mActivity;
    private GameHelperListener mListener = null;

    /**
     * Ignores clientsToUse, which the sample GameHelper reads to choose the APIs its client
     * connects to.
     */
    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public boolean isSignedIn() {
        return mGoogleApiClient.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        mActivity.startActivityForResult(new Intent("GameHelper.SIGN_IN"), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        if (responseCode == Activity.RESULT_OK) {
            mGoogleApiClient.connect();
            mListener.onSignInSucceeded();
        } else {
            mListener.onSignInFailed();
        }
    }
}
