package ml.moviegoer.thenotebookofdeath;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * End screen after a run. The ending music plays while it is open and stops when it closes.
 */
public class EndScreenActivity extends AppCompatActivity {

    Intent music;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_screen);

        //Music
        music = new Intent(this, Ending_Music.class);
        startService(music);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(music);
    }
}
