/*
 * Displays the activity_paypal layout and does nothing else.
 */
package com.quavedor.srime;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class PaypalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal);
    }
}
