/*
 * Main shopping-list screen. One history row (shoppingRow) is the list being edited, and its
 * detail rows are held in detailRows and shown by ShoppingListAdapter. Menu, adapter, drawer and
 * dialog listeners in this package call back into the package-private fields and methods to add,
 * delete, save, load and archive items. Every change writes to the two tables first and then
 * reloads detailRows, the adapter and the totals. The totals are summed on a background thread by
 * SumUpdateTask and written to the views by SumUiUpdater. The history drawer fragment is created
 * here and told to refresh after each change to the history table.
 */
package com.bellatia.calc.interest.ui.calc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.ShoppingDetailTable;
import com.bellatia.calc.interest.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.interest.db.ShoppingHistoryTable;
import com.bellatia.calc.interest.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.adapter.ShoppingListAdapter;
import com.bellatia.libjee.utils.DeviceUtils;

import java.util.ArrayList;

/**
 * The package listeners read and write context, shoppingRow, detailRows, adapter and
 * historyFragment directly, so those fields stay package-private.
 */
public final class ShoppingFragment extends Fragment implements View.OnClickListener {
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Application context, set in onCreateView. It is used for every table call and outlives the
     * activity.
     */
    Context context;
    /**
     * Kept from onAttach so getAttachedActivity still has an activity in cases where getActivity
     * returns null.
     */
    private Activity activity;
    private Handler handler = new Handler();
    private ImageButton moreButton;
    private TextView sumTitleView; // 저장된 아이템의 전체 합계 제목
    TextView sumView;   // 저장된 아이템의 전체 합계
    TextView selSumTitleView; // 저장된 아이템 중 선택된 항목의 합계 제목
    TextView selSumView;   // 저장된 아이템 중 선택된 항목의 합계

    /**
     * The history row whose items are on screen. Its id is the key for every detail-row query and
     * insert.
     */
    ShoppingHistoryTable.ShoppingHistoryRow shoppingRow;
    /**
     * Detail rows of shoppingRow, reloaded from the table after each save, load, archive, added
     * item and sum update, so it matches the adapter.
     */
    ArrayList detailRows;
    /**
     * Drawer fragment created in onViewCreated. saveShopping and loadHistory call its
     * updateVisibility, which does nothing until the drawer's own view exists.
     */
    ShoppingHistoryFragment historyFragment;

    private RecyclerView recyclerView;

    ShoppingListAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        DebugLog.info("ShoppingFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Prefers the activity stored in onAttach and falls back to getActivity; either can be null
     * while the fragment is detached.
     */
    public Activity getAttachedActivity() {
        if (activity != null)
            return activity;
        else
            return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is set here, before onViewCreated runs, because onViewCreated needs it for the
        // table lookups.
        context = getAttachedActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_shopping, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.info("ShoppingFragment", "onViewCreated");

        ((MainActivity) getAttachedActivity()).setRightDrawerListener(new ShoppingDrawerListener(this));

        Activity activity = getAttachedActivity();
        ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(context);
        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(context);

        // On first run, with no history, one history row and one blank item are seeded so the
        // latest-row lookup below has something to return.
        if (historyTable.getCount(context) == 0) {
            shoppingRow = new ShoppingHistoryTable.ShoppingHistoryRow();
            historyTable.insertRow(context, shoppingRow);

            ShoppingDetailTable.ShoppingDetailRow detailRow = new ShoppingDetailTable.ShoppingDetailRow();
            detailRow.id = -1;
            detailRow.checked = false;
            detailRow.historyId =  shoppingRow.id;
            detailTable.insertRow(context, detailRow);
        }
        // Whether just seeded or already stored, the newest history row becomes the current list.
        shoppingRow = historyTable.getLatestRow(context);
        detailRows = detailTable.getRowsByHistoryId(shoppingRow.id);

        // The history drawer is created here so saveShopping and loadHistory can call
        // updateVisibility on it.
        historyFragment = new ShoppingHistoryFragment();
        ((MainActivity) activity).setRightDrawerFragment(historyFragment);

        moreButton = (ImageButton) view.findViewById(R.id.more_button);
        moreButton.setOnClickListener(this);

        sumTitleView = (TextView) view.findViewById(R.id.sum_title_textview);
        sumView = (TextView) view.findViewById(R.id.sum_textview);
        selSumTitleView = (TextView) view.findViewById(R.id.sel_sum_title_textview);
        selSumView = (TextView) view.findViewById(R.id.sel_sum_textview);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getAttachedActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given the history row and loads the rows itself; updateList must be
        // called on it after each table change.
        adapter = new ShoppingListAdapter(getAttachedActivity(), shoppingRow);
        adapter.setListener(new ShoppingAdapterListener(this));
        recyclerView.setAdapter(adapter);

        // Fills the totals views for the initial list.
        updateSums();

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This view id is handled here, but the shown code registers this listener only on the
            // more button, the menu layout and the title.
            case R.id.add_new_layout:
                addNewItem();
                break;
            case R.id.more_button:
                // The keyboard is hidden before the popup opens so it does not cover the menu; the
                // item choices go to ShoppingMenuListener.
                DeviceUtils.hideKeyboard(getAttachedActivity().getCurrentFocus());
                final PopupMenu popup = new PopupMenu(getAttachedActivity(), moreButton);
                final Menu menu = popup.getMenu();
                popup.getMenuInflater().inflate(R.menu.menu_shopping, menu);

                popup.setOnMenuItemClickListener(new ShoppingMenuListener(this));
                popup.show();
                break;
            // The menu layout and the title both open the left drawer.
            case R.id.menu_button_layout:
            case R.id.title_textview: {
                DeviceUtils.hideKeyboard(getAttachedActivity().getCurrentFocus());
                final MainActivity activity = (MainActivity) getAttachedActivity();
                activity.openLeftDrawer();
                break;
            }

        }
    }

    /**
     * Deletes from the table the items whose name and price are both empty. It walks backwards
     * over detailRows but does not reload it, so callers reload detailRows afterwards, as
     * saveShopping and loadHistory do.
     */
    void removeEmptyRows() {
        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(context);
        for (int index = detailRows.size() - 1; index >= 0; index--) {
            ShoppingDetailTable.ShoppingDetailRow row = (ShoppingDetailTable.ShoppingDetailRow) detailRows.get(index);

            if (row.name.length() == 0 && row.price.length() == 0) {
                detailTable.deleteRow(context, row.id, row.historyId);
            }
        }
    }

