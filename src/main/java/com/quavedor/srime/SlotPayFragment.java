/*
 * Shows the fragment_slot_pay layout with no logic of its own; each onCreateView inflates a fresh
 * copy without attaching it to container.
 */
package com.quavedor.srime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SlotPayFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_slot_pay, container, false);
    }
}
