package org.cocos2dx.plugin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.belretor.supercat.Engine;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Hashtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialGameCenterTest {
    private Activity activity;
    private SocialGameCenter games;

    @Before
    public void setUp() {
        SocialGameCenter.mHelper = null;
        activity = Engine.start().get();
        games = (SocialGameCenter) PluginWrapper.initPlugin("SocialGameCenter");
        Engine.idle();
    }

    private Intent started(int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    /** The sign-in screen answers RESULT_OK to AppActivity, as Android delivers it. */
    static void signIn(Activity activity, Runnable request) {
        // The request must start the sign-in screen, which it does while signed out; answering
        // RESULT_OK completes the sign-in.
        request.run();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("GameHelper.SIGN_IN", signIn.intent.getAction());
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void constructionSetsUpTheHelpersAndLoginSignsIn() {
        // Construction alone creates the save helper and the shared mHelper but doesn't sign in.
        assertNotNull(games.saveGameHelper);
        assertFalse(SocialGameCenter.mHelper.isSignedIn());
        games.login();
        // A cancelled sign-in leaves the player signed out.
        shadowOf(activity).receiveResult(started(9001), Activity.RESULT_CANCELED, null);
        assertFalse(SocialGameCenter.mHelper.isSignedIn());
        signIn(activity, new Runnable() {
            @Override
            public void run() {
                games.login();
            }
        });
        assertTrue(SocialGameCenter.mHelper.isSignedIn());
    }

    @Test
    public void scoresAndAchievementsNeedTheSignedInPlayer() {
        games.submitScore("lb", 12.9);
        // A score submitted while signed out is dropped, not queued.
        assertNull(Games.Leaderboards.scores.get("lb"));
        signIn(activity, new Runnable() {
            @Override
            public void run() {
                // Showing a leaderboard while signed out starts sign-in, so it serves as the
                // trigger here.
                games.showLeaderboard("lb");
            }
        });

        games.submitScore("lb", 12.9);
        // 12.9 is stored as 12: the fraction is dropped when the score becomes a long.
        assertEquals(Long.valueOf(12), Games.Leaderboards.scores.get("lb"));
        // An empty id shows all leaderboards, while a real id is passed as the leaderboardId
        // extra.
        games.showLeaderboard("");
        assertEquals("Leaderboards.SHOW_ALL", started(5001).getAction());
        games.showLeaderboard("lb");
        assertEquals("lb", started(5001).getStringExtra("leaderboardId"));

        Hashtable<String, String> achievement = new Hashtable<String, String>();
        achievement.put("AchievementID", "first-win");
        games.unlockAchievement(achievement);
        assertTrue(Games.Achievements.unlocked.contains("first-win"));
        games.showAchievements();
        assertEquals("Achievements.SHOW", started(5001).getAction());
    }

    @Test
    public void playerNameIsTheGoogleAccountBeforeTheAt() {
        assertEquals("", games.getPlayerName());
        shadowOf(AccountManager.get(activity)).addAccount(new Account("other@example.com", "com.example"));
        shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
        assertEquals("player", games.getPlayerName());
    }

    @Test
    public void videoOverlayStatesReachTheScript() {
        signIn(activity, new Runnable() {
            @Override
            public void run() {
                games.showVideoOverlay();
            }
        });
        // Once signed in, the call opens the capture overlay (request 777) instead of sign-in.
        games.showVideoOverlay();
        assertEquals("Videos.CAPTURE_OVERLAY", started(777).getAction());
        for (int state = 1; state <= 4; state++) {
            // States 1 to 4 each add one script in order: 1 hides the record button and marks
            // recording, 2 and 3 only log, and 4 shows the button again and clears recording.
            Games.Videos.changeCaptureOverlayState(state);
        }
        assertEquals(Arrays.asList(
                "game.Data.oLyGame.ccbRecord.setVisible(false);game.Data.oLyGame.ccbRecord.isRecording=true;",
                "cc.log(\"CAPTURE_OVERLAY_STATE_CAPTURE_STARTED!\")",
                "cc.log(\"CAPTURE_OVERLAY_STATE_CAPTURE_STOPPED!\")",
                "game.Data.oLyGame.ccbRecord.setVisible(true);game.Data.oLyGame.ccbRecord.isRecording=false;"),
                Engine.scripts());
    }
}
