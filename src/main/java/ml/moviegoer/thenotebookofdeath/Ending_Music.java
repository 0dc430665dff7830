/*
 * Background service that plays the raw ed resource once, without looping, at 70% volume. The
 * player is created in onCreate, started by each start request in onStart, and stopped and
 * released when the service is destroyed.
 */
package ml.moviegoer.thenotebookofdeath;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class Ending_Music extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    MediaPlayer mp;

    @Override
    public void onCreate() {
        mp = MediaPlayer.create(this, R.raw.ed);
        mp.setLooping(false);
    }

    @Override
    public void onDestroy() {
        mp.stop();
        mp.release();
    }

    @Override
    public void onStart(Intent intent, int startid) {
        mp.setVolume(0.7f, 0.7f);
        mp.start();
    }

    public void onStop(Intent intent, int startid) {
        mp.pause();
    }
}
