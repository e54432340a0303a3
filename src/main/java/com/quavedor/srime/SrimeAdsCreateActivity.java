/*
 * On a press, writes an ad request named from the typed text under Advertisement/adsrequest. The
 * key joins the user's uid with the current date and time, and the request gets status Pending
 * with the date as its start. Only a successful write moves on to SrimeContactAdsActivity, and
 * this screen stays open underneath.
 */
package com.quavedor.srime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Sends an ad campaign request; SrimeAdvertiseActivity lists it.
 */
public class SrimeAdsCreateActivity extends AppCompatActivity {

    private EditText AdsName;
    private Button CreateButton;
    private FirebaseAuth mAuth;
    private String currentUserID;
    private DatabaseReference AdsRquestRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srime_ads_create);

        mAuth = FirebaseAuth.getInstance();
        // Needs a signed-in user; getCurrentUser returns null otherwise, and this line throws.
        currentUserID = mAuth.getCurrentUser().getUid();
        AdsRquestRef = FirebaseDatabase.getInstance().getReference().child("Advertisement").child("adsrequest");

        AdsName = findViewById(R.id.ads_create_name);
        CreateButton = findViewById(R.id.ads_create_button);

        CreateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calDate = Calendar.getInstance();
                SimpleDateFormat currentDate = new SimpleDateFormat("dd-MMMM-yyyy");
                String saveCurrentDate = currentDate.format(calDate.getTime());
                SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm:ss");
                String saveTime = currentTime.format(calDate.getTime());

                // A second press within the same second reuses this key and merges into that
                // request instead of adding another. The date part spells the month in full in the
                // default locale.
                String adsRandomName = currentUserID + " " + saveCurrentDate + " " + saveTime;

                HashMap<String, Object> adsMap = new HashMap<>();
                adsMap.put("uid", currentUserID);
                // The name is stored exactly as typed, empty text included.
                adsMap.put("adsname", AdsName.getText().toString());
                adsMap.put("adsstatus", "Pending");
                // The start field holds the date only; the time of day appears only inside the
                // key.
                adsMap.put("adsstart", saveCurrentDate);

                AdsRquestRef.child(adsRandomName).updateChildren(adsMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // A failed write leaves the user on this screen with no message.
                        if (task.isSuccessful()) {
                            Intent contactIntent = new Intent(SrimeAdsCreateActivity.this, SrimeContactAdsActivity.class);
                            startActivity(contactIntent);
                        }
                    }
                });
            }
        });
    }
}
