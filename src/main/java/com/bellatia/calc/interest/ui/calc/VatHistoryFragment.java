/*
 * Shows saved VAT calculations in a list, with an empty-state text and a delete-all button whose
 * visibility follows the row count from VatHistoryTable. refreshList re-reads the count and
 * reloads the adapter. It runs when the view is built and after deletions made through
 * VatHistoryItemListener and VatHistoryClearCallback. Delete-all goes through a confirmation
 * dialog.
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
import com.bellatia.calc.interest.db.VatHistoryTable;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.adapter.VatHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class VatHistoryFragment extends Fragment implements View.OnClickListener {
    private Activity activity;
    /**
     * Application context set in onCreateView; the history callbacks also use it for table access.
     */
    Context context;
    private ImageButton deleteButton;
    private ListView historyList;
    private TextView emptyView;
    private VatHistoryAdapter adapter;

    @Override
    public final void onAttach(final Activity activity) {
        DebugLog.info("VatHistoryFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * getActivity returns null once the fragment is detached, which VatHistoryItemListener checks
     * for.
     */
    public final Activity getHostActivity() {
      if (activity != null)
        return activity;

      return getActivity();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        context = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        DebugLog.info("VatHistoryFragment", "onViewCreated");
        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyList = (ListView) view.findViewById(R.id.history_listview);
        adapter = new VatHistoryAdapter(getHostActivity());
        adapter.setOnVatHistoryListener(new VatHistoryItemListener(this));
        historyList.setAdapter(adapter);

        emptyView = (TextView) view.findViewById(R.id.history_empty_textview);

        final int historyCount = VatHistoryTable.getInstance(context).getCount(context);
        historyList.setVisibility(historyCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(historyCount <= 0 ? View.VISIBLE : View.GONE);

        // Besides repeating the visibility above, refreshList sets the delete button's visibility
        // and loads the adapter's rows.
        refreshList();

        super.onViewCreated(view, savedInstanceState);
    }

    public final void refreshList() {
        // Returns if onViewCreated has not yet found the views.
        if (historyList == null || emptyView == null) {
            return;
        }

        final int historyCount = VatHistoryTable.getInstance(context).getCount(context);
        // A count of 0 hides the list and the delete button and shows the empty text; any positive
        // count does the reverse.
        deleteButton.setVisibility(historyCount > 0 ? View.VISIBLE : View.GONE);
        historyList.setVisibility(historyCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(historyCount <= 0 ? View.VISIBLE : View.GONE);

        adapter.updateList();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.delete_button:
            confirmDeleteAll();
            break;
        }
    }
    
    /**
     * With zero rows the tap does nothing. The callback receives the table, so it can delete
     * without looking it up again.
     */
    final void confirmDeleteAll() {
        final VatHistoryTable table = VatHistoryTable.getInstance(context);
        if (table.getCount(context) > 0)
            DialogUtils.showDeleteConfirmDialog(getHostActivity(), new VatHistoryClearCallback(this, table));
    }
}
