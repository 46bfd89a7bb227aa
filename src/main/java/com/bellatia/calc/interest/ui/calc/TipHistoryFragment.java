/*
 * Right-drawer list of saved tip calculations, backed by TipHistoryTable through
 * TipHistoryAdapter. The row count decides whether the list or the empty-state text shows and
 * whether the delete-all button appears. refreshHistory applies this again and reloads the adapter
 * after each insert or delete. Row actions go through TipHistoryActionHandler, and the delete
 * button and that handler both use confirmClearHistory.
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
import com.bellatia.calc.interest.db.TipHistoryTable;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.adapter.TipHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class TipHistoryFragment extends Fragment implements View.OnClickListener {

    private ListView historyList;
    private TipHistoryAdapter historyAdapter;
    private TextView emptyText;
    private ImageButton deleteButton;

    /**
     * Captured in onAttach and returned by getHostActivity ahead of getActivity().
     */
    private Activity hostActivity;
    /**
     * Application context, set in onCreateView and used for every table access;
     * TipHistoryActionHandler reads it too.
     */
    Context context;

    @Override
    public final void onAttach(Activity activity) {
        DebugLog.info("TipHistoryFragment", "onAttach");
        hostActivity = activity;
        super.onAttach(activity);
    }

    public final Activity getHostActivity() {
        if (hostActivity != null) {
            return hostActivity;
        }

        return getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the application context rather than the activity for table access.
        context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.info("TipHistoryFragment", "onViewCreated");

        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyList = (ListView) view.findViewById(R.id.history_listview);
        historyAdapter = new TipHistoryAdapter(getHostActivity());
        historyAdapter.setListener(new TipHistoryActionHandler(this));
        historyList.setAdapter(historyAdapter);

        emptyText = (TextView) view.findViewById(R.id.history_empty_textview);

        // refreshHistory below repeats this with a fresh count and also sets the delete button.
        int cnt = TipHistoryTable.getInstance(context).getCount(context);
        historyList.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(cnt > 0 ? View.GONE : View.VISIBLE);

        refreshHistory();

        super.onViewCreated(view, savedInstanceState);
    }

    public final void refreshHistory() {
        // Returns early until onViewCreated binds the views, so TipFragment can call this before
        // the drawer view exists. deleteButton is bound before historyList, so it is set whenever
        // this check passes.
        if (historyList == null || emptyText == null) {
            return;
        }

        int cnt = TipHistoryTable.getInstance(context).getCount(context);
        // A count of 0 hides the list and the delete button and shows the empty text.
        deleteButton.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);
        historyList.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(cnt > 0 ? View.GONE : View.VISIBLE);

        historyAdapter.refresh();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.delete_button:
            confirmClearHistory();
            break;

        default:
            break;
        }
    }

    /**
     * Shows the delete confirmation only when the table has rows. The callback gets this fragment
     * and the table.
     */
    final void confirmClearHistory() {
        TipHistoryTable table = TipHistoryTable.getInstance(context);
        if (table.getCount(context) > 0) {
            DialogUtils.showDeleteConfirmDialog(getHostActivity(), new TipHistoryClearCallback(this, table));
        }
    }
}
