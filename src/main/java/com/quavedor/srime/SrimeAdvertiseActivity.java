/*
 * Lists every advertisement request stored under Advertisement/adsrequest in the realtime
 * database, ordered by each record's count child, and lets the signed-in user open analytics for
 * any ad or delete their own. onCreate resolves the user id and database references, wires the
 * toolbar and the create button, then calls DisplayAllUsersAds, which builds a
 * FirebaseRecyclerAdapter and starts it listening. The adapter and the current user id are shared
 * between row binding and the row's option dialog. onDestroy stops the same adapter, so onCreate
 * must have reached DisplayAllUsersAds before teardown.
 */
package com.quavedor.srime;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

public class SrimeAdvertiseActivity extends AppCompatActivity {

    private TextView CreateAds;
    private Toolbar mToolbar;
    private RecyclerView AllMainlist;
    private FirebaseAuth mAuth;
    /**
     * AdsRquestRef and MyPostsRef hold the same ad keys, so one key removes an ad from both
     * places.
     */
    private DatabaseReference UsersRef, AdsRquestRef, MyPostsRef;
    private String currentUserID;
    private FirebaseRecyclerAdapter<SrimeAds,NewsViewHolde> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srime_advertise);


        mAuth = FirebaseAuth.getInstance();
        // getCurrentUser() is dereferenced directly, so the screen expects a signed-in user and
        // throws if started while signed out.
        currentUserID = mAuth.getCurrentUser().getUid();
        UsersRef = FirebaseDatabase.getInstance().getReference().child("Users");
        AdsRquestRef = FirebaseDatabase.getInstance().getReference().child("Advertisement").child("adsrequest");
        // Scoped to the current user's id, so deletes here can only reach that user's MyPosts
        // entries.
        MyPostsRef = FirebaseDatabase.getInstance().getReference().child("MyPosts").child(currentUserID);


        CreateAds=findViewById(R.id.creatads);



        AllMainlist=findViewById(R.id.all_srime_ads_list);
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(SrimeAdvertiseActivity.this);
        // With a reversed layout stacked from the end, the last item of the ascending count query
        // is drawn at the top, so the highest count comes first.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        AllMainlist.setLayoutManager(mLayoutManager);


        mToolbar=findViewById(R.id.ads_activity_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow goes to SettingsActivity and finishes this screen, the same path as
        // onBackPressed.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingsIntent = new Intent(SrimeAdvertiseActivity.this,SettingsActivity.class);
                startActivity(settingsIntent);
                finish();

            }
        });

        CreateAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent adscreate = new Intent(SrimeAdvertiseActivity.this,SrimeAdsCreateActivity.class);
                startActivity(adscreate);

            }
        });




        // Must run in onCreate so that adapter is non-null when onDestroy calls stopListening.
        DisplayAllUsersAds();

    }


    private void DisplayAllUsersAds() {


        // orderByChild sorts ascending by count, and records without a count child sort before all
        // others.
        Query query = AdsRquestRef.orderByChild("count");
        FirebaseRecyclerOptions<SrimeAds> options=new FirebaseRecyclerOptions.Builder<SrimeAds>().setQuery(query,SrimeAds.class).build();

        adapter
                = new FirebaseRecyclerAdapter<SrimeAds, NewsViewHolde>(options) {

            @Override
            protected void onBindViewHolder(@NonNull NewsViewHolde holder, int position, @NonNull final SrimeAds model) {
                // The row's database key, captured final so the dialog callbacks can use it to
                // open analytics or to delete.
                final String adsId = getRef(position).getKey();

                // The holder's LinearLayout is shown only for ads whose uid matches the signed-in
                // user and is collapsed with GONE for everyone else's ads.
                if (model.getUid().equals(currentUserID)){
                    holder.linearLayout.setVisibility(View.VISIBLE);

                }else{
                    holder.linearLayout.setVisibility(View.GONE);

                }



                holder.adsName.setText(model.getAdsname());
                holder.adsStatus.setText(model.getAdsstatus());
                holder.adsStart.setText(model.getAdsstart());
                holder.adsEnd.setText(model.getAdsend());



                // Tapping a row builds a two-item dialog in which index 0 means analytics and
                // index 1 means delete.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CharSequence options[] = new CharSequence[]
                                {
                                        "Ads analytics",
                                        "Ads delete",
                                };

                        AlertDialog.Builder builder = new AlertDialog.Builder(SrimeAdvertiseActivity.this);
                        builder.setTitle("Select Option");

                        builder.setItems(options, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index into options, so 0 opens
                                // SrimeAdsinformationActivity with the ad key in the "adsid"
                                // extra.
                                if (which == 0) {

                                    Intent adsInfoIntent = new Intent(SrimeAdvertiseActivity.this, SrimeAdsinformationActivity.class);
                                    adsInfoIntent.putExtra("adsid", adsId);
                                    startActivity(adsInfoIntent);
                                }
                                if (which == 1) {


                                    // Ownership is checked again here, so choosing delete on
                                    // another user's ad does nothing.
                                    if(model.getUid().equals(currentUserID))
                                    {

                                        // Both removals start without waiting for a result, and
                                        // the adapter's live query drops the row once the
                                        // adsrequest child is gone.
                                        AdsRquestRef.child(adsId).removeValue();
                                        MyPostsRef.child(adsId).removeValue();

                                    }
                                }
                            }
                        });

                        builder.show();
                    }
                });

            }

            @NonNull
            @Override
            public NewsViewHolde onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView attaches item views itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_srime_ads_layout,parent,false);
                NewsViewHolde viewHolder = new NewsViewHolde(view);
                return viewHolder;
            }
        };

        AllMainlist.setAdapter(adapter);
        // From here the query is live and rows add, change and vanish with the database until
        // stopListening runs in onDestroy.
        adapter.startListening();
    }

    /**
     * System back is redirected to SettingsActivity and finishes this screen, matching the
     * toolbar's up arrow.
     */
    @Override
    public void onBackPressed() {

        Intent settingsIntent = new Intent(SrimeAdvertiseActivity.this,SettingsActivity.class);
        startActivity(settingsIntent);
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the adapter detaches its database listener, and clearing the RecyclerView's
        // adapter drops its reference to the adapter.
        adapter.stopListening();
        AllMainlist.setAdapter(null);
    }


    /**
     * Caches the four text views and the owner-only container from all_srime_ads_layout, so
     * binding does no view lookups.
     */
    public static class NewsViewHolde extends RecyclerView.ViewHolder{
        TextView adsName,adsStatus,adsStart,adsEnd;
        View mView;
        LinearLayout linearLayout;


        public NewsViewHolde(@NonNull View itemView) {
            super(itemView);
            mView=itemView;
            adsName=mView.findViewById(R.id.ads_unit_name);
            adsStatus=mView.findViewById(R.id.ads_status);
            adsStart=mView.findViewById(R.id.ads_start);
            adsEnd=mView.findViewById(R.id.ads_end);
            linearLayout = mView.findViewById(R.id.all_ads_relative);


        }

    }


}
