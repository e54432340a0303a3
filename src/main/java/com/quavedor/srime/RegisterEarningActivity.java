/*
 * One button press merges a flag into the signed-in user's NIC child and closes the screen.
 */
package com.quavedor.srime;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

/**
 * Registers the user for earning: sets Users/<uid>/NIC/nic to "true", the value earnActivit checks.
 */
public class RegisterEarningActivity extends AppCompatActivity {

    private Button RegisterButton;
    private FirebaseAuth mAuth;
    private String currentUserID;
    private DatabaseReference UsersRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_earning);

        mAuth = FirebaseAuth.getInstance();
        currentUserID = mAuth.getCurrentUser().getUid();
        UsersRef = FirebaseDatabase.getInstance().getReference().child("Users").child(currentUserID);

        RegisterButton = findViewById(R.id.register_earning_button);

        RegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> nicMap = new HashMap<>();
                // Stored as the string true, not as a boolean.
                nicMap.put("nic", "true");
                // updateChildren writes only the nic key and leaves any other NIC children in
                // place.
                UsersRef.child("NIC").updateChildren(nicMap);
                // Finishes without waiting for the write, and no failure is reported; the Firebase
                // client carries on with the write after the screen closes.
                finish();
            }
        });
    }
}
