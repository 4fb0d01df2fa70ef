/*
 * Builds the first-run screen in code: a padded vertical column with the intro text and a start
 * button. The button stores PREF_FIRST_TIME as false, opens MainActivity and closes this screen.
 */
package com.cylenex.autosync.setup;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.autosync.app.BaseActivity;
import com.cylenex.autosync.app.MainActivity;
import com.cylenex.dropsync.R;
import com.google.android.material.button.MaterialButton;

/**
 * First-run screen: says what the app does. Its button records that the first run is done
 * (PREF_FIRST_TIME = false) and goes on to the main screen.
 */
public class SetupActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_setup);
        // Turns 24 dp into pixels, e.g. 48 px at density 2.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView intro = new TextView(this);
        intro.setText(R.string.message_setup_intro);
        MaterialButton start = new MaterialButton(this);
        start.setId(R.id.setupGetStarted);
        start.setText(R.string.label_get_started);
        start.setOnClickListener(v -> {
            // apply() writes in the background, so the main screen starts without waiting for the
            // disk.
            getSettings().prefs.edit().putBoolean("PREF_FIRST_TIME", false).apply();
            startActivity(new Intent(this, MainActivity.class));
            // Finishing drops setup from the back stack, so Back from the main screen does not
            // return here.
            finish();
        });
        root.addView(intro);
        root.addView(start);
        setContentView(root);
    }
}
