/*
 * Reads the visited user's id once in onCreate and hands it on unchanged, under the same key, to
 * the posts or friends screen that each button opens.
 */
package com.quavedor.srime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A user's profile: opens the posts and friends of the user in "visit_user_id".
 */
public class PersonProfileActivity extends AppCompatActivity {

    private Button PostsButton, FriendsButton;
    private String receiverUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_profile);

        // Requires the extra: with no extras, getExtras returns null and onCreate throws. toString
        // accepts an id stored as any type and always yields a String.
        receiverUserId = getIntent().getExtras().get("visit_user_id").toString();

        PostsButton = findViewById(R.id.person_posts_button);
        FriendsButton = findViewById(R.id.person_friends_button);

        PostsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent postsIntent = new Intent(PersonProfileActivity.this, PersonProfilePostsActivity.class);
                // Uses the same key it received, so the next screen can read the id the same way.
                postsIntent.putExtra("visit_user_id", receiverUserId);
                startActivity(postsIntent);
            }
        });

        FriendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent friendsIntent = new Intent(PersonProfileActivity.this, PersonProfileFriendsActivity.class);
                friendsIntent.putExtra("visit_user_id", receiverUserId);
                startActivity(friendsIntent);
            }
        });
    }
}
