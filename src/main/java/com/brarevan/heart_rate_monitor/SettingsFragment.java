/*
 * Settings screen with two spinners whose chosen positions are stored in the MyPref preferences
 * file. onCreateView inflates the layout, fills each spinner from a string-array resource,
 * restores its saved position, and then attaches this fragment as the selection listener.
 * onItemSelected tells the spinners apart by view id and writes the new position under that
 * spinner's key. The saved value is the list index, not the item text, so reordering an array
 * changes what stored settings mean.
 */
package com.brarevan.heart_rate_monitor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

public class SettingsFragment extends android.support.v4.app.Fragment
	implements AdapterView.OnItemSelectedListener
{
    
    private String timerOn;
    private int spinnerIndex = 0;
    private LinearLayout stateSettingLayout, graphSettingLayout,mainLayout;
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the view from R.layout.setting
        View view = inflater.inflate(R.layout.setting, container, false);
        SharedPreferences pref =  getActivity().getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
        timerOn = pref.getString("timerOn", "false");

        stateSettingLayout = (LinearLayout) view.findViewById(R.id.statesetting);
        graphSettingLayout = (LinearLayout) view.findViewById(R.id.graphsetting);
        mainLayout = (LinearLayout) view.findViewById(R.id.mainlayout);
        Spinner stateSpinner = (Spinner) view.findViewById(R.id.spinner1);
        Spinner timeSpinner = (Spinner) view.findViewById(R.id.spinner2);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.numberOfHistory,R.layout.spinner);
        adapter.setDropDownViewResource(R.layout.drop_down_item);
        // Defaults to index 1 when nothing was saved yet; the stored index has to stay within the
        // numberOfHistory array for setSelection.
        int count = pref.getInt("numberofhistory",1);

        timeSpinner.setAdapter(adapter);
        timeSpinner.setSelection(count);
        timeSpinner.setOnItemSelectedListener(this);

        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(
                getActivity(), R.array.stateselect,R.layout.spinner);
        adapter1.setDropDownViewResource(R.layout.drop_down_item);
        // The state setting defaults to the first entry, index 0.
        int stateSaved =  pref.getInt("defaultstate",0);
        stateSpinner.setAdapter(adapter1);
        stateSpinner.setSelection(stateSaved);

        stateSpinner.setOnItemSelectedListener(this);

        return view;
    }
 
    /**
     * These lifecycle overrides only pass through to the superclass.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
 
	@Override
	public void onItemSelected(AdapterView parent, View view, int pos,
			long id) {

        Spinner sp = (Spinner) parent;
		 // Both spinners share this handler; a view whose id matches neither saves nothing.
		 if (sp.getId() == R.id.spinner1)  {

             //save which item is selected
             SharedPreferences pref =  getActivity().getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode

             SharedPreferences.Editor editor = pref.edit();
             editor.putInt("defaultstate", pos); // Storing integer
             // commit writes synchronously, so the value is stored before the handler returns.
             editor.commit(); // commit changes

		}
        else if (sp.getId() == R.id.spinner2) {

             //save number of history
             SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
             SharedPreferences.Editor editor = pref.edit();
                 editor.putInt("numberofhistory", pos); // Storing integer
                 editor.commit(); // commit changes
		}
	}

	/**
	 * Clearing a selection leaves the stored index as it was.
	 */
	@Override
	public void onNothingSelected(AdapterView arg0) {
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
