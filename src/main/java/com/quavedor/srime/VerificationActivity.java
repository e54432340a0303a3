/*
 * Shows the verification screen whose v_login button opens LoginActivity, and it ignores the back
 * key.
 */
package com.quavedor.srime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class VerificationActivity extends AppCompatActivity {

    Button button;
    TextView  textButton, textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);


        button=findViewById(R.id.v_login);
        textView=findViewById(R.id.sinhala);


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent loginIntent = new Intent(VerificationActivity.this,LoginActivity.class);
                // Not finished, so this screen remains below LoginActivity on the back stack.
                startActivity(loginIntent);
            }
        });

    }


    /**
     * The empty override swallows back, so the only way forward is the login button.
     */
    @Override
    public void onBackPressed() {
    }






}
