/*
 * Places two fragments during onCreate. When play is pressed, it passes the earnpoint extra it
 * received on to SlotGameActivity.
 */
package com.quavedor.srime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the slot game and its winners, and opens the game with the user's points.
 */
public class RewardPointsActivity extends AppCompatActivity {

    private Button PlayButton;
    private String earnpoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_points);

        // A required extra: with no extras this throws during onCreate. The value is kept as a
        // string.
        earnpoint = getIntent().getExtras().get("earnpoint").toString();

        // Both containers are filled in one transaction, so the two fragments appear together.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.reward_slot_pay, new SlotPayFragment())
                .replace(R.id.reward_winners, new RewardWinnersFragment())
                .commit();

        PlayButton = findViewById(R.id.reward_play);

        PlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gameIntent = new Intent(RewardPointsActivity.this, SlotGameActivity.class);
                // Forwarded under the same key as a string, whatever type it arrived as.
                gameIntent.putExtra("earnpoint", earnpoint);
                startActivity(gameIntent);
            }
        });
    }
}
