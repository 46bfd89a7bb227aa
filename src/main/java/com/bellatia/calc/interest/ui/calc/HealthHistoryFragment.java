/*
 * Shows saved health history entries in a list, or an empty-state text when the table has none,
 * with a delete button that clears all entries after a confirmation dialog. onAttach keeps the
 * activity, and onCreateView derives the application context that every table call here uses.
 * onViewCreated then wires the button, the adapter and its row listener before refreshVisibility
 * sets visibility from the current row count. HealthHistoryClearCallback and
 * HealthHistoryItemListener call back into refreshVisibility and deleteHistory after they change
 * the table.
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
import com.bellatia.calc.interest.db.HealthHistoryTable;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.adapter.HealthHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class HealthHistoryFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach and preferred over getActivity() by resolveActivity.
     */
    private Activity activity;
    Context context;
    private HealthHistoryAdapter historyAdapter;
    private ListView historyList;
    private TextView emptyView;
    private ImageButton deleteButton;

    @Override
    public final void onAttach(final Activity activity) {
        DebugLog.info("HealthHistoryFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Returns the activity saved in onAttach, falling back to getActivity(); it can still return
     * null when neither is available, which HealthHistoryItemListener checks for.
     */
    public final Activity resolveActivity() {
        if (activity != null)
            return activity;
        return getActivity();
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutinflater, final ViewGroup viewgroup, final Bundle bundle) {
        // context is assigned only here, so refreshVisibility and deleteHistory depend on
        // onCreateView having run before they query the table.
        context = resolveActivity().getApplicationContext();

        return layoutinflater.inflate(R.layout.fragment_calc_history, viewgroup, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        DebugLog.info("HealthHistoryFragment", "onViewCreated");

        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyList = (ListView) view.findViewById(R.id.history_listview);
        // The adapter gets the activity, not the application context; its row actions are routed
        // to HealthHistoryItemListener, which calls back into this fragment.
        historyAdapter = new HealthHistoryAdapter(resolveActivity());
        historyAdapter.setListener(new HealthHistoryItemListener(this));
        historyList.setAdapter(historyAdapter);
        emptyView = (TextView) view.findViewById(R.id.history_empty_textview);

        final int historyCount = HealthHistoryTable.getInstance(context).getCount(context);
        historyList.setVisibility(historyCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(historyCount > 0 ? View.GONE : View.VISIBLE);

        refreshVisibility();

        super.onViewCreated(view, bundle);
    }

    public final void refreshVisibility() {
        // Returns early until onViewCreated has assigned the views, so a callback that arrives
        // earlier changes nothing on screen.
        if (historyList == null || emptyView == null)
            return;
        final int historyCount = HealthHistoryTable.getInstance(context).getCount(context);

        // A count of 0 hides the delete button and the list and shows the empty text; any positive
        // count, such as 3, does the reverse.
        deleteButton.setVisibility(historyCount > 0 ? View.VISIBLE : View.GONE);
        historyList.setVisibility(historyCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(historyCount > 0 ? View.GONE : View.VISIBLE);

        // The adapter is told to update after every visibility change, so rows deleted through
        // either callback also leave the list.
        historyAdapter.updateList();
    }

    @Override
    public final void onClick(final View view) {
        switch (view.getId()) {
            case R.id.delete_button:
                deleteHistory();
                break;
        }
    }

    /**
     * Called from the delete button and from HealthHistoryItemListener.onDataChanged; both paths
     * go through the same confirmation dialog.
     */
    final void deleteHistory() {
        final HealthHistoryTable table = HealthHistoryTable.getInstance(context);
        final int historyCount = table.getCount(context);
        // With no rows the dialog is never shown, so pressing delete on an empty history does
        // nothing.
        if (historyCount > 0) {
            DialogUtils.showDeleteConfirmDialog(resolveActivity(), new HealthHistoryClearCallback(this, table));
        }
    }
}
