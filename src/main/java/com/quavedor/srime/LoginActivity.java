/*
 * Signs a user in with email and password through FirebaseAuth. A press on the login button checks
 * both fields locally, then starts the asynchronous sign-in. Its callback sends verified users to
 * MainActivity and unverified ones to VerificationActivity, and shows the error message otherwise.
 * The terms text opens StartTearmActivity on top of this screen.
 */
package com.quavedor.srime;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class LoginActivity extends AppCompatActivity {

    private EditText UserEmail, UserPassword;
    private Button LoginButton;
    private TextView TermsText;
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mAuth = FirebaseAuth.getInstance();

        UserEmail = findViewById(R.id.login_email);
        UserPassword = findViewById(R.id.login_password);
        LoginButton = findViewById(R.id.login_button);
        TermsText = findViewById(R.id.login_terms);

        TermsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent termsIntent = new Intent(LoginActivity.this, StartTearmActivity.class);
                startActivity(termsIntent);
            }
        });

        LoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllowingUserToLogin();
            }
        });
    }

    /**
     * Reads both fields at the moment of the press. The empty checks stop before any network call,
     * and when both fields are empty only the email message is shown.
     */
    private void AllowingUserToLogin() {
        String email = UserEmail.getText().toString();
        String password = UserPassword.getText().toString();

        // TextUtils.isEmpty rejects only an empty string, so input made only of spaces is passed
        // to sign-in unchanged.
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, "Please write your email...", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "Please write your password...", Toast.LENGTH_SHORT).show();
        } else {
            mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        // A successful sign-in can still be unverified; such a user stays signed
                        // in but is sent to the verification screen.
                        if (mAuth.getCurrentUser().isEmailVerified()) {
                            Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(mainIntent);
                            // Finishing removes the login screen, so Back from the home screen
                            // does not return to it; the verification path keeps it underneath.
                            finish();
                        } else {
                            Intent verifyIntent = new Intent(LoginActivity.this, VerificationActivity.class);
                            startActivity(verifyIntent);
                        }
                    } else {
                        // A failed task carries its exception, and the exception's message is
                        // shown unchanged.
                        Toast.makeText(LoginActivity.this, "Error Occured: " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
