/*
 * Decides where the app starts. Each time this screen becomes visible, it checks the Firebase
 * sign-in state and opens MainActivity for a signed-in user with a verified email, or
 * LoginActivity otherwise. It then finishes itself so that back does not return here.
 */
package com.quavedor.srime;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

public class SplashActivit extends AppCompatActivity {

    private FirebaseAuth mAuth;
    private Boolean emailAdressChecker;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mAuth = FirebaseAuth.getInstance();
        handler = new Handler();

    }

    @Override
    protected void onStart() {
        super.onStart();


        // With no user, login opens after 500 ms; a signed-in user is handled by
        // SendUserToMainActivity.
        if (mAuth.getCurrentUser() != null)
        {
            SendUserToMainActivity();
        }else {
            SendUserToLoginActivity();
        }


    }

    private void SendUserToLoginActivity() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent loginIntent = new Intent(SplashActivit.this,LoginActivity.class);
                startActivity(loginIntent);
                finish();
            }
        },500);
    }

    private void SendUserToMainActivity() {
        emailAdressChecker = mAuth.getCurrentUser().isEmailVerified();

        // Verified users stay on the splash for 1300 ms; unverified users go to login at once,
        // with no delay.
        if(emailAdressChecker)
        {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent mainIntent = new Intent(SplashActivit.this,MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                }
            },1300);
        }
        else {
            Intent loginIntent = new Intent(SplashActivit.this,LoginActivity.class);
            startActivity(loginIntent);
            finish();
        }
    }
}
