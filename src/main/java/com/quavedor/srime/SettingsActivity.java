/*
 * Hosts a settings screen whose navigation items open ProfileSettingsActivity, SrimeTermActivity,
 * SrimeAdvertiseActivity or AboutActivit, or show a help dialog. A listener on the signed-in
 * user's node under Users reveals the ads item when that node's "setads" value is "ok", and
 * onDestroy removes the same listener. The toolbar arrow and the back button both start
 * MainActivity instead of finishing this screen. A signed-in user is required, because onCreate
 * reads its uid straight away.
 */
package com.quavedor.srime;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SettingsActivity extends AppCompatActivity {
    private DatabaseReference UsersRef,DeleteRef,HelpRef;
    private NavigationView navigationView;
    private Toolbar mToolbar;


    private String saveCurrentDate,saveTime,postRandomName;
    String currentUserID;
    private FirebaseAuth mAuth;
    /**
     * Kept so that onDestroy can detach exactly the listener added in onCreate; a value listener
     * keeps firing until it is removed.
     */
    private ValueEventListener UserListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        mAuth = FirebaseAuth.getInstance();
        currentUserID = mAuth.getCurrentUser().getUid();

        UsersRef = FirebaseDatabase.getInstance().getReference().child("Users");
        HelpRef = FirebaseDatabase.getInstance().getReference().child("Help");
        DeleteRef = FirebaseDatabase.getInstance().getReference().child("DeleteAccount");
        navigationView = findViewById(R.id.set_navi_menu);

        mToolbar = findViewById(R.id.main_settings_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item)
            {
                UserMenuSelector(item);
                // Returning false tells NavigationView not to mark the tapped item as selected, so
                // no item stays highlighted after its screen opens.
                return false;
            }
        });

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity on top without finishing, so this screen stays in the back
                // stack beneath it.
                Intent mainPageIntent = new Intent(SettingsActivity.this,MainActivity.class);
                startActivity(mainPageIntent);
            }
        });

        UserListener = UsersRef.child(currentUserID).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Runs once with the current data, then again on every later change to the user's
                // node.
                if (snapshot.exists()){

                    String settingAds = snapshot.child("setads").getValue().toString();

                    // This only ever makes the item visible; nothing here hides it again if
                    // "setads" later changes.
                    if (settingAds.equals("ok")){
                        navigationView.getMenu().findItem(R.id.nav_ads_campaing).setVisible(true);

                    }

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        Calendar calDate = Calendar.getInstance();
        SimpleDateFormat currentDate = new SimpleDateFormat("dd-MMMM-yyyy");
        saveCurrentDate = currentDate.format(calDate.getTime());

        SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm:ss");
        saveTime = currentTime.format(calDate.getTime());

        // Joins the uid, the date (two-digit day, full month name, four-digit year) and the
        // 24-hour time to the second, separated by spaces.
        postRandomName = currentUserID + " " + saveCurrentDate + " " + saveTime;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UsersRef.child(currentUserID).removeEventListener(UserListener);
    }


    private void UserMenuSelector(MenuItem item) {

        // Each listed menu id maps to one helper that starts its screen; any other id does
        // nothing.
        switch (item.getItemId()){

            case R.id.nav_profile_settings:
                ProSettActivity();
                break;

            case  R.id.nav_privac_polic:
                PrivacActivity();
                break;

            case R.id.nav_ads_campaing:
                AdsActivity();
                break;

            case R.id.nav_app_settings:
                AppSettingsActivity();
                break;

            case R.id.nav_help:
                HelpActivity();
                break;

        }
    }

    private void HelpActivity() {

        // The click handler below matches on these exact labels, so renaming an entry here means
        // changing those comparisons too.
        final CharSequence[] items = {"Contact us", "Delete Account"};

        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setTitle("Help");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // item is the index of the tapped entry in items, so 0 leads to the contact screen
                // and 1 to the delete-account screen.
                if (items[item].equals("Contact us")) {
                    ContactActivity();

                } else if (items[item].equals("Delete Account")) {
                    DeleteAccountActivity();

                }
            }
        });
        builder.show();
    }

    private void AdsActivity()
    {
      Intent intent = new Intent(SettingsActivity.this,SrimeAdvertiseActivity.class);
      startActivity(intent);
    }

    private void PrivacActivity()
    {
        Intent intent = new Intent(SettingsActivity.this,SrimeTermActivity.class);
        startActivity(intent);
    }

    private void AppSettingsActivity()
    {
        Intent intent = new Intent(SettingsActivity.this,AboutActivit.class);
        startActivity(intent);
    }

    private void ProSettActivity()
    {
        Intent intent = new Intent(SettingsActivity.this,ProfileSettingsActivity.class);
        startActivity(intent);
    }

    private void ContactActivity()
    {
        Intent intent = new Intent(SettingsActivity.this,ContactUsActivity.class);
        startActivity(intent);
    }

    private void DeleteAccountActivity()
    {
        Intent intent = new Intent(SettingsActivity.this,DeleteActivity.class);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // Behaves like the toolbar arrow: MainActivity is started and this activity is not
        // finished.
        Intent mainPageIntent = new Intent(SettingsActivity.this,MainActivity.class);
        startActivity(mainPageIntent);
    }
}
