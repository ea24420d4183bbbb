/*
 * Screen that loads the image whose path arrives in the "paths" extra into a CropImageView and
 * lets the user choose a free or fixed aspect ratio from a radio group. Save writes the cropped
 * bitmap through ImageFileUtils, asks the media scanner to index the new file, then closes.
 * initViews wires the top bar and radio listeners, sets up the crop view and calls afterInit last.
 */
package com.zalratec.picpj.picture.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.zalratec.picpj.picture.R;
import com.zalratec.picpj.picture.common.BaseTopBarActivity;
import com.zalratec.picpj.picture.crop.CropImageView;
import com.zalratec.picpj.picture.util.ImageFileUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class CropActivity extends BaseTopBarActivity {

    @BindView(R.id.rg_crop)
    RadioGroup rg_crop;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBarLayout;

    private String imagePath = null;
    private CropImageView cropImageView;


    private void onBackClicked(View v) {
        finish();
    }

    /**
     * The screen always closes after saving. No result is set on the intent, so the caller learns
     * of the new file only from storage.
     */
    private void onSaveClicked(View v) {
        Bitmap bitmap = cropImageView.getCroppedImage();
        String path = ImageFileUtils.saveBitmap(this, bitmap);
        ImageFileUtils.scanMediaFile(this, path);
        finish();
    }

    /**
     * Ratios are passed as width and height pairs, so 30,20 gives 3:2 and 160,90 gives 16:9.
     * rb_crop1 unlocks the box so it can take any shape. An id not listed leaves the current
     * setting as it is.
     */
    private void onRatioChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.rb_crop1 -> {
                cropImageView.setFixedAspectRatio(false);
            }
            case R.id.rb_crop2 -> {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(10, 10);

            }
            case R.id.rb_crop3 -> {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(30, 20);
            }

            case R.id.rb_crop4 -> {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(40, 30);

            }
            case R.id.rb_crop5 -> {
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(160, 90);
            }
           case R.id.rb_crop6 ->{
               cropImageView.setFixedAspectRatio(true);
               cropImageView.setAspectRatio(90, 160);
            }
        }
    }

    @Override
    protected void initViews() {
        topBarLayout.addLeftBackImageButton().setOnClickListener(this::onBackClicked);
        topBarLayout.setTitle("截图");
        topBarLayout.addRightTextButton(R.string.save, R.id.top_bar_right_text).setTextColor(getResources().getColor(R.color.white));
        // The button is looked up by the same id passed to addRightTextButton, so the save handler
        // can be attached to it.
        Button button = topBarLayout.findViewById(R.id.top_bar_right_text);
        button.setOnClickListener(this::onSaveClicked);
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("paths");
        // BitmapFactory.decodeFile decodes the whole file in memory and returns null when the path
        // is missing or cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        cropImageView = findViewById(R.id.cropmageView);
        // The corner bitmap is drawn at the crop box corners as the drag handle.
        Bitmap cornerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.crop_button);
        cropImageView.setCropOverlayCornerBitmap(cornerIcon);
        cropImageView.setImageBitmap(bitmap);
        cropImageView.setGuidelines(1);
        // The box starts free. The ratio only changes when the radio group's checked item changes.
        cropImageView.setFixedAspectRatio(false);
        rg_crop.setOnCheckedChangeListener(this::onRatioChanged);
        afterInit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop;
    }
}
