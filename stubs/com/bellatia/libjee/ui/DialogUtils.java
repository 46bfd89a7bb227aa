package com.bellatia.libjee.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.widget.DatePicker;
import android.widget.EditText;

import com.bellatia.libjee.utils.CalendarDate;

import java.util.Calendar;

/**
 * Stand-in for the missing library com.bellatia.libjee: the app's dialogs (AlertDialog) and the
 * share / mail intents. The dialog on screen is kept so that dismiss() can close it.
 */
public final class DialogUtils {

    private static AlertDialog current;

    private DialogUtils() {
    }

    private static void show(AlertDialog.Builder builder) {
        dismiss();
        current = builder.create();
        current.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (current == dialog)
                    current = null;
            }
        });
        current.show();
    }

    /** Closes the dialog DialogUtils is showing, if any. */
    public static void dismiss() {
        if (current != null && current.isShowing())
            current.dismiss();
        current = null;
    }

    /** Two buttons: positive calls onConfirm, negative onCancel, back / outside touch onDismiss. */
    public static void showConfirmDialog(Context context, String title, String msg, String posText,
            String negText, boolean cancelable, final ConfirmCallback callback) {
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton(posText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(negText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onDismiss();
                    }
                }));
    }

    /** Asks whether to delete the whole history; OK calls onConfirm. */
    public static void showDeleteConfirmDialog(Context context, ConfirmCallback callback) {
        showConfirmDialog(context, null, "Delete all history?", context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), true, callback);
    }

    /** An information box with one button. */
    public static void showAlert(Context context, String title, String msg, String okText) {
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(okText, null));
    }

    /** Three buttons: positive calls onYes, negative onNo, the middle one only closes the dialog. */
    public static void showChoiceDialog(Context context, CharSequence title, CharSequence msg, CharSequence yesText,
            CharSequence laterText, CharSequence noText, final ReviewShareListener listener) {
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(yesText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onYes();
                    }
                })
                .setNeutralButton(laterText, null)
                .setNegativeButton(noText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNo();
                    }
                }));
    }

    /** A list of items; the listener gets the 0-based index of the tapped one. */
    public static void showListDialog(Context context, String title, CharSequence[] items,
            final ListDialogListener listener) {
        show(new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onItemClick(which);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                }));
    }

    /** An edit box holding text (may be null), limited to maxLen characters; OK hands the text on. */
    public static void showInputDialog(Context context, String title, String text, String hint, int maxLen,
            String okText, String cancelText, final InputDialogListener listener) {
        final EditText editText = new EditText(context);
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLen) });
        editText.setHint(hint);
        if (text != null) {
            editText.setText(text);
            editText.setSelection(editText.length());
        }
        show(new AlertDialog.Builder(context).setTitle(title).setView(editText)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onInput(editText.getText().toString());
                    }
                })
                .setNegativeButton(cancelText, null));
    }

    /** A date picker starting at date (left unchanged); OK gives year, 0-based month and day. */
    public static void showDatePickerDialog(Context context, String title, CalendarDate date, String okText,
            String cancelText, final DateSetCallback callback) {
        Calendar calendar = date.getCalendar();
        final DatePicker picker = new DatePicker(context);
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        show(new AlertDialog.Builder(context).setTitle(title).setView(picker)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picker.clearFocus();
                        callback.onDateSet(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    }
                })
                .setNegativeButton(cancelText, null));
    }

    /** Lets the user pick an app to send the text with. */
    public static void shareText(Context context, String chooserTitle, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /** Opens a mail to the address with the subject and body (may be null). */
    public static void sendEmail(Context context, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (body != null)
            intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
