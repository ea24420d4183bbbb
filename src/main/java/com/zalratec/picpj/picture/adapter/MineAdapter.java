/*
 * Binds a list of drawable resource ids to item_mine rows, using each id as the image of
 * iv_item_mine; the list is passed to BaseQuickAdapter in the constructor.
 */
package com.zalratec.picpj.picture.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalratec.picpj.picture.R;

import java.util.List;

public class MineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public MineAdapter(List<Integer> data) {
        super(R.layout.item_mine, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // 在BaseViewHolder中找到id为iv_item_mine的控件并设置图片
        helper.setImageResource(R.id.iv_item_mine, item);
    }
}
