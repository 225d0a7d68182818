package com.ixdelin.mobile.module.business.adapters.knowledge;


import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixdelin.mobile.module.business.models.Chapter;

import java.util.List;

import com.ixdelin.mobile.appmaker.R;

import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.StringRes;

/**
 * The chapter list of a course's player: title, a trial mark and the play button. While the course
 * is not bought only trial chapters get a play button; the others say to buy first. The chapter
 * named by the source tag (the one playing) is shown selected.
 */
public class MusicListAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {
    private boolean haveBuy;
    private String sourceTag;

    public MusicListAdapter(int layoutResId, List<Chapter> chapters, String productId) {
        super(layoutResId, chapters);
    }

    public void setHaveBuy(boolean haveBuy) {
        this.haveBuy = haveBuy;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Chapter chapter) {
        boolean open = haveBuy || chapter.isTryingToRead();
        helper.setText(IdRes.tv_title, chapter.getChapterTitle());
        helper.setTextColorRes(IdRes.tv_title, chapter.getId().equals(sourceTag) ? ColorRes.titleSelected : ColorRes.titleNormal);
        helper.setGone(IdRes.iv_playing, !open);
        helper.setGone(R.id.tv_trial, haveBuy);
        helper.setText(R.id.tv_trial, open ? StringRes.trialTypeTwo : StringRes.buy_first_hint);
    }
}
