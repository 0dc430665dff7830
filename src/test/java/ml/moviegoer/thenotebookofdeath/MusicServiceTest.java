/*
 * Starts each music service under Robolectric and checks its player through one shared helper. The
 * helper confirms the raw track, that the track plays once without looping, and the volume on both
 * channels. It then destroys the service and expects the player to have reached END.
 */
package ml.moviegoer.thenotebookofdeath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    @Before
    public void tellClips() {
        Start.tellClips();
    }

    /** A start request plays the track once at its volume; destroying the service stops and releases it. */
    private static void check(ServiceController<?> controller, MediaPlayer mp, int track, float volume) {
        ShadowMediaPlayer player = shadowOf(mp);
        assertEquals(track, player.getSourceResId());
        assertTrue(mp.isPlaying());
        assertFalse(mp.isLooping());
        // Left and right are read separately so that a volume set on only one channel fails; 0.001
        // absorbs float rounding.
        assertEquals(volume, player.getLeftVolume(), 0.001f);
        assertEquals(volume, player.getRightVolume(), 0.001f);
        // END is the MediaPlayer state reached only through release(), so the service must release
        // its player when destroyed.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void openingMusicPlaysTheOstQuietly() {
        // create() runs before startCommand(0, 1), as in a real start, and the player is read from
        // the service's mp field after both.
        ServiceController<Opening_Music> controller = Robolectric.buildService(Opening_Music.class).create().startCommand(0, 1);
        check(controller, controller.get().mp, R.raw.ost, 0.3f);
    }

    @Test
    public void endingMusicPlaysTheEndingTrack() {
        ServiceController<Ending_Music> controller = Robolectric.buildService(Ending_Music.class).create().startCommand(0, 1);
        check(controller, controller.get().mp, R.raw.ed, 0.7f);
    }
}
