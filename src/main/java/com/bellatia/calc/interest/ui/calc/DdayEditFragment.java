/*
 * Edits one stored D-day row: it loads a saved row or inserts a fresh one into the form, and each
 * field's watcher or listener writes changes straight back through DdayTable. The watchers then
 * call refreshDisplays to recompute the derived dates. The row, the start and target dates and the
 * modified flag are package-private state that the watcher classes read and write, so the dates
 * must be set before the day-count fields are filled. A photo comes from the camera or the
 * gallery, passes through onActivityResult into CropImageActivity, and the cropped result is then
 * resized to the screen and swapped in at the row's photo path.
 */
package com.bellatia.calc.interest.ui.calc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.db.DdayTable;
import com.bellatia.calc.interest.db.DdayTable.DdayRow;
import com.bellatia.calc.interest.engine.PictureDirs;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.calc.interest.prefs.AppPrefs;
import com.bellatia.calc.interest.ui.activity.CropImageActivity;
import com.bellatia.calc.interest.ui.control.MultiEditText;
import com.bellatia.calc.interest.utils.Application;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.BitmapUtils;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.FileUtils;
import com.bellatia.libjee.utils.LocaleUtils;
import com.bellatia.libjee.utils.TagLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Calendar;

/**
 * Acts as its own click, focus and touch listener; onClick and onTouch dispatch on the view id, so
 * only the thumbnail, the delete button and the two date fields are handled.
 */
public final class DdayEditFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {

    private static final String LOG_TAG = "DdayEditFragment";

    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart;
     * the crop request is started from the handling of the other two.
     */
    private static final int REQ_CODE_TAKE_PICTURE = 1005;
    private static final int REQ_CODE_PICK_PICTURE = 1006;
    private static final int REQ_CODE_CROP_PICTURE = 1007;

    /**
     * Stored in onAttach so getSafeActivity can still return an activity when getActivity() does
     * not.
     */
    private Activity activity;
    /**
     * Application context set in onCreateView; it is package-private because the watcher classes
     * pass it to DdayTable.
     */
    Context context;

    private ScrollView scrollView;
    private ImageView bgImageView;
    private TextView titleTextView;
    private ImageView thumbImageView;
    private Spinner typeSpinner;
    private MultiEditText memoEditText;
    MultiEditText dateEditText;
    private EditText plusDayEditText;
    private TextView plusDayResultTextView;
    private EditText minusDayEditText;
    private TextView minusDayResultTextView;

    MultiEditText targetDateEditText;
    private TextView targetDateResultTextView;

    /**
     * Row currently shown; it is null after loadRow finds no row, and then every watcher and
     * listener returns without writing.
     */
    DdayRow ddayRow;
    /**
     * Start date of the row; refreshDisplays counts the plus and minus days from it and measures
     * the target date against it.
     */
    CalendarDate startDate;
    CalendarDate targetDate;
    /**
     * Set by memo, type and photo changes, cleared by each load or new row, and reported by
     * isModified.
     */
    boolean modified;

    /**
     * Photo file for the current row from PictureDirs; the camera writes to photoUri and the crop
     * writes its output there, so both are recomputed whenever the row changes.
     */
    private String photoPath;
    private Uri photoUri;

