/*
 * Lists the web ads stored under BonusPoints/PointAds, shows the user's free point balance, and
 * lets the user open each ad once to earn a point. onCreate resolves the references, keeps a live
 * listener on the user's record to update pointsweb, and calls DisplayAllUsersWeb to bind the
 * adapter. Each bound row attaches two listeners: one on the Clickers node, which hides ads the
 * user already visited, and one on the user record, which installs the view button handler with
 * the latest point count. A tap records the visit under BonusPoints/Clickers/<adKey>/<uid> and
 * hands the point count to WebclickActivit, which adds the point. onDestroy detaches the
 * activity's listener and stops the adapter, and onViewRecycled detaches the row listeners.
 */
package com.quavedor.srime;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class WebCreatersActivit extends AppCompatActivity {

    private Toolbar mToolbar;

    private RecyclerView WebList;

    private FirebaseAuth mAuth;
    private DatabaseReference UsersRef,WebPoint,ClickRef;

    private String currentUserID;
    private long countPost =0 ;
    private long backPressedTime;
    private Boolean LikeChecker = false;
    private TextView pointsweb;
    private int countRequest = 0;
    /**
     * Kept so onDestroy can detach exactly the listener added in onCreate.
     */
    private ValueEventListener pointsListener;
    /**
     * Assigned in DisplayAllUsersWeb, which onCreate always calls before onDestroy can use it.
     */
    private FirebaseRecyclerAdapter<webAds, WebAdsViewHolder> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_creaters);


        mAuth = FirebaseAuth.getInstance();
        currentUserID = mAuth.getCurrentUser().getUid();
        UsersRef = FirebaseDatabase.getInstance().getReference().child("Users");
        WebPoint= FirebaseDatabase.getInstance().getReference().child("BonusPoints").child("PointAds");
        ClickRef= FirebaseDatabase.getInstance().getReference().child("BonusPoints").child("Clickers");

        pointsweb=findViewById(R.id.pointsweb);

        WebList=findViewById(R.id.all_users_web_list);
        // Row changes never resize the RecyclerView itself, so it can skip relayout of its own
        // bounds.
        WebList.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(WebCreatersActivit.this);
        mLayoutManager.setReverseLayout(true);
        // Reverse layout stacked from the end puts the last PointAds child, in key order, at the
        // top.
        mLayoutManager.setStackFromEnd(true);
        WebList.setLayoutManager(mLayoutManager);


        mToolbar=findViewById(R.id.web_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow returns to earnActivit and finishes this screen, matching onBackPressed.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent earnIntent = new Intent(WebCreatersActivit.this, earnActivit.class);
                startActivity(earnIntent);
                finish();

            }
        });


        // The listener fires once with the current record and again on every change, so the
        // balance on screen follows the database.
        pointsListener = UsersRef.child(currentUserID).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // Once the user record exists, FreePoint/freepoints is expected to exist too,
                    // and its value is shown in string form, so 12 shows as "12".
                    String Points = dataSnapshot.child("FreePoint").child("freepoints").getValue().toString();

                    pointsweb.setText(Points);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });



        DisplayAllUsersWeb();

    }

    @Override
    public void onBackPressed() {


        Intent earnIntent = new Intent(WebCreatersActivit.this,earnActivit.class);
        startActivity(earnIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing through the same path with the stored listener object detaches the listener
        // added in onCreate.
        UsersRef.child(currentUserID).removeEventListener(pointsListener);
        adapter.stopListening();
        WebList.setAdapter(null);
    }





    private void DisplayAllUsersWeb() {


            // The query is the PointAds reference itself with no ordering, so rows arrive in key
            // order.
            FirebaseRecyclerOptions<webAds> options=new FirebaseRecyclerOptions.Builder<webAds>().setQuery(WebPoint,webAds.class).build();

            adapter
                    = new FirebaseRecyclerAdapter<webAds, WebAdsViewHolder>(options) {

                @Override
                protected void onBindViewHolder(@NonNull final WebAdsViewHolder holder, int position, @NonNull webAds model) {
                    // The ad's key doubles as the child name under Clickers that marks who has
                    // visited it.
                    final String webAdsKey = getRef(position).getKey();
                    holder.webname.setText(model.getWebname());
                    holder.webdescription.setText(model.getWebdescription());




                    // A recycled holder may still carry listeners from an earlier bind, and
                    // removing them first stops an old ad key from changing this row's visibility.
                    if (holder.clickListener != null) ClickRef.removeEventListener(holder.clickListener);
                    // This listens to the whole Clickers node, so any visit by any user to any ad
                    // makes every bound row re-evaluate.
                    holder.clickListener = ClickRef.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                            // If Clickers/<adKey>/<uid> exists the row container is hidden, and
                            // otherwise it is shown. For example, after the user taps ad k1,
                            // Clickers/k1/<uid> is written, this fires, and k1's row collapses.
                            if(dataSnapshot.child(webAdsKey).hasChild(currentUserID)){

                                holder.linearLayout.setVisibility(View.GONE);
                            }

                            else {
                                holder.linearLayout.setVisibility(View.VISIBLE);

                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });




                    // Same cleanup as above for the user-record listener, so each holder has at
                    // most one attached.
                    if (holder.userListener != null) UsersRef.child(currentUserID).removeEventListener(holder.userListener);
                    holder.userListener = UsersRef.child(currentUserID).addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {

                            // The button handler is reinstalled on every change to the user
                            // record, so the snapshot captured by the closure holds the latest
                            // balance at tap time.
                            if(dataSnapshot.exists()){

                                holder.viewbutton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // freepoints must be an integer string, or parseInt throws
                                        // NumberFormatException.
                                        int Points = Integer.parseInt(dataSnapshot.child("FreePoint").child("freepoints").getValue().toString());



                                        Calendar calenders = Calendar.getInstance();
                                        SimpleDateFormat currentDates = new SimpleDateFormat("dd-MMMM-yyyy");
                                        // SimpleDateFormat uses the default locale, so the full
                                        // month name is localized.
                                        String saveCurrentDates = currentDates.format(calenders.getTime());

                                        Calendar calender = Calendar.getInstance();
                                        SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm");
                                        String saveCurrentTime = currentTime.format(calender.getTime());

                                        // The date and time are joined with no separator, giving
                                        // the day-month-year text followed directly by hours and
                                        // minutes.
                                        final String Date = saveCurrentDates + saveCurrentTime;

                                        HashMap dateMap = new HashMap();
                                        dateMap.put("date",Date);
                                        // setValue replaces this user's visit node with a single
                                        // date child, and the write also triggers the Clickers
                                        // listener that hides this row.
                                        ClickRef.child(webAdsKey).child(currentUserID).setValue(dateMap);

                                        Intent acceptIntent = new Intent(WebCreatersActivit.this,WebclickActivit.class);
                                        // NEW_TASK together with CLEAR_TASK clears the task, this
                                        // activity included, so WebclickActivit starts as the only
                                        // activity and this screen's onDestroy detaches its
                                        // listeners.
                                        acceptIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        // Sent as an int extra, which WebclickActivit turns back
                                        // into text and parses again.
                                        acceptIntent.putExtra("points",Points);
                                        startActivity(acceptIntent);
                                    }
                                });

                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });




                }

                @Override
                public void onViewRecycled(@NonNull WebAdsViewHolder holder) {
                    super.onViewRecycled(holder);
                    if (holder.clickListener != null) ClickRef.removeEventListener(holder.clickListener);
                    if (holder.userListener != null) UsersRef.child(currentUserID).removeEventListener(holder.userListener);
                    holder.clickListener = null;
                    holder.userListener = null;
                }

                @NonNull
                @Override
                public WebAdsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_web_laout,parent,false);
                    WebAdsViewHolder viewHolder = new WebAdsViewHolder(view);
                    return viewHolder;
                }
            };

            WebList.setAdapter(adapter);
            adapter.startListening();


    }

    /**
     * clickListener and userListener record the row's currently attached listeners, so bind and
     * recycle can remove them by reference.
     */
    public static class WebAdsViewHolder extends RecyclerView.ViewHolder{

        TextView webdescription, webname, viewbutton, complied, date;
        ImageView webimage;
        LinearLayout linearLayout;
        DatabaseReference UsersRef,ClickRef;
        String currentUserId;
        ValueEventListener clickListener, userListener;


        public WebAdsViewHolder(@NonNull View itemView) {
            super(itemView);


            webname = itemView.findViewById(R.id.web_site_name);
            viewbutton = itemView.findViewById(R.id.web_view);
            webdescription = itemView.findViewById(R.id.website_description);
            complied = itemView.findViewById(R.id.complied);

            linearLayout=itemView.findViewById(R.id.dilan);


            // The constructor also dereferences the current user, so it requires a signed-in
            // session.
            currentUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();
            UsersRef = FirebaseDatabase.getInstance().getReference().child("Users");
            ClickRef = FirebaseDatabase.getInstance().getReference().child("BonusPoint").child("Clickers");

        }
    }

}
