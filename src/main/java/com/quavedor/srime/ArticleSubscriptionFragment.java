/*
 * Shows only the posts whose Subscribers entry lists the signed-in user. Cards use the same
 * layout, count ordering and relative-time text as the all-posts list. The adapter binds every
 * post in ArticlePosts ordered by count. A per-card listener on the whole Subscribers node then
 * collapses the card unless Subscribers/<post uid> has a child named by the current user's uid. A
 * second per-card listener on ArticlePostLikes sets the like count and attaches the tap that opens
 * NewsClickActivity. Both listeners are kept in the holder and removed on rebind and on recycle,
 * and onDestroyView stops the adapter.
 */
package com.quavedor.srime;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ArticleSubscriptionFragment extends Fragment {
    private View MainView;
    private RecyclerView SubList;
    private String currentUserID;
    private FirebaseAuth mAuth;
    private DatabaseReference UsersRef, NewsRef, SubsRef, NewsLikeRef;
    /**
     * Scratch value shared by all rows; each like callback sets it and reads it back at once.
     */
    int likescount;
    private String datesaveCurrentDate;
    private Date CurrentDate = null;
    private Date CreateDate = null;
    private FirebaseRecyclerAdapter<NewsPost, SubViewHolde> adapter;
    public ArticleSubscriptionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MainView= inflater.inflate(R.layout.fragment_article_subscription, container, false);
        mAuth= FirebaseAuth.getInstance();
        currentUserID = mAuth.getCurrentUser().getUid();
        UsersRef = FirebaseDatabase.getInstance().getReference().child("Users");

        NewsRef= FirebaseDatabase.getInstance().getReference().child("ArticleActivity").child("ArticlePosts");
        SubsRef= FirebaseDatabase.getInstance().getReference().child("ArticleActivity").child("Subscribers");
        NewsLikeRef= FirebaseDatabase.getInstance().getReference().child("ArticleActivity").child("ArticlePostLikes");
        SubList = MainView.findViewById(R.id.all_sub_news_list);
        LinearLayoutManager linearLayoutManag = new LinearLayoutManager(getContext());
        // Tells the RecyclerView that adapter changes do not alter its own size, so it need not
        // remeasure itself when items change.
        SubList.setHasFixedSize(true);
        linearLayoutManag.setReverseLayout(true);
        linearLayoutManag.setStackFromEnd(true);
        SubList.setLayoutManager(linearLayoutManag);
        DisplaySubscribedPosts();
        return MainView;
    }

    private void DisplaySubscribedPosts(){
        // Ascending count order, shown reversed by the layout manager, so the largest count
        // appears first.
        Query ConstantPostRef = NewsRef.orderByChild("count");
        FirebaseRecyclerOptions options =
                new FirebaseRecyclerOptions.Builder<NewsPost>()
                        .setQuery(ConstantPostRef, NewsPost.class)
                        .build();
        adapter
                = new FirebaseRecyclerAdapter<NewsPost, SubViewHolde>(options) {
            @Override
            protected void onBindViewHolder(@NonNull final SubViewHolde holder, int position, @NonNull final NewsPost model) {
                // Key of this post, used for its likes and passed on tap.
                final String NewsKey = getRef(position).getKey();
                holder.FistPara.setText(model.getFist());
                holder.Title.setText(model.getTitle());
                //date
                Calendar calFordDate= Calendar.getInstance();
                SimpleDateFormat currentDate = new SimpleDateFormat("dd-MMMM-yyyy HH:mm", Locale.ENGLISH);
                // Format-then-parse drops seconds so both times compare at minute precision.
                datesaveCurrentDate=currentDate.format(calFordDate.getTime());
                try {
                    CurrentDate=currentDate.parse(datesaveCurrentDate);
                    CreateDate=currentDate.parse(model.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                    CreateDate = new Date(0); // a time that does not parse is shown as stored, like an old one
                }
                // Example: a gap of 3 days and 5 hours gives days 3 and "3 days ago"; hours and
                // minutes are shown only when days is 0.
                long difference = CurrentDate.getTime()-CreateDate.getTime();
                long minutes = (difference / (1000 * 60)) % 60;
                long hours = (difference / (1000 * 60 * 60)) % 24;
                long days = (difference / (1000 * 60 * 60 * 24));
                String time;
                // Seven days or more shows the stored time text as it is.
                if (days >= 7){
                    time = model.getTime();
                }else if (days > 0) {
                    if (days == 1) {
                        time = days + " day ago";
                    } else {
                        time = days + " days ago";
                    }
                } else if (hours > 0) {
                    if (hours == 1) {
                        time = hours + " hr ago";
                    } else {
                        time = hours + " hrs ago";
                    }
                } else if (minutes > 0) {
                    if (minutes == 1) {
                        time = minutes + " min ago";
                    } else {
                        time = minutes + " mins ago";
                    }
                } else {
                    time = "Just now";
                }
                holder.Time.setText(time);

                // Show the post only if the current user subscribes to its author
                if (holder.subsListener != null) SubsRef.removeEventListener(holder.subsListener);
                // Filtering happens on each card: every post is still an item, and cards that fail
                // the check are set to GONE, so the item count equals the total post count.
                holder.subsListener = SubsRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // With no Subscribers node at all, every card is collapsed.
                        if(dataSnapshot.exists()) {
                            // Looks for the path Subscribers/<post uid>/<current user uid>; any
                            // value there counts as subscribed.
                            if (dataSnapshot.child(model.getUid()).hasChild(currentUserID)) {
                                holder.linearLayout.setVisibility(View.VISIBLE);

                            } else {
                                holder.linearLayout.setVisibility(View.GONE);
                            }
                        } else {
                            holder.linearLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

                //LIKES
                if (holder.likesListener != null) NewsLikeRef.removeEventListener(holder.likesListener);
                holder.likesListener = NewsLikeRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Counts the children under this post's key in the full likes snapshot; no
                        // entry gives 0.
                        likescount = (int)dataSnapshot.child(NewsKey).getChildrenCount();

                        // Truncating division: 1,500 likes shows "1k Likes", 3,200,000 shows "3m
                        // Likes".
                        if(Math.abs((likescount)/1000000)>=1) {
                            holder.Like.setText(Integer.toString((likescount)/1000000)+"m Likes");
                        } else if (Math.abs((likescount)/1000)>=1) {
                            holder.Like.setText(Integer.toString((likescount)/1000)+"k Likes");
                        }
                        else{
                            holder.Like.setText(Integer.toString(likescount)+" Likes");
                        }
                        // The tap handler is attached only when like data first arrives, so a card
                        // cannot be opened before then. Later updates replace it with an equal
                        // handler.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent clickNewsIntent = new Intent ( getContext(), NewsClickActivity.class);
                                clickNewsIntent.putExtra ( "NewsKey",NewsKey);
                                startActivity(clickNewsIntent);
                            }
                        });

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

            }

            @Override
            public void onViewRecycled(@NonNull SubViewHolde holder) {
                super.onViewRecycled(holder);
                // Removes both of the holder's listeners when its row is recycled, so off-screen
                // cards stop reacting to subscriber and like changes.
                if (holder.subsListener != null) SubsRef.removeEventListener(holder.subsListener);
                if (holder.likesListener != null) NewsLikeRef.removeEventListener(holder.likesListener);
                holder.subsListener = null;
                holder.likesListener = null;
            }

            @NonNull
            @Override
            public SubViewHolde onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view
                        = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.all_news_fist_layout, parent, false);
                return new SubViewHolde(view);
            }
        };
        SubList.setAdapter(adapter);
        adapter.startListening();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the adapter's query and detaches it from the list when the view is destroyed.
        adapter.stopListening();
        SubList.setAdapter(null);
    }
    public static class SubViewHolde extends RecyclerView.ViewHolder {
        View mView;
        TextView Title, FistPara, Time, Like;
        LinearLayout linearLayout;
        /**
         * Listeners on Subscribers and ArticlePostLikes for the post bound to this holder, or null
         * after recycling.
         */
        ValueEventListener subsListener, likesListener;
        public SubViewHolde(@NonNull View itemView) {
            super(itemView);
            mView = itemView;
            Time = itemView.findViewById(R.id.newstimer);
            Title = itemView.findViewById(R.id.newsssssss_name);
            FistPara = itemView.findViewById(R.id.news_first_paraa);
            Like = itemView.findViewById(R.id.newslikesss);
            linearLayout = itemView.findViewById(R.id.all_news_relative);

        }
    }


}
