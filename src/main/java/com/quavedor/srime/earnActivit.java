/*
 * Watches the user's node under Users with two live listeners. One sends the user to
 * RegisterEarningActivity whenever the NIC flag is not "true". The other writes the point total to
 * the screen and wires the game button to pass it on. Leaving by the toolbar arrow or back shows a
 * preloaded interstitial when ready, then opens MainActivity once it closes, or opens MainActivity
 * at once if no ad is loaded. Both listeners are kept in fields so onDestroy can remove them from
 * the same path.
 */
package com.quavedor.srime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Hub screen that shows the user's points and opens the withdrawal, FAQ, profile, article, web bonus
 * and game screens.
 */
public class earnActivit extends AppCompatActivity {
    private Toolbar mToolbar;

    private ImageView Article;
    private ImageView webCreators;
    private ImageView youtubeCreators;
    private ImageView withdrawal;
    private ImageView earningprof;
    private ImageView game;
    private ImageView faq;

    private FirebaseAuth mAuth;
    /**
     * Set once in onCreate and reused for adding and removing both listeners.
     */
    String currentUserID;
    private DatabaseReference UsersRef;
    private TextView points;
    InterstitialAd interstitialAd;
    private ValueEventListener nicListener, pointListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn);

        mAuth = FirebaseAuth.getInstance();
        // A signed-in user is required; getCurrentUser() returns null otherwise and this line
        // throws.
        currentUserID = mAuth.getCurrentUser().getUid();
        // The Users root; each listener is added and removed through child(currentUserID), so the
        // same path is used on both sides.
        UsersRef = FirebaseDatabase.getInstance().getReference().child("Users");

        points = findViewById(R.id.point);

        Article = findViewById(R.id.article_write);
        webCreators = findViewById(R.id.web_creators);
        youtubeCreators = findViewById(R.id.youtube_creators);
        withdrawal = findViewById(R.id.withdrawalbut);
        earningprof = findViewById(R.id.earningprofile);
        game = findViewById(R.id.gamer);
        faq = findViewById(R.id.faqqqqq);

        mToolbar = findViewById(R.id.earn_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // MobileAds is initialized before the interstitial is created and its ad requested.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load runs asynchronously; isLoaded() stays false until it completes, so an early
        // back or toolbar press goes straight to MainActivity.
        interstitialAd.loadAd(adRequest);

        // Opening MainActivity on close keeps the ad path ending where the no-ad path does.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(earnActivit.this, MainActivity.class);
                startActivity(intent);
            }
        });

        // The toolbar arrow follows the same ad-then-MainActivity path as the back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(earnActivit.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Users who have not registered their NIC are sent to registration.
        nicListener = UsersRef.child(currentUserID).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // A missing NIC/nic node reads as "null". Any value other than the string
                    // "true" redirects; only the user's own node is watched.
                    String nic = String.valueOf(snapshot.child("NIC").child("nic").getValue());
                    
                    // The listener stays attached, so each change anywhere under the user's node
                    // repeats this check and can start the registration screen again.
                    if (!nic.equals("true")) {
                        Intent intent = new Intent(earnActivit.this, RegisterEarningActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // These buttons each start their screen without finishing this one.
        withdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(earnActivit.this, WithdrawalActivit.class);
                startActivity(intent);
            }
        });

        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(earnActivit.this, FAQActivity.class);
                startActivity(intent);
            }
        });

        earningprof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(earnActivit.this, EarningProfileActivity.class);
                startActivity(intent);
            }
        });

        Article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(earnActivit.this, MyNewsActivity.class);
                startActivity(intent);
            }
        });

        webCreators.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(earnActivit.this, WebCreatersActivit.class);
                startActivity(intent);
            }
        });

        // Fires once with the current data and again on every change under the user's node,
        // including changes that do not touch the points.
        pointListener = UsersRef.child(currentUserID).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.child("EarnPoint").child("earnpoint").exists()) {
                    // The point stays a String. It is shown as-is and passed on as the "earnpoint"
                    // extra; a user with no EarnPoint/earnpoint yet gets neither.
                    String point = snapshot.child("EarnPoint").child("earnpoint").getValue().toString();

                    points.setText(point);

                    // A new click listener replaces the previous one on each update, so the extra
                    // carries the latest value; until the first update with points, this code
                    // gives the game button no listener.
                    game.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(earnActivit.this, RewardPointsActivity.class);
                            intent.putExtra("earnpoint", point);
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Intent intent = new Intent(earnActivit.this, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both listeners were added on this same child path, and are removed from it here so they
        // stop firing after the screen is gone.
        UsersRef.child(currentUserID).removeEventListener(nicListener);
        UsersRef.child(currentUserID).removeEventListener(pointListener);
    }
}
