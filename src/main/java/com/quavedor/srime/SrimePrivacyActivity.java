/*
 * Displays the activity_srime_privacy layout with its toolbar installed as the action bar and the
 * up arrow shown.
 */
package com.quavedor.srime;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class SrimePrivacyActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srime_privacy);


        mToolbar=findViewById(R.id.settings_policy_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
