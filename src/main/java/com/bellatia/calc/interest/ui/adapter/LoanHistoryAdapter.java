/*
 * Feeds a list view with the saved loan calculations read from LoanHistoryTable, one card per row.
 * updateList reloads the whole list into rows and count and asks the view to redraw; it runs in
 * the constructor and again after a memo edit. getView fills a reused LoanHistoryHolder with the
 * memo, date, input chips and four result lines, and builds the same content as one plain-text
 * string. A tap or long press on the touch area, the inputs or the results opens a six-item menu.
 * Memo, copy and share are handled here; send and delete go to the LoanHistoryListener given to
 * setActionListener.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.db.LoanHistoryTable;
import com.bellatia.calc.interest.db.LoanHistoryTable.LoanHistoryRow;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.ui.InputDialogListener;
import com.bellatia.libjee.ui.ListDialogListener;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.DeviceUtils;

import java.text.DateFormat;
import java.util.ArrayList;

public final class LoanHistoryAdapter extends BaseAdapter {
	
	private final String logTag = "LoanHistoryAdapter";
	
	/**
	 * Size of rows, taken at each updateList; getCount returns this cached value, so it only
	 * changes when the list is reloaded.
	 */
	private int count;
	
	/**
	 * Replaced wholesale by each updateList; getView indexes it by list position.
	 */
	private ArrayList<LoanHistoryRow> rows;
	/**
	 * The constructing context cast to MainActivity; dialogs and the share sheet are shown on it
	 * rather than on the application context below.
	 */
	Activity activity;
	/**
	 * Application context, used for strings, resources, toasts and the history table.
	 */
	Context context;
	private LayoutInflater inflater = null;
    private Handler handler = new Handler();
    
    /**
     * May be null; the send and delete menu actions then do nothing.
     */
    LoanHistoryListener listener;
    
    /**
     * The context must be a MainActivity or the cast throws ClassCastException; the list is loaded
     * from the table during construction, so the first getCount is already correct.
     */
    public LoanHistoryAdapter(final Context context) {
    	this.activity = (MainActivity) context;
    	this.context = context.getApplicationContext();
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
		updateList();
    }
    
    /**
     * Replaces any earlier listener; passing null turns the send and delete actions off.
     */
    public final void setActionListener(LoanHistoryListener listener) {
		this.listener = listener;
	}
    
    /**
     * Loads every row again from the table's shared instance, replacing rows rather than merging,
     * then sets count and notifies attached views so they redraw.
     */
    public final void updateList() {
    	DebugLog.info(logTag, "updateList");
    	rows = LoanHistoryTable.getInstance(context).getList();
		count = rows.size();
		notifyDataSetChanged();
    }
    
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	/**
	 * Uses the position as the id, so an id names a slot in the list, not a stored record.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Builds or reuses one card for rows[position], fills it, and attaches menu listeners that
	 * capture this position's row and text; a reused card gets its listeners replaced on each
	 * call.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A reused view with no tag gives a null holder and is replaced by a freshly inflated card
		// below.
		LoanHistoryHolder holder = (convertView != null) ? (LoanHistoryHolder) convertView.getTag() : null;

        if (convertView == null || holder == null) {
        	// Inflated without a parent, so the list attaches it when the view is returned.
        	ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);
        	convertView = layout;

            holder = new LoanHistoryHolder();
            holder.touchView = layout.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) layout.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) layout.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) layout.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) layout.findViewById(R.id.memo_textview);
            holder.dateLayout = (LinearLayout) layout.findViewById(R.id.date_layout); 
            holder.dateTextView = (TextView) layout.findViewById(R.id.date_textview);

            // The holder rides on the view's tag so a later call with this view as convertView can
            // skip the lookups.
            convertView.setTag(holder);
        } else {
            holder = (LoanHistoryHolder) convertView.getTag();
        }

        if (holder == null)
        	return convertView;

        final LoanHistoryRow row = rows.get(position);
        
        // Collects a plain-text copy of the card, line by line, for the copy and share actions.
        String result = "";
        
        // 메모
        if (row.memo != null && row.memo.length() > 0) {
        	// A non-empty memo is shown and opens the text as "[memo]" on its own line; null or
        	// empty hides the memo area and adds nothing.
        	holder.memoLayout.setVisibility(View.VISIBLE);
        	holder.memoTextView.setText(row.memo);
        	
        	result += "[" + row.memo + "]\n";
        	
        } else {
        	holder.memoLayout.setVisibility(View.GONE);
        }
        
        // Read once per card so every currency figure on it, shown or copied, uses the same number
        // of decimals.
        final int decimalPlaces = NumberUtils.getDecimalDigits();
        
        // inputs
        String repayType = context.getResources().getStringArray(R.array.loan_repay_type_array)[row.repayType.ordinal()];
        // The repay type label above is picked from a string array by the enum's ordinal, so the
        // array must list labels in the enum's declaration order; principal is formatted as
        // currency, the period is the stored value plus the months label, and the rate is parsed
        // and reformatted before the percent sign.
        String principalText = context.getString(R.string.loan_principal) + ": " + NumberUtils.formatCurrency(row.principal, decimalPlaces);
        String periodText = context.getString(R.string.loan_period) + ": " + row.period + " " + context.getString(R.string.months);
        String rateText = context.getString(R.string.annual_int_rate) + ": " + NumberUtils.formatNumber(NumberUtils.parseDouble(row.interestRate)) + "%";
        
        // inputs
        holder.inputsLayout.removeAllViews();
        // Both containers are emptied first because a reused card still holds the previous row's
        // chips and result lines.
        holder.resultLayout.removeAllViews();
      
        // The date is shown and added to the text only when stored; CalendarDate parses it and it
        // is formatted in the default locale's long date style.
        if (row.date != null && row.date.length() > 0) {
        	CalendarDate calDate = new CalendarDate(row.date);
            String dateString = DateFormat.getDateInstance(DateFormat.LONG).format(calDate.getCalendar().getTime());
            holder.dateTextView.setText(dateString);
            
            result += dateString + "\n";
        	
        	holder.dateLayout.setVisibility(View.VISIBLE);
        } else {
        	holder.dateLayout.setVisibility(View.GONE);
        }
        
        // Chips are added in a fixed order, repay type, principal, period, rate, and the text gets
        // the same four joined by commas on one line.
        addInputItem(holder.inputsLayout, repayType);
        addInputItem(holder.inputsLayout, principalText);
        addInputItem(holder.inputsLayout, periodText);
        addInputItem(holder.inputsLayout, rateText);

        result += repayType + ", " + principalText + ", " + periodText + ", " + rateText;
        
        // The interest-only chip appears only when the stored value parses to a non-zero number,
        // and shows the stored string as is; e.g. "12" adds a 12-month chip and ", …12 months" to
        // the text, while "0" adds nothing.
        if (NumberUtils.parseDouble(row.interestOnlyPeriod) != 0) {
        	String interestOnlyText = context.getString(R.string.loan_interest_only_period) + ": " + row.interestOnlyPeriod + " " + context.getString(R.string.months);
        	addInputItem(holder.inputsLayout, interestOnlyText);
        	result += ", " + interestOnlyText;
        }

        // result
        // 월상환액
        double monthlyPayment = NumberUtils.parseDouble(row.monthlyPayment);
        // Each result is parsed from its stored string and formatted with decimalPlaces, once for
        // the result line and once for the text; the first one is preceded by a blank line in the
        // text.
        addResultItem(holder.resultLayout, R.string.loan_monthly_payment, NumberUtils.formatCurrency(monthlyPayment, decimalPlaces));
        result += "\n\n" + context.getString(R.string.loan_monthly_payment) + ": " + NumberUtils.formatCurrency(monthlyPayment, decimalPlaces) + "\n";
        
        // 총상환액
        double totalPayment = NumberUtils.parseDouble(row.totalPayment);
        addResultItem(holder.resultLayout, R.string.loan_total_payment, NumberUtils.formatCurrency(totalPayment, decimalPlaces));
        result += context.getString(R.string.loan_total_payment) + ": " + NumberUtils.formatCurrency(totalPayment, decimalPlaces) + "\n";
        
        // 월이자
		double monthlyInterest = NumberUtils.parseDouble(row.monthlyInterest);
    	addResultItem(holder.resultLayout, R.string.loan_monthly_interest, NumberUtils.formatCurrency(monthlyInterest, decimalPlaces));
		result += context.getString(R.string.loan_monthly_interest) + ": " + NumberUtils.formatCurrency(monthlyInterest, decimalPlaces) + "\n";
		
        // 총이자
        double totalInterest = NumberUtils.parseDouble(row.totalInterest);
        addResultItem(holder.resultLayout, R.string.loan_total_interest, NumberUtils.formatCurrency(totalInterest, decimalPlaces));
        result += context.getString(R.string.loan_total_interest) + ": " + NumberUtils.formatCurrency(totalInterest, decimalPlaces) + "\n";
        
        // Copied to a final local so the menu callbacks can capture it; with a memo and a date it
        // reads "[memo]", the date, the comma-joined inputs, a blank line, then four "label:
        // value" lines, each ending in a newline.
        final String fullText = result;

        // The touch area, the inputs and the results each open the same six-item menu on tap and
        // on long press.
        holder.touchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The order of these labels fixes the menu indexes the switch below relies on;
            	// moving a label means moving its case too.
            	CharSequence[] items = {
            			context.getString(R.string.menu_set_memo),
            			context.getString(R.string.menu_send_to_calc),
            			context.getString(R.string.menu_copy_to_clipboard),
            			context.getString(R.string.menu_send),
            			context.getString(R.string.menu_delete_selected),
            			context.getString(R.string.menu_delete_all_calc_history)
            	};
            	ListDialogListener itemsCallback = new ListDialogListener() {
					@Override
					public void onItemClick(int which) {
						// Indexes 0 to 5 follow the items array; send and the two deletes use the
						// row's database id, not its list position.
						switch (which) {
						case 0:
							popupSetMemo(activity, row);
							break;
						case 1:
							sendToCalc(row.id);
							break;
						case 2:
							// The toast is shown right after the copy call, without checking its
							// outcome.
							DeviceUtils.copyToClipboard(fullText);
							Toast.makeText(context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
							break;
						case 3:
							// Shares the same text that the copy action puts on the clipboard,
							// titled with the send label.
							DialogUtils.shareText(activity, context.getString(R.string.menu_send), fullText);
							break;
						case 4:
							deleteHistory(row.id);
							break;
						case 5:
							deleteAllHistory();
							break;
						}
					}
					// Dismissing the menu takes no action.
					@Override
					public void onCancel() {
					} 
            	};
            	// The menu is titled with the calculation record string and shown on the activity.
            	DialogUtils.showListDialog(activity, context.getString(R.string.calculation_record), items, itemsCallback);
            }
        });
        
        // Returning true consumes the long press, so the tap listener does not also fire and open
        // a second menu.
        holder.touchView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				CharSequence[] items = {
            			context.getString(R.string.menu_set_memo),
            			context.getString(R.string.menu_send_to_calc),
            			context.getString(R.string.menu_copy_to_clipboard),
            			context.getString(R.string.menu_send),
            			context.getString(R.string.menu_delete_selected),
            			context.getString(R.string.menu_delete_all_calc_history)
            	};
            	ListDialogListener itemsCallback = new ListDialogListener() {
					@Override
					public void onItemClick(int which) {
						switch (which) {
						case 0:
							popupSetMemo(activity, row);
							break;
						case 1:
							sendToCalc(row.id);
							break;
						case 2:
							DeviceUtils.copyToClipboard(fullText);
							Toast.makeText(context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
							break;
						case 3:
							DialogUtils.shareText(activity, context.getString(R.string.menu_send), fullText);
							break;
						case 4:
							deleteHistory(row.id);
							break;
						case 5:
							deleteAllHistory();
							break;
						}
					}
					@Override
					public void onCancel() {
					} 
            	};
            	DialogUtils.showListDialog(activity, context.getString(R.string.calculation_record), items, itemsCallback);
				return true;
			}
		});
        
        // Same menu for taps that land on the input chips area.
        holder.inputsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	CharSequence[] items = {
            			context.getString(R.string.menu_set_memo),
            			context.getString(R.string.menu_send_to_calc),
            			context.getString(R.string.menu_copy_to_clipboard),
            			context.getString(R.string.menu_send),
            			context.getString(R.string.menu_delete_selected),
            			context.getString(R.string.menu_delete_all_calc_history)
            	};
            	ListDialogListener itemsCallback = new ListDialogListener() {
					@Override
					public void onItemClick(int which) {
						switch (which) {
						case 0:
							popupSetMemo(activity, row);
							break;
						case 1:
							sendToCalc(row.id);
							break;
						case 2:
							DeviceUtils.copyToClipboard(fullText);
							Toast.makeText(context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
							break;
						case 3:
							DialogUtils.shareText(activity, context.getString(R.string.menu_send), fullText);
							break;
						case 4:
							deleteHistory(row.id);
							break;
						case 5:
							deleteAllHistory();
							break;
						}
					}
					@Override
					public void onCancel() {
					} 
            	};
            	DialogUtils.showListDialog(activity, context.getString(R.string.calculation_record), items, itemsCallback);
            }
        });
        
        // Same menu for long presses on the input chips area; returning true consumes the long
        // press.
        holder.inputsLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				CharSequence[] items = {
            			context.getString(R.string.menu_set_memo),
            			context.getString(R.string.menu_send_to_calc),
            			context.getString(R.string.menu_copy_to_clipboard),
            			context.getString(R.string.menu_send),
            			context.getString(R.string.menu_delete_selected),
            			context.getString(R.string.menu_delete_all_calc_history)
            	};
            	ListDialogListener itemsCallback = new ListDialogListener() {
					@Override
					public void onItemClick(int which) {
						switch (which) {
						case 0:
							popupSetMemo(activity, row);
							break;
						case 1:
							sendToCalc(row.id);
							break;
						case 2:
							DeviceUtils.copyToClipboard(fullText);
							Toast.makeText(context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
							break;
						case 3:
							DialogUtils.shareText(activity, context.getString(R.string.menu_send), fullText);
							break;
						case 4:
							deleteHistory(row.id);
							break;
						case 5:
							deleteAllHistory();
							break;
						}
					}
					@Override
					public void onCancel() {
					} 
            	};
            	DialogUtils.showListDialog(activity, context.getString(R.string.calculation_record), items, itemsCallback);
				return true;
			}
		});
        
        // Same menu for taps on the result lines area.
        holder.resultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	CharSequence[] items = {
            			context.getString(R.string.menu_set_memo),
            			context.getString(R.string.menu_send_to_calc),
            			context.getString(R.string.menu_copy_to_clipboard),
            			context.getString(R.string.menu_send),
            			context.getString(R.string.menu_delete_selected),
            			context.getString(R.string.menu_delete_all_calc_history)
            	};
            	ListDialogListener itemsCallback = new ListDialogListener() {
					@Override
					public void onItemClick(int which) {
						switch (which) {
						case 0:
							popupSetMemo(activity, row);
							break;
						case 1:
							sendToCalc(row.id);
							break;
						case 2:
							DeviceUtils.copyToClipboard(fullText);
							Toast.makeText(context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
							break;
						case 3:
							DialogUtils.shareText(activity, context.getString(R.string.menu_send), fullText);
							break;
						case 4:
							deleteHistory(row.id);
							break;
						case 5:
							deleteAllHistory();
							break;
						}
					}
					@Override
					public void onCancel() {
					} 
            	};
            	DialogUtils.showListDialog(activity, context.getString(R.string.calculation_record), items, itemsCallback);
            }
        });
        
        // Same menu for long presses on the result lines area; returning true consumes the long
        // press.
        holder.resultLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				CharSequence[] items = {
            			context.getString(R.string.menu_set_memo),
            			context.getString(R.string.menu_send_to_calc),
            			context.getString(R.string.menu_copy_to_clipboard),
            			context.getString(R.string.menu_send),
            			context.getString(R.string.menu_delete_selected),
            			context.getString(R.string.menu_delete_all_calc_history)
            	};
            	ListDialogListener itemsCallback = new ListDialogListener() {
					@Override
					public void onItemClick(int which) {
						switch (which) {
						case 0:
							popupSetMemo(activity, row);
							break;
						case 1:
							sendToCalc(row.id);
							break;
						case 2:
							DeviceUtils.copyToClipboard(fullText);
							Toast.makeText(context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
							break;
						case 3:
							DialogUtils.shareText(activity, context.getString(R.string.menu_send), fullText);
							break;
						case 4:
							deleteHistory(row.id);
							break;
						case 5:
							deleteAllHistory();
							break;
						}
					}
					@Override
					public void onCancel() {
					} 
            	};
            	DialogUtils.showListDialog(activity, context.getString(R.string.calculation_record), items, itemsCallback);
				return true;
			}
		});
        
		return convertView;
	}
	
	/**
	 * Inflates one chip without a parent, so the root's XML layout parameters are not applied and
	 * the FlowLayout's defaults are used when it is added; sets its text and appends it after
	 * earlier chips.
	 */
	private void addInputItem(FlowLayout layout, String input) {
		ViewGroup inputItem = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
		TextView textView = (TextView) inputItem.findViewById(R.id.text_textview);
		textView.setText(input);
		layout.addView(inputItem);
	}
	
	/**
	 * Inflates one title and value line, sets the title from a string resource and the value from
	 * the given text, and appends it below earlier lines.
	 */
	private void addResultItem(LinearLayout layout, int resStringId, String value) {
		ViewGroup resultItem = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
		TextView title = (TextView) resultItem.findViewById(R.id.title_textview);
		title.setText(resStringId);
		TextView val = (TextView) resultItem.findViewById(R.id.value_textview);
		val.setText(value);
		layout.addView(resultItem);
	}
	
	/**
	 * Opens an input dialog prefilled with the row's current memo, labelled with the memo menu
	 * title and the platform's OK and Cancel strings; on input the memo is saved and the list
	 * reloaded.
	 */
	private void popupSetMemo(Activity activity, final LoanHistoryRow row) {
		DebugLog.info(logTag, "popupSetMemo");
		
    	DialogUtils.showInputDialog(activity
    			, context.getString(R.string.menu_set_memo)
    			, row.memo
    			, null
    			, 50
    			, context.getString(android.R.string.ok)
    			, context.getString(android.R.string.cancel)
    			, new InputDialogListener() {
					@Override
					public void onInput(String text) {
						// The row held in rows is changed in place before it is written back
						// through the table.
						row.memo = text;
						LoanHistoryTable.getInstance(context).update(context, row);
						// Reloading replaces rows with fresh objects from the table and redraws,
						// so the card shows the new memo.
						updateList();
					}
				});
	}
	
	/**
	 * Passes the row's database id on to the listener; without a listener only the log line is
	 * written.
	 */
	private void sendToCalc(int historyId) {
		DebugLog.info(logTag, "sendToCalc");
		
		if (listener != null)
			listener.onSendToCalc(historyId);
	}
	
	/**
	 * Leaves clearing the history to the listener; nothing is removed here and the list is not
	 * reloaded.
	 */
	private void deleteAllHistory() {
		if (listener != null)
			listener.onDeleteAll();
	}
	
	/**
	 * Leaves removing the row to the listener, keyed by database id; this adapter does not reload
	 * its list afterwards.
	 */
	private void deleteHistory(int historyId) {
		if (listener != null)
			listener.onDeleteSelected(historyId);
	}
	
}
