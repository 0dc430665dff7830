package ml.moviegoer.thenotebookofdeath;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start, not a test: run by the README's start command. It starts the launcher activity
 * that the manifest names, in Robolectric, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** The host's stand-in for a device's media decoder, for the start and the tests: each clip lasts 3 s. */
    static void tellClips() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
        tellClips();

        Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
                launch.setClassName(app, info.name)).setup().get();
        System.out.println(((AppCompatActivity) screen).getSupportActionBar().getTitle());
        System.out.println(((TextView) screen.findViewById(R.id.deathTokens)).getText());
    }
}
