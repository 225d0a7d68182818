package app.home;

import app.ids.DrawableRes2;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import android.animation.ObjectAnimator;
import android.view.View;

import com.ixdelin.mobile.module.cms.models.Cms;

/**
 * Runs on the handler's thread. It fills the hidden row with the next article and slides it in
 * from offset below its base. The visible row slides up by offset, and its listener then hides it,
 * so the rows swap roles every tick.
 */
class ArticleFlipRunnable implements Runnable {
    final ArticleAutoFlipTask task;

    ArticleFlipRunnable(ArticleAutoFlipTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // articleIndex grows without bound and is reduced here, e.g. 5 with 3 articles gives index
        // 2.
        int index = task.owner.articleIndex % task.articles.size();
        Cms cms = (Cms) task.articles.get(index);
        if (task.topView.getVisibility() == View.GONE) {
            task.topView.setVisibility(View.VISIBLE);
            // Uses the article's first image, or null when it has none.
            ImageLoaderHelper.builder(task.owner.context).url(
                            ImageUrlUtils.getScaledImageUrl(task.owner.context, cms.getImages() != null && !cms.getImages().isEmpty() ? cms.getImages().get(0) : null, 30, 30))
                    .sizeAll(DrawableRes2.image_placeholder)
                    .into(task.topImage);
            task.topTitle.setText(cms.getTitle());
            ObjectAnimator.ofFloat(task.topView, "translationY", task.owner.flipTopTranslationY + task.offset, task.owner.flipTopTranslationY).setDuration(1500L).start();
            ObjectAnimator anim = ObjectAnimator.ofFloat(task.bottomView, "translationY", task.owner.flipBottomTranslationY, task.owner.flipBottomTranslationY - task.offset).setDuration(1500L);
            anim.addListener(new FirstViewHideListener(this));
            anim.start();
        } else {
            task.bottomView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.builder(task.owner.context).url(
                            ImageUrlUtils.getScaledImageUrl(task.owner.context, cms.getImages() != null && !cms.getImages().isEmpty() ? cms.getImages().get(0) : null, 30, 30))
                    .sizeAll(DrawableRes2.image_placeholder)
                    .into(task.bottomImage);
            task.bottomTitle.setText(cms.getTitle());
            ObjectAnimator.ofFloat(task.bottomView, "translationY", task.owner.flipBottomTranslationY + task.offset, task.owner.flipBottomTranslationY).setDuration(1500L).start();
            ObjectAnimator anim = ObjectAnimator.ofFloat(task.topView, "translationY", task.owner.flipTopTranslationY, task.owner.flipTopTranslationY - task.offset).setDuration(1500L);
            anim.addListener(new SecondViewHideListener(this));
            anim.start();
        }
        // Both rows open the article just shown, including the one sliding out.
        task.owner.setCmsClickListener(task.topView, cms);
        task.owner.setCmsClickListener(task.bottomView, cms);
    }
}
