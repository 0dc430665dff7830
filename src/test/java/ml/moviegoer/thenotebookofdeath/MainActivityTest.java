/*
 * Drives MainActivity and the screens it opens under Robolectric. It checks the title and token
 * label, that each run spends a token saved to the "Death Note" preferences, and that rewarded ads
 * add tokens only when loaded. It also checks that swipes pass the music position between the main
 * and rules screens, and that settings keep the dub or sub choice. Small helpers find views by
 * text, read labels and send raw touch pairs. getNextStartedActivity removes the intent it
 * returns, so each check sees only what the step before it opened.
 */
package ml.moviegoer.thenotebookofdeath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before every test so each MediaPlayer the screens create gets a 3000 ms clip, which the
     * position checks below rely on.
     */
    @Before
    public void tellClips() {
        Start.tellClips();
    }

    /**
     * Opens the same preferences file the app writes, by name, so tests can read or preset the
     * "tokens" and "sound" keys.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Death Note", Context.MODE_PRIVATE);
    }

    /**
     * findViewsWithText matches labels that contain the text, ignoring case, and the first match
     * is clicked; no match makes get(0) throw.
     */
    static void click(Activity screen, String label) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sends a press at fromX and a release at toX 50 ms later, both at y 200, straight to the
     * activity's onTouchEvent, so the movement is purely horizontal.
     */
    static void swipe(Activity screen, float fromX, float toX) {
        screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        screen.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    /** A swipe the other way opens nothing; a swipe from fromX to toX opens the next screen. */
    static Intent swipeOpens(Activity screen, float fromX, float toX, Class<?> next) {
        // The reverse swipe comes first: if both directions opened a screen, the assertNull fails,
        // so this proves direction matters.
        swipe(screen, toX, fromX);
        assertNull(shadowOf(screen).getNextStartedActivity());
        swipe(screen, fromX, toX);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void mainScreenShowsTitleTokensAndLoopsTheOstFromLength() {
        // The "length" extra of 1200 is the position in ms where the main screen should resume the
        // ost.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("length", 1200)).setup().get();

        assertEquals("The Notebook of Death", main.getSupportActionBar().getTitle());
        assertEquals("Death Token: 1", text(main, R.id.deathTokens));
        assertEquals(R.raw.ost, shadowOf(main.mp).getSourceResId());
        assertTrue(main.mp.isLooping());
        assertTrue(main.mp.isPlaying());
        // The 100 ms tolerance leaves room for play time that passes between the seek and this
        // read.
        assertEquals(1200, main.mp.getCurrentPosition(), 100);
    }

    /** A run costs a token that is stored on pause; with none left nothing opens. */
    private void runCostsAToken(String label, Class<?> screen) {
        // A fresh test starts with one token, so the first click spends it and the second finds
        // none.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((TextView) main.findViewById(R.id.editName)).setText("Light");

        click(main, label);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), video.getComponent().getClassName());
        assertEquals("Light", video.getStringExtra("name"));
        assertEquals("Death Token: 0", text(main, R.id.deathTokens));
        // The count is read from preferences only after pause; the -1 default makes a missing key
        // fail instead of passing as 0.
        controller.pause();
        assertEquals(0, prefs().getInt("tokens", -1));

        controller.resume();
        click(main, label);
        // Null means nothing opened at zero tokens; the toast and the unchanged label confirm the
        // refusal path.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("You don't have enough death tokens.", ShadowToast.getTextOfLatestToast());
        assertEquals("Death Token: 0", text(main, R.id.deathTokens));
    }

    @Test
    public void justWriteCostsATokenAndOpensTheVideoWithTheName() {
        runCostsAToken("Just Write", VideoActivity.class);
    }

    @Test
    public void storyModeCostsATokenAndOpensTheStoryVideoWithTheName() {
        runCostsAToken("Story Mode", VideoActivitySM.class);
    }

    @Test
    public void rewardedVideoEarnsAStoredTokenOnlyOnceAnAdHasLoaded() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        // The first ad's posted load has run by the end of setup, so this click plays it at once
        // and the reward takes the count from 1 to 2.
        click(main, "Rewarded Video");
        assertEquals("You got one more Death Token.", ShadowToast.getTextOfLatestToast());
        assertEquals("Death Token: 2", text(main, R.id.deathTokens));

        // No new load has run on the main looper since the last show, so no ad is ready and the
        // count stays at 2.
        click(main, "Rewarded Video");
        assertEquals("Try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals("Death Token: 2", text(main, R.id.deathTokens));

        // An ad closed before its end gives nothing, and the next one still loads.
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is static, and show() clears it after one ad, so only this next ad ends early;
        // it is set after the idle so an ad is loaded by then.
        RewardedVideoAd.closeBeforeTheEnd = true;
        click(main, "Rewarded Video");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Death Token: 2", text(main, R.id.deathTokens));
        click(main, "Rewarded Video");
        // After the idle loads another ad, a full watch rewards again: 2 becomes 3.
        assertEquals("Death Token: 3", text(main, R.id.deathTokens));

        // Destroying the screen and building a new one proves the earned token was written to
        // preferences, not only held by the old screen.
        controller.pause().stop().destroy();
        assertEquals("Death Token: 3", text(Robolectric.setupActivity(MainActivity.class), R.id.deathTokens));
    }

    @Test
    public void swipesMoveBetweenMainAndRulesCarryingTheMusicPosition() {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // Advancing the main looper 1500 ms plays the looping ost to about 1500 ms, which the
        // swipe must pass on as "length".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent toRules = swipeOpens(main, 100, 300, RulesActivity.class);
        int length = toRules.getIntExtra("length", -1);
        assertEquals(1500, length, 100);

        ActivityController<RulesActivity> rulesController = Robolectric.buildActivity(RulesActivity.class, toRules).setup();
        RulesActivity rules = rulesController.get();
        assertEquals(R.raw.ost, shadowOf(rules.mp).getSourceResId());
        assertEquals(length, rules.mp.getCurrentPosition(), 100);
        // Another 500 ms on rules should come back as about 2000 ms. That is below the 3000 ms
        // clip, so the expected sum holds without the position passing the clip's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent back = swipeOpens(rules, 400, 100, MainActivity.class);
        assertEquals(length + 500, back.getIntExtra("length", -1), 100);

        // Each swipe makes a new screen, so each screen's player is released when it goes.
        mainController.pause().stop().destroy();
        rulesController.pause().stop().destroy();
        // MediaPlayer reaches END only through release(), so this state shows the destroyed screen
        // gave up its player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(main.mp).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(rules.mp).getState());
    }

    @Test
    public void settingsFromTheMenuKeepDubOrSubAndLinkThePrivacyPolicy() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // A PopupMenu anchored on any view supplies an empty Menu that onCreateOptionsMenu can
        // inflate into.
        Menu menu = new PopupMenu(main, main.findViewById(R.id.deathTokens)).getMenu();
        main.onCreateOptionsMenu(menu);
        assertEquals("Settings", menu.findItem(R.id.settingsBtn).getTitle());
        main.onOptionsItemSelected(menu.findItem(R.id.settingsBtn));
        Intent toSettings = shadowOf(main).getNextStartedActivity();

        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup();
        SettingsActivity settings = controller.get();
        assertEquals("Settings", settings.getSupportActionBar().getTitle());
        RadioGroup group = settings.findViewById(R.id.radioGroup);
        // Dub is checked by default, and pausing without a change writes no "sound" key; the video
        // tests show an unset key plays the dubbed parts.
        assertEquals(R.id.radioDub, group.getCheckedRadioButtonId());
        controller.pause();
        assertFalse(prefs().contains("sound"));

        // Clicking the sub radio and then pausing stores SettingsActivity.SUB under "sound".
        settings.findViewById(R.id.radioSub).performClick();
        controller.pause();
        assertEquals(SettingsActivity.SUB, prefs().getInt("sound", -1));

        // A second settings screen built from the same intent must check the radio that matches
        // the stored value.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
        assertEquals(R.id.radioSub, ((RadioGroup) again.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        TextView privacy = again.findViewById(R.id.PrivacyPolicy);
        // The policy text needs both a URLSpan and LinkMovementMethod: without the movement method
        // the link is drawn, but taps on it do nothing.
        assertTrue(privacy.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), URLSpan.class);
        assertEquals("https://example.com/privacy", links[0].getURL());
    }
}
