/*
 * Lists the friends of the user whose ID arrives as "visit_user_id" and shows their count in the
 * app bar. One reference, Friends/<receiverUserId>, feeds both a count listener set in onCreate
 * and the FirebaseUI adapter built by DisplayAllFriends. The adapter takes only each child's key
 * as a friend's user ID and attaches a lasting listener to that user's Users record to fill the
 * row and its click target. The holder keeps that listener and its reference so a rebind or
 * recycle can detach it, and onDestroy detaches the count listener and stops the adapter.
 */
package com.quavedor.srime;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonProfileFriendsActivity extends AppCompatActivity {


    private RecyclerView personFriendList ;
    private Toolbar mToolbar;
    private DatabaseReference FriendsRef,UsersRef,Users;
    private FirebaseAuth mAuth;
    String currentUserID;
    private String receiverUserId;
    private TextView appbartext;
    private int countFriends=0;
    /**
     * Kept so onDestroy can remove the count listener from FriendsRef.
     */
    private ValueEventListener countListener;
    private FirebaseRecyclerAdapter<Friends, FriendsViewHolder> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_profile_friends);

        mAuth = FirebaseAuth.getInstance();
        currentUserID = mAuth.getCurrentUser().getUid();
        // Throws a NullPointerException if the activity starts without extras or without a
        // signed-in user.
        receiverUserId=getIntent().getExtras().get("visit_user_id").toString();
        // Each child key here is a friend's user ID.
        FriendsRef= FirebaseDatabase.getInstance().getReference().child("Friends").child(receiverUserId);
        UsersRef= FirebaseDatabase.getInstance().getReference().child("Users");

        mToolbar = findViewById(R.id.pfriends_appbar_layout);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        personFriendList = findViewById(R.id.person_friends_list);
        // The list's own size does not follow its content, so item changes need no full relayout.
        personFriendList.setHasFixedSize(true);


        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        personFriendList.setLayoutManager(linearLayoutManager);

        //appbartext
        appbartext = findViewById(R.id.pfname);

        // Three children under the node give "All Friends 3"; a missing node gives "All Friends
        // 0".
        countListener = FriendsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists())
                {
                    countFriends=(int)snapshot.getChildrenCount();
                    appbartext.setText("All Friends "+countFriends);

                }else
                    appbartext.setText("All Friends 0");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        DisplayAllFriends();
    }

    @Override
    protected void onDestroy() {
        // Detached before the activity is torn down, so no callback writes into its views
        // afterwards.
        FriendsRef.removeEventListener(countListener);
        // Dropping the adapter recycles every row, which releases the rows' listeners
        adapter.stopListening();
        personFriendList.setAdapter(null);
        super.onDestroy();
    }
    private void DisplayAllFriends() {

        // Rows read only each child's key, not the Friends values mapped from it.
        FirebaseRecyclerOptions<Friends> options =
                new FirebaseRecyclerOptions.Builder<Friends>()
                        .setQuery(FriendsRef, Friends.class)
                        .build();

        adapter
                =new FirebaseRecyclerAdapter<Friends, FriendsViewHolder>(options){
            @Override
            protected void onBindViewHolder(@NonNull final FriendsViewHolder holder, int position, @NonNull Friends model) {

                final String usersIDs=getRef(position).getKey();

                // Every bind registers a lasting listener in place of the holder's previous one.
                // The row fills when that user's data arrives and is rewritten whenever it changes.
                if (holder.userListener != null) holder.userRef.removeEventListener(holder.userListener);
                // The reference is stored with the listener because removal has to go through the
                // reference it was added on.
                holder.userRef = UsersRef.child(usersIDs);
                holder.userListener = holder.userRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Rows are filled and made clickable only when a Users record exists for
                        // the key. Otherwise they are cleared, so a reused row keeps no earlier
                        // user.
                        if(snapshot.exists())
                        {
                            // A Users record is expected to hold "fullname", "profileimage" and
                            // "status"; all three are read as strings.
                            final String UserName=snapshot.child("fullname").getValue().toString();
                            String profileImage=snapshot.child("profileimage").getValue().toString();
                            String profileStatus=snapshot.child("status").getValue().toString();

                            holder.Status.setText(profileStatus);
                            holder.fullname.setText(UserName);

                           // Picasso loads the image URL asynchronously into the row's circular
                           // view.
                           Picasso.get().load(profileImage).into(holder.profileimage);

                            holder.mView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent clickProfileIntent=new Intent(PersonProfileFriendsActivity.this,PersonProfileActivity.class);
                                    clickProfileIntent.putExtra("visit_user_id",usersIDs);
                                    startActivity(clickProfileIntent);
                                }
                            });
                        }
                        else
                        {
                            holder.Status.setText("");
                            holder.fullname.setText("");
                            // The pending load is cancelled first, so an image requested for an
                            // earlier user cannot land after the placeholder is set.
                            Picasso.get().cancelRequest(holder.profileimage);
                            holder.profileimage.setImageResource(R.color.avatar);
                            holder.mView.setOnClickListener(null);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

            }

            @NonNull
            @Override
            public FriendsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view= LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.all_users_display_layout,parent,false);

                FriendsViewHolder viewHolder=new FriendsViewHolder(view);
                return viewHolder;
            }

            @Override
            public void onViewRecycled(@NonNull FriendsViewHolder holder) {
                super.onViewRecycled(holder);
                // Detached when the row leaves the screen, and nulled so the next bind skips the
                // removal.
                if (holder.userListener != null) holder.userRef.removeEventListener(holder.userListener);
                holder.userListener = null;
            }
        };
        personFriendList.setAdapter(adapter);
        // Starts the query after the adapter is attached; onDestroy stops it.
        adapter.startListening();


    }

    public static class FriendsViewHolder extends RecyclerView.ViewHolder{
        TextView fullname,Status;
        CircleImageView profileimage;
        /**
         * Both fields belong to the row and are replaced together on each bind.
         */
        DatabaseReference userRef;
        ValueEventListener userListener;

        View mView;

        public FriendsViewHolder(@NonNull View itemView) {
            super(itemView);
            mView =itemView;

            fullname=mView.findViewById(R.id.all_users_profile_full_name);
            profileimage=mView.findViewById(R.id.all_users_profile_image);
            Status=mView.findViewById(R.id.all_users_status);
        }
    }



}
