/*
 * Plays each run through VideoActivity or VideoActivitySM by firing the video view's completion
 * listener. It checks the raw clip of every part for dub, sub and story mode, that the written
 * name shows only during the second part, and that the end screen opens after the last part. click
 * and prefs come from MainActivityTest, so each run spends a token from the same preferences.
 * Other tests check that pause and resume keep a part's position, and that the end screen starts
 * and stops Ending_Music.
 */
package ml.moviegoer.thenotebookofdeath;

import static ml.moviegoer.thenotebookofdeath.MainActivityTest.click;
import static ml.moviegoer.thenotebookofdeath.MainActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Before
    public void tellClips() {
        Start.tellClips();
    }

    /**
     * Builds the resource URI a VideoView is given for a raw clip: the package name followed by
     * the raw resource id.
     */
    private static String uri(int raw) {
        return "android.resource://ml.moviegoer.thenotebookofdeath/" + raw;
    }

    /** Starts a run from the main screen's button, then plays it part by part to the end screen. */
    private void run(String label, Class<? extends Activity> screen, int... parts) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TextView) main.findViewById(R.id.editName)).setText("Light");
        click(main, label);
        // The intent the main screen started, carrying the name extra, builds the video screen as
        // the system would.
        Activity video = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.videoView));
        TextView name = video.findViewById(R.id.nameOnDeathNote);
        assertEquals("Light", name.getText().toString());

        for (int part = 0; part < parts.length; part++) {
            assertEquals(uri(parts[part]), player.getVideoURIString());
            assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
            // Only the second part, index 1, shows the written name; parts 0 and 2, and story part
            // 3, hide it.
            assertEquals(part == 1 ? View.VISIBLE : View.GONE, name.getVisibility());
            // No screen may open before the last part ends; a start here means a run that ended
            // early.
            assertNull(shadowOf(video).getNextStartedActivity());
            // Calling the completion listener ends the part as playback would; it is passed null,
            // so it must work without the player argument.
            player.getOnCompletionListener().onCompletion(null);
        }
        // The last completion, and only that one, opens EndScreenActivity.
        assertEquals(EndScreenActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void justWritePlaysTheDubbedPartsByDefaultThenTheEndScreen() {
        run("Just Write", VideoActivity.class, R.raw.video_dub_part0, R.raw.video_dub_part1, R.raw.video_dub_part2);
    }

    @Test
    public void justWritePlaysTheSubtitledPartsWhenSubIsChosen() {
        // commit() writes at once, so sub is stored before the run starts and reads it.
        prefs().edit().putInt("sound", SettingsActivity.SUB).commit();
        run("Just Write", VideoActivity.class, R.raw.video_sub_part0, R.raw.video_sub_part1, R.raw.video_sub_part2);
    }

    @Test
    public void storyModeAddsPartThreeForDubAndSubThenTheEndScreen() {
        run("Story Mode", VideoActivitySM.class, R.raw.video_dub_part0, R.raw.video_dub_part1, R.raw.video_dub_part2,
                R.raw.video_story_part3);
        // The first run spent the only token, so tokens is reset to 1 along with choosing sub
        // before the second run.
        prefs().edit().putInt("sound", SettingsActivity.SUB).putInt("tokens", 1).commit();
        run("Story Mode", VideoActivitySM.class, R.raw.video_sub_part0, R.raw.video_sub_part1, R.raw.video_sub_part2,
                R.raw.video_story_part3);
    }

    @Test
    public void pauseAndResumeContinueThePartWhereItWas() {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class).setup();
        VideoView view = controller.get().findViewById(R.id.videoView);
        view.seekTo(1700);
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(view).getCurrentVideoState());
        // Seeking to 0 after the pause proves resume restores the saved 1700 ms rather than
        // keeping the view's current position.
        view.seekTo(0);
        controller.resume();
        assertEquals(1700, view.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
    }

    @Test
    public void endScreenPlaysTheEndingMusicUntilItCloses() {
        ActivityController<EndScreenActivity> controller = Robolectric.buildActivity(EndScreenActivity.class).setup();
        // getNextStartedService removes the intent it returns, so the started service is checked
        // once; nothing may be stopped while the screen is open.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Ending_Music.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        controller.pause().stop().destroy();
        // Only after destroy does a stop request for Ending_Music appear.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(Ending_Music.class.getName(), stopped.getComponent().getClassName());
    }
}
