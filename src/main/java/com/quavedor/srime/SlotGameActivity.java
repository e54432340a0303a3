/*
 * Runs a one-shot four-reel slot game. Tapping play animates each reel; after 1.5 seconds setImage
 * picks four random symbols and setScore compares them. Four equal symbols show a 50 prize, and
 * prepareWinSubmit then arms Submit to add 50 to the points passed in the "earnpoint" extra and to
 * write an entry under Reward/Invoice. Any other result goes through prepareLossExit, which arms
 * Back to write an entry without a sum. Both paths first count the existing Reward/Invoice
 * entries, store that count as the new entry's "counter", then open earnActivit.
 */
package com.quavedor.srime;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class SlotGameActivity extends AppCompatActivity {
    Button button,Submit,Back;
    LinearLayout linearLayout;
    ImageView imageView1,imageView2,imageView3,imageView4;
    Random r;
    TextView textView;
    /**
     * The chosen symbols, each from 1 to 13; setImage writes them and setScore reads them.
     */
    int img1,img2,img3,img4;

    /**
     * earnpts holds the caller's "earnpoint" extra as text; prepareWinSubmit parses it as an
     * integer, so the caller must pass a whole number.
     */
    String earnpts,currentUserId;

    /**
     * UsersRef points at the signed-in user's own node; GameRef points at the shared
     * Reward/Invoice list that both outcome paths append to.
     */
    DatabaseReference UsersRef,GameRef;

    private FirebaseAuth mAuth;

    /**
     * The number of entries under Reward/Invoice, read just before Submit or Back is armed and
     * saved as the new entry's "counter".
     */
    private int count =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slot_game);

        mAuth = FirebaseAuth.getInstance();
        currentUserId = mAuth.getCurrentUser().getUid();

        UsersRef = FirebaseDatabase.getInstance().getReference().child("Users").child(currentUserId);
        GameRef = FirebaseDatabase.getInstance().getReference().child("Reward").child("Invoice");

        // The launching intent must carry an "earnpoint" extra, which is kept here as text.
        earnpts = getIntent().getExtras().get("earnpoint").toString();

        linearLayout = findViewById(R.id.lin_reward);
        Submit = findViewById(R.id.submit_point);
        textView = findViewById(R.id.text_reward);
        button = findViewById(R.id.pla_slot);
        Back = findViewById(R.id.no_slot);
        imageView1 = findViewById(R.id.image1);
        imageView2 = findViewById(R.id.image2);
        imageView3 = findViewById(R.id.image3);
        imageView4 = findViewById(R.id.image4);
        r = new Random();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView1.setImageResource(R.drawable.slot_animation);
                // The cast holds only when slot_animation inflates to an AnimationDrawable; the
                // reference is kept so the delayed task can stop this reel.
                final AnimationDrawable image1anim = (AnimationDrawable) imageView1.getDrawable();
                image1anim.start();

                imageView2.setImageResource(R.drawable.slot_animation);
                final AnimationDrawable image2anim = (AnimationDrawable) imageView2.getDrawable();
                image2anim.start();

                imageView3.setImageResource(R.drawable.slot_animation);
                final AnimationDrawable image3anim = (AnimationDrawable) imageView3.getDrawable();
                image3anim.start();

                imageView4.setImageResource(R.drawable.slot_animation);
                final AnimationDrawable image4anim = (AnimationDrawable) imageView4.getDrawable();
                image4anim.start();

                // The Handler posts to the main thread, so after 1500 ms the UI thread stops the
                // animations, sets the final images and then scores them, in that order.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        image1anim.stop();
                        image2anim.stop();
                        image3anim.stop();
                        image4anim.stop();

                        setImage();
                        setScore();
                    }
                },1500);
                // Hidden right after the delayed task is posted, so the reels can be spun only
                // once per visit.
                button.setVisibility(View.GONE);
            }
        });
    }

    private void setImage() {
        // nextInt(13) returns 0 to 12, so adding 1 gives 1 to 13; each reel is drawn independently
        // from the same Random.
        img1 = r.nextInt(13) + 1;
        img2 = r.nextInt(13) + 1;
        img3 = r.nextInt(13) + 1;
        img4 = r.nextInt(13) + 1;

        // Value n shows drawable s followed by n+1, so 1 shows s2 and 13 shows s14; every possible
        // value has a case, so the animation frame is always replaced.
        switch (img1){
            case 1:
                imageView1.setImageResource(R.drawable.s2);
                break;
            case 2:
                imageView1.setImageResource(R.drawable.s3);
                break;
            case 3:
                imageView1.setImageResource(R.drawable.s4);
                break;
            case 4:
                imageView1.setImageResource(R.drawable.s5);
                break;
            case 5:
                imageView1.setImageResource(R.drawable.s6);
                break;
            case 6:
                imageView1.setImageResource(R.drawable.s7);
                break;
            case 7:
                imageView1.setImageResource(R.drawable.s8);
                break;
            case 8:
                imageView1.setImageResource(R.drawable.s9);
                break;
            case 9:
                imageView1.setImageResource(R.drawable.s10);
                break;
            case 10:
                imageView1.setImageResource(R.drawable.s11);
                break;
            case 11:
                imageView1.setImageResource(R.drawable.s12);
                break;
            case 12:
                imageView1.setImageResource(R.drawable.s13);
                break;
            case 13:
                imageView1.setImageResource(R.drawable.s14);
                break;
        }

        // Same value-to-drawable mapping as the first reel.
        switch (img2){
            case 1:
                imageView2.setImageResource(R.drawable.s2);
                break;
            case 2:
                imageView2.setImageResource(R.drawable.s3);
                break;
            case 3:
                imageView2.setImageResource(R.drawable.s4);
                break;
            case 4:
                imageView2.setImageResource(R.drawable.s5);
                break;
            case 5:
                imageView2.setImageResource(R.drawable.s6);
                break;
            case 6:
                imageView2.setImageResource(R.drawable.s7);
                break;
            case 7:
                imageView2.setImageResource(R.drawable.s8);
                break;
            case 8:
                imageView2.setImageResource(R.drawable.s9);
                break;
            case 9:
                imageView2.setImageResource(R.drawable.s10);
                break;
            case 10:
                imageView2.setImageResource(R.drawable.s11);
                break;
            case 11:
                imageView2.setImageResource(R.drawable.s12);
                break;
            case 12:
                imageView2.setImageResource(R.drawable.s13);
                break;
            case 13:
                imageView2.setImageResource(R.drawable.s14);
                break;
        }

        // Same value-to-drawable mapping as the first reel.
        switch (img3){
            case 1:
                imageView3.setImageResource(R.drawable.s2);
                break;
            case 2:
                imageView3.setImageResource(R.drawable.s3);
                break;
            case 3:
                imageView3.setImageResource(R.drawable.s4);
                break;
            case 4:
                imageView3.setImageResource(R.drawable.s5);
                break;
            case 5:
                imageView3.setImageResource(R.drawable.s6);
                break;
            case 6:
                imageView3.setImageResource(R.drawable.s7);
                break;
            case 7:
                imageView3.setImageResource(R.drawable.s8);
                break;
            case 8:
                imageView3.setImageResource(R.drawable.s9);
                break;
            case 9:
                imageView3.setImageResource(R.drawable.s10);
                break;
            case 10:
                imageView3.setImageResource(R.drawable.s11);
                break;
            case 11:
                imageView3.setImageResource(R.drawable.s12);
                break;
            case 12:
                imageView3.setImageResource(R.drawable.s13);
                break;
            case 13:
                imageView3.setImageResource(R.drawable.s14);
                break;
        }

        // Same value-to-drawable mapping as the first reel.
        switch (img4){
            case 1:
                imageView4.setImageResource(R.drawable.s2);
                break;
            case 2:
                imageView4.setImageResource(R.drawable.s3);
                break;
            case 3:
                imageView4.setImageResource(R.drawable.s4);
                break;
            case 4:
                imageView4.setImageResource(R.drawable.s5);
                break;
            case 5:
                imageView4.setImageResource(R.drawable.s6);
                break;
            case 6:
                imageView4.setImageResource(R.drawable.s7);
                break;
            case 7:
                imageView4.setImageResource(R.drawable.s8);
                break;
            case 8:
                imageView4.setImageResource(R.drawable.s9);
                break;
            case 9:
                imageView4.setImageResource(R.drawable.s10);
                break;
            case 10:
                imageView4.setImageResource(R.drawable.s11);
                break;
            case 11:
                imageView4.setImageResource(R.drawable.s12);
                break;
            case 12:
                imageView4.setImageResource(R.drawable.s13);
                break;
            case 13:
                imageView4.setImageResource(R.drawable.s14);
                break;
        }

    }


    private void setScore(){
        // A win needs all four values equal: 13 of the 13^4 = 28561 outcomes, a chance of 1 in
        // 2197.
        if(img1==img2&&img2==img3&&img3==img4){
            textView.setText("Rs: 50 ");
            linearLayout.setVisibility(View.VISIBLE);
            // Only the win path shows the reward panel, and Submit inside it does nothing until
            // prepareWinSubmit's read returns and sets its listener.
            prepareWinSubmit();
        }else{
            prepareLossExit();
            Toast.makeText(SlotGameActivity.this, "You have no victory,thanks you for playing ", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Shows Back at once but gives it a click listener only after one read of Reward/Invoice
     * succeeds, so an early tap does nothing; if the read fails, an error is shown and the
     * activity closes.
     */
    private void prepareLossExit() {

        Back.setVisibility(View.VISIBLE);
        GameRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                    // getChildrenCount returns a long, and the int cast keeps the exact value
                    // while the list has fewer than 2^31 entries.
                    count = (int) snapshot.getChildrenCount();

                    Back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Calendar calDate = Calendar.getInstance();
                            SimpleDateFormat currentDate = new SimpleDateFormat("dd-MMMM-yyyy");
                            String saveCurrentDate = currentDate.format(calDate.getTime());

                            Calendar calTime = Calendar.getInstance();
                            SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm:ss");
                            String saveTime = currentTime.format(calTime.getTime());

                            SimpleDateFormat currentTimes = new SimpleDateFormat("HH:mm");
                            String saveTimes = currentTimes.format(calDate.getTime());

                            // The entry key joins the uid, the date and the time to the second, so
                            // two writes by the same user within one second target the same node
                            // and updateChildren merges them.
                            String postRandomName = currentUserId + " " + saveCurrentDate + " " + saveTime;
                            // The stored display time is the date followed by hours and minutes
                            // only, without seconds.
                            String NewDate = saveCurrentDate+" "+saveTimes;

                            HashMap gameMap = new HashMap();
                            gameMap.put("time",NewDate);
                            gameMap.put("uid",currentUserId);
                            gameMap.put("counter",count);

                            // The write is not awaited; the next screen opens whether or not it
                            // has finished.
                            GameRef.child(postRandomName).updateChildren(gameMap);

                            Intent successIntent = new Intent(SlotGameActivity.this,earnActivit.class);
                            startActivity(successIntent);
                        }
                    });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(SlotGameActivity.this, "Error Occured.", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Follows the same flow as prepareLossExit, except that the armed button is Submit and its
     * handler also credits the user's points.
     */
    private void prepareWinSubmit() {

        GameRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                    count = (int) snapshot.getChildrenCount();

                    Submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // With earnpts "120", finalpoint is 170; that total goes both to the
                            // user's EarnPoint node and into the Invoice entry as "sum".
                            int finalpoint =  Integer.parseInt(earnpts) + 50;

                            HashMap earnpoint = new HashMap();
                            earnpoint.put("earnpoint", finalpoint);
                            // Writes under the user's EarnPoint child, replacing only its
                            // "earnpoint" value and leaving any other children untouched.
                            UsersRef.child("EarnPoint").updateChildren(earnpoint);

                            Calendar calDate = Calendar.getInstance();
                            SimpleDateFormat currentDate = new SimpleDateFormat("dd-MMMM-yyyy");
                            String saveCurrentDate = currentDate.format(calDate.getTime());

                            Calendar calTime = Calendar.getInstance();
                            SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm:ss");
                            String saveTime = currentTime.format(calTime.getTime());

                            SimpleDateFormat currentTimes = new SimpleDateFormat("HH:mm");
                            String saveTimes = currentTimes.format(calDate.getTime());

                            String postRandomName = currentUserId + " " + saveCurrentDate + " " + saveTime;
                            String NewDate = saveCurrentDate+" "+saveTimes;

                            HashMap gameMap = new HashMap();
                            gameMap.put("time",NewDate);
                            gameMap.put("uid",currentUserId);
                            gameMap.put("counter",count);
                            gameMap.put("sum",finalpoint);

                            // Unlike the loss entry, this one carries "sum", the user's new point
                            // total.
                            GameRef.child(postRandomName).updateChildren(gameMap);


                            Intent successIntent = new Intent(SlotGameActivity.this,earnActivit.class);
                            startActivity(successIntent);
                        }
                    });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read leaves Submit without a listener, so the activity closes
                // instead of staying on a button that cannot act.
                Toast.makeText(SlotGameActivity.this, "Error Occured.", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

}
