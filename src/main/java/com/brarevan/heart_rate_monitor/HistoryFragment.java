/*
 * Shows stored heart-rate records as a newest-first list and lets the user change a record's
 * category or delete it through a dialog. buildAdapter reads every record from HeartRateDao,
 * reverses them into row maps kept in historyItems, and installs a SimpleAdapter with
 * HistoryViewBinder; the delete and save listeners and the visibility and resume hooks all rebuild
 * through it. Row position and database position mirror each other, so dialog actions use a
 * position converted with count - position - 1. The database is opened in onCreateView, onResume
 * and when the page becomes visible, and closed in onPause.
 */
package com.brarevan.heart_rate_monitor;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends ListFragment {

    /**
     * These fields are package-private because the listener, binder and refresher classes in this
     * package read and replace them directly.
     */
    HeartRateDao database;
    ListView historyList;
    SimpleAdapter adapter;
    List historyItems;
    ViewGroup singleDialogContainer;
    /**
     * Set by DeleteClickListener; AdapterRefresher consumes it and clears it.
     */
    boolean refreshPending = false;
    /**
     * Kept from onCreateView so onListItemClick can inflate the dialog layout later.
     */
    LayoutInflater inflater;

    public HistoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.history, container, false);
        historyList = (ListView) v.findViewById(android.R.id.list);
        database = new HeartRateDao(getActivity());
        database.openDatabase();
        singleDialogContainer = (ViewGroup) v.findViewById(R.id.singledialog);
        adapter = buildAdapter();
        setListAdapter(adapter);
        // Posts an AdapterRefresher, which notifies the adapter only if refreshPending is set.
        getActivity().runOnUiThread(new AdapterRefresher(this));
        return v;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // the list is shown newest first, so map the row back to its database position
        long databasePosition = (long) (getListAdapter().getCount() - position - 1);
        Map itemData = (Map) getListAdapter().getItem(position);

        // Inflated with a null parent because the view is handed to the AlertDialog rather than
        // attached here.
        View newView = inflater.inflate(R.layout.customsinglealert, null);
        TextView tvName = (TextView) newView.findViewById(R.id.tvname);
        TextView tvNote = (TextView) newView.findViewById(R.id.note);
        TextView tvState = (TextView) newView.findViewById(R.id.textView5);

        AlertDialog.Builder singleAlert = new AlertDialog.Builder(getActivity());
        // Reads the record fresh from the database by converted position rather than from
        // itemData; for example, row 0 of 5 reads database position 4.
        HeartRateRecord record = database.getRecordAt((int) databasePosition);
        String date = record.getLabel();

        singleAlert.setView(newView);
        tvName.setText(record.getCode());
        // The label text treats any category other than Rest, Exercising or General as post
        // workout.
        if (record.getCategory().contentEquals("Rest")) {
            tvState.setText(R.string.rest);
        } else if (record.getCategory().contentEquals("Exercising")) {
            tvState.setText(R.string.exercising);
        } else if (record.getCategory().contentEquals("General")) {
            tvState.setText(R.string.general);
        } else {
            tvState.setText(R.string.postWorkout);
        }
        tvNote.setText(getResources().getString(R.string.comment) + record.getStatus());

        RadioGroup mRadioGroup = (RadioGroup) newView.findViewById(R.id.radioGroup1);
        RadioButton radioGeneral = (RadioButton) newView.findViewById(R.id.radio0);
        RadioButton radioRest = (RadioButton) newView.findViewById(R.id.radio1);
        RadioButton radioExercising = (RadioButton) newView.findViewById(R.id.radio2);
        RadioButton radioPostWorkout = (RadioButton) newView.findViewById(R.id.radio3);

        // The radio selection instead falls back to General for a category it does not recognize.
        if (record.getCategory().contentEquals("Rest")) {
            radioRest.setChecked(true);
        } else if (record.getCategory().contentEquals("General")) {
            radioGeneral.setChecked(true);
        } else if (record.getCategory().contentEquals("Exercising")) {
            radioExercising.setChecked(true);
        } else if (record.getCategory().contentEquals("Post Workout")) {
            radioPostWorkout.setChecked(true);
        } else {
            radioGeneral.setChecked(true);
        }

        singleAlert.setTitle("@" + date);
        // Both listeners get the database position, not the row position.
        singleAlert.setNegativeButton(R.string.delete, new DeleteClickListener(this, databasePosition));
        singleAlert.setPositiveButton(R.string.save, new SaveClickListener(this, databasePosition, mRadioGroup, radioGeneral, radioRest, radioExercising, radioPostWorkout));

        AlertDialog alert = singleAlert.create();
        alert.show();
    }



    public SimpleAdapter buildAdapter() {
        List places = database.getAllRecords();
        historyItems = new ArrayList();
        Map temp;
        // Walks records from last to first, so with 3 records the database indices 2, 1 and 0
        // become rows 0, 1 and 2.
        for (int i=places.size();i>0;i--) {
            temp = new HashMap();
            // The "id" value is the timestamp narrowed to int before formatting.
            temp.put("id", Integer.toString((int)((HeartRateRecord)places.get(i-1)).getTimestamp()));
            temp.put("time", ((HeartRateRecord)places.get(i-1)).getLabel());
            temp.put("heartRate", ((HeartRateRecord)places.get(i-1)).getCode());
            temp.put("year", ((HeartRateRecord)places.get(i-1)).getUnit());
            temp.put("month", ((HeartRateRecord)places.get(i-1)).getSource());
            temp.put("weekDay", ((HeartRateRecord)places.get(i-1)).getNote());
            temp.put("weekNumber", ((HeartRateRecord)places.get(i-1)).getDevice());
            temp.put("state", ((HeartRateRecord)places.get(i-1)).getCategory());
            temp.put("hour", ((HeartRateRecord)places.get(i-1)).getStatus());
            historyItems.add(temp);
        }
        // Only four of the nine keys are bound: time, heartRate, weekDay and state go to the four
        // view ids in matching order, and state passes through HistoryViewBinder.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), historyItems, R.layout.custom_list_item, new String[] { "time", "heartRate", "weekDay", "state"}, new int[] {R.id.firstLine, R.id.textView2,R.id.textView1, R.id.textView3 });
        adapter.setViewBinder(new HistoryViewBinder(this));
        // Also installs the adapter on the list, so callers that only assign the returned adapter
        // still get it displayed.
        setListAdapter(adapter);
        return adapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skipped before onCreateView has run, because database is only assigned there.
        if (getUserVisibleHint() && database != null) {
            database.openDatabase();
            //refresh list without losing position upon row deletion or resuming activity
            int index = historyList.getFirstVisiblePosition();
            View v = historyList.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop();
            if (v != null) {
                top-=historyList.getPaddingTop();
            }
            adapter = buildAdapter();
            // Rebuilding replaces historyItems and the adapter, so the saved scroll position has
            // to be reapplied afterwards.
            adapter.notifyDataSetChanged();
            historyList.setSelectionFromTop(index, top);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reopened here because onPause() closes it.
        database.openDatabase();
        //refresh list without losing position upon row deletion or resuming activity
        int index = historyList.getFirstVisiblePosition();
        View v = historyList.getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();
        if (v != null) top -= historyList.getPaddingTop();
        // Same rebuild as in setUserVisibleHint, run on every resume so the list reflects the
        // database again.
        adapter = buildAdapter();
        adapter.notifyDataSetChanged();
        historyList.setSelectionFromTop(index, top);
    }

    @Override
    public void onPause()
    {
        // Close before the superclass call so the handle is released on every pass through onPause().
        database.close();
        super.onPause();
    }
}