    DataChangeListener listener;
    public final void setListener(DataChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAttach(Activity activity) {
        DebugLog.info(LOG_TAG, "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Prefers the activity saved in onAttach and falls back to getActivity().
     */
    private Activity getSafeActivity() {
        return this.activity != null ? this.activity : getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getSafeActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_dday_edit, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.info(LOG_TAG, "onViewCreated");

        bgImageView = (ImageView) view.findViewById(R.id.calc_bg_imageview);
        // The theme color is overlaid on the background only when the device supports overlay mode
        // and the layout has the image view.
        if (DeviceUtils.overlaySupported && bgImageView != null) {
            final int bgSecondColor = Application.themeColor;
            bgImageView.setColorFilter(bgSecondColor, PorterDuff.Mode.OVERLAY);
        }

        titleTextView = (TextView) view.findViewById(R.id.title_textview);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        thumbImageView = (ImageView) view.findViewById(R.id.thumb_imageview);
        typeSpinner = (Spinner) view.findViewById(R.id.dday_type_spinner);
        memoEditText = (MultiEditText) view.findViewById(R.id.memo_edittext);
        dateEditText = (MultiEditText) view.findViewById(R.id.date_edittext);
        plusDayEditText = (EditText) view.findViewById(R.id.plus_day_edittext);
        plusDayResultTextView = (TextView) view.findViewById(R.id.plus_day_result_textview);
        minusDayEditText = (EditText) view.findViewById(R.id.minus_day_edittext);
        minusDayResultTextView = (TextView) view.findViewById(R.id.minus_day_result_textview);
        targetDateEditText = (MultiEditText) view.findViewById(R.id.target_date_edittext);
        targetDateResultTextView = (TextView) view.findViewById(R.id.target_date_result_textview);

        // Listeners are attached before loadRow runs, so the setText calls made during loading
        // already pass through the watchers.
        thumbImageView.setOnClickListener(this);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                context, R.array.dday_type_array, R.layout.common_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setOnItemSelectedListener(new TypeSpinnerListener(this));

        memoEditText.addTextChangedListener(new MemoWatcher(this));
        dateEditText.setFocusOnly();
        dateEditText.setOnTouchListener(this);
        dateEditText.setOnFocusChangeListener(this);
        plusDayEditText.addTextChangedListener(new PlusDayWatcher(this));
        minusDayEditText.addTextChangedListener(new MinusDayWatcher(this));
        targetDateEditText.setFocusOnly();
        targetDateEditText.setOnTouchListener(this);
        targetDateEditText.setOnFocusChangeListener(this);

        view.findViewById(R.id.delete_button).setOnClickListener(this);

        // Reopens the row whose id is stored under last_dday_id in the default preferences, or id
        // 0 when none is stored; loadRow's result is ignored, so a missing row just leaves ddayRow
        // null.
        int lastDdayId = 0;
        if (context != null) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            lastDdayId = prefs.getInt("last_dday_id", 0);
        }
        loadRow(lastDdayId);

        super.onViewCreated(view, savedInstanceState);
    }

    public final void prepareNewRow() {
        titleTextView.setText(R.string.dday_add);

        modified = false;

        // Dates are created before any field is filled, because PlusDayWatcher and MinusDayWatcher
        // call refreshDisplays from setText and it reads both dates.
        startDate = new CalendarDate();
        targetDate = startDate.copy();

        // The row is inserted at once with today as both start and target, so later watcher
        // updates have a stored row to write to; the photo path is taken from the id the row holds
        // after insert.
        DdayTable table = DdayTable.getInstance(context);
        ddayRow = new DdayRow();
        ddayRow.id = -1;
        ddayRow.date = startDate.getDateValue();
        ddayRow.targetDate = targetDate.getDateValue();
        table.insert(context, ddayRow);

        photoPath = PictureDirs.getDdayPhotoPath(ddayRow.id);
        photoUri = Uri.fromFile(new File(photoPath));

        typeSpinner.setSelection(0);

        thumbImageView.setImageResource(R.drawable.ic_dday_thumb_empty);

        memoEditText.setText(ddayRow.memo);

        dateEditText.setText(DateFormat.getDateInstance(DateFormat.LONG).format(startDate.getCalendar().getTime()));
        plusDayEditText.setText("" + ddayRow.plusDay);
        minusDayEditText.setText("" + ddayRow.minusDay);

        targetDateEditText.setText(DateFormat.getDateInstance(DateFormat.LONG).format(targetDate.getCalendar().getTime()));

        AppPrefs.setLastDdayId(context, ddayRow.id);

        scrollView.scrollTo(0, 0);

        refreshDisplays();
    }

    /**
     * Asks DdayTable for the last id and delegates to loadRow, so it returns false when that row
     * cannot be read.
     */
    public final boolean loadLastRow() {
        DdayTable.getInstance(context);
        int id = DdayTable.getLastDdayId(context);
        return loadRow(id);
    }

    public final boolean loadRow(int rowId) {
        titleTextView.setText(R.string.dday_edit);

        // Cleared before the fields are filled; the memo set during loading equals the row's memo,
        // so MemoWatcher leaves it false.
        modified = false;

        DdayTable table = DdayTable.getInstance(context);
        ddayRow = table.getRow(rowId);

        // On a missing row the form keeps its previous contents.
        if (ddayRow == null)
            return false;

        photoPath = PictureDirs.getDdayPhotoPath(ddayRow.id);
        photoUri = Uri.fromFile(new File(photoPath));

        typeSpinner.setSelection(ddayRow.type);

        // A photo that decodes is shown as the thumbnail; otherwise the empty placeholder is
        // shown.
        Bitmap bitmap = BitmapUtils.decodeFile(PictureDirs.getDdayPhotoPath(rowId), 2);
        if (bitmap != null) {
            thumbImageView.setImageBitmap(bitmap);
        } else {
            thumbImageView.setImageResource(R.drawable.ic_dday_thumb_empty);
        }

        memoEditText.setText(ddayRow.memo);

        // Both dates are set before the plus and minus fields below, because their watchers call
        // refreshDisplays, which reads startDate and targetDate.
        startDate = new CalendarDate(ddayRow.date);
        dateEditText.setText(DateFormat.getDateInstance(DateFormat.LONG).format(startDate.getCalendar().getTime()));

        targetDate = new CalendarDate(ddayRow.targetDate);
        targetDateEditText.setText(DateFormat.getDateInstance(DateFormat.LONG).format(targetDate.getCalendar().getTime()));

        plusDayEditText.setText("" + ddayRow.plusDay);
        minusDayEditText.setText("" + ddayRow.minusDay);

        AppPrefs.setLastDdayId(context, ddayRow.id);

        scrollView.scrollTo(0, 0);

        refreshDisplays();
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.thumb_imageview:
            // Focus is cleared and the keyboard hidden before a dialog or the gallery opens over
            // the form.
            View focusedView = getSafeActivity().getCurrentFocus();
            if (focusedView != null) {
                focusedView.clearFocus();
            }
            hideKeyboard();

            // With a camera, the user chooses camera or gallery through PhotoSourceSelectListener;
            // without one, the gallery opens directly.
            if (LocaleUtils.hasCamera(context)) {
                CharSequence[] items = {
                        getString(R.string.take_picture),
                        getString(R.string.pick_picture)
                };
                DialogUtils.showListDialog(getSafeActivity(), getString(R.string.select_picture), items, new PhotoSourceSelectListener(this));
            } else {
                pickPhoto();
            }
            break;

        case R.id.delete_button:
            hideKeyboard();

            // The memo serves as the dialog title and falls back to the system untitled string
            // when empty; DeleteConfirmListener acts on the answer.
            String title = memoEditText.getText().toString();
            if (title.length() == 0)
                title = getString(android.R.string.untitled);

            DialogUtils.showConfirmDialog(getSafeActivity(), title, getString(R.string.msg_sure_delete),
                    getString(android.R.string.ok), getString(android.R.string.cancel), true,
                    new DeleteConfirmListener(this));
            break;

        default:
            break;
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Date pickers open on the first press; returning false lets the field still take the
        // touch and its focus.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            switch (view.getId()) {
            case R.id.date_edittext: {
                // The picker starts at the current start date and StartDateSetListener receives
                // the chosen one; the target field below works the same with EndDateSetListener.
                DialogUtils.showDatePickerDialog(getSafeActivity(), getString(R.string.dday_date), startDate,
                        getString(android.R.string.ok), getString(android.R.string.cancel),
                        new StartDateSetListener(this));
                break;
            }
            case R.id.target_date_edittext: {
                DialogUtils.showDatePickerDialog(getSafeActivity(), null, targetDate,
                        getString(android.R.string.ok), getString(android.R.string.cancel),
                        new EndDateSetListener(this));
                break;
            }
            }
        }
        return false;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Only the two date fields report focus here; they are edited through pickers, so the
        // keyboard is hidden whenever they gain focus.
        if (hasFocus) {
            hideKeyboard();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera writes to the photoUri given in takePhoto, so the returned intent is not
        // read; photoUri is rebuilt from photoPath if it is null, and the file goes to crop only
        // when its bounds can be read.
        if (requestCode == REQ_CODE_TAKE_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                DebugLog.info(LOG_TAG, "onActivityResult, REQ_CODE_TAKE_PICTURE"
                        + ", mTakePhotoUri: " + photoUri + ", mTakePhotoPath: " + photoPath);

                if (photoUri == null) {
                    if (photoPath == null) {
                        Toast.makeText(context, getString(R.string.noti_retry_take_photo),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    photoUri = Uri.fromFile(new File(photoPath));

                    DebugLog.info(LOG_TAG, "mTakenPhotoPath: " + photoPath + ", mTakePhotoUri: " + photoUri);
                }

                Rect rc = BitmapUtils.getImageBounds(photoPath);
                if (rc == null) {
                    String err = getString(R.string.noti_retry_take_photo) + "(rc is null)";
                    Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                    return;
                } else
                    DebugLog.info(LOG_TAG, "after capture 1: " + rc.width() + ", " + rc.height());

                startCropActivity(photoPath);
            }
        } else if (requestCode == REQ_CODE_PICK_PICTURE) {
            DebugLog.info(LOG_TAG, "onActivityResult, REQ_CODE_PICK_PICTURE, resultCode: " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }

                // The picked image is resolved to a local file path, copied if needed, before
                // cropping.
                String inputFilePath = getPickedPhotoPath(data);

                if (inputFilePath == null) {
                    Toast.makeText(context, R.string.noti_retry_take_photo, Toast.LENGTH_SHORT).show();
                    return;
                }

                startCropActivity(inputFilePath);
            }
        } else if (requestCode == REQ_CODE_CROP_PICTURE) {
            DebugLog.info(LOG_TAG, "onActivityResult, REQ_CODE_CROP_PICTURE, resultCode: " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                // err records the step that failed: -1 no photo file, -2 decode failed, -3 resize
                // failed, -5 rename failed, 0 success.
                int err = -1;

                String inPath = photoPath;
                String tmpPath = photoPath + "_tmp";
                int w = (int) DeviceUtils.getScreenWidth();
                // The cropped photo at photoPath is scaled to the screen size and written beside
                // it under the same name with _tmp appended.
                int h = (int) DeviceUtils.getScreenHeight();

                if (inPath != null && FileUtils.exists(inPath)) {
                    Bitmap origin = BitmapUtils.decodeFile(inPath, 1);
                    if (origin == null) {
                        err = -2;
                    } else {
                        Bitmap resized = BitmapUtils.resize(origin, w, h);
                        if (resized == null) {
                            err = -3;
                        } else {
                            // The original is recycled only when resize returned a different
                            // bitmap, since recycling a shared bitmap would break the save that
                            // follows.
                            if (resized != origin && origin != null && origin.isRecycled() == false) {
                                origin.recycle();
                            }
                            BitmapUtils.saveBitmap(resized, tmpPath);
                            if (resized != null && resized.isRecycled() == false) {
                                resized.recycle();
                            }
                            err = 0;
                        }
                    }
                }

                // replace the cropped photo with its resized copy
                if (err == 0) {
                    String outPath = photoPath;
                    boolean renamed;
                    // renameTo reports failure as false, and that becomes err -5.
                    if (tmpPath != null && (FileUtils.exists(tmpPath) || FileUtils.isDirectory(tmpPath))) {
                        TagLog.info("BDFile", "rename from: " + tmpPath + " to: " + outPath);
                        renamed = new File(tmpPath).renameTo(new File(outPath));
                    } else {
                        renamed = false;
                    }
                    if (!renamed) {
                        err = -5;
                    }
                }

                // On success the thumbnail is decoded again from the final file and the row counts
                // as modified; any other code is appended to the retry toast.
                if (err == 0) {
                    photoUri = Uri.fromFile(new File(photoPath));

                    Rect rc = BitmapUtils.getImageBounds(photoPath);
                    if (rc != null) {
                        DebugLog.info(LOG_TAG, "after capture 2: " + rc.width() + ", " + rc.height());
                    }

                    thumbImageView.setImageBitmap(BitmapUtils.decodeFile(photoPath, 1));

                    modified = true;

                } else {
                    String error = getString(R.string.noti_retry_take_photo) + "(code:" + err + ")";
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        }

        // The superclass is called for every request code, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * photoUri must already be set by loadRow or prepareNewRow, since the camera writes the image
     * to it.
     */
    public final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQ_CODE_TAKE_PICTURE);
    }

    public final void pickPhoto() {
        final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQ_CODE_PICK_PICTURE);
    }

    private String getPickedPhotoPath(Intent intent) {
        Uri selectedImageUri = intent.getData();
        String[] projection = {MediaStore.Images.Media.DATA};
        String selectedImagePath = null;
        // Uses the activity's managed cursor; with no row or no data column (a cloud picture) the
        // path stays null and the stream is copied below.
        Cursor cursor = getSafeActivity().managedQuery(selectedImageUri, projection, null, null, null);
        int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index >= 0 && cursor.moveToFirst())
            selectedImagePath = cursor.getString(column_index);

        // When no readable local file is known, the image stream is copied into the pictures
        // directory and that copy's path is returned instead.
        if (!FileUtils.exists(selectedImagePath)) {
            try {
                DebugLog.info(LOG_TAG, "getPickedPhotoPath: " + selectedImageUri);
                InputStream is = null;
                // A URI without an authority is read as a plain file path; other URIs go through
                // the content resolver.
                if (selectedImageUri.getAuthority() == null) {
                    is = new FileInputStream(selectedImageUri.getPath());
                } else {
                    is = context.getContentResolver().openInputStream(selectedImageUri);
                }
                if (is != null) {
                    String destImagePath;
                    // Without a known path the copy is named cloud.jpg; otherwise the original
                    // file name is kept.
                    if (selectedImagePath == null) {
                        destImagePath = PictureDirs.getPicturesDir() + "/cloud.jpg";
                    } else {
                        String filename = FileUtils.getFileName(selectedImagePath);
                        destImagePath = PictureDirs.getPicturesDir() + "/" + filename;
                    }
                    try {
                        FileUtils.copy(is, destImagePath);
                    } finally {
                        is.close();
                    }
                    selectedImagePath = destImagePath;
                }
            } catch (IOException ex) {
                // A failed read or copy returns null, which onActivityResult reports with a retry
                // toast.
                selectedImagePath = null;
            }
        }

        return selectedImagePath;
    }

