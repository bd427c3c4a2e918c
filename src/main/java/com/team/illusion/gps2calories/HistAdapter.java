/*
 * Binds the HistItem list to rows of the history RecyclerView and opens DetlActivity when a row is
 * tapped. The list is kept as given, in display order, without copying. Each row shows the date
 * and time, the distance in the current units, the duration as hh:mm:ss and an estimated calorie
 * count.
 */
package com.team.illusion.gps2calories;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

public class HistAdapter extends RecyclerView.Adapter<HistAdapter.ViewHolder> {

    private List<HistItem> mDataset;

    public HistAdapter(List<HistItem> myDataset) {
        mDataset = myDataset;
    }

    /**
     * Holds the four TextViews of one row and sets its click listener once per view. The listener
     * reads getAdapterPosition at click time, so it stays correct after the holder is rebound to
     * another item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mDate;
        public TextView mDistance;
        public TextView mDuration;
        public TextView mCalories;

        public ViewHolder(View v) {
            super(v);
            mDate = (TextView)v.findViewById(R.id.hist_date);
            mDistance = (TextView)v.findViewById(R.id.hist_distance);
            mDuration = (TextView)v.findViewById(R.id.hist_duration);
            mCalories = (TextView)v.findViewById(R.id.hist_calories);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context cnx = v.getContext();
                    // Display position p maps back to stored index size - 1 - p: with 3 items,
                    // tapping row 0, the newest, sends index 2, the suffix DetlActivity reads.
                    Intent intent = new Intent(cnx, DetlActivity.class);
                    // the list is in reverse order of the stored history
                    intent.putExtra("HistItem", mDataset.size() - 1 - getAdapterPosition());
                    cnx.startActivity(intent);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hist_item_view, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Calories follow the formula in DetlActivity: km × 0.62137 × kg × 2.20462 × coefficient,
        // truncated to an int. Whole minutes are split into hours (m / 60) and minutes (m % 60),
        // and the fractional part becomes seconds.
        HistItem histitem = mDataset.get(i);
        float ActCoeff = (histitem.ActivityType == 0 ? 0.57f : 0.72f);
        int m = (int)histitem.Duration;
        int s = (int)(60.0f * (histitem.Duration - m));

        String atText = viewHolder.mDate.getContext().getString(R.string.hist_at);
        viewHolder.mDate.setText(histitem.Date + " " + atText + " " + histitem.Time);
        viewHolder.mCalories.setText(String.format(Locale.US, "%d kcal", (int)(histitem.Distance * 0.62137f * histitem.Weight * 2.20462f * ActCoeff)));
        if (MainActivity.Units == 0)
            viewHolder.mDistance.setText(String.format(Locale.US, "%.02f km", histitem.Distance));
        else
            viewHolder.mDistance.setText(String.format(Locale.US, "%.02f mile", histitem.Distance * 0.621371f));
        viewHolder.mDuration.setText(String.format(Locale.US, "%02d:%02d:%02d", m / 60, m % 60, s));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
