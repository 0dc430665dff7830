/*
 * Settings screen that lets the user choose dubbed or subtitled video and shows a tappable privacy
 * policy link. The choice is stored as the "sound" int in the same "Death Note" preferences the
 * video players read, with DUB as the default. The radio group is set from the stored value when
 * the screen opens, each change is staged on the editor, and onPause commits it.
 */
package ml.moviegoer.thenotebookofdeath;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Stored values of the "sound" preference; VideoActivity and VideoActivitySM compare against
     * these.
     */
    public static final int DUB = 0;
    public static final int SUB = 1;

    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;

    private int dubOrSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getSupportActionBar().setTitle("Settings");

        mPrefs = getSharedPreferences("Death Note", MODE_PRIVATE);
        mEditor = mPrefs.edit();
        dubOrSub = mPrefs.getInt("sound", DUB);

        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        // Clearing first leaves no button checked if the stored value is neither DUB nor SUB.
        radioGroup.clearCheck();
        switch(dubOrSub){
            case DUB:
                radioGroup.check(R.id.radioDub);
                break;
            case SUB:
                radioGroup.check(R.id.radioSub);
                break;
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                // A cleared group reports -1, which matches no button, so nothing is staged in
                // that case.
                if (null != radioButton) {
                    switch (radioButton.getId()) {
                        case R.id.radioDub:
                            dubOrSub = DUB;
                            break;
                        case R.id.radioSub:
                            dubOrSub = SUB;
                            break;
                    }
                    mEditor.putInt("sound", dubOrSub);
                }
            }
        });

        TextView privacyLink = findViewById(R.id.PrivacyPolicy);
        // LinkMovementMethod makes links inside the text view respond to taps.
        privacyLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEditor.commit();
    }
}
