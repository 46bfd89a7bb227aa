package com.bellatia.calc.interest.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.ui.calc.MenuType;
import com.bellatia.calc.interest.utils.Application;

import java.util.ArrayList;

/**
 * Page of the main menu listing the calculators, three to a row in the given order. A tap on an
 * item tells the OnMainMenuListener its MenuType.
 */
public class MainMenuPageView extends TableLayout implements View.OnClickListener {

    private static final int COLUMNS = 3;

    private OnMainMenuListener listener;
    /**
     * setMenuTypes keeps the given list rather than a copy. Call buildMenus after changing it.
     */
    private ArrayList<MenuType> menuTypes = new ArrayList<MenuType>();
    private final ArrayList<View> items = new ArrayList<View>();

    public MainMenuPageView(Context context) {
        super(context);
        // The items have zero width; the stretched columns share the page width equally.
        setStretchAllColumns(true);
    }

    public void setOnMainMenuListener(OnMainMenuListener listener) {
        this.listener = listener;
    }

    public void setMenuTypes(ArrayList<MenuType> menuTypes) {
        this.menuTypes = menuTypes;
    }

    /**
     * Builds one layout_menu_item per menu type, the way MainMenuFragment.addMenuItem does: the
     * type's ordinal is the item's view id.
     */
    public void buildMenus() {
        removeAllViews();
        items.clear();
        TableRow row = null;
        for (MenuType menuType : menuTypes) {
            // A new row starts at every multiple of three items: 7 types give rows of 3, 3 and 1.
            if (items.size() % COLUMNS == 0) {
                row = new TableRow(getContext());
                addView(row);
            }
            // Inflated with a null parent, so the params of the layout_menu_item root are replaced
            // below.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_item, null);
            // The id is the ordinal. updateMenus and onClick index MenuType.values() with it, so
            // the ids must stay ordinals.
            view.setId(menuType.ordinal());
            view.setOnClickListener(this);
            TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);
            // Every item gets the same weight, so only the ratio counts: three items share the row
            // equally.
            params.weight = 33;
            view.setLayoutParams(params);
            row.addView(view);
            items.add(view);
        }
        updateMenus();
    }

    /**
     * Sets the labels, from the strings "menu_" + name as MainMenuFragment finds them, and marks
     * the item of this app as selected.
     */
    public void updateMenus() {
        for (View view : items) {
            String name = MenuType.values()[view.getId()].name().toLowerCase(java.util.Locale.ENGLISH);
            // Selection compares the lowercased type name with Application.packageSuffix, before
            // the label renames below.
            view.setSelected(name.equals(Application.packageSuffix));
            if (name.equals("basic"))
                name = "calculator";
            else if (name.equals("currency"))
                name = "exchange";
            // basic and currency use menu_calculator and menu_exchange. Every other type needs a
            // menu_ string of its lowercased name, or setText gets id 0.
            int nameId = getResources().getIdentifier("menu_" + name, "string", getContext().getPackageName());
            ((TextView) view.findViewById(R.id.menu_textview)).setText(nameId);
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onMenuClick(MenuType.values()[view.getId()]);
        }
    }
}
