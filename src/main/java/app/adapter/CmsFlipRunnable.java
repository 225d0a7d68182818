/*
 * Performs one flip of an article carousel on the handler's thread. It picks the article for the
 * current tick and fills the first view if it is GONE, otherwise the second. It then slides that
 * view in by the offset while the other view slides out, and a listener hides the outgoing view
 * when its slide ends.
 */
package app.adapter;

import app.res2.DrawableRes2;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import android.animation.ObjectAnimator;
import android.view.View;

import com.ixdelin.mobile.module.cms.models.Cms;

class CmsFlipRunnable implements Runnable {

    final CmsFlipTask task;

    @Override
    public void run() {
        // cmsIndex counts ticks and is never reduced, so the modulo picks the article: with 3
        // articles, ticks 1, 2, 3, 4 show articles 1, 2, 0, 1.
        int i = task.adapter.cmsIndex % task.articles.size();
        Cms nfo = (Cms) task.articles.get(i);
        // The 1500 ms slide, and the hide that follows it, are shorter than the 2000 ms tick, so
        // the two views alternate from tick to tick.
        if(task.firstView.getVisibility() == View.GONE)
        {
            task.firstView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.builder(task.adapter.context)
            .url(ImageUrlUtils.getScaledImageUrl(task.adapter.context,(nfo.getImages() != null && !nfo.getImages().isEmpty()) ? nfo.getImages().get(0) : null, 30, 30))
            .sizeAll(DrawableRes2.img_placeholder)
            .cacheInMemory(true).into(task.firstImage);
            task.firstTitle.setText(nfo.getTitle());
            // The incoming view starts offset pixels below its rest translation and moves up to
            // it, while the outgoing view rises offset pixels away.
            ObjectAnimator.ofFloat(task.firstView, "translationY", new float[]{task.adapter.firstTranslation + task.offset, task.adapter.firstTranslation}).setDuration(1500).start();
            ObjectAnimator last = ObjectAnimator.ofFloat(task.secondView, "translationY", new float[]{task.adapter.secondTranslation, task.adapter.secondTranslation - task.offset}).setDuration(1500);
            last.addListener(new FirstViewHideListener(this));
            last.start();
        } else {
            task.secondView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.builder(task.adapter.context)
            .url(ImageUrlUtils.getScaledImageUrl(task.adapter.context,(nfo.getImages() != null && !nfo.getImages().isEmpty()) ? nfo.getImages().get(0) : null, 30, 30))
            .sizeAll(DrawableRes2.img_placeholder)
            .cacheInMemory(true)
            .into(task.secondImage);
            task.secondTitle.setText(nfo.getTitle());
            ObjectAnimator.ofFloat(task.secondView, "translationY", new float[]{task.adapter.secondTranslation + task.offset, task.adapter.secondTranslation}).setDuration(1500).start();
            ObjectAnimator last2 = ObjectAnimator.ofFloat(task.firstView, "translationY", new float[]{task.adapter.firstTranslation, task.adapter.firstTranslation - task.offset}).setDuration(1500);
            last2.addListener(new SecondViewHideListener(this));
            last2.start();
            
        }
        // Both views are pointed at the shown article, so a tap on either opens it.
        task.adapter.setCmsClickListener(task.firstView, nfo);
        task.adapter.setCmsClickListener(task.secondView, nfo);
    }

    CmsFlipRunnable(CmsFlipTask task) {

        this.task = task;
    }
}
