/*
 * Previews an article draft, passed as the "title", "eka", "deka" and "thuna" intent extras,
 * together with the signed-in user's full name, and publishes it on submit. A listener on
 * Counts/ArticleCounts keeps countPosts equal to that node's child count and rewires the submit
 * button on each change, so the button does nothing until the first callback. Submitting writes
 * one map under the same key to ArticlePosts and the user's MyArticles and adds a marker under
 * ArticleCounts. It then opens MainActivity once the ArticlePosts write succeeds, or shows a toast
 * when that write fails.
 */
package com.quavedor.srime;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class NewsPreviewActivity extends AppCompatActivity {
    private Button submit;
    private FirebaseAuth mAuth;
    private DatabaseReference UsersRef,News,MyArticleRef,ArticleCountRef;

    String currentUserID;

    /**
     * These hold the draft text, stored on submit under the keys title, fist, second and third.
     */
    String ti,ek,dek,thu;
    private TextView titlename,ekaname,dekaname,thunaname,Repotername;
    private Toolbar mToolbar;
    private ProgressDialog loadingBar;

    /**
     * This is the number of children under Counts/ArticleCounts at the last callback, and it is
     * saved as the new post's "count".
     */
    private long countPosts = 0;
    private ValueEventListener UserListener, CountListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_preview);


        mAuth = FirebaseAuth.getInstance();
        // This assumes a signed-in user; getCurrentUser() returning null would throw here.
        currentUserID = mAuth.getCurrentUser().getUid();
        UsersRef = FirebaseDatabase.getInstance().getReference().child("Users");
        News = FirebaseDatabase.getInstance().getReference().child("ArticleActivity").child("ArticlePosts");
        MyArticleRef = FirebaseDatabase.getInstance().getReference().child("ArticleActivity").child("MyArticles").child(currentUserID);
        ArticleCountRef = FirebaseDatabase.getInstance().getReference().child("Counts").child("ArticleCounts");

        submit = findViewById(R.id.news_submit_button);
        loadingBar = new ProgressDialog(this);


        // All four extras are required; a missing one makes toString() throw.
        ti=getIntent().getExtras().get("title").toString();
        ek=getIntent().getExtras().get("eka").toString();
        dek=getIntent().getExtras().get("deka").toString();
        thu=getIntent().getExtras().get("thuna").toString();



        titlename=findViewById(R.id.news_name);
        ekaname=findViewById(R.id.ekaaa);
        dekaname=findViewById(R.id.dekaaa);
        thunaname=findViewById(R.id.thunaaa);
        Repotername=findViewById(R.id.repotername);

        titlename.setText(ti);
        ekaname.setText(ek);
        dekaname.setText(dek);
        thunaname.setText(thu);

        mToolbar=findViewById(R.id.preview_news_toolbar);
        setSupportActionBar(mToolbar);
        // setSupportActionBar was just called, so getSupportActionBar() has a bar to return here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        UserListener = UsersRef.child(currentUserID).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    String REPORTERNAME=dataSnapshot.child("fullname").getValue().toString();
                    Repotername.setText(REPORTERNAME);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });



        // Each submit adds a child to ArticleCounts, so this listener fires again afterwards and
        // rewires the button with the higher count.
        CountListener = ArticleCountRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // An absent node counts as zero posts; both branches rewire the button.
                if(dataSnapshot.exists())
                {
                    countPosts=dataSnapshot.getChildrenCount();
                    wireSubmitButton();

                }
                else{
                    countPosts=0;
                    wireSubmitButton();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both listeners are detached here, so no callbacks touch the views or the button after
        // the activity is destroyed.
        UsersRef.child(currentUserID).removeEventListener(UserListener);
        ArticleCountRef.removeEventListener(CountListener);
    }

    // Wires the submit button once the current article count is known
    private void wireSubmitButton() {
        // Calling setOnClickListener replaces the previous handler, so repeated wiring leaves a
        // single handler holding the current count.
        submit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                loadingBar.setTitle("Add New Article");
                loadingBar.setMessage("Please wait, while we are updating your new article...");
                loadingBar.show();
                loadingBar.setCanceledOnTouchOutside(true);
                Calendar calendar= Calendar.getInstance();
                // Locale.ENGLISH fixes the month names, so the date text and the keys built from
                // it do not vary with the device language.
                SimpleDateFormat currentDate = new SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH);
                String saveCurrentDate = currentDate.format(calendar.getTime());
                SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                String saveCurrentTime = currentTime.format(calendar.getTime());

                String stringtimeee=saveCurrentDate+"  "+saveCurrentTime;
                // The key has minute precision, so two submits by the same user within one minute
                // share a key, and the second merges into the first.
                String postRandomName=currentUserID+" "+saveCurrentDate+" "+saveCurrentTime;
                HashMap<String , Object> userdataMap=new HashMap<>();
                userdataMap.put("title",ti);
                userdataMap.put("fist",ek);
                userdataMap.put("second",dek);
                userdataMap.put("third",thu);
                userdataMap.put("uid",currentUserID);
                userdataMap.put("time",stringtimeee);
                userdataMap.put("date",saveCurrentDate);
                // The count is the number of markers before this post's own marker is added; with
                // four markers present, the new post stores 4. It is a long, while "countlikes" is
                // the string "0".
                userdataMap.put("count",countPosts);
                userdataMap.put("countlikes","0");


                // This marker write and the MyArticles write below are not awaited; only the
                // ArticlePosts result decides what happens next.
                ArticleCountRef.child(postRandomName).setValue(true);

                MyArticleRef.child(postRandomName).updateChildren(userdataMap);
                // This opens MainActivity only when the ArticlePosts write succeeds, and tells the
                // user when it fails.
                News.child(postRandomName).updateChildren(userdataMap).addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        loadingBar.dismiss();
                        if (task.isSuccessful()) {

                            Intent mainIntent = new Intent(NewsPreviewActivity.this, MainActivity.class);
                            startActivity(mainIntent);
                            finish();
                        }
                        else {
                            // On failure, the exception message is shown, and the user stays on
                            // the preview with the button still wired.
                            Toast.makeText(NewsPreviewActivity.this, "Error Occured: " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });



            }
        });


    }
}
