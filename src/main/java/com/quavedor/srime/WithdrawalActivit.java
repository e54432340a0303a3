/*
 * Lists the signed-in user's bank withdrawal requests and offers two ways to start a new one. The
 * bank image opens BankWithdrawalAmountActivity. The PayPal image opens PaypalActivity only after
 * a one-time read shows at least 5000 earn points. onCreate resolves the user ID, builds the two
 * database references, sets up the list and the click handlers, then calls DisplayAllWithdrawals,
 * whose adapter listens from then until onDestroy stops it. Each bound row also keeps its own live
 * listener on its request's node, which the adapter detaches on rebind and on recycle.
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
import android.widget.Toast;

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

public class WithdrawalActivit extends AppCompatActivity {
    private Toolbar mToolbar;

    private FirebaseAuth mAuth;
    private DatabaseReference UsersRef;
    private String currentUserID;
    private DatabaseReference Withdrawalrequest;

    private ImageView paypal;

    private ImageView bankwithdraw;
    private TextView money;

    private RecyclerView AllMainlist;
    private FirebaseRecyclerAdapter<Withdrawal, NewsViewHolde> firebaseRecyclerAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);

        mAuth = FirebaseAuth.getInstance();
        // A signed-in user is required; with none, getCurrentUser() returns null and this line
        // throws before any view is set up.
        currentUserID = mAuth.getCurrentUser().getUid();
        // Users/<uid> is read only by the PayPal points check.
        UsersRef = FirebaseDatabase.getInstance().getReference().child("Users").child(currentUserID);
        // WithdrawalRequest/BankWithdrawal holds every user's bank requests under their own keys;
        // both the list query and each row's amount listener start from this reference.
        Withdrawalrequest = FirebaseDatabase.getInstance().getReference().child("WithdrawalRequest").child("BankWithdrawal");

        bankwithdraw = findViewById(R.id.bank_withdrawwww);
        paypal = findViewById(R.id.paypal);

        mToolbar = findViewById(R.id.withdraw_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AllMainlist = findViewById(R.id.withdrawal_req_list);
        LinearLayoutManager linearLayoutManager  = new LinearLayoutManager(this);
        // Reversed layout with stack-from-end shows the query's last child first, at the top of
        // the list.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        AllMainlist.setLayoutManager(linearLayoutManager);

        bankwithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WithdrawalActivit.this, BankWithdrawalAmountActivity.class);
                startActivity(intent);
            }
        });

        paypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One read per click: a later change to earnpoint does not rerun the check below.
                UsersRef.child("EarnPoint").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            // Only the EarnPoint node's existence is checked; its earnpoint child
                            // is read as text and parsed as a whole number, so "5000" opens PayPal
                            // and "4999" shows the toast.
                            int point = Integer.parseInt(snapshot.child("earnpoint").getValue().toString());
                            if (point >= 5000) {
                                Intent intent = new Intent(WithdrawalActivit.this, PaypalActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(WithdrawalActivit.this, "Sorry,You haven't enough money.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        });

        DisplayAllWithdrawals();
    }

    /**
     * Builds the list from requests whose uid child equals the current user's ID; the adapter
     * mirrors that query live, so added, changed or removed requests update the list without a
     * reload.
     */
    private void DisplayAllWithdrawals() {
        Query userRequests = Withdrawalrequest.orderByChild("uid").equalTo(currentUserID);
        FirebaseRecyclerOptions<Withdrawal> options = new FirebaseRecyclerOptions.Builder<Withdrawal>()
                .setQuery(userRequests, Withdrawal.class)
                .build();

        firebaseRecyclerAdapter =
                new FirebaseRecyclerAdapter<Withdrawal, NewsViewHolde>(options) {
                    @Override
                    protected void onBindViewHolder(@NonNull NewsViewHolde holder, int position, @NonNull Withdrawal model) {
                        // RequestKey is this request's own key under BankWithdrawal, used to read its
                        // amount.
                        final String RequestKey = getRef(position).getKey();

                        // Only the current user's requests are shown.
                        if(model.getUid().equals(currentUserID)){
                            holder.linearLayout.setVisibility(View.VISIBLE);
                        }else{
                            holder.linearLayout.setVisibility(View.GONE);
                        }
                        // Status and date come straight from the mapped model, unlike the amount
                        // below.
                        holder.WithdStatus.setText(model.getStatus());
                        holder.WithdraStart.setText(model.getDate());

                        // The amount comes from a listener on the request's node, not from the
                        // model. A rebind first drops the listener of the holder's previous request,
                        // and a request with no amount throws on toString().
                        if (holder.amountListener != null) holder.amountRef.removeEventListener(holder.amountListener);
                        holder.amountRef = Withdrawalrequest.child(RequestKey);
                        // The returned listener is stored with its reference in the holder, so the
                        // next bind or onViewRecycled removes exactly this one.
                        holder.amountListener = holder.amountRef.addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                if (snapshot.exists()) {
                                    String amount = snapshot.child("amount").getValue().toString();
                                    // Example: an amount of 2500 is shown as "Rs: 2500"; the
                                    // listener rewrites it on every change to the request.
                                    holder.withdraAmount.setText("Rs: " + amount);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });
                    }

                    @Override
                    public void onViewRecycled(@NonNull NewsViewHolde holder) {
                        super.onViewRecycled(holder);
                        if (holder.amountListener != null) holder.amountRef.removeEventListener(holder.amountListener);
                        // Clearing the field lets the next bind skip removal, since no listener is
                        // attached any more.
                        holder.amountListener = null;
                    }

                    @NonNull
                    @Override
                    public NewsViewHolde onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        // Rows are inflated with attachToRoot false; the parent only supplies
                        // layout parameters and RecyclerView adds the row itself.
                        View view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.all_withdrawal_req_layout, parent, false);

                        NewsViewHolde viewHolder = new NewsViewHolde(view);
                        return viewHolder;
                    }
                };
        AllMainlist.setAdapter(firebaseRecyclerAdapter);
        // The adapter fetches nothing until startListening; onDestroy pairs it with stopListening.
        firebaseRecyclerAdapter.startListening();
    }

    /**
     * Holds one row's views plus the amount listener currently attached for it.
     */
    public static class NewsViewHolde extends RecyclerView.ViewHolder
    {
        View mView;
        TextView WithdStatus,WithdraStart,withdraAmount;
        LinearLayout linearLayout;
        /**
         * amountRef and amountListener are set together in onBindViewHolder and removed together;
         * amountRef only matters while amountListener is non-null.
         */
        DatabaseReference amountRef;
        ValueEventListener amountListener;

        public NewsViewHolde(View itemView)
        {
            super(itemView);
            mView = itemView;

            WithdStatus=mView.findViewById(R.id.withdral_status);
            WithdraStart=mView.findViewById(R.id.withdraw_start);
            withdraAmount=mView.findViewById(R.id.withd_amount);
            // The row container, hidden for any request whose uid is not the current user's.
            linearLayout = mView.findViewById(R.id.all_withdrawal_relative);
        }

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, earnActivit.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the adapter's query listener; row amount listeners are removed only through
        // onViewRecycled or a rebind.
        firebaseRecyclerAdapter.stopListening();
        AllMainlist.setAdapter(null);
    }
}
