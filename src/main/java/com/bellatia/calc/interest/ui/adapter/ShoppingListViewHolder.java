/*
 * Holds the views of one editable item row and attaches its listeners once, at creation. Each
 * listener gets this holder and reads its adapter position when an event happens. This lets the
 * same listeners serve whichever row the holder is later bound to.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bellatia.calc.interest.R;

public final class ShoppingListViewHolder extends RecyclerView.ViewHolder {

    /**
     * The owning adapter, read by the listeners for items, count, context and the list listener.
     */
    final ShoppingListAdapter adapter;

    public final CheckBox checkBox;
    public final TextView noTextView;
    public final EditText nameEditText;
    public final EditText costEditText;
    public final ImageButton deleteButton;

    public ShoppingListViewHolder(ShoppingListAdapter adapter, View v) {
        super(v);

        this.adapter = adapter;
        checkBox = (CheckBox) v.findViewById(R.id.checkbox);
        noTextView = (TextView) v.findViewById(R.id.no_textview);
        nameEditText = (EditText) v.findViewById(R.id.name_edittext);
        costEditText = (EditText) v.findViewById(R.id.cost_edittext);
        deleteButton = (ImageButton) v.findViewById(R.id.del_button);

        // 체크 상태 변화
        checkBox.setOnClickListener(new ShoppingListCheckListener(this, adapter));

        // Focus on the name field sets focusField to 1 and shows the delete button.
        nameEditText.setOnFocusChangeListener(new ShoppingListNameFocusListener(this, adapter));

        // Writes name edits to the database only while the field is focused.
        nameEditText.addTextChangedListener(new ShoppingListNameWatcher(this, adapter));

        costEditText.setOnFocusChangeListener(new ShoppingListCostFocusListener(this, adapter));
        // Next on the last row's cost field asks the list listener to add an item.
        costEditText.setOnEditorActionListener(new ShoppingListEditorActionListener(this, adapter));

        // Puts the cursor at the end of the price after a tap.
        costEditText.setOnTouchListener(new ShoppingListCostTouchListener(this, adapter));

        costEditText.addTextChangedListener(new CostTextWatcher(this, costEditText, adapter));

        deleteButton.setOnClickListener(new ShoppingDeleteClickListener(this, adapter));
    }
}
