/*
 * Shows the saved loan history list with a clear-all button and an empty-state message, all driven
 * by the row count of the loan history table. onCreateView stores the application context that
 * every table call uses, so it must run before onViewCreated. refreshEmptyState re-reads the
 * count, toggles the button, list and empty text, and reloads the adapter's rows; before the views
 * exist it does nothing. Clearing goes through a delete confirmation dialog that receives this
 * fragment and the table.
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
import com.bellatia.calc.interest.db.LoanHistoryTable;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.adapter.LoanHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class LoanHistoryFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "LoanHistoryFragment";

	/**
	 * Application context, set in onCreateView and passed to every LoanHistoryTable call here.
	 */
	Context context;
	
	private Activity activity;
	private ImageButton clearButton;
	private ListView historyList;
	private LoanHistoryAdapter historyAdapter;
	private TextView emptyView;

	@Override
	public void onAttach(Activity activity) {
		DebugLog.info(TAG, "onAttach");
		this.activity = activity;
		super.onAttach(activity);
	}

	/**
	 * Prefers the activity captured in onAttach and falls back to getActivity when none was
	 * stored.
	 */
	public Activity getHostActivity() {
		if (activity != null)
			return activity;
		else
			return getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getHostActivity().getApplicationContext();
		return inflater.inflate(R.layout.fragment_calc_history, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		DebugLog.info(TAG, "onViewCreated");
		
		clearButton = (ImageButton) view.findViewById(R.id.delete_button);
		clearButton.setOnClickListener(this);

		historyList = (ListView) view.findViewById(R.id.history_listview);
		historyAdapter = new LoanHistoryAdapter(getHostActivity());
		historyAdapter.setActionListener(new LoanHistoryItemListener(this));
		historyList.setAdapter(historyAdapter);
		
		emptyView = (TextView) view.findViewById(R.id.history_empty_textview);
		
		final LoanHistoryTable table = LoanHistoryTable.getInstance(context);
		int count = table.getCount(context);
		historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
		// refreshEmptyState repeats these visibility settings, also handles the clear button and
		// loads the adapter's rows.
		refreshEmptyState();
		
		super.onViewCreated(view, savedInstanceState);
	}

	public void refreshEmptyState() {
		// Both are null until onViewCreated has run, so early calls are ignored; clearButton and
		// historyAdapter are assigned in that same pass.
		if (historyList != null && emptyView != null) {
			final LoanHistoryTable table = LoanHistoryTable.getInstance(context);
			int count = table.getCount(context);
			clearButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
			
			historyAdapter.updateList();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_button:
			confirmClearAll();
			break;
		default:
			break;
		}
	}
	
	void confirmClearAll() {
		final LoanHistoryTable table = LoanHistoryTable.getInstance(context);
		// With an empty table no dialog appears, so the button click has no effect.
		if (table.getCount(context) > 0) {
			DialogUtils.showDeleteConfirmDialog(getHostActivity(), new LoanClearHistoryCallback(
					this, table));
		}
	}
}
