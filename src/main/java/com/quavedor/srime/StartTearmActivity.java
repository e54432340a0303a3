/*
 * Shows the activity_start_tearm layout, where tapping the spp text view opens
 * StartPrivacyPolicyActivity on top of this screen.
 */
package com.quavedor.srime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class StartTearmActivity extends AppCompatActivity {


    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_tearm);


        textView = findViewById(R.id.spp);



        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent privacy = new Intent(StartTearmActivity.this,StartPrivacyPolicyActivity.class);
                // This screen is not finished, so back from the policy page returns here.
                startActivity(privacy);

            }
        });

    }
}
