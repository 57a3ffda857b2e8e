/*
 * Shows a full-size centred text view with a number drawn at random in onCreate, and logs each
 * create step with the fragment's identity. A view rebuilt from the same instance keeps that
 * number, while a new instance draws a fresh one.
 */
package com.open.parentmanager.business.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Random;

public class SimpleFragment extends Fragment {
    int num;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("onion","onCreate"+ this);
        // nextInt() with no bound can return any int, negatives included, so the text may read
        // "just test-42".
        num = new Random().nextInt();


    }


    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(40);
        textView.setText("just test" + num);
        Log.i("onion","onCreateView"+ this);
        return textView;
    }

}
