/*
 * Lets the user crop and rotate an image handed in by another screen, then writes the result to a
 * file. The caller passes two Uri extras: "input" is the source and "output" is the destination,
 * and only the path of each is used. onCreate decodes the source into the CropImageView and wires
 * four buttons. Confirming crops the image, saves it to the output path and returns RESULT_OK.
 * Cancelling returns RESULT_CANCELED, and the two rotate buttons turn the image in place by 90
 * degrees either way.
 */
package com.bellatia.calc.interest.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.bellatia.calc.interest.R;
import com.bellatia.calc.interest.log.DebugLog;
import com.bellatia.libjee.utils.BitmapUtils;

public class CropImageActivity extends Activity implements View.OnClickListener {
    /**
     * Tag used for every DebugLog line this activity writes.
     */
    private final String TAG = "CropImageActivity";

    private CropImageView cropImageView;
    private Bitmap croppedBitmap;
    private Uri saveImageUri;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        handler = new Handler();

        Intent intent = getIntent();
        Uri loadImageUri = intent.getParcelableExtra("input");
        saveImageUri = intent.getParcelableExtra("output");

        // If either Uri is missing, an error toast is shown and the activity finishes; the return
        // keeps onCreate from going on to use a null Uri.
        if (loadImageUri != null && saveImageUri != null) {
            DebugLog.info(TAG, "onCreate, mSaveImageUri: " + saveImageUri.getPath());
        } else {
            Toast.makeText(getApplicationContext(), R.string.msg_temp_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        Bitmap bitmap = BitmapUtils.decodeFile(loadImageUri.getPath(), 1);
        // A failed decode also finishes early, before any button is wired, so onClick can only run
        // once cropImageView holds a bitmap.
        if (bitmap != null) {
            DebugLog.info(TAG, "   bitmap size: " + bitmap.getWidth() + ", " + bitmap.getHeight());
            cropImageView = (CropImageView) findViewById(R.id.cropimageview);
            cropImageView.setImageBitmap(bitmap);
        } else {
            Toast.makeText(getApplicationContext(), R.string.msg_temp_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        findViewById(R.id.cancel_btn_layout).setOnClickListener(this);
        findViewById(R.id.ok_btn_layout).setOnClickListener(this);
        findViewById(R.id.rotation_ccw_btn_layout).setOnClickListener(this);
        findViewById(R.id.rotation_cw_btn_layout).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        DebugLog.info(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        DebugLog.info(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_btn_layout:
                // The crop is taken when the user confirms, so it includes any rotations done
                // before. The file is written before setResult, so the caller gets RESULT_OK only
                // after saveBitmap has returned.
                croppedBitmap = cropImageView.getCroppedImage();
                DebugLog.info(TAG, "onClick, ok_btn_layout");
                DebugLog.info(TAG, "   bitmap size: " + croppedBitmap.getWidth() + ", " + croppedBitmap.getHeight());
                BitmapUtils.saveBitmap(croppedBitmap, saveImageUri.getPath());
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.cancel_btn_layout:
                DebugLog.info(TAG, "onClick, cancel_btn_layout");
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.rotation_cw_btn_layout:
                // Rotation changes only the image in the view; nothing is saved until the confirm
                // button is pressed.
                cropImageView.rotateImage(90);
                break;
            case R.id.rotation_ccw_btn_layout:
                cropImageView.rotateImage(-90);
                break;
            default:
                break;
        }
    }
}
