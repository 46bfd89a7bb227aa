/*
 * Shows saved fuel history as a list with an empty-state message and a delete-all button, keeping
 * their visibility in step with the row count in FuelHistoryTable. onCreateView stores the
 * application context that every later table call uses, so it has to run before onViewCreated,
 * refreshView or confirmDeleteAll. Rows report through a FuelActionListener: sending a row loads
 * it into the calculator on MainActivity, and deleting one removes that id and refreshes.
 * Delete-all goes through a confirmation dialog whose callback clears the table and calls
 * refreshView.
 */
package com.bellatia.calc.interest.ui.calc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.FuelHistoryTable;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.adapter.FuelActionListener;
import com.bellatia.calc.interest.ui.adapter.FuelHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class FuelHistoryFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "FuelHistoryFragment";

    /**
     * Set in onCreateView; package-visible so FuelHistoryClearCallback can pass it to the table.
     */
    Context appContext;
    /**
     * Kept from onAttach until onDetach and preferred by getHostActivity over getActivity.
     */
    private Activity activity;

    private ListView historyListView;
    private FuelHistoryAdapter historyAdapter;
    private TextView emptyTextView;
    private ImageButton deleteButton;

    @Override
    public void onAttach(Activity activity) {
        DebugLog.info(TAG, "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    /**
     * Returns the activity from onAttach while attached, otherwise whatever getActivity gives,
     * which may be null.
     */
    public Activity getHostActivity() {
        if (activity != null)
            return activity;
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be non-null here, or this line throws.
        appContext = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.info(TAG, "onViewCreated");

        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyListView = (ListView) view.findViewById(R.id.history_listview);

        historyAdapter = new FuelHistoryAdapter(getHostActivity());
        historyAdapter.setListener(new FuelActionListener() {
            @Override
            public void onSendToCalc(int historyId) {
                // The host is cast to MainActivity; if there is no host, the tap does nothing.
                MainActivity activity = (MainActivity) getHostActivity();
                if (activity == null)
                    return;
                // Loads the chosen row into the calculator, then switches the activity to its
                // content view.
                activity.loadFuelHistory(historyId);
                activity.showContent();
            }

            @Override
            public void onDelete(int historyId) {
                // Deletes by id, then refreshes so counts and visibility match the
                // table.
                FuelHistoryTable.getInstance(appContext).delete(appContext, historyId);
                refreshView();
            }

            @Override
            public void onDataChanged() {
                // The adapter's data-changed event goes to the delete-all confirmation, which
                // shows nothing when the table is empty.
                confirmDeleteAll();
            }
        });
        historyListView.setAdapter(historyAdapter);

        emptyTextView = (TextView) view.findViewById(R.id.history_empty_textview);

        // Sets the first visibility from the row count; refreshView below repeats this and also
        // sets the delete button.
        int historySize = FuelHistoryTable.getInstance(appContext).getCount(appContext);
        historyListView.setVisibility(historySize > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(historySize > 0 ? View.GONE : View.VISIBLE);

        refreshView();

        super.onViewCreated(view, savedInstanceState);
    }

    public void refreshView() {
        // Returns when called before onViewCreated has found the views, so early calls change
        // nothing.
        if (historyListView == null || emptyTextView == null) {
            return;
        }

        int historySize = FuelHistoryTable.getInstance(appContext).getCount(appContext);
        deleteButton.setVisibility(historySize > 0 ? View.VISIBLE : View.GONE);
        historyListView.setVisibility(historySize > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(historySize > 0 ? View.GONE : View.VISIBLE);

        // The adapter reloads its rows after the visibility has been set.
        historyAdapter.updateList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_button:
                confirmDeleteAll();
                break;
        }
    }

    void confirmDeleteAll() {
        final FuelHistoryTable table = FuelHistoryTable.getInstance(appContext);
        int historySize = table.getCount(appContext);
        // With zero rows no dialog is shown, so the delete button and adapter event are no-ops on
        // an empty history.
        if (historySize <= 0)
            return;

        // The callback gets this same table instance to clear on confirm.
        DialogUtils.showDeleteConfirmDialog(getHostActivity(), new FuelHistoryClearCallback(this, table));
    }
}
