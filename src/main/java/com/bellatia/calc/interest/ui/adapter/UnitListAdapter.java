/*
 * Backs a list of converted values, one row per UnitItem, for the unit type given through
 * setUnitList. updateList caches the list's size and refreshes the view. getView binds each row's
 * value text from formatValue and its unit name from the string array that getUnitArrayResId
 * picks. Each bound row gets a UnitClickListener and a UnitLongClickListener, which open the same
 * menu. That menu's UnitMenuListener reads this adapter's context, listener, units and
 * formatValue. The row at highlightPosition is drawn in the highlight colour and the other rows in
 * white.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.calc.interest.ui.view.UnitType;

import java.math.BigDecimal;
import java.util.ArrayList;

public final class UnitListAdapter extends BaseAdapter {
    private final String TAG = "UnitItemListAdapter";
    
    /**
     * Application context used for strings, colours and resources; the activity below is the one
     * dialogs are shown on.
     */
    Context context;
    Activity activity;
    private int itemCount;
    private LayoutInflater inflater = null;
    
    OnUnitSelectedListener listener;
    UnitType unitType;
    /**
     * Raw list expected to hold UnitItem objects; getView and UnitMenuListener cast each element.
     */
    ArrayList units;
    
    /**
     * Row drawn in the highlight colour; defaults to the first row.
     */
    private int highlightPosition = 0;
    
    public UnitListAdapter(Context context) {
        // The cast requires the given context to be a MainActivity; any other context throws
        // ClassCastException here.
        activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // units is still null at this point, so this call returns at once; rows appear only after
        // setUnitList.
        updateList();
    }
    

    
    final public void setOnUnitSelectedListener(OnUnitSelectedListener listener) {
        this.listener = listener;
    }
    
    /**
     * Replaces both the list and the type, then refreshes. The reference is held as given, so
     * later changes to that list need another updateList call before getCount reflects them.
     */
    final public void setUnitList(UnitType unitType, ArrayList units) {
        this.units = units;
        this.unitType = unitType;
        updateList();
    }
    
    /**
     * Only stores the position; the colour changes on the next getView, since nothing here
     * notifies the list.
     */
    final public void setHighlightPosition(int position) {
        this.highlightPosition = position;
    }
    
    private Handler handler = new Handler();
    
    /**
     * getCount returns the itemCount cached here rather than units.size(), so the count stays at
     * the last call's value until this runs again. With no list set it returns without notifying.
     */
    final public void updateList() {
        if (units == null)
            return;
        
        itemCount = units.size();
        DebugLog.info(TAG, "updateList: " + this.unitType + ", " + this.itemCount);
        
        notifyDataSetChanged();
    }

    @Override
    final public int getCount() {
        return itemCount;
    }

    @Override
    final public Object getItem(int position) {
        return 0;
    }

    @Override
    final public long getItemId(int position) {
        return position;
    }

    @Override
    final public View getView(int position, View convertView, ViewGroup parent) {
        UnitViewHolder holder = null;
        
        // A recycled view carries its UnitViewHolder as its tag. A fresh slot, or a view without
        // that tag, inflates a new row and caches its child views in a new holder.
        if (convertView != null)
            holder = (UnitViewHolder) convertView.getTag();
        
        if (convertView == null || holder == null) {
            convertView = inflater.inflate(R.layout.view_unit_list_item, null);

            holder = new UnitViewHolder();
            
            holder.itemView = convertView;
            holder.valueView = (TextView) convertView.findViewById(R.id.value_textview);
            holder.unitView = (TextView) convertView.findViewById(R.id.unit_textview);
            holder.unitDescView = (TextView) convertView.findViewById(R.id.unit_desc_textview);
            
            convertView.setTag(holder);
        }
        if (holder == null)
            return convertView;
        
        final UnitItem item = (UnitItem) units.get(position);
        
        // Backgrounds alternate by position parity: even rows use bg_list_item_0 and odd rows use
        // bg_list_item_1.
        if (position % 2 == 0)
            convertView.setBackgroundResource(R.drawable.bg_list_item_0);
        else
            convertView.setBackgroundResource(R.drawable.bg_list_item_1);
        
        // All three text colours are set on every bind, because a recycled view may still carry
        // the highlight from another row.
        if (highlightPosition == position) {
            holder.valueView.setTextColor(context.getResources().getColor(R.color.highlight_yellow));
            holder.unitView.setTextColor(context.getResources().getColor(R.color.highlight_yellow));
            holder.unitDescView.setTextColor(context.getResources().getColor(R.color.highlight_yellow));
        } else {
            holder.valueView.setTextColor(context.getResources().getColor(R.color.white));
            holder.unitView.setTextColor(context.getResources().getColor(R.color.white));
            holder.unitDescView.setTextColor(context.getResources().getColor(R.color.white));
        }
        
        String valueString = formatValue(item);
        
        holder.valueView.setText(valueString);
        
        int unitArrayResId = getUnitArrayResId();
        // item.unitIndex indexes the unit-name array for the current unitType, so it must be below
        // that array's length.
        String unitString = context.getResources().getStringArray(unitArrayResId)[item.unitIndex];
        
        String unitText = "";
        String unitDescText = "";
        // Splits the name at the open bracket: "Meter (m)" gives unit text "Meter" and description
        // "(m)". A name with no bracket is used whole and untrimmed, and the description view is
        // hidden.
        String[] sublines = unitString.split("\\(");
        if (sublines.length == 1) {
            unitText = sublines[0];
        } else {
            unitText = sublines[0].trim();
            unitDescText = String.format("(%s)", sublines[1].replace(")", ""));
        }
        holder.unitView.setText(unitText);
        if (unitDescText.length() > 0) {
            holder.unitDescView.setVisibility(View.VISIBLE);
            holder.unitDescView.setText(unitDescText);
        } else {
            holder.unitDescView.setVisibility(View.GONE);
        }
        
        // The copied text uses the full unit name, brackets included, not the split parts.
        final String copyText = valueString + " " + unitString;
        
        // New listeners are attached on every bind, so a recycled view acts on the item it now
        // shows.
        holder.itemView.setOnClickListener(new UnitClickListener(this, item, copyText));
        
        holder.itemView.setOnLongClickListener(new UnitLongClickListener(this, item, copyText));
        
        return convertView;
    }
    
    /**
     * Turns a value into display text. NaN gives "NaN" and infinity gives "∞" or "-∞". Angle unit
     * 3 is written as degrees, minutes and seconds; every other value goes through
     * NumberUtils.formatDecimal.
     */
    final String formatValue(UnitItem item) {
        String valueString;
        
        if (Double.isNaN(item.value))
            return "NaN";
                    
        if (unitType == UnitType.ANGLE &&
                item.unitIndex == 3) {
            // degrees, minutes and seconds notation
            double seconds = item.value * 3600;
            // For 12.5: seconds = 45000, degrees = 12, 1800 seconds remain, minutes = 30, and 0
            // seconds remain, giving 12˚ 30' 0".
            int degrees = (int) (seconds / 3600f);
            // Casts truncate toward zero, so every part of a negative angle carries the sign:
            // -12.5 gives -12, -30 and 0 seconds.
            seconds -= degrees * 3600.0;
            int minutes = (int) (seconds / 60f);
            seconds -= minutes * 60.0;
            valueString = String.format("%d˚ %d\' %s\"", degrees, minutes, NumberUtils.formatNumber(seconds));
        } else {
            // The text form of the double feeds BigDecimal, which cannot parse "Infinity",
            // "-Infinity" or "NaN", so those are handled first.
            valueString = String.valueOf(item.value);
            if (valueString.equals("Infinity"))
                valueString = "∞";
            else if (valueString.equals("-Infinity"))
                valueString = "-∞";
            else if (valueString.equals("NaN"))
                valueString = "NaN";
            else
                valueString = NumberUtils.formatDecimal(new BigDecimal(valueString));
        }
        
        return valueString;
    }
    
    /**
     * Maps each of the fourteen unit types tested below to its unit-name array; a null or any
     * other unitType leaves the result 0. Both unit click listeners and UnitMenuListener use this
     * same lookup.
     */
    final int getUnitArrayResId() {
        int unitArrayResId = 0;
        if (unitType == UnitType.LENGTH)
            unitArrayResId = R.array.unit_length_array;
        else if (unitType == UnitType.AREA)
            unitArrayResId = R.array.unit_area_array;
        else if (unitType == UnitType.WEIGHT)
            unitArrayResId = R.array.unit_weight_array;
        else if (unitType == UnitType.VOLUME)
            unitArrayResId = R.array.unit_volume_array;
        else if (unitType == UnitType.TEMP)
            unitArrayResId = R.array.unit_temp_array;
        else if (unitType == UnitType.TIME)
            unitArrayResId = R.array.unit_time_array;
        else if (unitType == UnitType.SPEED)
            unitArrayResId = R.array.unit_speed_array;
        else if (unitType == UnitType.PRESSURE)
            unitArrayResId = R.array.unit_pressure_array;
        else if (unitType == UnitType.FORCE)
            unitArrayResId = R.array.unit_force_array;
        else if (unitType == UnitType.WORK)
            unitArrayResId = R.array.unit_work_array;
        else if (unitType == UnitType.POWER)
            unitArrayResId = R.array.unit_power_array;
        else if (unitType == UnitType.ANGLE)
            unitArrayResId = R.array.unit_angle_array;
        else if (unitType == UnitType.DATA)
            unitArrayResId = R.array.unit_data_array;
        else if (unitType == UnitType.FUEL)
            unitArrayResId = R.array.unit_fuel_array;
        
        return unitArrayResId;
    }
}