    /**
     * keepCurrent false discards the current list entirely; true keeps it as history after dropping
     * blank items. Either way a fresh list with one blank item becomes current.
     */
    void saveShopping(boolean keepCurrent) {
        DebugLog.info("ShoppingFragment", "createShopping_: " + keepCurrent);
        if (!keepCurrent)
            deleteShopping();
        else
            removeEmptyRows();

        // 새로운 shopping history row
        ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(context);
        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(context);
        // insertRow is expected to fill in the new row's id, which the adapter, addNewItem and the
        // reload below all use.
        shoppingRow = new ShoppingHistoryTable.ShoppingHistoryRow();
        historyTable.insertRow(context, shoppingRow);
        adapter.setHistoryRow(shoppingRow);
        adapter.updateList();
        adapter.notifyDataSetChanged();

        // addNewItem already reloads detailRows; the reload after it repeats this before the
        // totals are summed.
        addNewItem();
        detailRows = detailTable.getRowsByHistoryId(shoppingRow.id);
        updateSums();

        historyFragment.updateVisibility();

        if (keepCurrent)
            Toast.makeText(context, R.string.shop_confirm_store_msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Detail rows are removed before their history row, both under the current shoppingRow.id;
     * shoppingRow itself is not replaced here.
     */
    private void deleteShopping() {
        DebugLog.info("ShoppingFragment", "deleteShopping");
        ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(context);
        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(context);
        detailTable.deleteRowsByHistoryId(context, shoppingRow.id);
        historyTable.deleteRow(context, shoppingRow.id);
    }

    /**
     * Inserts one blank, unchecked item under the current history row, reloads the adapter and
     * detailRows, and focuses and scrolls to the new last row.
     */
    void addNewItem() {
        DebugLog.info("ShoppingFragment", "addNewItem");
        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(context);
        ShoppingDetailTable.ShoppingDetailRow detailRow = new ShoppingDetailTable.ShoppingDetailRow();
        detailRow.id = -1;
        detailRow.checked = false;
        detailRow.historyId =  shoppingRow.id;
        detailTable.insertRow(context, detailRow);
        adapter.updateList();
        detailRows = detailTable.getRowsByHistoryId(shoppingRow.id);
        adapter.requestFocusOnLast();

        // getItemCount()-1 is the last position; for a list of 3 items it scrolls to position 2.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * detailRows is reloaded on the calling thread, and only the summing runs on the new thread.
     * The result reaches the views later through runOnUiThread, so the views do not show the new
     * totals right after this returns.
     */
    void updateSums() {
        detailRows = ShoppingDetailTable.getInstance(context).getRowsByHistoryId(shoppingRow.id);
        new Thread(new SumUpdateTask(this)).start();
    }

    /**
     * Only logs.
     */
    public static void applyKeypadBgColors() {
        DebugLog.info("ShoppingFragment", "applyKeypadBgColors");
    }

    /**
     * Returns true when no item has a name or a price, including when detailRows is empty. For the
     * items ("","") and ("milk","") it stops at the second and returns false.
     */
    final boolean isCurrentEmpty() {
        boolean hasContent = false;

        for (Object detailRowObj : detailRows) {
            final ShoppingDetailTable.ShoppingDetailRow detailRow = (ShoppingDetailTable.ShoppingDetailRow) detailRowObj;
            if (detailRow.name.length() > 0 || detailRow.price.length() > 0) {
                hasContent = true;
                break;
            }
        }

        return !hasContent;
    }

    /**
     * Makes a copy of the stored list historyId the new current list. The current list is first
     * deleted if blank, or pruned of blank items and kept as history otherwise.
     */
    public void loadHistory(int historyId) {
        boolean isCurrentEmpty = isCurrentEmpty();
        if (isCurrentEmpty) {
            deleteShopping();
        } else {
            removeEmptyRows();
        }

        ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(context);

        ShoppingHistoryTable.ShoppingHistoryRow fromRow = historyTable.findRowById(historyId);
        if (fromRow == null)
            return;

        // The copy goes under a fresh history row, so the stored entry that was picked stays
        // unchanged.
        shoppingRow = new ShoppingHistoryTable.ShoppingHistoryRow();
        historyTable.insertRow(context, shoppingRow);

        // detail copy
        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(context);
        ArrayList detailRows = detailTable.getRowsByHistoryId(historyId);
        for (Object detailRowObj : detailRows) {
            ShoppingDetailTable.ShoppingDetailRow detailRow = (ShoppingDetailTable.ShoppingDetailRow) detailRowObj;
            ShoppingDetailTable.ShoppingDetailRow newDetailRow = detailRow.copy();
            // The source item's id is reset and the copy is linked to the new history row before
            // it is inserted.
            newDetailRow.id = -1;
            newDetailRow.historyId = shoppingRow.id;
            detailTable.insertRow(context, newDetailRow);
        }
        this.detailRows = detailTable.getRowsByHistoryId(shoppingRow.id);

        adapter.setHistoryRow(shoppingRow);
        adapter.updateList();
        adapter.notifyDataSetChanged();
        updateSums();

        historyFragment.updateVisibility();

        // The toast confirms that the previous list was stored, which happens only when it had
        // content.
        if (!isCurrentEmpty)
            Toast.makeText(context, R.string.shop_confirm_store_msg, Toast.LENGTH_LONG).show();
    }
}
