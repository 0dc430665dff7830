/*
 * Home screen that spends and earns death tokens, plays looping background music and opens the
 * video, rules and settings screens. The token count is read from the "Death Note" preferences at
 * startup and changed in memory by rewarded ads and by each video launch. It is written to storage
 * only when onPause commits the shared editor. The music position travels to the rules screen as
 * the "length" extra and comes back the same way, so the track carries on where it left off; it is
 * also kept across pause and resume.
 */
package ml.moviegoer.thenotebookofdeath;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MainActivity extends AppCompatActivity {

    MediaPlayer mp;
    /**
     * length is the music position in milliseconds; deathTokens mirrors the stored "tokens" value,
     * which defaults to 1 when nothing is stored yet.
     */
    int length, deathTokens;
    /**
     * Touch coordinates recorded on press and release; only the x values decide the swipe.
     */
    float x1,x2,y1,y2;

    Button button;
    TextView nameInDeathNote, deathTokenText;
    String deathNoteName;
    Intent music;

    private SharedPreferences mPref;
    /**
     * Editor shared by every token change; its pending puts are committed together in onPause.
     */
    private SharedPreferences.Editor mEditor;
    private RewardedVideoAd mRewardedVideoAd;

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

                // A release to the right of the press counts as a swipe toward the rules, e.g.
                // down at x=100 and up at x=400 opens them, while a tap with equal x does not. The
                // current music position is handed over so the rules screen continues the track.
                if(x1 < x2){
                    Intent intent = new Intent(this, RulesActivity.class);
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
        setContentView(R.layout.activity_main);

        mPref = getSharedPreferences("Death Note", MODE_PRIVATE);
        mEditor = mPref.edit();
        deathTokens = mPref.getInt("tokens", 1);

        //AdMob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        getSupportActionBar().setTitle("The Notebook of Death");

        //Music
        length = getIntent().getIntExtra("length", 0);
        mp = MediaPlayer.create(this, R.raw.ost);
        mp.setLooping(true);
        mp.setVolume(0.3f, 0.3f);
        // Starts at the position passed back from the rules screen, or at 0 when the activity is
        // launched without the extra.
        mp.seekTo(length);
        mp.start();


        nameInDeathNote = findViewById(R.id.editName);

        deathTokenText = findViewById(R.id.deathTokens);
        deathTokenText.setText("Death Token: " + deathTokens);

        //AdMob
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // The next ad is requested as each ad closes, rewarded or not, so the button works
                // again.
                loadRewardedVideoAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The new count is only staged here; it reaches storage when onPause commits the
                // editor.
                deathTokens++;
                mEditor.putInt("tokens", deathTokens);
                Toast.makeText(MainActivity.this, "You got one more Death Token.", Toast.LENGTH_SHORT).show();
                deathTokenText.setText("Death Token: " + deathTokens);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        loadRewardedVideoAd();

    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }

    public void openRewardedVideo(View v) {
        // Showing is only possible once an ad has loaded; until then the user gets a toast, and
        // another ad is requested in case the last load failed.
        if(mRewardedVideoAd.isLoaded()){
            mRewardedVideoAd.show();
        }
        else{
            Toast.makeText(MainActivity.this, "Try again later.", Toast.LENGTH_SHORT).show();
            loadRewardedVideoAd();
        }

    }

    public void openVideoJustWrite(View v){
        // A launch costs one token; with 0 left the user only gets a toast and nothing is started.
        if(deathTokens > 0) {
            Intent player = new Intent(this, VideoActivity.class);
            deathNoteName = nameInDeathNote.getText().toString();
            player.putExtra("name", deathNoteName);
            Log.i("name", deathNoteName);

            // Charged before the video starts, so the onPause caused by leaving this screen
            // commits the lower count.
            deathTokens--;
            mEditor.putInt("tokens", deathTokens);
            deathTokenText.setText("Death Token: " + deathTokens);

            startActivity(player);
        } else {
            Toast.makeText(MainActivity.this, "You don't have enough death tokens.", Toast.LENGTH_SHORT).show();
        }
    }

    public void openVideoStoryMode(View v){
        // Same token check and charge as openVideoJustWrite, but it opens the story mode player.
        if(deathTokens > 0) {
            Intent player = new Intent(this, VideoActivitySM.class);
            deathNoteName = nameInDeathNote.getText().toString();
            player.putExtra("name", deathNoteName);
            Log.i("name", deathNoteName);

            deathTokens--;
            mEditor.putInt("tokens", deathTokens);
            deathTokenText.setText("Death Token: " + deathTokens);

            startActivity(player);
        } else {
            Toast.makeText(MainActivity.this, "You don't have enough death tokens.", Toast.LENGTH_SHORT).show();
        }
    }

    public void openSettings() {
        Intent settings = new Intent(this, SettingsActivity.class);
        startActivity(settings);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for any item, so no item is passed on to the superclass handler.
        if (item.getItemId() == R.id.settingsBtn) {
            openSettings();
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved before pausing so onResume can seek back to it; the commit writes
        // any token change staged since the last pause.
        length = mp.getCurrentPosition();
        mp.pause();
        mEditor.commit();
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
        // The player is released with the activity and must not be used after this.
        mp.release();
    }
}
