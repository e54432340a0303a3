/*
 * Shows the ads information layout only; no fields, listeners or state are handled in this class.
 */
package com.quavedor.srime;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SrimeAdsinformationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srime_adsinformation);
    }
}
