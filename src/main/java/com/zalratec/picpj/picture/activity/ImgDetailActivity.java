/*
 * Viewer that shows the image paths passed through start in a recycler scrolled to the tapped
 * index, with a delete button in the top bar. Delete takes the first visible item from the linear
 * layout manager, asks for confirmation, deletes that file through ImageFileUtils and closes the
 * screen. A caller that reloads in onResume, as XcActivity does, then shows the smaller list.
 */
package com.zalratec.picpj.picture.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.zalratec.picpj.picture.R;
import com.zalratec.picpj.picture.adapter.ImageDetailAdapter;
import com.zalratec.picpj.picture.common.BaseTopBarActivity;
import com.zalratec.picpj.picture.util.ImageFileUtils;
import com.zalratec.picpj.picture.view.SlidingRecyclerView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;

public class ImgDetailActivity extends BaseTopBarActivity implements ImageDetailAdapter.OnItemClickListener {
    private ImageDetailAdapter imageAdapter;
    @BindView(R.id.rvImage)
    SlidingRecyclerView rvImage;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    /**
     * Copy of the intent list that dialog indexes refer to. It is never updated after a delete,
     * because the screen finishes right away.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private int position;
    /**
     * The screen finishes whether or not the file was removed. The boolean result is only logged.
     */
    private void deleteImage(String path){
        boolean delfile = ImageFileUtils.deleteFile(path);
        Log.i("ssssssss", "delfile: "+delfile);
        finish();

    }
    /**
     * The position is the page on screen when delete is tapped, so scrolling the pager changes it.
     */
    private void showDeleteDialog(int position) {


        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mContext);

        builder.setTitle("删除");
        builder.setMessage("是否删除该图片？");
        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The index is the dialog's position parameter captured when delete was
                        // tapped, not the field of the same name set from the intent.
                        deleteImage(imagePaths.get(position));
                        dialog.dismiss();
                    }
                });
        builder.show();

    }
    /**
     * Entry point for this screen. position should be a valid index into imgList, because
     * initViews scrolls to it and delete indexes the same list.
     */
    public static void start(Context context,int position,ArrayList<String> imgList){
        Intent intent = new Intent(context, ImgDetailActivity.class);
        intent.putExtra("position",position);
        intent.putStringArrayListExtra("imgList",imgList);
        context.startActivity(intent);

    }

    @Override

    protected void initViews() {
        // Defaults to 0 when the extra is missing.
        position = getIntent().getIntExtra("position", 0);
        imageAdapter = new ImageDetailAdapter(this,this);
        rvImage.setAdapter(imageAdapter);
        ArrayList<String> imgList = getIntent().getStringArrayListExtra("imgList");
        // addAll throws NullPointerException if the imgList extra was not supplied, so callers
        // must open the screen through start.
        imagePaths.addAll(imgList);
        imageAdapter.setData(imagePaths);

        rvImage.scrollToPosition(position);
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topbar.setTitle("图片查看");
        topbar.addRightImageButton(R.mipmap.icon_del, R.id.top_bar_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast assumes the recycler uses a LinearLayoutManager. A partly visible item
                // counts as first visible, so a page half scrolled away is still the one deleted.
                showDeleteDialog(((LinearLayoutManager) rvImage.getLayoutManager()).findFirstVisibleItemPosition());
            }
        });

        afterInit();
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img;
    }
}
