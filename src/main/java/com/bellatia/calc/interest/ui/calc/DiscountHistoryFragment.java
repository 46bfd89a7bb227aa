/*
 * Shows saved discount calculations from DiscountHistoryTable in a list and lets the user clear
 * them. It inflates the same fragment_calc_history layout and view ids as the calculation history
 * screen. onAttach caches the host, onCreateView takes an application context, and onViewCreated
 * attaches a DiscountHistoryAdapter whose row events go to DiscountHistoryListener. updateViews
 * recounts rows after each change and toggles the list, the empty text and the delete button.
 * Clear-all needs a confirm dialog handled by DiscountHistoryClearCallback.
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
import com.bellatia.calc.interest.db.DiscountHistoryTable;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.adapter.DiscountHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class DiscountHistoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Stored in onAttach; getHostActivity uses it before asking getActivity().
     */
    private Activity activity;
    /**
     * Package-visible because DiscountHistoryListener and DiscountHistoryClearCallback pass it to
     * table calls.
     */
    Context context;
    private ImageButton deleteButton;
    private ListView historyListView;
    private TextView emptyTextView;
    private DiscountHistoryAdapter adapter;

    @Override
    public void onAttach(final Activity activity) {
        DebugLog.info("DiscountHistoryFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    public Activity getHostActivity() {
        if (activity != null)
            return activity;
        else
            return getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Has to run before onViewCreated, whose table count uses this context.
        context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        DebugLog.info("DiscountHistoryFragment", "onViewCreated");

        deleteButton = (ImageButton) v.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyListView = (ListView) v.findViewById(R.id.history_listview);
        adapter = new DiscountHistoryAdapter(getHostActivity());
        adapter.setListener(new DiscountHistoryListener(this));
        historyListView.setAdapter(adapter);

        emptyTextView = (TextView) v.findViewById(R.id.history_empty_textview);
        // The same count check runs again in updateViews, which also covers the delete button.
        int count = DiscountHistoryTable.getInstance(context).getCount(context);
        historyListView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        updateViews();

        super.onViewCreated(v, savedInstanceState);
    }

    public void updateViews() {
        // Returns early until onViewCreated has found the views, so early callbacks skip the table
        // and the adapter.
        if (historyListView == null || emptyTextView == null)
            return;

        int count = DiscountHistoryTable.getInstance(context).getCount(context);
        // For example, count 0 hides the button and list and shows the empty text, while count 5
        // does the opposite.
        deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        historyListView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        adapter.updateList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_button:
                confirmDelete();
                break;
        }
    }

    void confirmDelete() {
        final DiscountHistoryTable table = DiscountHistoryTable.getInstance(context);
        // An empty table shows no dialog, so both the button and onDataChanged do nothing then.
        if (table.getCount(context) > 0) {
            DialogUtils.showDeleteConfirmDialog(getHostActivity(), new DiscountHistoryClearCallback(this, table));
        }
    }

}
