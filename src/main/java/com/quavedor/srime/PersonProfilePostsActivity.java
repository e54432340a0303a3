/*
 * Shows the posts stored under MyPosts for the user id passed in the "visit_user_id" extra, as a
 * list in a reverse-stacked RecyclerView fed by a FirebaseRecyclerAdapter. onCreate resolves the
 * database references, attaches a live post counter and then calls DisplayPersonAllPosts. That
 * method builds the adapter, whose onBindViewHolder fills each row and attaches live listeners for
 * the author, the sharer, the comment count and the like state. Each row holder keeps its
 * listeners so that a later bind or onViewRecycled can detach them, and onDestroy detaches the
 * counter and stops the adapter. Taps on a row open the share, comments, post detail or profile
 * screens, passing keys as intent extras.
 */
package com.quavedor.srime;

import android.content.Intent;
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

import static java.lang.Math.abs;

public class PersonProfilePostsActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private String receiverUserId;
    private DatabaseReference UsersRef, PostsRef, LikesRef, CommentsRef, FriendsRef;
    private TextView Pname, PubPcounT;
    private RecyclerView userPostsList;
    private FirebaseRecyclerAdapter<Posts, MyPostsViewHolder> firebaseRecyclerAdapter;
    /**
     * Kept so onDestroy can detach this same listener from the counter query.
     */
    private ValueEventListener postsCountListener;
    Boolean LikeChecker = false;
    /**
     * comments is written by each row's comments listener and read straight away in that same
     * callback to format that row's count; countPosts holds the latest total from the counter
     * listener.
     */
    private int comments = 0, countlik = 0, countPosts = 0, Postscount = 0;

    private FirebaseAuth mAuth;
    private String currentUserID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_profile_posts);

        mAuth=FirebaseAuth.getInstance();
        // Needs a signed-in user: with none, getCurrentUser returns null and the chained getUid
        // call throws a NullPointerException.
        currentUserID=mAuth.getCurrentUser().getUid();
        // The extra must be present; the profile taps below put the same "visit_user_id" key into
        // their PersonProfileActivity intents.
        receiverUserId = getIntent().getExtras().get("visit_user_id").toString();
        UsersRef=FirebaseDatabase.getInstance().getReference().child("Users");
        // PostsRef points at this user's own branch, so both the counter and the list read only
        // from MyPosts/<receiverUserId>.
        PostsRef=FirebaseDatabase.getInstance().getReference().child("MyPosts").child(receiverUserId);
        LikesRef=FirebaseDatabase.getInstance().getReference().child("Likes");
        FriendsRef = FirebaseDatabase.getInstance().getReference().child("Friends");
        CommentsRef = FirebaseDatabase.getInstance().getReference().child("PostsComments");




        Pname=findViewById(R.id.ppostname);
        PubPcounT=findViewById(R.id.ppostamount);
        userPostsList =findViewById(R.id.pperson_posts_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // With reverse layout and stack-from-end, the adapter's last item, which is the post with
        // the highest countpost, is drawn at the top, and the list opens there.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        userPostsList.setLayoutManager(linearLayoutManager);

        mToolbar = findViewById(R.id.pposts_appbar_layout);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's up arrow acts as the back button rather than going to a parent
                // activity.
                onBackPressed();
            }
        });

        postsCountListener = PostsRef.orderByChild("uid").startAt(receiverUserId).endAt(receiverUserId + "\uf8ff").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    countPosts = (int) dataSnapshot.getChildrenCount();
                    Pname.setText("All Posts: " + countPosts);
                }
                else{
                    // With no matches the text shows zero, but countPosts keeps whatever value it
                    // last had.
                    Pname.setText("All Posts 0");
                }
            }

            // A cancelled read leaves the text as it was.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // The adapter is built only after the layout manager is set, and it starts listening
        // inside DisplayPersonAllPosts.
        DisplayPersonAllPosts();


    }

    @Override
    protected void onDestroy() {
        // Rebuilds the query with the same order and bounds as in onCreate, so the listener is
        // removed from a query equal to the one it was added to.
        PostsRef.orderByChild("uid").startAt(receiverUserId).endAt(receiverUserId + "\uf8ff").removeEventListener(postsCountListener);
        // Dropping the adapter recycles every row, which releases the rows' listeners
        firebaseRecyclerAdapter.stopListening();
        userPostsList.setAdapter(null);
        super.onDestroy();
    }



    private void DisplayPersonAllPosts() {
        // Unlike the counter, this query has no uid bounds: every child of
        // MyPosts/<receiverUserId> is listed, sorted ascending by countpost.
        Query personPostsQuery = PostsRef.orderByChild("countpost");
        FirebaseRecyclerOptions<Posts> postsFirebaseRecyclerOptions = new FirebaseRecyclerOptions.Builder<Posts>()
                .setQuery(personPostsQuery, Posts.class).build();

        firebaseRecyclerAdapter =
                new FirebaseRecyclerAdapter<Posts, MyPostsViewHolder>(postsFirebaseRecyclerOptions) {
                    @Override
                    protected void onBindViewHolder(MyPostsViewHolder holder, final int position, @NonNull final Posts model) {
                        // The key is read once at bind time and captured by the share, comments
                        // and like handlers; the description and image handlers read it again on
                        // click.
                        final String PostKey = getRef(position).getKey();


                        // Rows that are not Public stay in the adapter but collapse their post
                        // layout to GONE, so they take no space; getPrivacy must not be null, or
                        // the equals call throws.
                        if(model.getPrivacy().equals("Public")){

                            holder.postlayout.setVisibility(View.VISIBLE);
                        }
                        else {
                            holder.postlayout.setVisibility(View.GONE);
                        }

                        // Friends posts hide the share button area; any other value, Public
                        // included, shows it.
                        if(model.getPrivacy().equals("Friends")){
                            holder.shareblinearLayout.setVisibility(View.GONE);
                        }
                        else {
                            holder.shareblinearLayout.setVisibility(View.VISIBLE);
                        }

                        // The author name and photo always come from receiverUserId, not from the
                        // post's own uid. If the user node exists, it must have "fullname" and
                        // "profileimage", or toString throws. The listener replaces the holder's
                        // previous one.
                        if (holder.userListener != null) UsersRef.child(receiverUserId).removeEventListener(holder.userListener);
                        holder.userListener = UsersRef.child(receiverUserId).addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                if(dataSnapshot.exists()) {
                                    String userFullName = dataSnapshot.child("fullname").getValue().toString();
                                    String prof = dataSnapshot.child("profileimage").getValue().toString();
                                    Picasso.get().load(prof).into(holder.user_post_image);
                                    holder.username.setText(userFullName);
                                }
                            }
                            // Errors are ignored, and the row keeps its previous name and photo.
                            @Override public void onCancelled(@NonNull DatabaseError databaseError) {}
                        });

                        // The sharer listener is removed from the reference it was added to, kept
                        // in sharerRef, because each post may name a different sharer.
                        if (holder.sharerListener != null) holder.sharerRef.removeEventListener(holder.sharerListener);
                        // getShare must not be null. Example: share "yes" with shareuid u1 shows
                        // the share block and fills the name and photo from Users/u1.
                        if(model.getShare().equals("yes")){
                            holder.linearLayout.setVisibility(View.VISIBLE);
                            holder.sharedescription.setVisibility(View.VISIBLE);
                            holder.sharedescription.setText(model.sharedescription);
                            holder.sharedate.setText(model.getSharedate());

                            holder.sharerRef = UsersRef.child(model.getShareuid());
                            holder.sharerListener = holder.sharerRef.addValueEventListener(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    if(dataSnapshot.exists()) {
                                        String userFullName = dataSnapshot.child("fullname").getValue().toString();
                                        String prof = dataSnapshot.child("profileimage").getValue().toString();
                                        holder.sharename.setText(userFullName);
                                        Picasso.get().load(prof).into(holder.share_prof_image);
                                    }
                                }
                                @Override public void onCancelled(@NonNull DatabaseError databaseError) {}});}
                        else{
                            // Nothing is attached for an unshared post, so clearing the field
                            // makes the next bind or onViewRecycled skip the removal.
                            holder.sharerListener = null;
                            holder.linearLayout.setVisibility(View.GONE);
                            holder.sharedescription.setVisibility(View.GONE);

                        }

                        // Passes the bind-time post key as ShareKey.
                        holder.ShareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(PersonProfilePostsActivity.this,PostsShareActivity.class);
                                intent.putExtra("ShareKey",PostKey);
                                startActivity(intent);
                            }
                        });

                        // Reads all of PostsComments and counts the children under this post's
                        // key. The listener stays attached, in place of the holder's previous one,
                        // and updates the count on each change.
                        if (holder.commentsListener != null) CommentsRef.removeEventListener(holder.commentsListener);
                        holder.commentsListener = CommentsRef.addValueEventListener(new ValueEventListener() {
                            @Override public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                if(dataSnapshot.exists()) {
                                    // Counts the children under PostKey, so a post with no
                                    // comments gives 0. If PostsComments is absent altogether, the
                                    // exists check skips the update and the old text remains.
                                    comments=(int)dataSnapshot.child(PostKey).getChildrenCount();

                                    // Integer division with ">= 1". Examples: 999 shows "999",
                                    // 1500 gives 1500/1000 = 1, so it shows "1k", and 2,500,000
                                    // shows "2m".
                                    if(abs(comments/1000000) >= 1) {
                                        holder.NoOfComments.setText(Integer.toString(comments/1000000) + "m");}
                                    else if(abs(comments/1000)>=1){
                                        holder.NoOfComments.setText(Integer.toString(comments/1000) + "k");
                                    }
                                    else{
                                        holder.NoOfComments.setText(Integer.toString(comments));
                                    }
                                }
                            }
                            @Override public void onCancelled(@NonNull DatabaseError databaseError) {}
                        });

                        holder.sharedescription.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reads the key again when clicked, from the row's current
                                // position.
                                String PostKey=getRef(holder.getBindingAdapterPosition()).getKey();
                                Intent clickpostintent = new Intent(PersonProfilePostsActivity.this,ClickPostActivity.class);
                                clickpostintent.putExtra("PostKey",PostKey);
                                clickpostintent.putExtra("PostUid",model.getUid());
                                startActivity(clickpostintent);
                            }
                        });
                        // Sends the bind-time post key together with the post's uid as PostUserId.
                        holder.CommentPostButton.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View view) {
                                Intent commentsIntent=new Intent(PersonProfilePostsActivity.this,CommentsActivity.class);
                                commentsIntent.putExtra("PostKey",PostKey);
                                commentsIntent.putExtra("PostUserId",model.getUid());
                                startActivity(commentsIntent);
                            }
                        });

                        // Same target and extras as the share-description tap, so both text areas
                        // open the post detail.
                        holder.description.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String PostKey=getRef(holder.getBindingAdapterPosition()).getKey();
                                Intent clickpostintent = new Intent(PersonProfilePostsActivity.this,ClickPostActivity.class);
                                clickpostintent.putExtra("PostKey",PostKey);
                                clickpostintent.putExtra("PostUid",model.getUid());
                                startActivity(clickpostintent);
                            }
                        });

                        // child(uid).getKey() returns the last path segment, so visit_user_id
                        // equals model.getUid(); for a uid of u7, the profile of u7 opens.
                        holder.username.setOnClickListener(new View.OnClickListener() { @Override
                        public void onClick(View v) {
                            String visit_user_id=PostsRef.child(model.getUid()).getKey();
                            Intent profileintent=new Intent(PersonProfilePostsActivity.this,PersonProfileActivity.class);
                            profileintent.putExtra("visit_user_id",visit_user_id);
                            startActivity(profileintent); }});

                        // Same as the name tap: the author photo opens the profile of the post's
                        // uid.
                        holder.user_post_image.setOnClickListener(new View.OnClickListener() { @Override
                        public void onClick(View v) {
                            String visit_user_id=PostsRef.child(model.getUid()).getKey();
                            Intent profileintent=new Intent(PersonProfilePostsActivity.this,PersonProfileActivity.class);
                            profileintent.putExtra("visit_user_id",visit_user_id);
                            startActivity(profileintent); }});

                        // The picture also opens the post detail, taking the key from the row's
                        // current position.
                        holder.post_image.setOnClickListener(new View.OnClickListener() { @Override
                        public void onClick(View v) {
                            String PostKey = getRef(holder.getBindingAdapterPosition()).getKey();
                            Intent clickpostintent = new Intent(PersonProfilePostsActivity.this, ClickPostActivity.class);
                            clickpostintent.putExtra("PostKey", PostKey);
                            clickpostintent.putExtra("PostUid", model.getUid());
                            startActivity(clickpostintent);
                        }});

                        // As with the author taps, the key reduces to the share uid itself, so
                        // visit_user_id is model.getShareuid().
                        holder.share_prof_image.setOnClickListener(new View.OnClickListener() { @Override
                        public void onClick(View v) {
                            String visit_user_id=PostsRef.child(model.getShareuid()).getKey();
                            Intent profileintent=new Intent(PersonProfilePostsActivity.this,PersonProfileActivity.class);
                            profileintent.putExtra("visit_user_id",visit_user_id);
                            startActivity(profileintent); }});

                        // Same as the sharer photo tap.
                        holder.sharename.setOnClickListener(new View.OnClickListener() { @Override
                        public void onClick(View v) {
                            String visit_user_id=PostsRef.child(model.getShareuid()).getKey();
                            Intent profileintent=new Intent(PersonProfilePostsActivity.this,PersonProfileActivity.class);
                            profileintent.putExtra("visit_user_id",visit_user_id);
                            startActivity(profileintent);  }});

                        // The date is shown with a leading space, and the post image is scaled to
                        // the view and cropped to fill it.
                        holder.date.setText(" " + model.getDate());
                        holder.description.setText(model.getDescription());
                        Picasso.get().load(model.getPostimage()).fit().centerCrop().into(holder.post_image);

                        // Replaces this holder's likes listener with one tied to the new PostKey,
                        // so the icon and count follow the post now shown in the row.
                        holder.setLikeButtonStatus(PostKey);

                        // LikeChecker is one flag for the whole activity. Each click reads Likes
                        // once and sets the flag, and that read clears it after its toggle.
                        holder.LikePostButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { LikeChecker = true;
                            // A one-shot read of the whole Likes node; after the write, the
                            // holder's live listener, not this read, updates the icon and count.
                            LikesRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                    // The one-shot read lets the like toggle run only once per click
                                    if(LikeChecker.equals(true)) {
                                        // Example: if Likes/<PostKey> already holds the current
                                        // user, that entry is removed (unlike); otherwise it is
                                        // written as true (like).
                                        if (dataSnapshot.child(PostKey).hasChild(currentUserID)) {
                                            LikesRef.child(PostKey).child(currentUserID).removeValue();
                                            LikeChecker = false;

                                        } else {
                                            LikesRef.child(PostKey).child(currentUserID).setValue(true);
                                            LikeChecker = false;
                                        }
                                    }}
                                @Override public void onCancelled(@NonNull DatabaseError databaseError) {                                }});}
                        });


                    }

                    @NonNull
                    @Override
                    public MyPostsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                        // Inflated without attaching to the parent, since RecyclerView adds the
                        // row view itself.
                        View view = LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.all_posts_layout, viewGroup, false);
                        MyPostsViewHolder viewHolder = new MyPostsViewHolder(view);
                        return viewHolder;

                    }

                    @Override
                    public void onViewRecycled(@NonNull MyPostsViewHolder holder) {
                        // Detaches all four listeners that a bind may have attached, each from the
                        // reference it was added to, then nulls them so the next bind's checks do
                        // not try to remove them again.
                        super.onViewRecycled(holder);
                        if (holder.userListener != null) UsersRef.child(receiverUserId).removeEventListener(holder.userListener);
                        if (holder.sharerListener != null) holder.sharerRef.removeEventListener(holder.sharerListener);
                        if (holder.commentsListener != null) CommentsRef.removeEventListener(holder.commentsListener);
                        if (holder.likesListener != null) holder.LikesRef.removeEventListener(holder.likesListener);
                        holder.userListener = holder.sharerListener = holder.commentsListener = holder.likesListener = null;
                    }
                };

        // Without startListening the adapter gets no data and the list stays empty; onDestroy
        // pairs it with stopListening.
        userPostsList.setAdapter(firebaseRecyclerAdapter);
        firebaseRecyclerAdapter.startListening();
    }

    /**
     * Holds one post row's views, plus the listeners and references that onBindViewHolder
     * attaches, so they can be detached later.
     */
    public static class MyPostsViewHolder extends RecyclerView.ViewHolder {
        TextView username,date,description, sharename, sharedate, sharedescription, DisplayNoOfLikes;
        CircleImageView user_post_image, share_prof_image;
        ImageView post_image;
        LinearLayout shareblinearLayout, postlayout, linearLayout;
        ImageButton LikePostButton,CommentPostButton, ShareButton;
        TextView NoOfComments;
        /**
         * Latest like count for this row, written by the likes listener.
         */
        int countLikes;
        String currentUserId;
        /**
         * LikesRef is this holder's own reference to Likes, the one likesListener is attached to;
         * sharerRef is the Users child that the sharer listener is on.
         */
        DatabaseReference LikesRef, sharerRef;
        ValueEventListener userListener, sharerListener, commentsListener, likesListener;
        View mView;

        public MyPostsViewHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView;
            LikePostButton=mView.findViewById(R.id.like_button);
            CommentPostButton=mView.findViewById(R.id.comment_button);
            DisplayNoOfLikes=mView.findViewById(R.id.display_no_of_likes);
            LikesRef=FirebaseDatabase.getInstance().getReference().child("Likes");
            // Requires a signed-in user, as in onCreate; each holder reads the uid once, when it
            // is created.
            currentUserId= FirebaseAuth.getInstance().getCurrentUser().getUid();
            shareblinearLayout = mView.findViewById(R.id.sharebuttonli);


            username=mView.findViewById(R.id.post_user_name);
            date=mView.findViewById(R.id.post_date);
            description=mView.findViewById(R.id.post_description);
            post_image=mView.findViewById(R.id.post_image);
            user_post_image = mView.findViewById(R.id.post_profile_image);
            NoOfComments=mView.findViewById(R.id.display_no_of_comments);
            sharename = mView.findViewById(R.id.share_user_name);
            sharedate = mView.findViewById(R.id.share_post_date);
            sharedescription = mView.findViewById(R.id.share_description);
            share_prof_image = mView.findViewById(R.id.share_profile_image);

            linearLayout = mView.findViewById(R.id.share_liner);
            ShareButton = mView.findViewById(R.id.shareeee_button);
            postlayout = mView.findViewById(R.id.post_linear);

        }

        /**
         * Listens on the whole Likes node for as long as the listener is attached, in place of the
         * holder's previous one. The icon shows whether the current user liked this post, and the
         * count is the number of children under its key.
         */
        public void setLikeButtonStatus(final String PostKey) {
            if (likesListener != null) LikesRef.removeEventListener(likesListener);
            likesListener = LikesRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Both branches compute the same count and differ only in the icon: good_like
                    // when the current user's uid is a child of Likes/<PostKey>, likesss
                    // otherwise.
                    if (dataSnapshot.child(PostKey).hasChild(currentUserId)) {
                        countLikes = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        LikePostButton.setImageResource(R.drawable.good_like);

                        // Same rounding as comments: 999 shows "999", 1999 shows "1k", 3,400,000
                        // shows "3m".
                        if(abs(countLikes/1000000) >= 1) {
                            DisplayNoOfLikes.setText(Integer.toString(countLikes/1000000) + "m");
                        }
                        else if(abs(countLikes/1000)>=1){
                            DisplayNoOfLikes.setText(Integer.toString(countLikes/1000) + "k");

                        }
                        else{
                            DisplayNoOfLikes.setText(Integer.toString(countLikes));
                        }

                    } else {
                        // Example: if two other users liked the post, the count is 2 and the
                        // unliked icon is shown.
                        countLikes = (int) dataSnapshot.child(PostKey).getChildrenCount();
                        LikePostButton.setImageResource(R.drawable.likesss);

                        if(abs(countLikes/1000000) >= 1) {
                            DisplayNoOfLikes.setText(Integer.toString(countLikes/1000000) + "m");
                        }
                        else if(abs(countLikes/1000)>=1){
                            DisplayNoOfLikes.setText(Integer.toString(countLikes/1000) + "k");
                        }
                        else{
                            DisplayNoOfLikes.setText(Integer.toString(countLikes));
                        }
                    }
                }

                // A cancelled read leaves the icon and count unchanged.
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
    }
}
