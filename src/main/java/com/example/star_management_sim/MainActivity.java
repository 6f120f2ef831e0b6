/*
 * Builds the signed-in screen in code, with no layout resource: one TextView whose text is filled
 * from an extra of the launching intent.
 */
package com.example.star_management_sim;

import android.os.Bundle;
import android.widget.TextView;

import app.lifecycle.HostActivity;

/**
 * The main screen after sign-in and the compliance check; it shows the player's TapTap open id
 * (the game itself is not part of this project).
 */
public class MainActivity extends HostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // getStringExtra gives null when whoever started this screen put no id in the intent.
        text.setText(getString(R.string.main_signed_in, getIntent().getStringExtra("taptap_user_id")));
        setContentView(text);
    }
}
