/*
 * Shows a caller-supplied bitmap in a title-less dialog built from the dialog_preview layout. The
 * constructor only stores the activity and the bitmap; the image is placed into its ImageView in
 * onCreate, which the platform runs when the dialog is first shown.
 */
package com.obrivio.osumwalls.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.obrivio.osumwalls.R;

public class PreviewDialog extends Dialog implements
        View.OnClickListener {

    public Activity activity;
    public Dialog dialog;
    Bitmap previewImage;

    public PreviewDialog(Activity activity, Bitmap previewImage) {
        super(activity);
        this.activity = activity;
        this.previewImage = previewImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, because the platform rejects
        // window feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_preview);
        ImageView iv = findViewById(R.id.preview_image);
        iv.setImageBitmap(previewImage);
    }

    @Override
    public void onClick(View v) {

    }
}
