/*
 * Hosts the list of saved rows and wires it to a right-side edit drawer owned by the main
 * activity. When its view is created, it installs the drawer listener, creates the editor with a
 * change handler, sets the add hint, binds the list adapter with an item listener and asks for
 * storage read access. The package-level fields context, activity, adapter and drawer are read
 * directly by the sibling listener classes, so they are set here before those callbacks use them.
 * The add hint and the drawer lock move together: showing the hint locks the drawer, and hiding it
 * unlocks it.
 */
package com.bellatia.calc.interest.ui.calc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.DdayTable;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.adapter.DdayListAdapter;
import com.bellatia.calc.interest.log.DebugLog;

public final class DdayFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, View.OnTouchListener {

    /**
     * Application context set in onCreateView and passed to table count queries here and in the
     * listeners.
     */
    Context context;
    /**
     * Set in onAttach; getSafeActivity prefers it over getActivity.
     */
    Activity activity;
    private ListView listView;
    DdayListAdapter adapter;
    private TextView addHintView;

    /**
     * Editor shown in the right drawer; it is null until onViewCreated, which DdayDrawerListener
     * checks for.
     */
    DdayEditFragment drawer;

    /**
     * Requested in onViewCreated with request code 0, the only code onRequestPermissionsResult
     * handles.
     */
    private static String[] permissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public void onAttach(Activity activity) {
        DebugLog.info("DdayFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Returns the activity saved in onAttach, falling back to getActivity when none was saved.
     */
    public Activity getSafeActivity() {
        if (activity != null)
            return activity;

        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context must be set here, because onViewCreated runs the first table count with it.
        context = getSafeActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_dday, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.info("DdayFragment", "onViewCreated");

        // drawer
        ((MainActivity)getSafeActivity()).setRightDrawerListener(new DdayDrawerListener(this));
        // Each view creation builds a new editor and hands it to the activity's right drawer; the
        // handler reports the editor's edits back to this fragment.
        drawer = new DdayEditFragment();
        ((MainActivity)getSafeActivity()).setRightDrawerFragment(drawer);
        drawer.setListener(new DataChangeHandler(this));

        addHintView = (TextView)view.findViewById(R.id.add_hint_textview);
        // With rows present, a zero duration hides the hint at once, and fill-after keeps it
        // hidden; with an empty table the hint fades in and the drawer is locked.
        if (DdayTable.getInstance(context).getCount(context) > 0) {
            hideAddHintView(0);
        } else {
            showAddHintView();
        }

        // listview
        listView = (ListView)view.findViewById(R.id.dday_listview);
        listView.setOnScrollListener(new ListScrollListener(this));
        adapter = new DdayListAdapter(getSafeActivity());
        listView.setAdapter(adapter);
        adapter.setListener(new ListItemListener(this));

        // buttons
        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);
        view.findViewById(R.id.new_button).setOnClickListener(this);

        // permission
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The result arrives in onRequestPermissionsResult under request code 0.
            ActivityCompat.requestPermissions(getSafeActivity(), permissions, 0);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_button_layout:
            case R.id.title_textview:
                ((MainActivity) getSafeActivity()).openLeftDrawer();
                break;
            case R.id.new_button:
                // Starting the first entry fades the empty-table hint out over 500 ms and unlocks
                // the drawer.
                if (DdayTable.getInstance(context).getCount(context) == 0) {
                    hideAddHintView(500);
                }
                // The list reloads right after the editor prepares its new row, before the drawer
                // opens.
                drawer.prepareNewRow();
                adapter.updateList();
                ((MainActivity)getSafeActivity()).openRightDrawerMenu();
                break;
        }
    }

    /**
     * Returning false leaves the touch for the view to handle as usual.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.getId();
                break;
        }
        return false;
    }

    /**
     * Fades the hint from opaque to clear over offset milliseconds, keeps it clear with
     * fill-after, then unlocks the right drawer; an offset of 0 hides it instantly.
     */
    private void hideAddHintView(long offset) {
        DebugLog.info("DdayFragment", "hideAddHintView: " + offset);
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(offset);
        animation.setFillAfter(true);
        addHintView.startAnimation(animation);
        ((MainActivity)getSafeActivity()).unlockRightDrawer();
    }

    /**
     * Fades the hint in over a fixed 500 ms and locks the right drawer through the activity.
     */
    void showAddHintView() {
        long offset = 500;
        DebugLog.info("DdayFragment", "showAddHintView: " + offset);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(offset);
        animation.setFillAfter(true);
        addHintView.startAnimation(animation);

        ((MainActivity)getSafeActivity()).lockRightDrawer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                boolean granted = false;
                // granted stays false for an empty array; otherwise one denied entry clears it, so
                // {GRANTED, DENIED} gives false.
                if (grantResults.length > 0) {
                    granted = true;
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            break;
                        }
                    }
                }
                // The outcome is only logged; nothing else in this class changes on grant or
                // denial.
                if (granted) {
                    DebugLog.info("DdayFragment", "permission has been granted!!!");
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
