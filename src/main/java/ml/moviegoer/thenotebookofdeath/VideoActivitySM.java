/*
 * Story mode player that plays the same three dubbed or subtitled parts as the normal player, with
 * the name over the middle part, then a fourth story part before the end screen. video_nr advances
 * on each completion, and initializePlayer maps it to a raw resource, using the "sound" preference
 * read at startup for parts 0 to 2. Pause keeps the position for resume, while stopping the
 * activity ends playback entirely.
 */
package ml.moviegoer.thenotebookofdeath;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Timer;

public class VideoActivitySM extends AppCompatActivity {

    private static final int VIDEO_WRITING_START = 18000;
    private static final int VIDEO_WRITING_END = 24000;

    private SharedPreferences mPref;

    private int dubOrSub;

    /**
     * Index of the current part, 0 to 3.
     */
    int video_nr = 0;
    VideoView mVideoView;
    TextView mNameOnDeathNote;
    Uri videoUri;

    String deathNoteName;
    private Timer timer;
    Animation rotate;

    int length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        //Get name on death note
        deathNoteName = getIntent().getStringExtra("name");
        mNameOnDeathNote = findViewById(R.id.nameOnDeathNote);
        mNameOnDeathNote.setText(deathNoteName);
        mNameOnDeathNote.setVisibility(View.GONE);

        mPref = getSharedPreferences("Death Note", MODE_PRIVATE);
        dubOrSub = mPref.getInt("sound", SettingsActivity.DUB);

        //Video
        mVideoView = findViewById(R.id.videoView);
        initializePlayer(video_nr);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Parts 0, 1 and 2 each advance to the next one; only the end of part 3 opens the
                // end screen.
                if(video_nr == 0){
                    video_nr++;
                    initializePlayer(video_nr);
                }
                else if(video_nr == 1){
                    video_nr++;
                    initializePlayer(video_nr);
                } else if(video_nr == 2){
                    video_nr++;
                    initializePlayer(video_nr);
                } else if(video_nr == 3){
                    goToEndScreen();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping ends playback instead of pausing it, and stopPlayback releases the view's media
        // player.
        releasePlayer();
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Saved for onResume; the resume right after onCreate seeks the first part to 0.
        length = mVideoView.getCurrentPosition();
        mVideoView.pause();
    }

    @Override
    protected void onResume(){
        super.onResume();
        mVideoView.seekTo(length);
        mVideoView.start();
    }

    // Raw resource ids of the dubbed and subtitled video parts and the story mode outro
    private void initializePlayer(int video_nr){
        // Parts 0 to 2 follow the dub or sub setting; part 3 is the same story part for both
        // settings.
        if(video_nr == 0){
            if(dubOrSub == SettingsActivity.DUB) {
                videoUri = Uri.parse("android.resource://ml.moviegoer.thenotebookofdeath/" + R.raw.video_dub_part0);
            } else if (dubOrSub == SettingsActivity.SUB) {
                videoUri = Uri.parse("android.resource://ml.moviegoer.thenotebookofdeath/" + R.raw.video_sub_part0);
            }
        }
        else if(video_nr == 1){
            if(dubOrSub == SettingsActivity.DUB) {
                videoUri = Uri.parse("android.resource://ml.moviegoer.thenotebookofdeath/" + R.raw.video_dub_part1);
            } else if(dubOrSub == SettingsActivity.SUB) {
                videoUri = Uri.parse("android.resource://ml.moviegoer.thenotebookofdeath/" + R.raw.video_sub_part1);
            }

            // During part 1 only, the name is shown with the 6000 ms top_bot animation.
            mNameOnDeathNote.setVisibility(View.VISIBLE);
            rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_bot);
            rotate.setDuration(6000);
            mNameOnDeathNote.startAnimation(rotate);
        }
        else if(video_nr == 2){
            if(dubOrSub == SettingsActivity.DUB) {
                videoUri = Uri.parse("android.resource://ml.moviegoer.thenotebookofdeath/" + R.raw.video_dub_part2);
            } else if(dubOrSub == SettingsActivity.SUB) {
                videoUri = Uri.parse("android.resource://ml.moviegoer.thenotebookofdeath/" + R.raw.video_sub_part2);
            }
            // Hidden before part 2 and not shown again through part 3.
            mNameOnDeathNote.setVisibility(View.GONE);
        }
        else if(video_nr == 3){
            // This part does not depend on dubOrSub.
            videoUri = Uri.parse("android.resource://ml.moviegoer.thenotebookofdeath/" + R.raw.video_story_part3);
        }

        mVideoView.setVideoURI(videoUri);
        mVideoView.start();
    }

    private void releasePlayer(){
        mVideoView.stopPlayback();
    }

    private void goToEndScreen(){
        // Opens the end screen after part 3; this activity is not finished.
        Intent endScreenInt = new Intent(this, EndScreenActivity.class);
        startActivity(endScreenInt);
    }
}
