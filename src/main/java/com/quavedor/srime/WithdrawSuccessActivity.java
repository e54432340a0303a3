/*
 * Shows the withdrawal success screen, whose single button opens earnActivit, while the back key
 * is kept from leaving the screen.
 */
package com.quavedor.srime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class WithdrawSuccessActivity extends AppCompatActivity {
    private Button Done;
    private long backPressedTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_success);

        // The view with id don is the only control wired here; each tap starts a new earnActivit
        // without finishing this screen, which stays beneath it in the back stack.
        Done = findViewById(R.id.don);
        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WithdrawSuccessActivity.this, earnActivit.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed here; only the time of the press is recorded.
        backPressedTime = System.currentTimeMillis();
    }
}
