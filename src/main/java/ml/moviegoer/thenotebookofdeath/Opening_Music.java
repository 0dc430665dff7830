/*
 * Background service that plays the raw ost resource once at 30% volume; the player is built in
 * onCreate, started by each start request in onStart, and stopped and released in onDestroy.
 */
package ml.moviegoer.thenotebookofdeath;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class Opening_Music extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    MediaPlayer mp;

    @Override
    public void onCreate() {
        mp = MediaPlayer.create(this, R.raw.ost);
        mp.setLooping(false);
    }

    @Override
    public void onDestroy() {
        mp.stop();
        mp.release();
    }

    @Override
    public void onStart(Intent intent, int startid) {
        mp.setVolume(0.3f, 0.3f);
        mp.start();
    }

    public void onPause() {
        mp.pause();
    }
}
