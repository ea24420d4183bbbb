/*
 * Gallery screen that lists the paths from ImageFileUtils.getAllImagePaths in a three-column grid
 * with 14 dp spacing. A tap opens ImgDetailActivity at that index, a long press turns on selection
 * checkboxes, and the top-bar delete button confirms before deleting the paths the adapter reports
 * as selected. The list is reloaded in every onResume, so deletions made in the detail screen show
 * up on return.
 */
package com.zalratec.picpj.picture.activity;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalratec.picpj.picture.R;
import com.zalratec.picpj.picture.adapter.ImageSelectAdapter;
import com.zalratec.picpj.picture.common.BaseTopBarActivity;
import com.zalratec.picpj.picture.util.ImageFileUtils;
import com.zalratec.picpj.picture.view.GridSpaceItemDecoration;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XcActivity extends BaseTopBarActivity {
    @BindView(R.id.rv_xc)
    RecyclerView rv;
    private ImageSelectAdapter imageAdapter;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    /**
     * Reassigned on each reload rather than edited in place. Item taps pass this list to the
     * detail screen, so indexes match what the grid shows.
     */
    private List<String> imagePaths = new ArrayList<>();

    private void deleteSelectedFiles() {
        // Works through the adapter's selection. With nothing selected, no file is touched and the
        // list is not reloaded.
        Iterator<String> iterator = imageAdapter.getSelectedPaths().iterator();
        while (iterator.hasNext()) {

            boolean delfile = ImageFileUtils.deleteFile(iterator.next());
            Log.i("ssssssss", "delfile: " + delfile);

            // After each deleted file, the list is read again from storage and handed to the
            // adapter.
            imagePaths = ImageFileUtils.getAllImagePaths();
            imageAdapter.setNewInstance(imagePaths);
        }
    }

    private void initRecycler() {
        String absolutePath = getFilesDir().getPath() + "/glcamera";
        Log.i("ssssss", "initxc: " + absolutePath);
        imagePaths = ImageFileUtils.getAllImagePaths();

        imageAdapter = new ImageSelectAdapter();
        rv.setAdapter(imageAdapter);
        // The 3 matches the GridLayoutManager span count below. Both gaps are 14 dp converted to
        // pixels for the screen density.
        rv.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(mContext,14), QMUIDisplayHelper.dp2px(mContext,14)));
        imageAdapter.setOnItemClickListener(this::onItemClicked);
        imageAdapter.setOnItemLongClickListener(this::onItemLongClicked);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rv.setLayoutManager(layoutManager);

        imageAdapter.setNewInstance(imagePaths);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onDeleteClicked(View v) {
        showDeleteDialog();

    }

    private void onItemClicked(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
        // The cast requires getAllImagePaths to return an ArrayList, because start takes that
        // type.
        ImgDetailActivity.start(this, position, (ArrayList<String>) imagePaths);
    }

    private boolean onItemLongClicked(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
        // Returning true consumes the long press, so the click listener does not also fire.
        imageAdapter.setShowCheckBox(true);
        imageAdapter.notifyDataSetChanged();
        return true;
    }

    private void confirmDelete(QMUIDialog dialog, int i) {
        // Files are deleted on the main thread before the dialog closes.
        deleteSelectedFiles();
        dialog.dismiss();
    }

    private void showDeleteDialog() {


        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mContext);

        builder.setTitle("删除");
        builder.setMessage("是否删除选中图片？");
        builder.addAction("取消",(dialog,index) -> {
                        dialog.dismiss();
                });
        builder.addAction("确定",(dialog,index)->confirmDelete(dialog,index));
        builder.show();

    }


    @Override
    protected void initViews() {
        topbar.setTitle("我的制作");
        topbar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);

        // Reuses the top_bar_right_text id for an image button.
        topbar.addRightImageButton(R.mipmap.icon_del, R.id.top_bar_right_text).setOnClickListener(this::onDeleteClicked);
        initRecycler();
        afterInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid after ImgDetailActivity returns, since its delete removes a file and
        // finishes. On the first start this follows the load in initRecycler.
        imagePaths = ImageFileUtils.getAllImagePaths();
        imageAdapter.setNewInstance(imagePaths);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xc;
    }
}
