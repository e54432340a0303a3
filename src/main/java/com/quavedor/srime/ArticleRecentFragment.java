/*
 * Lists every article post as a card with its title, opening text, relative age and a live like
 * count, with the highest count value at the top. onCreateView sets up the database references and
 * a reversed layout manager, then DisplayAllUsersPosts builds a FirebaseRecyclerAdapter over
 * ArticlePosts ordered by count and starts it. onDestroyView stops the adapter. Each bound card
 * adds its own listener on the whole ArticlePostLikes node and keeps it in the holder, so
 * rebinding or recycling removes it first. Tapping a card opens NewsClickActivity with the post
 * key.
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

public class ArticleRecentFragment extends Fragment {
    private View MainView;
    private RecyclerView AllMainlist;
    private String currentUserID;
    private FirebaseAuth mAuth;
    private DatabaseReference UsersRef, NewsRef, NewsLikeRef, SubsRef;
    /**
     * Scratch value shared by all rows; each like callback writes it and reads it back at once, so
     * it carries nothing between calls.
     */
    int likescount;
    private String datesaveCurrentDate;
    private Date CurrentDate = null;
    private Date CreateDate = null;
    private FirebaseRecyclerAdapter<NewsPost, NewsViewHolde> adapter;
    public ArticleRecentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MainView = inflater.inflate(R.layout.fragment_article_recent, container, false);

        mAuth = FirebaseAuth.getInstance();
        currentUserID = mAuth.getCurrentUser().getUid();

        UsersRef = FirebaseDatabase.getInstance().getReference().child("Users");
        NewsRef = FirebaseDatabase.getInstance().getReference().child("ArticleActivity").child("ArticlePosts");
        SubsRef = FirebaseDatabase.getInstance().getReference().child("ArticleActivity").child("Subscribers");

        NewsLikeRef = FirebaseDatabase.getInstance().getReference().child("ArticleActivity").child("ArticlePostLikes");

        AllMainlist = MainView.findViewById(R.id.all__news_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout with stack-from-end puts the last query result first on screen, which,
        // with the ascending count order, is the post with the largest count.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        AllMainlist.setLayoutManager(linearLayoutManager);
        DisplayAllUsersPosts();
        return MainView;

    }
    private void DisplayAllUsersPosts() {
        // Firebase returns children in ascending count order; the reversed layout manager flips
        // this so the largest count is shown first.
        Query AllPostRef = NewsRef.orderByChild("count");
        FirebaseRecyclerOptions options =
                new FirebaseRecyclerOptions.Builder<NewsPost>()
                        .setQuery(AllPostRef, NewsPost.class)
                        .build();
        adapter
                = new FirebaseRecyclerAdapter<NewsPost, NewsViewHolde>(options) {
            @Override
            protected void onBindViewHolder(@NonNull final NewsViewHolde holder, int position, @NonNull NewsPost model) {
                // The post's database key, used both to pick this post's likes and as the extra
                // passed to NewsClickActivity.
                final String NewsKey = getRef(position).getKey();
                holder.FistPara.setText(model.getFist());
                holder.Title.setText(model.getTitle());
                // Always shown in this list, since this list hides no posts.
                holder.linearLayout.setVisibility(View.VISIBLE);
                //Date
                Calendar calFordDate= Calendar.getInstance();
                SimpleDateFormat currentDate = new SimpleDateFormat("dd-MMMM-yyyy HH:mm", Locale.ENGLISH);
                // Formatting the current time and parsing it back drops seconds, so now and the
                // stored post time are both at minute precision.
                datesaveCurrentDate=currentDate.format(calFordDate.getTime());
                try {
                    CurrentDate=currentDate.parse(datesaveCurrentDate);
                    CreateDate=currentDate.parse(model.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                    CreateDate = new Date(0); // a time that does not parse is shown as stored, like an old one
                }
                // Example: a 90-minute gap is 5,400,000 ms, giving minutes 30, hours 1 and days 0,
                // so the card reads "1 hr ago" and the extra minutes are not shown.
                long difference = CurrentDate.getTime()-CreateDate.getTime();
                long minutes = (difference / (1000 * 60)) % 60;
                long hours = (difference / (1000 * 60 * 60)) % 24;
                long days = (difference / (1000 * 60 * 60 * 24));
                String time;
                // Gaps of seven days or more show the stored time text as it is; a 26-hour gap
                // gives days 1 and "1 day ago".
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
                //Date end
                if (holder.likesListener != null) NewsLikeRef.removeEventListener(holder.likesListener);
                holder.likesListener = NewsLikeRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // The callback gets the whole likes node on every change and counts only
                        // the children under this post's key; a post with no likes counts 0.
                        likescount = (int)dataSnapshot.child(NewsKey).getChildrenCount();

                        // Integer division truncates: 1,500 likes shows "1k Likes", 2,400,000
                        // shows "2m Likes" and 999 shows "999 Likes".
                        if(Math.abs((likescount)/1000000)>=1) {
                            holder.Like.setText(Integer.toString((likescount)/1000000)+"m Likes");
                        } else if (Math.abs((likescount)/1000)>=1) {
                            holder.Like.setText(Integer.toString((likescount)/1000)+"k Likes");
                        }
                        else{
                            holder.Like.setText(Integer.toString(likescount)+" Likes");
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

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
            public void onViewRecycled(@NonNull NewsViewHolde holder) {
                super.onViewRecycled(holder);
                // Removes the holder's listener when the row leaves the screen, so cards that are
                // no longer shown stop getting like updates.
                if (holder.likesListener != null) NewsLikeRef.removeEventListener(holder.likesListener);
                holder.likesListener = null;
            }

            @NonNull
            @Override
            public NewsViewHolde onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view
                        = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.all_news_fist_layout, parent, false);
                return new NewsViewHolde(view);
            }
        };
        AllMainlist.setAdapter(adapter);
        adapter.startListening();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the adapter's query listener and detaches the adapter, so nothing updates the list
        // after its view is gone.
        adapter.stopListening();
        AllMainlist.setAdapter(null);
    }
    public static class NewsViewHolde extends RecyclerView.ViewHolder {
        View mView;
        TextView Title, FistPara, Time, Like;
        LinearLayout linearLayout;
        /**
         * Listener registered on ArticlePostLikes for the post now bound to this holder, or null
         * after recycling.
         */
        ValueEventListener likesListener;
        public NewsViewHolde(@NonNull View itemView) {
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
