/*
 * Shows a grid of image paths in which each cell can show a checkbox, and checking a box adds that
 * path to a shared selection list. Cells are recycled, so each bind resets the checkbox's tick and
 * visibility from selectedPaths and showCheckBox and attaches a new click handler for that cell's
 * path. getSelectedPaths returns the live list.
 */
package com.zalratec.picpj.picture.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalratec.picpj.picture.R;

import java.util.ArrayList;

public class ImageSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private boolean showCheckBox = false;

    /**
     * Keeps paths in the order they were checked, with no duplicates.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    public ImageSelectAdapter() {
        super(R.layout.iten_xc);
    }

    @Override
    protected void convert(BaseViewHolder helper, String path) {
        Glide.with(getContext()).load(path).into((ImageView) helper.getView(R.id.iv_img));
        CheckBox checkbox = helper.getView(R.id.checkbox);

        // Set on every bind so that a recycled checkbox does not keep the tick of the path it
        // showed before.
        if (selectedPaths.contains(path)) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }

        if (showCheckBox) {
            checkbox.setVisibility(View.VISIBLE);
        } else {
            checkbox.setVisibility(View.GONE);
        }

        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if(checkbox.isChecked()){
                  if(!selectedPaths.contains(path)){
                      selectedPaths.add(path);
                  }
              }else{
                  if(selectedPaths.contains(path)){
                      selectedPaths.remove(path);
                  }
              }
            }
        });
    }

    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * Cells already on screen keep their old visibility until they are bound again.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }
}
