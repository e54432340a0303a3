/*
 * Each of the three list buttons swaps a new fragment into R.id.main_container through
 * ShowArticles. The other three buttons start their own screens on top of this one. The recent
 * list is placed during onCreate, so it is the list that shows first.
 */
package com.quavedor.srime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Home: shows one of the three article lists and opens the earning, my posts and settings screens.
 */
public class MainActivity extends AppCompatActivity {

    private Button RecentButton, TopRatedButton, SubscriptionButton, EarnButton, MyPostsButton, SettingsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        RecentButton = findViewById(R.id.main_recent);
        TopRatedButton = findViewById(R.id.main_top_rated);
        SubscriptionButton = findViewById(R.id.main_subscriptions);
        EarnButton = findViewById(R.id.main_earn);
        MyPostsButton = findViewById(R.id.main_my_posts);
        SettingsButton = findViewById(R.id.main_settings);

        // Runs on every onCreate, including recreation after a configuration change, and replaces
        // whatever fragment was restored in the container.
        ShowArticles(new ArticleRecentFragment());

        RecentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new fragment instance on every press, so returning to a tab rebuilds its list
                // from scratch.
                ShowArticles(new ArticleRecentFragment());
            }
        });

        TopRatedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowArticles(new ArticleTopRatedFragment());
            }
        });

        SubscriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowArticles(new ArticleSubscriptionFragment());
            }
        });

        EarnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent earnIntent = new Intent(MainActivity.this, earnActivit.class);
                startActivity(earnIntent);
            }
        });

        MyPostsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myPostsIntent = new Intent(MainActivity.this, MyPostsActivity.class);
                startActivity(myPostsIntent);
            }
        });

        SettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingsIntent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(settingsIntent);
            }
        });
    }

    /**
     * replace removes the container's current fragment before adding the new one, so only one list
     * shows at a time. With no back stack entry, Back leaves the activity instead of returning to
     * the previous tab. The commit runs asynchronously.
     */
    private void ShowArticles(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }
}
