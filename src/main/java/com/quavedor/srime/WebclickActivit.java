/*
 * Awards one free point for a web ad visit and then returns to WebCreatersActivit, showing an
 * interstitial ad first when one has loaded. onCreate reads the "points" extra passed from
 * WebCreatersActivit, starts loading an interstitial and wires the bonus button. The button writes
 * points + 1 to Users/<uid>/FreePoint/freepoints. It then either shows the ad, whose close
 * callback navigates back, or navigates back at once.
 */
package com.quavedor.srime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

public class WebclickActivit extends AppCompatActivity {

    private Button WebPostButton;

    private String Points;
    private FirebaseAuth mAuth;

    private DatabaseReference UsersRef;
    private InterstitialAd interstitialAd;
    private String currentUserID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webclick);

        mAuth = FirebaseAuth.getInstance();
        currentUserID = mAuth.getCurrentUser().getUid();

        UsersRef = FirebaseDatabase.getInstance().getReference().child("Users").child(currentUserID);

        // Launching without a "points" extra makes this line throw, since both getExtras() and get
        // are dereferenced.
        Points = getIntent().getExtras().get("points").toString();

        WebPostButton=findViewById(R.id.bonus_button);



           interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
        // When the ad closes, the list is restarted as a fresh task and another ad begins loading
        // for a later visit.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(WebclickActivit.this, WebCreatersActivit.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
            }
        });


        WebPostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The total comes from the passed extra, not a fresh read, so if Points is "7"
                // then 8 is written on every press.
                int freePoints = Integer.parseInt(Points);

                int adscount = 1;
                int PlusPoints = freePoints + adscount;

                HashMap pointsMap = new HashMap();
                pointsMap.put("freepoints",PlusPoints);
                // updateChildren changes only freepoints and leaves any other children under
                // FreePoint untouched.
                UsersRef.child("FreePoint").updateChildren(pointsMap);


                // isLoaded is false while the ad is still loading or after it fails, and the else
                // branch then navigates without showing it.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

                else {

                    Intent intent = new Intent(WebclickActivit.this, WebCreatersActivit.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Back is swallowed, so the bonus button is the only way off this screen.
     */
    @Override
    public void onBackPressed() {


    }
}
