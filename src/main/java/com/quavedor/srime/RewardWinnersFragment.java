/*
 * Shows the records under Reward/Winners as a live scrolling list, one row per record with its
 * time, name and prize. onCreateView sets up a reversed vertical RecyclerView and then calls
 * DisplayAllWinners. DisplayAllWinners builds a FirebaseRecyclerAdapter on a query ordered by each
 * record's "counter" and starts it listening. onDestroyView stops that same adapter and detaches
 * it, so the start and stop calls must stay paired.
 */
package com.quavedor.srime;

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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

public class RewardWinnersFragment extends Fragment {

    private RecyclerView Fishranklist;
    private View view;

    DatabaseReference UsersRef,GameRef;
    String currentUserId;
    private FirebaseAuth mAuth;
    /**
     * Created in DisplayAllWinners and used again in onDestroyView, so onDestroyView depends on
     * onCreateView having run first.
     */
    private FirebaseRecyclerAdapter<Ranks,FishRanksViewHolde> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_reward_winners, container, false);

        mAuth = FirebaseAuth.getInstance();
        currentUserId = mAuth.getCurrentUser().getUid();


        UsersRef = FirebaseDatabase.getInstance().getReference().child("Users");
        GameRef = FirebaseDatabase.getInstance().getReference().child("Reward").child("Winners");

        Fishranklist = view.findViewById(R.id.all_re_winners_list);
        Fishranklist.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // The query returns the smallest "counter" first, so reversing the layout and stacking
        // from the end puts the record with the highest counter at the top of the list.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);

        Fishranklist.setLayoutManager(linearLayoutManager);


        DisplayAllWinners();

        return view;

    }

    private void DisplayAllWinners() {

        // Firebase sorts ascending by "counter": with counters 3, 7 and 12 the adapter holds them
        // in that order, and the reversed layout shows 12 on top.
        Query sortPostsInDecendingOrder = GameRef.orderByChild("counter");

        FirebaseRecyclerOptions<Ranks> options =
                new FirebaseRecyclerOptions.Builder<Ranks>()
                        .setQuery(sortPostsInDecendingOrder, Ranks.class)
                        .build();

        adapter =
                new FirebaseRecyclerAdapter<Ranks, FishRanksViewHolde>(options)
                {
                    @Override
                    protected void onBindViewHolder(@NonNull FishRanksViewHolde holde, int position,@NonNull Ranks ranks) {
                        // Set on every bind, so a recycled row always shows its container whatever
                        // state its layout starts in.
                        holde.linearLayout.setVisibility(View.VISIBLE);

                        holde.date.setText(ranks.getTime());
                        holde.fullname.setText(ranks.getName());
                        // The prize is prefixed with "Rs: ", so a prize of 50 reads "Rs: 50".
                        holde.prize.setText("Rs: "+ranks.getPrize());

                    }

                    @Override
                    public FishRanksViewHolde onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        View view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.all_reaward_winners, parent, false);

                        return new FishRanksViewHolde(view);
                    }
                };

        Fishranklist.setAdapter(adapter);
        // The adapter shows nothing until startListening runs; after that it keeps the rows in
        // step with later additions, removals and changes under Reward/Winners.
        adapter.startListening();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping here ends the database subscription together with the view, and clearing the
        // adapter lets the RecyclerView release its rows.
        adapter.stopListening();
        Fishranklist.setAdapter(null);
    }


    //Srime Ranks ViewHolde classes
    public static class FishRanksViewHolde extends RecyclerView.ViewHolder
    {
        View mView;
        TextView fullname,date,prize;
        LinearLayout linearLayout;

        /**
         * Looks up the row's name, date, prize and container views once, so onBindViewHolder only
         * has to set their values.
         */
        public FishRanksViewHolde(View itemView)
        {
            super(itemView);
            mView = itemView;

            fullname = mView.findViewById(R.id.re_name);
            date = mView.findViewById(R.id.re_date);
            linearLayout = mView.findViewById(R.id.re_liner);
            prize =  mView.findViewById(R.id.re_prize);


        }

    }
}
