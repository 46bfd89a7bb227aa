/*
 * Backs the D-day list. updateList reloads every row from the DdayTable singleton, and getView
 * shows each row's photo, title, long-form date and a day-count text. A tap passes the row id to
 * the DdayActionListener, and a long press goes to DdayRowLongClickListener with the row and its
 * holder. The static helpers show a copy, share or delete menu, copy a text summary, share a
 * screenshot of the row, or confirm deletion. They take the adapter as an argument to reach its
 * application context, used for strings and toasts, and its activity, used for dialogs and the
 * share chooser.
 */
package com.bellatia.calc.interest.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.DdayTable;
import com.bellatia.calc.interest.engine.NumberUtils;
import com.bellatia.calc.interest.engine.PictureDirs;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.ui.activity.MainActivity;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.BitmapUtils;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.FileUtils;
import com.bellatia.libjee.utils.LocaleUtils;
import com.bellatia.libjee.utils.TagLog;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;

public final class DdayListAdapter extends BaseAdapter {
    private final String TAG = "DdayListAdapter";
    Context context;
    private LayoutInflater inflater = null;
    private Handler handler = new Handler();
    Activity activity;
    private ArrayList rows;
    /**
     * Cached size of rows, refreshed only by updateList.
     */
    private int count;
    /**
     * Package-visible for DdayClickListener; taps are ignored while it is null.
     */
    DdayActionListener listener;


    public DdayListAdapter(Context context) {
        // The context must be a MainActivity or the cast throws; resources come from the
        // application context.
        this.activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows are loaded from the table straight away at construction.
        this.updateList();
    }

    public final void setListener(DdayActionListener listener) {
        this.listener = listener;
    }

    public final void updateList() {
        DebugLog.info("DdayListAdapter", "updateList");
        // Each call replaces rows with a fresh list from the table and then notifies.
        this.rows = DdayTable.getInstance(this.context).getRows();
        this.count = this.rows.size();
        this.notifyDataSetChanged();
    }

