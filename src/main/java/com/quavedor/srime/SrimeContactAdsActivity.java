/*
 * Shows a contact screen whose button opens SrimeAdvertiseActivity, while the back key is
 * swallowed so that the button is the way forward.
 */
package com.quavedor.srime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class SrimeContactAdsActivity extends AppCompatActivity {

    private Button NextButton;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srime_contact_ads);



        NextButton=findViewById(R.id.ok_ads_button);


        NextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished, so it stays beneath the ads list on the back
                // stack.
                Intent srimeAds = new Intent(SrimeContactAdsActivity.this,SrimeAdvertiseActivity.class);
                startActivity(srimeAds);
            }
        });}


        /**
         * The empty override consumes the back key, so system back does nothing on this screen.
         */
        @Override
        public void onBackPressed() {

        }


}
