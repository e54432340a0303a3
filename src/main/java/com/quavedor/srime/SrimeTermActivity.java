/*
 * Shows the terms screen with a link to SrimePrivacyActivity and an entry for requesting account
 * deletion. Tapping delete opens a one-item menu, and choosing that item calls deleteAccount.
 * deleteAccount asks for a reason in a text field and, on confirm, writes that text to
 * DeleteAccount/<uid>/reason in the realtime database and shows a toast. The written reason is the
 * only database effect of this code, and no account data is removed here.
 */
package com.quavedor.srime;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class SrimeTermActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private TextView textView,delete;

    private FirebaseAuth mAuth;
    private String currentUserID;

    private DatabaseReference DeleteRef;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srime_term);

        mAuth = FirebaseAuth.getInstance();
        // Requires a signed-in user, and the uid becomes the key of the deletion request.
        currentUserID = mAuth.getCurrentUser().getUid();
        DeleteRef = FirebaseDatabase.getInstance().getReference().child("DeleteAccount");

        mToolbar=findViewById(R.id.settings_tearm_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        textView = findViewById(R.id.pplmore);
        delete = findViewById(R.id.srime_delete);



        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent privacy = new Intent(SrimeTermActivity.this,SrimePrivacyActivity.class);
                startActivity(privacy);

            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The menu has one item, so the listener below only ever receives which == 0.
                CharSequence options[] = new CharSequence[]
                        {
                                "Delete Account",
                        };

                AlertDialog.Builder builder = new AlertDialog.Builder(SrimeTermActivity.this);
                builder.setTitle("");

                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {


                            deleteAccount();
                        }


                    }
                });

                builder.show();

            }
        });


    }

    private void deleteAccount() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete Account:");

// Set up the input
        final EditText input = new EditText(this);
        // The field starts prefilled with "reason : ", so the stored text keeps that prefix unless
        // the user erases it.
        input.setText("reason : ");
        builder.setView(input);


// Set up the buttons
        builder.setPositiveButton("delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // setValue overwrites any earlier reason under the same uid, so repeated requests
                // keep only the latest text.
                DeleteRef.child(currentUserID).child("reason").setValue(input.getText().toString());

                Toast.makeText(SrimeTermActivity.this,"We want to 3 or 4 days for delete account....",Toast.LENGTH_SHORT).show();


            }
        });

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes the dialog without writing anything.
                dialog.cancel();
            }
        });

       Dialog dialog = builder.create();
        dialog.show();
        // Sets the dialog window's background to white once the dialog is shown.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
    }
}
