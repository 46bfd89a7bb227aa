/*
 * Right-drawer fragment that lists stored shopping lists. It counts history rows to choose between
 * the list and an empty message and to show or hide the delete button. It binds a
 * ShoppingHistoryAdapter whose events go to HistoryAdapterListener, and it asks for confirmation
 * before HistoryDeleteConfirmListener clears all but the latest entry. ShoppingFragment creates it
 * and calls updateVisibility after each change to the history table.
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
import com.bellatia.calc.interest.db.ShoppingHistoryTable;
import com.bellatia.calc.interest.ui.adapter.ShoppingHistoryAdapter;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.libjee.ui.ConfirmCallback;
import com.bellatia.libjee.ui.DialogUtils;

public final class ShoppingHistoryFragment extends Fragment implements View.OnClickListener {
    /**
     * Application context set in onCreateView and used for all table lookups.
     */
    Context context;
    private Activity attachedActivity;
    private ListView historyListView;
    private ShoppingHistoryAdapter historyAdapter;
    private ImageButton deleteButton;

    private TextView emptyView;

    @Override
    public void onAttach(Activity activity) {
        DebugLog.info("ShoppingHistoryFragment", "onAttach");
        this.attachedActivity = activity;
        super.onAttach(activity);
    }

    /**
     * Returns the activity stored in onAttach, or getActivity if none was stored; it can be null
     * while the fragment is detached.
     */
    public Activity getAttachedActivity() {
        if (attachedActivity != null)
            return attachedActivity;
        else
            return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getAttachedActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.info("ShoppingHistoryFragment", "onViewCreated");

        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);
        historyListView = (ListView) view.findViewById(R.id.history_listview);
        historyAdapter = new ShoppingHistoryAdapter(getAttachedActivity());
        historyAdapter.setListener(new HistoryAdapterListener(this));
        historyListView.setAdapter(historyAdapter);
        emptyView = (TextView) view.findViewById(R.id.history_empty_textview);

        // These lines set the initial visibility; updateVisibility below repeats the same choice,
        // also sets the delete button and reloads the adapter.
        int rowCount = ShoppingHistoryTable.getInstance(context).getCount(context);
        historyListView.setVisibility(rowCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(rowCount > 0 ? View.GONE : View.VISIBLE);

        updateVisibility();

        super.onViewCreated(view, savedInstanceState);
    }

    public void updateVisibility() {
        // ShoppingFragment can call this before this fragment's view exists; the views are null
        // until onViewCreated, so the call is skipped. deleteButton is assigned before these two,
        // so it is set whenever they are.
        if (historyListView == null || emptyView == null)
            return;

        int rowCount = ShoppingHistoryTable.getInstance(context).getCount(context);
        deleteButton.setVisibility(rowCount > 0 ? View.VISIBLE : View.GONE);
        historyListView.setVisibility(rowCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(rowCount > 0 ? View.GONE : View.VISIBLE);
        // Reloads the adapter so the list reflects rows added or deleted elsewhere.
        historyAdapter.updateList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_button: {
                confirmDeleteAll();
                break;
            }
        }
    }

    /**
     * Shows the confirmation only when at least one history row exists; with zero rows the request
     * does nothing.
     */
    void confirmDeleteAll() {
        final ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(context);

        if (historyTable.getCount(context) > 0) {
            final ConfirmCallback listener = new HistoryDeleteConfirmListener(this, historyTable);

            DialogUtils.showDeleteConfirmDialog(getAttachedActivity(), listener);
        }
    }

}
