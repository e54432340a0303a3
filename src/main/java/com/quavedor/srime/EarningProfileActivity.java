/*
 * Shows the earning profile layout only; no fields, listeners or saved state are handled in this
 * class.
 */
package com.quavedor.srime;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class EarningProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning_profile);
    }
}
