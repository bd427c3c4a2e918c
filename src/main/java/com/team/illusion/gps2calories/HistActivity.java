/*
 * Lists every saved workout, newest first. onCreate reads the count nHist and each indexed record
 * from the history SharedPreferences into HistItem objects. It then hands that list to a
 * HistAdapter on a vertically laid-out RecyclerView. Either the list or a no-item message is
 * shown, depending on whether any record exists.
 */
package com.team.illusion.gps2calories;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HistActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView mNoItemTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hist);

        mNoItemTextView = (TextView)findViewById(R.id.hist_no_item);

        mRecyclerView = (RecyclerView)findViewById(R.id.hist_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        List<HistItem> histItems = new ArrayList<>();

        SharedPreferences settings = getSharedPreferences(getString(R.string.histprefs), 0);
        int nHist = settings.getInt("nHist", 0);

        // newest entry first
        for (int i = nHist - 1; i >= 0; --i) {
            String Date = settings.getString("Date_H_" + i, "--/--/----");
            String Time = settings.getString("Time_H_" + i, "--:--:--");
            float Distance = settings.getFloat("Distance_H_" + i, 0.0f);
            float Duration = settings.getFloat("Duration_H_" + i, 0.0f);
            float Weight = settings.getFloat("Weight_H_" + i, 0.0f);
            int ActivityType = settings.getInt("Activity_H_" + i, 0);
            histItems.add(new HistItem(Date, Time, Distance, Duration, Weight, ActivityType));
        }
        // With nHist at 0 the adapter still receives an empty list; only these visibility switches
        // decide whether the list or the no-item message is shown.
        if (nHist > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoItemTextView.setVisibility(View.GONE);
        } else {
            mNoItemTextView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }

        mAdapter = new HistAdapter(histItems);
        mRecyclerView.setAdapter(mAdapter);
    }
}
