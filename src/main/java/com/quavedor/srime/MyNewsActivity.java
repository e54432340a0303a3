/*
 * Two independent parts share this screen. The preview button copies the four text fields into
 * extras for NewsPreviewActivity and saves nothing. A value listener on the user's likes node
 * keeps countLikes and its label current. The transfer button passes that count to
 * ArticleLikeTranferActivity.
 */
package com.quavedor.srime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Writes an article draft for NewsPreviewActivity, and shows the likes on the user's articles that
 * ArticleLikeTranferActivity can turn into earnings.
 */
public class MyNewsActivity extends AppCompatActivity {

    private EditText Title, Eka, Deka, Thuna;
    private Button PreviewButton, TransferButton;
    private TextView LikesAmount;
    private FirebaseAuth mAuth;
    private String currentUserID;
    private DatabaseReference ArticleLikesRef;
    /**
     * Stays 0 until the first snapshot arrives, so a transfer pressed before then sends 0.
     */
    private long countLikes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news);

        mAuth = FirebaseAuth.getInstance();
        currentUserID = mAuth.getCurrentUser().getUid();
        // The uid comes from the signed-in user; with no user, getCurrentUser returns null and
        // this line throws.
        ArticleLikesRef = FirebaseDatabase.getInstance().getReference().child("ArticleActivity").child("ArticleLikes").child(currentUserID);

        Title = findViewById(R.id.my_news_title);
        Eka = findViewById(R.id.my_news_eka);
        Deka = findViewById(R.id.my_news_deka);
        Thuna = findViewById(R.id.my_news_thuna);
        PreviewButton = findViewById(R.id.my_news_preview);
        LikesAmount = findViewById(R.id.my_news_likes);
        TransferButton = findViewById(R.id.my_news_transfer);

        PreviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent previewIntent = new Intent(MyNewsActivity.this, NewsPreviewActivity.class);
                // Each field is sent as typed, and empty ones are sent as empty strings, under
                // keys named after the fields.
                previewIntent.putExtra("title", Title.getText().toString());
                previewIntent.putExtra("eka", Eka.getText().toString());
                previewIntent.putExtra("deka", Deka.getText().toString());
                previewIntent.putExtra("thuna", Thuna.getText().toString());
                startActivity(previewIntent);
            }
        });

        // ArticleLikes/<uid> holds one entry per like on the user's articles
        ArticleLikesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Counts direct children only, so three like entries give 3 and a missing node
                // gives 0. The listener fires once with the current data and again on every
                // change.
                countLikes = snapshot.getChildrenCount();
                LikesAmount.setText(Long.toString(countLikes));
            }

            // When the listener is cancelled, the last count and label stay as they were.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        TransferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent transferIntent = new Intent(MyNewsActivity.this, ArticleLikeTranferActivity.class);
                // Put as a long, so the receiver must read it with getLongExtra; getIntExtra would
                // return its default.
                transferIntent.putExtra("amount", countLikes);
                startActivity(transferIntent);
            }
        });
    }
}
