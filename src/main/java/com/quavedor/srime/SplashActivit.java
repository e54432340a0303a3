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


        if (mAuth.getCurrentUser() != null)
        {
            SendUserToSplashActivity();
        }else {
            log();
        }


    }

    private void log() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent addNewPostIntent = new Intent(SplashActivit.this,LoginActivity.class);
                startActivity(addNewPostIntent);
                finish();
            }
        },500);
    }

    private void SendUserToSplashActivity() {
        emailAdressChecker = mAuth.getCurrentUser().isEmailVerified();

        if(emailAdressChecker)
        {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent loginIntent = new Intent(SplashActivit.this,MainActivity.class);
                    startActivity(loginIntent);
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
