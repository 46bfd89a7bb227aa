/*
 * Handles the shopping screen's popup menu. It can share the list as text, open the history
 * drawer, start a new list, delete the checked items or all items, and archive the current list.
 * Each destructive choice first checks whether there is anything to act on and then either acts at
 * once or shows a dialog whose listener does the work. It changes the fragment's shoppingRow,
 * detailRows and adapter directly and then refreshes the history drawer.
 */
package com.bellatia.calc.interest.ui.calc;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.ShoppingDetailTable;
import com.bellatia.calc.interest.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.interest.db.ShoppingHistoryTable;
import com.bellatia.calc.interest.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.ReviewShareListener;
import com.bellatia.libjee.utils.CalendarDate;

import java.util.ArrayList;

final class ShoppingMenuListener implements PopupMenu.OnMenuItemClickListener {

    final ShoppingFragment fragment;

    ShoppingMenuListener(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_send:
                // Totals are computed the same way as in SumUpdateTask: every price counts toward
                // sum, and checked ones also count toward selSum.
                double sum = 0.0;
                double selSum = 0.0;
                int selItemCount = 0;
                for (Object detailRowObj : fragment.detailRows) {
                    ShoppingDetailTable.ShoppingDetailRow detailRow = (ShoppingDetailTable.ShoppingDetailRow) detailRowObj;
                    double price = NumberUtils.parseDouble(detailRow.price);
                    if (detailRow.checked) {
                        selItemCount++;
                        selSum += price;
                    }
                    sum += price;
                }

                String sumMsg = fragment.context.getString(R.string.shop_total_sum) + ": " + NumberUtils.formatDecimal(sum, 2) + "\n";
                // The selected line is added only when at least one item is checked.
                if (selItemCount > 0)
                    sumMsg += fragment.context.getString(R.string.shop_n_item_selected, selItemCount) + ": "
                            + NumberUtils.formatDecimal(selSum, 2) + "\n";

                String msg = "";
                // One line per item: "√" for checked or a space, then the name and the formatted
                // price. For milk "1.5" checked and bread "2" unchecked, sum is 3.5, selSum is 1.5
                // and selItemCount is 1.
                for (Object detailRowObj : fragment.detailRows) {
                    ShoppingDetailTable.ShoppingDetailRow detailRow = (ShoppingDetailTable.ShoppingDetailRow) detailRowObj;
                    String priceStr = NumberUtils.formatDecimal(detailRow.price, 2);
                    msg += (detailRow.checked ? "√" : " ") + " " + detailRow.name + " " + priceStr + "\n";
                }

                // The header totals come before the item lines in the shared text.
                DialogUtils.shareText(fragment.getAttachedActivity(), fragment.getString(R.string.menu_send), sumMsg + msg);

                return true;
            case R.id.menu_view_history: {
                final MainActivity activity = (MainActivity) fragment.getAttachedActivity();
                // Opens the right drawer that holds ShoppingHistoryFragment.
                activity.openRightDrawerMenu();
                return true;
            }
            case R.id.menu_new_shopping: {
                DebugLog.info("ShoppingFragment", "createShopping");

                // Stays false for a blank list, so a blank list is discarded without asking.
                boolean isChangedFromLastList = false;
                if (!fragment.isCurrentEmpty()) {
                    ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(fragment.context);
                    ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(fragment.context);

                    isChangedFromLastList = true;
                    // With fewer than two history rows there is no earlier list to compare with,
                    // so a non-blank list always leads to the question.
                    if (historyTable.getCount(fragment.context) >= 2) {
                        // 같은 내용인지 체그
                        ShoppingHistoryTable.ShoppingHistoryRow lastHistory = historyTable.getSecondRow();
                        // The current list counts as unchanged when each of its items matches some
                        // item of this earlier list on checked, name and price. The check runs one
                        // way only: current [A] against earlier [A, B] counts as unchanged.
                        ArrayList lastShoppingRows = detailTable.getRowsByHistoryId(lastHistory.id);

                        isChangedFromLastList = false;
                        for (Object detailRowObj : fragment.detailRows) {
                            ShoppingDetailTable.ShoppingDetailRow detailRow = (ShoppingDetailTable.ShoppingDetailRow) detailRowObj;

                            boolean isSame = false;
                            for (Object lastDetailRowObj : lastShoppingRows) {
                                ShoppingDetailTable.ShoppingDetailRow lastDetailRow = (ShoppingDetailTable.ShoppingDetailRow) lastDetailRowObj;
                                if (detailRow.checked == lastDetailRow.checked
                                        && detailRow.name.equals(lastDetailRow.name)
                                        && detailRow.price.equals(lastDetailRow.price)) {
                                    isSame = true;
                                    break;
                                }
                            }

                            if (!isSame) {
                                isChangedFromLastList = true;
                                break;
                            }
                        }

                        DebugLog.info("ShoppingFragment", "isChangedFromLastList: " + isChangedFromLastList);
                    }
                }

                if (!isChangedFromLastList) {
                    // An unchanged or blank list is dropped without asking, since
                    // saveShopping(false) deletes it.
                    fragment.saveShopping(false);
                } else {
                    final Context activity =fragment.getAttachedActivity();
                    final ReviewShareListener listener = new NewShoppingConfirmListener(fragment);
                    // The dialog offers yes, cancel and no; NewShoppingConfirmListener maps yes
                    // and no to saveShopping(true) and saveShopping(false).
                    DialogUtils.showChoiceDialog(activity, activity.getText(R.string.shop_new_shopping),
                            activity.getText(R.string.shop_ask_store_msg), activity.getText(R.string.yes),
                            activity.getText(android.R.string.cancel), activity.getText(R.string.no),
                            listener);
                }
                return true;
            }
            case R.id.menu_delete_sel: {
                // The confirmation opens only when at least one item is checked.
                boolean anySelected = false;
                for (Object detailRowObj : fragment.detailRows) {
                    ShoppingDetailTable.ShoppingDetailRow detailRow = (ShoppingDetailTable.ShoppingDetailRow) detailRowObj;
                    if (detailRow.checked) {
                        anySelected = true;
                        break;
                    }
                }
                if (anySelected) {
                    DialogUtils.showConfirmDialog(fragment.getAttachedActivity(), fragment.getString(R.string.shop_delete_sel_msg),
                            null, fragment.getString(android.R.string.ok),
                            fragment.getString(android.R.string.cancel), true, new DeleteSelConfirmListener(fragment));
                }
                return true;
            }
            case R.id.menu_delete_all:
                // A list with no items, or with just one blank item, has nothing to clear, so no
                // dialog is shown.
                boolean needDelete = true;
                if (fragment.detailRows.size() == 0) {
                    needDelete = false;
                } else if (fragment.detailRows.size() == 1) {
                    ShoppingDetailTable.ShoppingDetailRow detailRow = (ShoppingDetailTable.ShoppingDetailRow) fragment.detailRows.get(0);
                    if (detailRow.name.length() == 0 && detailRow.price.length() == 0) {
                        needDelete = false;
                    }
                }

                if (needDelete) {
                    DialogUtils.showConfirmDialog(fragment.getAttachedActivity(), fragment.getString(R.string.shop_delete_all_msg),
                            null, fragment.getString(android.R.string.ok),
                            fragment.getString(android.R.string.cancel), true, new ShoppingDeleteAllConfirmListener(fragment));
                }
                return true;
            case R.id.menu_archive: {
                // Blank items are removed from the table before the current row is dated and
                // stored.
                fragment.removeEmptyRows();

                ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(fragment.context);
                ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(fragment.context);

                // 현재의 장보기를 ShoppingHistoryTable 에 기록하고, 새 shopping 을 만든다.
                CalendarDate today = new CalendarDate();
                // The current history row is stamped with today's date and saved, and it stays in
                // history as the archived copy.
                fragment.shoppingRow.date = today.toString();
                historyTable.updateRow(fragment.context, fragment.shoppingRow);

                fragment.shoppingRow = new ShoppingHistoryTable.ShoppingHistoryRow();
                // A new history row becomes the current list, and the items held in
                // fragment.detailRows are copied under it with their ids reset.
                historyTable.insertRow(fragment.context, fragment.shoppingRow);

                // detail copy
                for (Object detailRowObj : fragment.detailRows) {
                    ShoppingDetailTable.ShoppingDetailRow detailRow = (ShoppingDetailTable.ShoppingDetailRow) detailRowObj;
                    ShoppingDetailTable.ShoppingDetailRow newDetailRow = detailRow.copy();
                    newDetailRow.id = -1;
                    newDetailRow.historyId = fragment.shoppingRow.id;
                    detailTable.insertRow(fragment.context, newDetailRow);
                }
                // Totals are not recomputed; the copied items keep the same prices and checked
                // flags.
                fragment.detailRows = detailTable.getRowsByHistoryId(fragment.shoppingRow.id);

                fragment.adapter.setHistoryRow(fragment.shoppingRow);
                fragment.adapter.updateList();
                fragment.adapter.notifyDataSetChanged();
                fragment.historyFragment.updateVisibility();

                Toast.makeText(fragment.context, R.string.shop_confirm_store_msg, Toast.LENGTH_LONG).show();
                return true;
            }
        }

        // Any other item id returns false, so the menu treats the click as not handled here.
        return false;
    }
}
