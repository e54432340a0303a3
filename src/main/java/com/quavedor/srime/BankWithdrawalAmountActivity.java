/*
 * Builds a withdrawal request from the typed amount when the button is pressed. It writes the
 * request under WithdrawalRequest/BankWithdrawal, keyed by the user's uid and the current date and
 * time. The write is asynchronous, and only its successful completion opens
 * WithdrawSuccessActivity.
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
 * Sends a bank withdrawal request with the amount the user writes; WithdrawalActivit lists it.
 */
public class BankWithdrawalAmountActivity extends AppCompatActivity {

    private EditText Amount;
    private Button WithdrawButton;
    private FirebaseAuth mAuth;
    private String currentUserID;
    private DatabaseReference Withdrawalrequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_withdrawal_amount);

        mAuth = FirebaseAuth.getInstance();
        // Needs a signed-in user: getCurrentUser returns null otherwise, and onCreate throws here.
        currentUserID = mAuth.getCurrentUser().getUid();
        Withdrawalrequest = FirebaseDatabase.getInstance().getReference().child("WithdrawalRequest").child("BankWithdrawal");

        Amount = findViewById(R.id.bank_amount);
        WithdrawButton = findViewById(R.id.bank_submit);

        WithdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calDate = Calendar.getInstance();
                // Date and time are formatted from one Calendar reading, so both parts of the key
                // describe the same instant; the month is spelled out in full in the default
                // locale.
                SimpleDateFormat currentDate = new SimpleDateFormat("dd-MMMM-yyyy");
                String saveCurrentDate = currentDate.format(calDate.getTime());
                SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm:ss");
                String saveTime = currentTime.format(calDate.getTime());

                // Two presses by the same user within one second produce the same key, and the
                // second write merges into the first request's node.
                String requestRandomName = currentUserID + " " + saveCurrentDate + " " + saveTime;

                HashMap<String, Object> requestMap = new HashMap<>();
                requestMap.put("uid", currentUserID);
                // Saved as the raw typed text, as a string, which may be empty.
                requestMap.put("amount", Amount.getText().toString());
                requestMap.put("date", saveCurrentDate);
                requestMap.put("status", "Pending");

                Withdrawalrequest.child(requestRandomName).updateChildren(requestMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // On failure nothing is shown and the user stays on this screen.
                        if (task.isSuccessful()) {
                            Intent successIntent = new Intent(BankWithdrawalAmountActivity.this, WithdrawSuccessActivity.class);
                            startActivity(successIntent);
                        }
                    }
                });
            }
        });
    }
}
