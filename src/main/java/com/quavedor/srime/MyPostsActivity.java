/*
 * Lists the signed-in user's posts from MyPosts/<uid> in a RecyclerView fed by a FirebaseUI
 * adapter. onCreate builds the database references and the list, then calls DisplayMyAllPost,
 * which creates and starts the adapter; onDestroy stops it and releases the shared click sound.
 * Each bound row formats the post's age, fills in the header and the optional shared block, and
 * attaches live listeners for the user record, the sharer, the post node and the Likes node. The
 * holder keeps each listener with its reference, so a rebind or a recycle can detach them. Clicks
 * open the comment, share, post or profile screens, and the like button toggles
 * Likes/<PostKey>/<uid> after a single read.
 */
package com.quavedor.srime;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The adapter, the player, the like flag and the comment count are fields shared by every row.
 */
public class MyPostsActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    private FirebaseAuth mAuth;
    private DatabaseReference PostsRef,UsersRef,LikesRef,TrendingRef,AppSettings;
    /**
     * Set to true by a like click and set back to false once that click's single read has toggled
     * the like.
     */
    Boolean LikeChecker = false;
    private RecyclerView myPostsList;
    private FirebaseRecyclerAdapter<Posts, MyPostsViewHolder> adapter;
    private String currentUserID;
    private MediaPlayer mp;
    private String datesaveCurrentDate;
    /**
     * Holds the comment count of whichever row's post listener fired last.
     */
    private int comments = 0;
    private int countlik = 0;
    Date CurrentDate = null;
    /**
     * Both dates are overwritten on every bind and then read within that same bind to get the
     * post's age.
     */
    Date CreateDate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_posts);

        mAuth = FirebaseAuth.getInstance();
        // A signed-in user is required here, because getCurrentUser() is dereferenced directly and
        // the uid scopes PostsRef.
        currentUserID = mAuth.getCurrentUser().getUid();
        UsersRef = FirebaseDatabase.getInstance().getReference().child("Users");
        // Because the query root is MyPosts/<uid>, only this user's posts are listed, and each
        // post's comment count is read from below it.
        PostsRef = FirebaseDatabase.getInstance().getReference().child("MyPosts").child(currentUserID);
        LikesRef = FirebaseDatabase.getInstance().getReference().child("Likes");
        TrendingRef = FirebaseDatabase.getInstance().getReference().child("TrendingPosts");
        AppSettings = FirebaseDatabase.getInstance().getReference().child("AppSettings");
        // One player is created here for the comment and like clicks and is released only in
        // onDestroy.
        mp = MediaPlayer.create(MyPostsActivity.this, R.raw.button_sound);

        /* setting the toolbar of the activity to our toolbar with id my_posts_bar_layout */
        mToolbar = findViewById(R.id.my_posts_bar_layout);
        setSupportActionBar(mToolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar was called on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        myPostsList = findViewById(R.id.my_all_posts_list);
        myPostsList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyPostsActivity.this);
        // The query returns posts in ascending countpost order. The reversed layout, stacked from
        // the end, places the last item (the highest countpost) at the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        myPostsList.setLayoutManager(linearLayoutManager);


        // This must run after PostsRef and myPostsList are set, because the adapter is built on
        // the first and attached to the second.
        DisplayMyAllPost();

    }

    @Override
    protected void onDestroy() {
        // Dropping the adapter recycles every row, which releases the rows' listeners
        adapter.stopListening();
        myPostsList.setAdapter(null);
        // This is released after the adapter stops, so no new bind can give the player a click
        // handler after the release.
        mp.release();
        super.onDestroy();
    }



    /**
     * This binds every post of the current user to the list. Each row attaches live listeners for
     * the author, the shared author, the comments and the likes, and drops its previous ones.
     */
    private void DisplayMyAllPost() {

        // orderByChild sorts on the value of each post's countpost child, and that sort fixes the
        // adapter positions.
        Query myAllPostsQuery = PostsRef.orderByChild("countpost");

        FirebaseRecyclerOptions<Posts> options =
                new FirebaseRecyclerOptions.Builder<Posts>()
                .setQuery(myAllPostsQuery, Posts.class)
                .build();


        adapter = new FirebaseRecyclerAdapter<Posts, MyPostsViewHolder>(options)
        {
            @Override
            protected void onBindViewHolder(@NonNull MyPostsViewHolder viewHolder, final int position, @NonNull final Posts model) {
                // This is the post's key under MyPosts/<uid>. The same key is used under Likes and
                // in the intents below.
                final String PostKey = getRef(position).getKey();
                //=========================Date
                Calendar calForDate = Calendar.getInstance();
                // The current time is formatted and parsed again with the same pattern, so both
                // dates are cut to the minute before subtracting. A model.getDate() that does not
                // fit this pattern counts as old, so it is shown as stored.
                SimpleDateFormat currentDate = new SimpleDateFormat("dd-MMMM-yyyy HH:mm");
                // The current time is formatted on every bind, so the age is recomputed each time
                // a row is drawn.
                datesaveCurrentDate = currentDate.format(calForDate.getTime());
                try {
                    CurrentDate = currentDate.parse(datesaveCurrentDate);
                    CreateDate = currentDate.parse(model.getDate());

                } catch (ParseException e) {
                    e.printStackTrace();
                    // Epoch zero gives a difference of many thousands of days, so the days >= 7
                    // branch shows the raw stored string.
                    CreateDate = new Date(0);
                }
                //==================== Posts Date
                long diff = CurrentDate.getTime() - CreateDate.getTime();
                // For example, a diff of 2 h 5 min gives minutes = 125 % 60 = 5, hours = 2 and
                // days = 0, so the row shows "2 hrs ago".
                long minutes = diff / (60 * 1000) % 60;
                long hours = diff / (60 * 60 * 1000) % 24;
                long days = diff / (24 * 60 * 60 * 1000);
                String getdate = null;
                // Posts a week old or more show the stored date string unchanged. For example, 8
                // days does not become "8 days ago".
                if (days >= 7){
                    getdate = model.getDate();
                }
                else if (days > 0){
                    if(days == 1){
                        getdate = days + " day ago";
                    }

                    else {
                        getdate = days + " days ago" ;
                    }
                }
                else if (hours > 0) {
                    if (hours == 1) {
                        getdate = hours + " hr ago";
                    }
                    else {
                        getdate = hours + " hrs ago";
                    }
                }
                else if (minutes > 0) {

                    if (minutes == 1) {
                        getdate = minutes + " min ago";
                    }
                    else {
                        getdate = minutes + " mins ago";
                    }
                }
                else {
                    getdate =  "Just now" ;
                }

                viewHolder.date.setText (getdate);


                // The post body is set visible on every bind, so a reused holder always shows it.
                viewHolder.postlayout.setVisibility (View.VISIBLE);



                // The header always shows the signed-in user's name and image, whatever
                // model.getUid() holds. This listener replaces the holder's previous one. If the
                // user record exists, it must hold both fullname and profileimage, because
                // getValue() is dereferenced directly.
                if (viewHolder.userListener != null) UsersRef.child(currentUserID).removeEventListener(viewHolder.userListener);
                // The listener stays attached and redraws the header each time this user record
                // changes, until a rebind or recycle removes it.
                viewHolder.userListener = UsersRef.child(currentUserID).addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {

                            String userName = dataSnapshot.child("fullname").getValue().toString();
                            String userProfileImage = dataSnapshot.child("profileimage").getValue().toString();

                            Picasso.get().load(userProfileImage).into(viewHolder.user_post_image);

                            viewHolder.username.setText(userName);
                        }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
                // getPrivacy() must be non-null here because equals is called on it. Only a value
                // of exactly "Friends" hides the share button container.
                if (model.getPrivacy().equals("Friends")){
                    viewHolder.shareblinearLayout.setVisibility (View.GONE);
                }
                else {
                    viewHolder.shareblinearLayout.setVisibility (View.VISIBLE);
                }
                // The old sharer listener is removed before the branch, because a rebind may
                // switch the row to a different sharer or to none.
                if (viewHolder.sharerListener != null) viewHolder.sharerRef.removeEventListener(viewHolder.sharerListener);
                // getShare() must be non-null. Only "yes" shows the shared block. Any other value
                // hides it and attaches no sharer listener.
                if (model.getShare ().equals ("yes")){
                    viewHolder.linearLayout.setVisibility(View.VISIBLE);
                    viewHolder.sharedescription.setVisibility(View.VISIBLE);
                    viewHolder.sharedescription.setText (model.getSharedescription());
                    viewHolder.sharedate.setText (model.getSharedate());
                    // The reference is kept on the holder so that the later removal targets the
                    // same Users/<shareuid> node the listener was added to.
                    viewHolder.sharerRef = UsersRef.child(model.getShareuid());
                    viewHolder.sharerListener = viewHolder.sharerRef.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                String profileName = dataSnapshot.child("fullname").getValue().toString();
                                String sharedprofileImage = dataSnapshot.child("profileimage").getValue().toString();
                                viewHolder.sharename.setText(profileName);
                                Picasso.get().load(sharedprofileImage).into(viewHolder.share_prof_image);

                            }
                        }
                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

                }
                else {
                    // Nulling only the listener lets the next bind and onViewRecycled skip
                    // removal. The stale sharerRef is not read while the listener is null.
                    viewHolder.sharerListener = null;
                    viewHolder.linearLayout.setVisibility (View.GONE);
                    viewHolder.sharedescription.setVisibility (View.GONE);

                }

                if (viewHolder.commentsListener != null) viewHolder.commentsRef.removeEventListener(viewHolder.commentsListener);
                // This listener is on the whole post node, so a change to any child of the post,
                // not only Comments, recounts the comments.
                viewHolder.commentsRef = PostsRef.child(PostKey);
                viewHolder.commentsListener = viewHolder.commentsRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // If the post node does not exist, NoOfComments keeps whatever text the
                        // holder already had.
                        if (dataSnapshot.exists()){
                            comments = (int) dataSnapshot.child("Comments").getChildrenCount();
                            // This is integer division, so the "m" suffix starts at 1,000,000 and
                            // "k" at 1,000. For example, 999 comments shows "999" and 1,500 shows
                            // "1k".
                            if (Math.abs(comments/1000000)>=1){
                                viewHolder.NoOfComments.setText(Integer.toString(comments/1000000) + ("m"));
                            }
                            else if (Math.abs(comments/1000)>=1){
                                viewHolder.NoOfComments.setText(Integer.toString(comments/1000) + ("k"));
                            }
                            else {
                                viewHolder.NoOfComments.setText(Integer.toString(comments));
                            }
                        }

                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });





                viewHolder.description.setText(model.getDescription());


                // fit() needs the target's laid-out size and centerCrop() fills that size, so the
                // post image is scaled and cropped to its view.
                Picasso.get().load(model.getPostimage()).fit().centerCrop().into(viewHolder.post_image);


                // The like icon and count come from the holder's own listener on the Likes node,
                // which replaces any listener from an earlier post.
                viewHolder.setLikeButtonStatus(PostKey);

                viewHolder.ShareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent clickShare = new Intent(MyPostsActivity.this, PostsShareActivity.class);
                        // PostsShareActivity gets the post key under the extra name "ShareKey",
                        // while the comment and post screens get it under "PostKey".
                        clickShare.putExtra("ShareKey", PostKey);
                        startActivity(clickShare);

                    }
                });

                viewHolder.CommentPostButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent commentsIntent = new Intent(MyPostsActivity.this, CommentsActivity.class);
                        commentsIntent.putExtra("PostKey", PostKey);
                        startActivity(commentsIntent);
                        // The sound starts after the intent is sent. It uses the one player
                        // created in onCreate.
                        mp.start();
                    }
                });
                viewHolder.sharedescription.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The key is looked up on click from the row's current index, since
                        // posts added or removed since the bind move it.
                        int clickPostIndex = viewHolder.getBindingAdapterPosition();
                        String clickPostKey = getRef(clickPostIndex).getKey();
                        Intent clickPostIntent = new Intent (MyPostsActivity.this, ClickPostActivity.class);
                        clickPostIntent.putExtra("PostKey",clickPostKey);
                        // PostUid is the uid stored in the post model, which need not be the
                        // signed-in user whose name the header shows.
                        clickPostIntent.putExtra("PostUid",model.getUid());
                        startActivity(clickPostIntent);
                    }
                });
                viewHolder.description.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int clickPostIndex = viewHolder.getBindingAdapterPosition();
                        String clickPostKey = getRef(clickPostIndex).getKey();
                        Intent clickPostIntent = new Intent (MyPostsActivity.this, ClickPostActivity.class);
                        clickPostIntent.putExtra("PostKey",clickPostKey);
                        clickPostIntent.putExtra("PostUid",model.getUid());
                        startActivity(clickPostIntent);
                    }
                });
                viewHolder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getKey() on a child reference returns its last path segment, so
                        // visitUserId is just model.getUid(). The profile opened is the post's
                        // uid, even though the header shows the signed-in user.
                        String visitUserId = PostsRef.child(model.getUid()).getKey();

                        Intent followfriends = new Intent (MyPostsActivity.this, PersonProfileActivity.class);
                        followfriends.putExtra("visit_user_id",visitUserId);
                        startActivity(followfriends);
                    }
                });
                viewHolder.user_post_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The profile image opens the same profile as the name, the one for
                        // model.getUid().
                        String visitUserId = PostsRef.child(model.getUid()).getKey();

                        Intent followfriends = new Intent (MyPostsActivity.this, PersonProfileActivity.class);
                        followfriends.putExtra("visit_user_id",visitUserId);
                        startActivity(followfriends);
                    }
                });
                viewHolder.post_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The post image, the description and the shared description all open
                        // ClickPostActivity with the same extras.
                        int clickPostIndex = viewHolder.getBindingAdapterPosition();
                        String clickPostKey = getRef(clickPostIndex).getKey();
                        Intent clickPostIntent = new Intent (MyPostsActivity.this, ClickPostActivity.class);
                        clickPostIntent.putExtra("PostKey",clickPostKey);
                        clickPostIntent.putExtra("PostUid",model.getUid());
                        startActivity(clickPostIntent);
                    }
                });
                viewHolder.share_prof_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As above, getKey() yields model.getShareuid() itself, so this opens the
                        // sharer's profile.
                        String visitUserId = PostsRef.child(model.getShareuid()).getKey();
                        Intent followfriends = new Intent (MyPostsActivity.this, PersonProfileActivity.class);
                        followfriends.putExtra("visit_user_id",visitUserId);
                        startActivity(followfriends);
                    }
                });
                viewHolder.sharename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sharer's name opens the same profile as the sharer's image.
                        String visitUserId = PostsRef.child(model.getShareuid()).getKey();
                        Intent followfriends = new Intent (MyPostsActivity.this, PersonProfileActivity.class);
                        followfriends.putExtra("visit_user_id",visitUserId);
                        startActivity(followfriends);
                    }
                });
                viewHolder.LikePostButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The flag is raised before the read starts, so the callback below knows a
                        // click asked for the toggle.
                        LikeChecker = true;
                        mp.start();


                        // The listener reads the entire Likes node once, not just this post.
                        LikesRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // The read is done once per click, so each click toggles the like
                                // once; the flag is cleared after the toggle.
                                if (LikeChecker.equals(true)) {
                                    // A present child means the user already liked the post, so it
                                    // is removed. Otherwise it is written as true. Either write
                                    // makes the holder's Likes listener redraw the icon and count.
                                    if (dataSnapshot.child(PostKey).hasChild(currentUserID)) {
                                        LikesRef.child(PostKey).child(currentUserID).removeValue();
                                        LikeChecker = false;

                                    } else {
                                        LikesRef.child(PostKey).child(currentUserID).setValue(true);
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


            @NonNull
            @Override
            public MyPostsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // attachToRoot is false because the RecyclerView adds the row itself. The parent
                // is passed only so the layout params resolve.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_posts_layout,parent,false);
                MyPostsViewHolder viewHolder = new MyPostsViewHolder(view);
                 return viewHolder;
            }

            // Removing all four listeners here stops a recycled row from being updated by the post
            // it showed before.
            @Override
            public void onViewRecycled(@NonNull MyPostsViewHolder viewHolder) {
                super.onViewRecycled(viewHolder);
                // The user listener was added at Users/<currentUserID>, so it is removed through a
                // reference to that same path.
                if (viewHolder.userListener != null) UsersRef.child(currentUserID).removeEventListener(viewHolder.userListener);
                if (viewHolder.sharerListener != null) viewHolder.sharerRef.removeEventListener(viewHolder.sharerListener);
                if (viewHolder.commentsListener != null) viewHolder.commentsRef.removeEventListener(viewHolder.commentsListener);
                if (viewHolder.likesListener != null) viewHolder.LikesRef.removeEventListener(viewHolder.likesListener);
                // Nulling every listener tells the next bind that nothing is left to remove.
                viewHolder.userListener = viewHolder.sharerListener = viewHolder.commentsListener = viewHolder.likesListener = null;
            }
        };
        myPostsList.setAdapter(adapter);
        // The adapter gets no snapshots until it starts listening. onDestroy calls stopListening
        // to end that.
        adapter.startListening();
    }


    /**
     * Static, so a holder does not hold the activity. Along with its views, it carries the
     * references and listeners that each bind replaces and each recycle removes.
     */
    public static class MyPostsViewHolder extends RecyclerView.ViewHolder{

        View mView;
        ImageButton LikePostButton,CommentPostButton, ShareButton;
        TextView DisplayNoOfLikes,NoOfComments;
        /**
         * This holds the count last drawn by this holder's Likes listener.
         */
        int countLikes;

        String currentUserId;
        /**
         * Each reference is kept next to its listener so it can be detached from the same node:
         * Likes, the sharer's user record, or the post node.
         */
        DatabaseReference LikesRef, sharerRef, commentsRef;
        ValueEventListener userListener, sharerListener, commentsListener, likesListener;

        TextView username, date, description,sharename,sharedate, sharedescription;
        CircleImageView user_post_image,share_prof_image;
        ImageView post_image;
        LinearLayout linearLayout,postlayout, shareblinearLayout;


        public MyPostsViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            LikePostButton = mView.findViewById(R.id.like_button);
            CommentPostButton = mView.findViewById(R.id.comment_button);
            ShareButton = mView.findViewById(R.id.shareeee_button);
            DisplayNoOfLikes = mView.findViewById(R.id.display_no_of_likes);
            // Each holder has its own reference to the root Likes node, and it is never replaced,
            // so setLikeButtonStatus can always remove through it.
            LikesRef = FirebaseDatabase.getInstance().getReference().child("Likes");

            // This is read once when the holder is created, so it needs a signed-in user at that
            // moment.
            currentUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();

            username = mView.findViewById(R.id.post_user_name);
            date = mView.findViewById(R.id.post_date);
            description = mView.findViewById(R.id.post_description);
            post_image = mView.findViewById(R.id.post_image);
            user_post_image = mView.findViewById(R.id.post_profile_image);
            NoOfComments = mView.findViewById(R.id.display_no_of_comments);
            shareblinearLayout = mView.findViewById(R.id.sharebuttonli);
            sharename = mView.findViewById(R.id.share_user_name);
            sharedate = mView.findViewById(R.id.share_post_date);
            sharedescription= mView.findViewById(R.id.share_description);
            share_prof_image = mView.findViewById(R.id.share_profile_image);
            linearLayout = mView.findViewById(R.id.share_liner);
            postlayout = mView.findViewById(R.id.post_linear);


        }

        /**
         * This redraws the like icon and count on every change anywhere under Likes, in place of
         * the holder's previous post. The count is the number of user ids stored under
         * Likes/<PostKey>. The filled icon shows only when the current user's id is among them.
         */
        public void setLikeButtonStatus(final String PostKey) {
            // The earlier listener is removed first, so one holder never has two Likes listeners
            // drawing into the same views.
            if (likesListener != null) LikesRef.removeEventListener(likesListener);
            likesListener = LikesRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                    // Both branches count the same children and format them the same way. Only the
                    // icon differs. For example, if Likes/<PostKey> holds u1 and u2 and the
                    // current user is u2, the filled icon shows with "2".
                    if (dataSnapshot.child(PostKey).hasChild(currentUserId)) {
                        countLikes = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        LikePostButton.setImageResource(R.drawable.good_like);
                        // These are the same thresholds as the comment count: 999 likes shows
                        // "999", and 1,000 shows "1k".
                        if (Math.abs(countLikes/1000000)>=1){
                            DisplayNoOfLikes.setText(Integer.toString(countLikes/1000000) + ("m"));
                        }
                        else if (Math.abs(countLikes/1000)>=1){
                            DisplayNoOfLikes.setText(Integer.toString(countLikes/1000) + ("k"));
                        }
                        else {
                            DisplayNoOfLikes.setText(Integer.toString(countLikes));
                        }
                    } else {
                        // If Likes/<PostKey> does not exist, the child count is 0, so the outline
                        // icon shows with "0".
                        countLikes = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        LikePostButton.setImageResource(R.drawable.likesss);
                        if (Math.abs(countLikes/1000000)>=1){
                            DisplayNoOfLikes.setText(Integer.toString(countLikes/1000000) + ("m"));
                        }
                        else if (Math.abs(countLikes/1000)>=1){
                            DisplayNoOfLikes.setText(Integer.toString(countLikes/1000) + ("k"));
                        }
                        else {
                            DisplayNoOfLikes.setText(Integer.toString(countLikes));
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }



    }
}
