/*
 * Shows one user's articles with the user's name as a header, taking the user ID from the
 * "PersonNews" extra. onCreate wires the references and views, attaches a lasting listener for the
 * name, then NewsViews builds a FirebaseUI adapter over that user's MyArticles children ordered by
 * "count". Each bound row formats its stored time as a relative age, counts its likes through a
 * listener on the shared likes node, and opens NewsClickActivity on click. Row listeners live on
 * the holder and are detached on recycle, and onDestroy detaches the header listener and stops the
 * adapter.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PersonNewsActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private RecyclerView AllMainlist;
    private  TextView NewsRepotername;
    private FirebaseAuth mAuth;
    /**
     * PersonNewsKey keys both the Users record read for the header and the MyArticles node that
     * feeds the list.
     */
    private String currentUserID,PersonNewsKey;
    private DatabaseReference UsersRef,NewsRef,NewsLikeRef,MyArticleRef;
    /**
     * Every row's likes listener writes this one field, so it only holds the count most recently
     * delivered by whichever row fired last; each listener formats it at once.
     */
    private int likescount=0;
    private String datesaveCurrentDate;
    /**
     * Shared scratch values, overwritten on each bind; they carry nothing from one row to the
     * next.
     */
    private Date CurrentDate=null,CreateDate=null;
    /**
     * Kept so onDestroy can detach exactly this listener.
     */
    private ValueEventListener reporterListener;
    private FirebaseRecyclerAdapter<NewsPost, NewsViewHolde> adapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_news);

        mAuth = FirebaseAuth.getInstance();
        // Needs a signed-in user and a "PersonNews" extra; a null from getCurrentUser() or
        // getExtras() throws a NullPointerException here.
        currentUserID = mAuth.getCurrentUser().getUid();
        PersonNewsKey=getIntent().getExtras().get("PersonNews").toString();

        UsersRef= FirebaseDatabase.getInstance().getReference().child("Users");
        NewsRef= FirebaseDatabase.getInstance().getReference().child("ArticleActivity").child("ArticlePosts");
        // Each child key under this node is an article key, used later as the row key.
        MyArticleRef= FirebaseDatabase.getInstance().getReference().child("ArticleActivity").child("MyArticles").child(PersonNewsKey);
        NewsLikeRef= FirebaseDatabase.getInstance().getReference().child("ArticleActivity").child("ArticlePostLikes");

        NewsRepotername=findViewById(R.id.news_reporter_name);
        AllMainlist=findViewById(R.id.all_person_news_list);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        // With reverse layout and stacking from the end, the last item of the ascending "count"
        // order is drawn at the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        AllMainlist.setLayoutManager(linearLayoutManager);
        mToolbar = findViewById(R.id.person_news_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The header is rewritten whenever Users/<PersonNewsKey> changes, until onDestroy removes
        // the listener.
        reporterListener = UsersRef.child(PersonNewsKey).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // With no record the name view keeps whatever text the layout gives it.
                if(snapshot.exists())
                {
                    String Reportername=snapshot.child("fullname").getValue().toString();
                    NewsRepotername.setText(Reportername);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Called last, because the adapter binds into AllMainlist and queries MyArticleRef, both
        // set above.
        NewsViews();

    }

    @Override
    protected void onDestroy() {
        // Removed through the same child path it was added on.
        UsersRef.child(PersonNewsKey).removeEventListener(reporterListener);
        // Dropping the adapter recycles every row, which releases the rows' listeners
        adapter.stopListening();
        AllMainlist.setAdapter(null);
        super.onDestroy();
    }
    private void NewsViews() {
        Query NewsViews=MyArticleRef.orderByChild("count");

        FirebaseRecyclerOptions<NewsPost> options =
                new FirebaseRecyclerOptions.Builder<NewsPost>()
                        .setQuery(NewsViews, NewsPost.class)
                        .build();

        adapter
                =new FirebaseRecyclerAdapter<NewsPost, NewsViewHolde>(options){
            @Override
            protected void onBindViewHolder(@NonNull final NewsViewHolde holder, int position, @NonNull final NewsPost model) {


                // The row's key, reused by the likes lookup and the click intent.
                final String NewsKey=getRef(position).getKey();
                holder.FistPara.setText(model.getFist());
                holder.Title.setText(model.getTitle());

                Calendar calendar =Calendar.getInstance();
                // One pattern formats the current time and parses the stored time, which is
                // written with English month names. A model.getTime() that does not match
                // "dd-MMMM-yyyy HH:mm" counts as old, so it is shown as stored. Formatting and
                // re-parsing the current time drops its seconds, so both values compare at minute
                // precision.
                SimpleDateFormat currentDate=new SimpleDateFormat("dd-MMMM-yyyy HH:mm", Locale.ENGLISH);
                datesaveCurrentDate=currentDate.format(calendar.getTime());
                try {
                    CurrentDate =  currentDate.parse(datesaveCurrentDate);
                    CreateDate = currentDate.parse(model.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                    CreateDate = new Date(0);
                }

                // Posts younger than a week show a relative age, older ones their date
                long different = CurrentDate.getTime() - CreateDate.getTime();

                long secondsInMilli = 1000;
                long minutesInMilli = secondsInMilli * 60;
                long hoursInMilli = minutesInMilli * 60;
                long daysInMilli = hoursInMilli * 24;
                // Division then remainder splits the gap into units: 26 h 30 min gives elapsedDays
                // 1 and a remainder of 2 h 30 min, so elapsedHours 2; 90 minutes gives 0 days, 1
                // hour.
                long elapsedDays = different / daysInMilli;
                different = different % daysInMilli;
                long elapsedHours = different / hoursInMilli;
                different = different % hoursInMilli;
                long elapsedMinutes = different / minutesInMilli;
                String Day="";
                // Branches run from the largest unit down, so only the largest nonzero unit is
                // shown: 26 h 30 min reads "1 day ago". A negative gap, with the stored time later
                // than now, falls through to "Just now".
                if(elapsedDays>=7)
                {
                    Day= model.getTime();
                }else if(elapsedDays>0)
                {
                    if(elapsedDays==1)
                        Day=elapsedDays+" day ago";
                    else
                        Day=elapsedDays+" days ago";
                }
                else if(elapsedHours>0)
                {
                    if(elapsedHours==1)
                        Day=elapsedHours+" hr ago";
                    else
                        Day=elapsedHours+" hrs ago";
                }
                else if(elapsedMinutes>0)
                {
                    if(elapsedMinutes==1)
                        Day=elapsedMinutes+" min ago";
                    else
                        Day=elapsedMinutes+" mins ago";
                }else
                    Day="Just now";
                holder.Time.setText(Day);

                holder.linearLayout.setVisibility(View.VISIBLE);

                // The listener watches the whole ArticlePostLikes node but only counts the
                // children under this article's key. The label is refreshed on every change
                // anywhere in that node. It replaces the holder's previous listener.
                if (holder.likesListener != null) NewsLikeRef.removeEventListener(holder.likesListener);
                holder.likesListener = NewsLikeRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // A key with no likes node yields 0 children and shows "0 Likes".
                        likescount=(int) snapshot.child(NewsKey)
                                .getChildrenCount();
                        // Integer division truncates and the test is ">= 1". So 999 shows "999
                        // Likes", while 1,500 gives 1500/1000 = 1 and shows "1k Likes".
                        if(Math.abs(likescount/1000000) >= 1)
                        {
                            // 2,500,000 likes give 2500000/1000000 = 2, shown as "2m Likes".
                            holder.Like.setText(Integer.toString(likescount/1000000)+"m Likes");
                        }
                        else if(Math.abs(likescount/1000) >= 1  )
                        {
                            holder.Like.setText(Integer.toString(likescount/1000)+"k Likes");
                        }
                        else
                        {
                            holder.Like.setText(Integer.toString(likescount)+" Likes");
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

                // Set again on every bind, so a reused row always opens its current article.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent clickNewsIntent=new Intent(PersonNewsActivity.this,NewsClickActivity.class);
                        // NewsClickActivity receives the MyArticles child key under "NewsKey".
                        clickNewsIntent.putExtra("NewsKey",NewsKey);
                        startActivity(clickNewsIntent);
                    }
                });



            }

            @NonNull
            @Override
            public NewsViewHolde onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view= LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.all_news_fist_layout,parent,false);

                NewsViewHolde viewHolder=new NewsViewHolde(view);
                return viewHolder;
            }

            @Override
            public void onViewRecycled(@NonNull NewsViewHolde holder) {
                super.onViewRecycled(holder);
                // Nulled after removal so the next bind does not remove it a second time.
                if (holder.likesListener != null) NewsLikeRef.removeEventListener(holder.likesListener);
                holder.likesListener = null;
            }
        };
        AllMainlist.setAdapter(adapter);
        // Called after setAdapter, so query results arrive into an attached list; onDestroy stops
        // it.
        adapter.startListening();
    }



    public static class NewsViewHolde extends RecyclerView.ViewHolder{
        View mView;
        TextView Title,Time,FistPara,Like;
        /**
         * At most one likes listener per row; whoever binds or recycles the row replaces or
         * removes it.
         */
        ValueEventListener likesListener;


        LinearLayout linearLayout;

        public NewsViewHolde(@NonNull View itemView) {
            super(itemView);
            mView =itemView;
            Time=mView.findViewById(R.id.newstimer);
            Title=mView.findViewById(R.id.newsssssss_name);
            FistPara=mView.findViewById(R.id.news_first_paraa);
            Like=mView.findViewById(R.id.newslikesss);

            linearLayout=mView.findViewById(R.id.all_news_relative);

        }
    }
}
