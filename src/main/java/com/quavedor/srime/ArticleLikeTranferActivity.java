/*
 * Credits an article-likes earning to the signed-in user's points. The screen shows the amount
 * passed in the launching intent and reads the user's record once. Once that record loads, the
 * Accept button is set up with a total worked out in advance. Pressing Accept writes that total
 * under the user's EarnPoint node. Only after the write succeeds does it delete the user's entry
 * under ArticleActivity/ArticleLikes, show a toast and move to earnActivit, so a failed write
 * leaves the pending entry in place.
 */
package com.quavedor.srime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

public class ArticleLikeTranferActivity extends AppCompatActivity {
     private TextView TranferAmount;
     private Button Accept;
     String Amount;
     private DatabaseReference ArticleRef,UsersRef;
     private FirebaseAuth mAuth;
     private String currentUserID;
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_like_tranfer);
        mAuth=FirebaseAuth.getInstance();
        // Needs a signed-in user; getCurrentUser() must not be null when this screen opens.
        currentUserID=mAuth.getCurrentUser().getUid();
        ArticleRef= FirebaseDatabase.getInstance().getReference().child("ArticleActivity").child("ArticleLikes");
        UsersRef=FirebaseDatabase.getInstance().getReference().child("Users").child(currentUserID);
        // The launching intent must carry an "amount" extra whose text is a whole number, because
        // it is later added with Integer.parseInt, which throws on anything else.
        Amount=getIntent().getExtras().get("amount").toString();
        TranferAmount=findViewById(R.id.earning_amount);
        Accept=findViewById(R.id.aaccepet);
        TranferAmount.setText("Rs: "+Amount);

        UsersRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                 if (snapshot.exists()){
                     // EarnPoint/earnpoint must exist and hold an integer for this parse to
                     // succeed.
                     int earnpoint = Integer.parseInt(snapshot.child("EarnPoint").child("earnpoint").getValue().toString());
                     // The total is fixed when the record loads: earnpoint 120 plus Amount 30
                     // writes 150 on every tap, whatever the stored value becomes in between.
                     final int sum= earnpoint+Integer.parseInt(Amount);
                     // The button is wired only after the user record arrives and exists, so taps
                     // before that, or for a missing record, do nothing.
                     Accept.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             HashMap<String,Object> earnhash= new HashMap<>();
                             earnhash.put("earnpoint",sum);
                             UsersRef.child("EarnPoint").updateChildren(earnhash)
                                     .addOnCompleteListener(new OnCompleteListener() {
                                         @Override
                                         public void onComplete(@NonNull Task task) {
                                             if (task.isSuccessful()){
                                                 // The pending likes entry is removed only after the
                                                 // points write reports success, so the amount is
                                                 // never deleted without being added.
                                                 ArticleRef.child(currentUserID).removeValue();
                                                 Toast.makeText(ArticleLikeTranferActivity.this, " Transfer successfully.", Toast.LENGTH_SHORT).show();
                                                 Intent intent =new Intent(ArticleLikeTranferActivity.this,earnActivit.class);
                                                 startActivity(intent);
                                                 finish();

                                             }
                                             else {
                                                 Toast.makeText(ArticleLikeTranferActivity.this, "Error Occured.", Toast.LENGTH_SHORT).show();

                                             }
                                         }
                                     });
                         }
                     });
                 }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

}
