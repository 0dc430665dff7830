/*
 * Rules screen that keeps the background track playing and returns to the home screen on a left
 * swipe. It receives the track position as the "length" extra, continues from it, and passes its
 * current position back the same way, so the music runs on across both screens. Pause and resume
 * keep the position as well.
 */
package ml.moviegoer.thenotebookofdeath;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

public class RulesActivity extends AppCompatActivity {

    MediaPlayer mp;
    int length;
    float x1,x2,y1,y2;

    @Override
    public boolean onTouchEvent(MotionEvent touchevent){

        switch (touchevent.getAction()){
            case MotionEvent.ACTION_DOWN:
                x1 = touchevent.getX();
                y1 = touchevent.getY();
                break;

            case MotionEvent.ACTION_UP:
                x2 = touchevent.getX();
                y2 = touchevent.getY();

                // Mirror of the home screen's test: a release left of the press, e.g. down at
                // x=400 and up at x=100, goes back.
                if(x1 > x2){
                    Intent intent = new Intent(this, MainActivity.class);
                    length = mp.getCurrentPosition();
                    intent.putExtra("length", length);
                    startActivity(intent);
                }
                break;

        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);

        //Music
        length = getIntent().getIntExtra("length", 0);
        mp = MediaPlayer.create(this, R.raw.ost);
        mp.setLooping(true);
        mp.setVolume(0.3f, 0.3f);
        mp.seekTo(length);
        mp.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position saved here is restored by onResume.
        length = mp.getCurrentPosition();
        mp.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mp.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mp.seekTo(length);
        mp.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mp.release();
    }
}