    public final int getCount() {
        return this.count;
    }

    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int pos, View convertView, final ViewGroup parent) {
        DdayViewHolder holder = null;
        if (convertView != null) {
            holder = (DdayViewHolder) convertView.getTag();
        }

        // A recycled view without a DdayViewHolder tag is inflated again.
        if (convertView == null || holder == null) {
            convertView = this.inflater.inflate(R.layout.layout_dday_list_item, null);
            holder = new DdayViewHolder();
            holder.rootLayout = (ViewGroup) convertView;
            holder.iconView = (ImageView) convertView.findViewById(R.id.cover_imageview);
            holder.titleView = (TextView) convertView.findViewById(R.id.memo_textview);
            holder.dateView = (TextView) convertView.findViewById(R.id.date_textview);
            holder.dDayView = (TextView) convertView.findViewById(R.id.dday_textview);
            convertView.setTag(holder);
        }

        if (holder == null) {
            return convertView;
        } else {
            final DdayTable.DdayRow row = (DdayTable.DdayRow) this.rows.get(pos);

            // 사진
            Bitmap photo = BitmapUtils.decodeFile(PictureDirs.getDdayPhotoPath(row.id), 1);
            // The photo is read from a file named by the row id on every bind; when decodeFile
            // returns null, the dim color fills the cover instead.
            if (photo != null) {
                holder.iconView.setImageBitmap(photo);
            } else {
                holder.iconView.setImageResource(R.color.dim);
            }

            // 제목
            String title;
            // A null or empty memo falls back to the platform's untitled string.
            if ( row.memo != null && row.memo.length() != 0 ) {
                title = row.memo;
            } else {
                title = this.context.getString(android.R.string.untitled);
            }
            holder.titleView.setText(title);

            // date
            holder.dateView.setText(DateFormat.getDateInstance(DateFormat.LONG).format((new CalendarDate(row.date)).getCalendar().getTime()));

            // D-Day, D+Day
            int days = (new CalendarDate(row.date)).diffDays(new CalendarDate());
            DebugLog.info("DdayListAdapter", "pos: " + pos + ", row.date: " + row.date + ", days: " + days);
            String dDayText;
            // Type 0 shows a countdown: days 0 gives D-DAY, 5 gives D-5 and -3 gives D+3. Any
            // other type shows an ordinal day number when days is zero or less, and an 'ago'
            // string when it is positive.
            if (row.type == 0) {
                if (days == 0) {
                    dDayText = "D" + "-DAY";
                } else if (days > 0) {
                    dDayText = "D" + "-" + days;
                } else {
                    dDayText = "D" + "+" + Math.abs(days);
                }
            } else {
                if (days <= 0) {
                    // ordinal day count, the start day being day 1
                    int dayNum = Math.abs(days) + 1;
                    // The suffix type picks the st, nd or rd string, and any other value uses th.
                    // For example, days of -9 gives a dayNum of 10.
                    int suffixType = NumberUtils.getOrdinalSuffixType(dayNum);
                    if (suffixType == 1) {
                        dDayText = this.context.getString(R.string.n_st_day, Integer.valueOf(dayNum));
                    } else if (suffixType == 2) {
                        dDayText = this.context.getString(R.string.n_nd_day, Integer.valueOf(dayNum));
                    } else if (suffixType == 3) {
                        dDayText = this.context.getString(R.string.n_rd_day, Integer.valueOf(dayNum));
                    } else if (LocaleUtils.getLanguage().equals("nl")) {
                        if (dayNum >= 20) {
                            dDayText = String.format("%dste dag", Integer.valueOf(dayNum));
                        } else {
                            dDayText = this.context.getString(R.string.n_th_day, Integer.valueOf(dayNum));
                        }
                    } else {
                        dDayText = this.context.getString(R.string.n_th_day, Integer.valueOf(dayNum));
                    }
                } else if (days == 1) {
                    dDayText = this.context.getString(R.string.n_day_ago, Integer.valueOf(days));
                } else {
                    dDayText = this.context.getString(R.string.n_days_ago, Integer.valueOf(days));
                }
            }

            holder.dDayView.setText(dDayText);

            // listener
            holder.rootLayout.setOnClickListener(new DdayClickListener(this, row));
            holder.rootLayout.setOnLongClickListener(new DdayRowLongClickListener(this, row, holder));
            return convertView;
        }
    }

    /**
     * Positions 0 (copy), 1 (share) and 2 (delete) must be handled in this order by
     * DdayItemMenuListener; the holder is passed through for the screenshot.
     */
    static void showMenu(DdayListAdapter adapter, DdayTable.DdayRow row, DdayViewHolder holder) {
        CharSequence[] menu = new CharSequence[]{adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_share), adapter.context.getString(R.string.menu_delete)};
        DialogUtils.showListDialog(adapter.activity, row.memo, menu, new DdayItemMenuListener(adapter, row, holder));
    }

    static void copyToClipboard(DdayListAdapter adapter, DdayTable.DdayRow row) {
        // Builds the title, long date and a D-/D+ line. The suffix ignores row.type and uses D-
        // only when days is positive, so 3 gives D-3, -2 gives D+2 and 0 gives D+0.
        String text = (row.memo.length() == 0 ? adapter.context.getString(android.R.string.untitled) : row.memo) + "\n"
                + DateFormat.getDateInstance(DateFormat.LONG).format((new CalendarDate(row.date)).getCalendar().getTime());
        int days = (new CalendarDate(row.date)).diffDays(new CalendarDate());
        DeviceUtils.copyToClipboard(text + "\n" + (days > 0 ? "D-" : "D+") + Math.abs(days));
        Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
    }

    static void shareScreenshot(DdayListAdapter adapter, DdayViewHolder holder) {
        // The screenshot always goes to the same file in the pictures directory, so each share
        // overwrites the last one.
        String path = PictureDirs.getPicturesDir() + "/dday_sc.jpg";
        // Only a failed save shows the failure toast; a missing file or a finishing activity after
        // the save ends the method silently.
        if (BitmapUtils.saveViewToFile(holder.rootLayout, path, Bitmap.CompressFormat.JPEG)) {
            Activity activity = adapter.activity;
            String chooserTitle = adapter.context.getString(R.string.menu_share);
            if (FileUtils.exists(path)) {
                if (!activity.isFinishing()) {
                    Uri uri = Uri.fromFile(new File(path));
                    if (uri != null && !activity.isFinishing()) {
                        TagLog.debug("BDDialog", "shareImageVia: " + uri);
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("image/*");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), 1008);
                    }
                }
            }
            return;
        }
        Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_fail_share), Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for confirmation with the title, or "untitled" when it is empty; DdayDeleteConfirmListener
     * acts on the answer.
     */
    static void confirmDelete(DdayListAdapter adapter, DdayTable.DdayRow row) {
        String title = row.memo;
        String dialogTitle = title.length() == 0 ? adapter.context.getString(android.R.string.untitled) : title;
        DialogUtils.showConfirmDialog(adapter.activity, dialogTitle, adapter.context.getString(R.string.msg_sure_delete),
                adapter.context.getString(android.R.string.ok), adapter.context.getString(android.R.string.cancel), true,
                new DdayDeleteConfirmListener(adapter, row));
    }
}
