/*
 * Shows the getActivityClasses entries in a one-column RecyclerView. Each entry is a simple class
 * name that componentOf turns into a ComponentName of this package. That component is used twice:
 * to look up the manifest label when a row is bound, and to build the Intent when a row is tapped.
 * Taps go through ActivityNavigator, so the interstitial helper decides when the screen starts.
 */
package com.mivorio.dev700274.app1028711;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the screens of getActivityClasses by their manifest labels; a tap starts the screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs setContentLayout, so the recycler view can be found on the next
        // line.
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        recyclerView.setAdapter(new EntryAdapter(getActivityClasses()));
    }

    private ComponentName componentOf(String activityClass) {
        // Entries are relative to the package: an entry "Gallery216472" becomes the package name
        // plus ".Gallery216472".
        return new ComponentName(this, getPackageName() + "." + activityClass);
    }

    final class EntryAdapter extends RecyclerView.Adapter<EntryHolder> {
        private final String[] activityClasses;

        EntryAdapter(String[] activityClasses) {
            this.activityClasses = activityClasses;
        }

        @Override
        public int getItemCount() {
            return activityClasses.length;
        }

        @Override
        public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EntryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false));
        }

        @Override
        public void onBindViewHolder(EntryHolder holder, int position) {
            // Starts as the raw entry, so a class that the manifest does not declare still shows
            // its name.
            CharSequence label = activityClasses[position];
            try {
                PackageManager packageManager = getPackageManager();
                // loadLabel falls back to the application label when the activity sets none of its
                // own.
                label = packageManager.getActivityInfo(componentOf(activityClasses[position]), 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                // the class name stays as the label
            }
            holder.label.setText(label);
            // Stored on each bind, so a recycled holder starts the entry it shows now, not the one
            // it was made for.
            holder.activityClass = activityClasses[position];
        }
    }

    final class EntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView label;
        String activityClass;

        EntryHolder(View view) {
            super(view);
            // The root of the entry layout must be a TextView, or this cast throws.
            label = (TextView) view;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The Intent names only the component; no extras are passed to the started screen.
            ActivityNavigator.start(MivorioRecyclerActivity.this, new Intent().setComponent(componentOf(activityClass)));
        }
    }
}