    /**
     * Crop reads inputPath and writes to photoUri, which is where the crop-result handler expects
     * to find the file at photoPath.
     */
    private void startCropActivity(String inputPath) {
        Intent intent = new Intent(getSafeActivity(), CropImageActivity.class);

        DebugLog.info(LOG_TAG, "startCropActivity, input: " + inputPath);
        DebugLog.info(LOG_TAG, "startCropActivity, mTakePhotoPath: " + photoPath);
        DebugLog.info(LOG_TAG, "startCropActivity, output: " + photoUri);
        DebugLog.info(LOG_TAG, "startCropActivity, mRow: " + ddayRow);

        intent.putExtra("input", Uri.fromFile(new File(inputPath)));
        intent.putExtra("output", photoUri);

        startActivityForResult(intent, REQ_CODE_CROP_PICTURE);
    }

    public final boolean isModified() {
        return modified;
    }

    final void refreshDisplays() {
        CalendarDate plusTargetDate = startDate.copy();
        // The start day counts as day 1, so plusDay - 1 days are added: start 1 Jan with plusDay
        // 100 gives 10 Apr in a non-leap year.
        plusTargetDate.add(Calendar.DAY_OF_YEAR, ddayRow.plusDay - 1);
        plusDayResultTextView.setText(DateFormat.getDateInstance(DateFormat.FULL).format(plusTargetDate.getCalendar().getTime()));

        CalendarDate minusTargetDate = startDate.copy();
        // Minus days count back without that offset: minusDay 10 from 1 Jan gives 22 Dec.
        minusTargetDate.add(Calendar.DAY_OF_YEAR, -ddayRow.minusDay);
        minusDayResultTextView.setText(DateFormat.getDateInstance(DateFormat.FULL).format(minusTargetDate.getCalendar().getTime()));

        // Non-negative differences are raised by one to match, so 0 shows as 1 and 5 as 6, while
        // negative values stay as they are; only 1 and -1 use the singular string.
        int ddayDiff = targetDate.diffDays(startDate);
        if (ddayDiff >= 0) {
            ddayDiff += 1;
        }
        String result;
        if (ddayDiff == 1 || ddayDiff == -1) {
            result = getString(R.string.n_day, ddayDiff);
        } else {
            result = getString(R.string.n_days, ddayDiff);
        }
        targetDateResultTextView.setText(result);
    }

    public final void hideKeyboard() {
        // The keyboard is hidden through the focused view, so nothing happens when no view has
        // focus.
        View focusedView = getSafeActivity().getCurrentFocus();
        if (focusedView != null) {
            DeviceUtils.hideKeyboard(focusedView);
        }
    }

}
