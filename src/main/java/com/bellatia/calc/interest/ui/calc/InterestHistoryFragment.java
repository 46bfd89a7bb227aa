/*
 * Shows the saved interest calculations in a list, with an empty message and a delete-all button
 * whose visibility follows the table's row count. onCreateView sets the application context that
 * every table call uses, and onViewCreated builds the views and adapter. refreshVisibility then
 * keeps the buttons, list and adapter in step after deletes. Clearing all rows goes through a
 * confirm dialog whose callback deletes the rows and calls refreshVisibility.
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
import com.bellatia.calc.interest.db.InterestHistoryTable;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.adapter.InterestHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class InterestHistoryFragment extends Fragment implements View.OnClickListener {
    /**
     * Application context set in onCreateView; the table, callbacks and item listener use it for
     * database calls.
     */
    Context context;
    private Activity activity;

    private ImageButton deleteButton;
    private ListView historyListView;
    private TextView emptyTextView;
    private InterestHistoryAdapter historyAdapter;

    @Override
    public void onAttach(Activity activity) {
        DebugLog.info("InterestHistoryFragment", "onAttach");

        this.activity = activity;

        super.onAttach(activity);
    }

    public Activity getSafeActivity() {
        if (activity != null) {
            return activity;
        }
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getSafeActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.info("InterestHistoryFragment", "onViewCreated");

        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyListView = (ListView) view.findViewById(R.id.history_listview);
        historyAdapter = new InterestHistoryAdapter(getSafeActivity());
        historyAdapter.setListener(new InterestHistoryItemListener(this));
        historyListView.setAdapter(historyAdapter);

        emptyTextView = (TextView) view.findViewById(R.id.history_empty_textview);
        final InterestHistoryTable table = InterestHistoryTable.getInstance(context);
        final int count = table.getCount(context);
        // Sets the list and empty-message visibility from the row count; the following
        // refreshVisibility sets them again and also handles the delete button and the adapter.
        historyListView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        refreshVisibility();

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Can be called from callbacks before onViewCreated has run, so it returns early until the
     * list and empty views exist.
     */
    public void refreshVisibility() {
        if (historyListView == null || emptyTextView == null) {
            return;
        }

        final InterestHistoryTable table = InterestHistoryTable.getInstance(context);
        final int count = table.getCount(context);
        // With 0 rows the delete button and list are hidden and the empty message shows; with any
        // rows it is the reverse.
        deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        historyListView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        historyAdapter.updateList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.delete_button:
            confirmClearHistory();
            break;
        }
    }

    final void confirmClearHistory() {
        final InterestHistoryTable table = InterestHistoryTable.getInstance(context);
        // The dialog opens only when the table has rows, so an empty history gets no dialog.
        if (table.getCount(context) > 0) {
            final Activity mainActivity = getSafeActivity();
            DialogUtils.showDeleteConfirmDialog(mainActivity,
                    new InterestHistoryClearCallback(this, table));
        }
    }
}
