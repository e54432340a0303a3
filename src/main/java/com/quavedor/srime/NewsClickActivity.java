/*
 * Shows one article, chosen by the "NewsKey" intent extra, from the Firebase Realtime Database,
 * and lets the signed-in user like it, subscribe to its author and report it. A value listener on
 * ArticlePosts/<NewsKey> fills in the text. Once that listener learns the author's uid, it
 * attaches the author-name and subscriber-count listeners and installs the click handlers, all of
 * which read the shared UID field. A separate listener on ArticlePostLikes/<NewsKey> keeps the
 * like icon and like count current. Clicks toggle entries through one-shot reads guarded by the
 * LikeChecker and SubsChecker flags, and onDestroy detaches the live listeners.
 */
package com.quavedor.srime;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class NewsClickActivity extends AppCompatActivity {

    /**
     * NewsKey names the article node. UID holds the author's uid, copied from the post's "uid"
     * child, and every handler wired in the post callback reads it when it runs.
     */
    private String NewsKey,UID;
    private DatabaseReference NewsRef,UsersRef;
    private TextView titleClick,ekaClick,dekaClick,thunaClick,repoternameClick,SubsCounts,LikesCounts;
    private ImageView Report;
    private ImageButton Likeclick;
    private Button SubsClick;

    /**
     * AuthorRef points at Users/<UID> and is retargeted whenever the post reloads. The
     * ArticleActivity references are parent nodes that get keyed by UID, NewsKey or the user id at
     * the point of use.
     */
    private DatabaseReference SubsRef,MSubsRef,ReportRef,ArticleLikeRef,NewsLikeRef,AuthorRef;
    /**
     * These are kept so that onDestroy and later post updates can detach them. AuthorListener and
     * SubsListener stay null until the post first loads.
     */
    private ValueEventListener PostListener,AuthorListener,SubsListener,LikesListener;

    private FirebaseAuth mAuth;
    private String currentUserID;

    // Set on a click so that the next data callback toggles the value exactly once
    private Boolean LikeChecker = false;
    /**
     * This is the subscribe button's counterpart to LikeChecker.
     */
    private Boolean SubsChecker = false;
    private InterstitialAd interstitialAd;
    /**
     * Both the subscriber listener and the like listener overwrite this before formatting it, so
     * outside a callback it holds whichever count was written last.
     */
    int countLikes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_click);

        mAuth = FirebaseAuth.getInstance();
        // This assumes a signed-in user; with none, getCurrentUser() returns null and this line
        // throws.
        currentUserID=mAuth.getCurrentUser().getUid();
        // The launching intent must carry a "NewsKey" extra; without it this throws before any
        // view is found.
        NewsKey=getIntent().getExtras().get("NewsKey").toString();
        UsersRef= FirebaseDatabase.getInstance().getReference().child("Users");
        NewsRef= FirebaseDatabase.getInstance().getReference().child("ArticleActivity").child("ArticlePosts").child(NewsKey);
        SubsRef= FirebaseDatabase.getInstance().getReference().child("ArticleActivity").child("Subscribers");
        MSubsRef= FirebaseDatabase.getInstance().getReference().child("ArticleActivity").child("Subscription");
        ReportRef= FirebaseDatabase.getInstance().getReference().child("ArticleActivity").child("ReportArticle");
        ArticleLikeRef= FirebaseDatabase.getInstance().getReference().child("ArticleActivity").child("ArticleLikes");
        // NewsRef and NewsLikeRef are fixed to this one article for the life of the activity.
        NewsLikeRef= FirebaseDatabase.getInstance().getReference().child("ArticleActivity").child("ArticlePostLikes").child(NewsKey);


        titleClick=findViewById(R.id.news_name_click);
        ekaClick=findViewById(R.id.ekaaa_click);
        dekaClick=findViewById(R.id.dekaaa_click);
        thunaClick=findViewById(R.id.thunaaa_click);
        repoternameClick=findViewById(R.id.reporter_name_click);
        Likeclick=findViewById(R.id.like_click);
        SubsClick=findViewById(R.id.subsrepoter_click);
        LikesCounts=findViewById(R.id.like_count_click);
        SubsCounts=findViewById(R.id.subsrepotercount_click);
        Report=findViewById(R.id.report);



        // The Mobile Ads SDK is initialized before the interstitial is created and its load is
        // requested.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous, so isLoaded() in onBackPressed stays false until it finishes,
        // and an early back press skips the ad.
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // When the ad is dismissed, onBackPressed runs again.
                onBackPressed();
            }
        });



        // Everything that needs the author's UID is wired inside this callback, because UID is
        // known only once the post loads. Each change to the post replaces these listeners and
        // handlers.
        PostListener = NewsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // If the post is absent, nothing is filled in and no handlers are installed, so
                // the like, subscribe and report controls do nothing.
                if(dataSnapshot.exists()){

                    // Each of these five children must exist: getValue() returns null for an
                    // absent child, and toString() then throws.
                    String title=dataSnapshot.child("title").getValue().toString();
                    String Eka=dataSnapshot.child("fist").getValue().toString();
                    String dEka=dataSnapshot.child("second").getValue().toString();
                    String thun=dataSnapshot.child("third").getValue().toString();
                    UID=dataSnapshot.child("uid").getValue().toString();
                    titleClick.setText(title);
                    ekaClick.setText(Eka);
                    dekaClick.setText(dEka);
                    thunaClick.setText(thun);
                    // The old author listener is detached before AuthorRef is retargeted, so
                    // repeated post updates leave only one listener on the author's profile.
                    if (AuthorListener != null) AuthorRef.removeEventListener(AuthorListener);
                    AuthorRef = UsersRef.child(UID);
                    AuthorListener = AuthorRef.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if(dataSnapshot.exists()){
                                // The profile must have a "fullname" child, or this throws.
                                String REPORTERNAME=dataSnapshot.child("fullname").getValue().toString();
                                repoternameClick.setText(REPORTERNAME);
                                // The report handler is installed only after the author's profile
                                // loads and is replaced on each profile change. The latest version
                                // captures the latest title.
                                Report.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CharSequence options[]=new CharSequence[]
                                                {
                                                        "Report this news"
                                                };
                                        AlertDialog.Builder builder=new AlertDialog.Builder(NewsClickActivity.this);
                                        builder.setTitle("");
                                        builder.setItems(options, new DialogInterface.OnClickListener() {
                                            @SuppressLint("SimpleDateFormat")
                                            @Override
                                            public void onClick(DialogInterface dialog, int i) {
                                                // The dialog has a single option, so only index 0
                                                // can arrive here.
                                                if(i==0)
                                                {
                                                    Calendar calendar= Calendar.getInstance();
                                                    // The format has day precision and no time; without
                                                    // a Locale argument, the month name follows the
                                                    // device's default locale.
                                                    SimpleDateFormat currentDate = new SimpleDateFormat("dd-MMMM-yyyy");
                                                    String saveCurrentDate = currentDate.format(calendar.getTime());
                                                    HashMap<String , Object> userdataMap=new HashMap<>();
                                                    userdataMap.put("uid",currentUserID);
                                                    userdataMap.put("title",title);
                                                    // The key is the reporter's uid, a space and the
                                                    // day, so a second report by the same user on the
                                                    // same day lands on the same node, and
                                                    // updateChildren overwrites its uid and title.
                                                    ReportRef.child(UID).child(currentUserID+" "+saveCurrentDate).updateChildren(userdataMap);


                                                }
                                            }
                                        });
                                        builder.show();
                                    }
                                });

                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });


                    // Opens PersonNewsActivity, passing the author's uid under "PersonNews".
                    repoternameClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(NewsClickActivity.this, PersonNewsActivity.class);
                            intent.putExtra("PersonNews",UID);
                            startActivity(intent);
                        }
                    });

                    // setOnClickListener replaces the previous handler, so each post update leaves
                    // a single subscribe handler, and it reads UID at click time.
                    SubsClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The toggle sets the flag, reads Subscribers once to add or remove
                            // the entry, then clears the flag. The like button has its own
                            // LikeChecker flag.
                            SubsChecker=true;
                            // This reads the whole Subscribers node, not just the author's branch,
                            // and checks for the user under child UID.
                            SubsRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    if(SubsChecker.equals(true)) {
                                        // A user is subscribed when a child named after their uid
                                        // exists under Subscribers/<UID>.
                                        if (dataSnapshot.child(UID).hasChild(currentUserID)) {
                                            SubsRef.child(UID).child(currentUserID).removeValue();
                                            SubsChecker = false;
                                        }
                                        else
                                        {

                                            // Subscribing stores the subscriber's own uid under a
                                            // "uid" child, which creates the membership node
                                            // checked above.
                                            SubsRef.child(UID).child(currentUserID).child("uid").setValue(currentUserID);
                                            SubsChecker=false;
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });
                        }
                    });

                    // SubsRef is the same node on every post update, so without this removal each
                    // update would stack another listener.
                    if (SubsListener != null) SubsRef.removeEventListener(SubsListener);
                    SubsListener = SubsRef.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // The label reflects whether the current user is subscribed. The count
                            // is the number of children under Subscribers/<UID> and includes the
                            // current user when subscribed.
                            if(dataSnapshot.child(UID).hasChild(currentUserID)){

                                // For example, 3 subscribers including this user show "3" next to
                                // "UNSUBSCRIBE".
                                countLikes=(int)dataSnapshot.child(UID).getChildrenCount();
                                SubsClick.setText("UNSUBSCRIBE");
                                SubsClick.setTextColor(Color.BLACK);
                                // Integer division runs before the ">= 1" test, so the suffixes
                                // start at 1,000 and 1,000,000. For example, 999 shows "999",
                                // 1,500 shows "1k", 1,500,000 shows "1m" and 2,400,000 shows
                                // "2m".
                                if(Math.abs(countLikes/1000000)>=1)
                                {
                                        SubsCounts.setText(Integer.toString(countLikes/1000000)+"m");

                                }
                                else{
                                    if(Math.abs(countLikes/1000)>=1)
                                    {
                                        SubsCounts.setText(Integer.toString(countLikes/1000)+"k");
                                    }
                                    else{
                                            SubsCounts.setText(Integer.toString(countLikes));
                                    }
                                }

                            }
                            else
                            {
                                // This branch formats the count the same way as above; only the
                                // label and colour differ, red "SUBSCRIBE" against black
                                // "UNSUBSCRIBE".
                                countLikes=(int)dataSnapshot.child(UID).getChildrenCount();
                                SubsClick.setText("SUBSCRIBE");
                                SubsClick.setTextColor(Color.RED);
                                if(Math.abs(countLikes/1000000)>=1)
                                {
                                    SubsCounts.setText(Integer.toString(countLikes/1000000)+"m");

                                }
                                else{
                                    if(Math.abs(countLikes/1000)>=1)
                                    {
                                        SubsCounts.setText(Integer.toString(countLikes/1000)+"k");
                                    }
                                    else{
                                        SubsCounts.setText(Integer.toString(countLikes));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

                    // This is replaced on each post update like the subscribe handler, and it
                    // writes to two places: the per-article likes node and the author's
                    // ArticleLikes branch.
                    Likeclick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LikeChecker=true;
                            // This uses the same kind of flag toggle as subscribing, on
                            // ArticlePostLikes/<NewsKey>; a liked entry holds the value true.
                            NewsLikeRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    if(LikeChecker.equals(true)) {


                                            // A like is a child named after the user's uid under
                                            // ArticlePostLikes/<NewsKey>.
                                            if (dataSnapshot.hasChild(currentUserID)) {

                                                NewsLikeRef.child(currentUserID).removeValue();
                                                // The mirror entry under ArticleLikes/<UID> is keyed
                                                // by NewsKey joined directly to the user's uid with
                                                // no separator, and it is removed together with the
                                                // like.
                                                ArticleLikeRef.child(UID).child(NewsKey+currentUserID).removeValue();
                                                LikeChecker = false;

                                            } else {
                                                NewsLikeRef.child(currentUserID).setValue(true);
                                                // The mirror entry stores the article key under its
                                                // "uid" child.
                                                ArticleLikeRef.child(UID).child(NewsKey+currentUserID).child("uid").setValue(NewsKey);
                                                LikeChecker = false;

                                            }
                                        }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });
                        }
                    });


                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // This is attached once in onCreate, outside the post callback, because the likes node
        // depends only on NewsKey and not on the author.
        LikesListener = NewsLikeRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A filled icon means the current user's uid is a child of the likes node.
                if(dataSnapshot.hasChild(currentUserID)){
                    // The count is every child of ArticlePostLikes/<NewsKey>, one per liking user,
                    // formatted with the same thresholds as subscribers plus " Likes". For
                    // example, 1,200 shows "1k Likes" and 5 shows "5 Likes".
                    countLikes=(int)dataSnapshot.getChildrenCount();
                    Likeclick.setImageResource(R.drawable.good_like);
                    if(Math.abs(countLikes/1000000)>=1)
                    {
                        LikesCounts.setText(Integer.toString(countLikes/1000000)+"m Likes");

                    }
                    else{
                        if(Math.abs(countLikes/1000)>=1)
                        {
                            LikesCounts.setText(Integer.toString(countLikes/1000)+"k Likes");
                        }
                        else{
                            LikesCounts.setText(Integer.toString(countLikes)+" Likes");
                        }
                    }
                }
                else
                {
                    // The same count formatting applies here, shown with the unliked icon.
                    countLikes=(int)dataSnapshot.getChildrenCount();
                    Likeclick.setImageResource(R.drawable.likesss);
                    if(Math.abs(countLikes/1000000)>=1)
                    {
                        LikesCounts.setText(Integer.toString(countLikes/1000000)+"m Likes");

                    }
                    else{
                        if(Math.abs(countLikes/1000)>=1)
                        {
                            LikesCounts.setText(Integer.toString(countLikes/1000)+"k Likes");
                        }
                        else{
                            LikesCounts.setText(Integer.toString(countLikes)+" Likes");
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


    }
    @Override
    public void onBackPressed() {
        // A loaded ad is shown first; either way the default back handling then runs in the same
        // call.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PostListener and LikesListener are assigned in onCreate, so they are set here. The other
        // two are guarded because they exist only after the post has loaded at least once.
        NewsRef.removeEventListener(PostListener);
        NewsLikeRef.removeEventListener(LikesListener);
        if (AuthorListener != null) AuthorRef.removeEventListener(AuthorListener);
        if (SubsListener != null) SubsRef.removeEventListener(SubsListener);
    }

}
