package reserve.adapters;

import android.animation.ObjectAnimator;
import android.view.View;

import app.ids.DrawableRes2;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import com.ixdelin.mobile.module.common.models.Cms;

 /**
  * Alternates the two rows. The hidden row gets the incoming article and slides up from offset
  * below its baseline. The visible row slides up by offset and is hidden when its animation ends.
  */
 class ArticleSwitchTask implements Runnable {
    final ArticleTimerTask timerTask;

    public void run() {
        // articleIndex only grows, so the modulo keeps it in range. For example, index 7 over 3
        // articles shows article 1. The list held at least two entries when the timer started.
        int index = timerTask.adapter.articleIndex % timerTask.articles.size();
        Cms model = (Cms) timerTask.articles.get(index);
        if (timerTask.topView.getVisibility() == View.GONE) {
            timerTask.topView.setVisibility(View.VISIBLE);
            // Uses the first entry of getImages(), passing null when there is none.
            ImageLoaderHelper.builder(timerTask.adapter.context)
                    .url(ImageUrlUtils.getScaledImageUrl(timerTask.adapter.context, model.getImages() != null && !model.getImages().isEmpty() ? model.getImages().get(0) : null, 30, 30))
                    .sizeAll(DrawableRes2.placeholder)
                    .into(timerTask.topImage);
            timerTask.topTitle.setText(model.getTitle());
            // Animations last 1500 ms, less than the 2000 ms tick, so each switch completes before
            // the next begins.
            ObjectAnimator animator = ObjectAnimator.ofFloat(timerTask.topView, "translationY", timerTask.adapter.articleTopY + timerTask.offset, timerTask.adapter.articleTopY).setDuration(1500);
            animator.start();
            animator = ObjectAnimator.ofFloat(timerTask.bottomView, "translationY", timerTask.adapter.articleBottomY, timerTask.adapter.articleBottomY - timerTask.offset).setDuration(1500);
            animator.addListener(new HideTopListener(this));
            animator.start();
        } else {
            timerTask.bottomView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.builder(timerTask.adapter.context)
                    .url(ImageUrlUtils.getScaledImageUrl(timerTask.adapter.context, model.getImages() != null && !model.getImages().isEmpty() ? model.getImages().get(0) : null, 30, 30))
                    .sizeAll(DrawableRes2.placeholder)
                    .into(timerTask.bottomImage);
            timerTask.bottomTitle.setText(model.getTitle());
            ObjectAnimator animator = ObjectAnimator.ofFloat(timerTask.bottomView, "translationY", timerTask.adapter.articleBottomY + timerTask.offset, timerTask.adapter.articleBottomY).setDuration(1500);
            animator.start();
            animator = ObjectAnimator.ofFloat(timerTask.topView, "translationY", timerTask.adapter.articleTopY, timerTask.adapter.articleTopY - timerTask.offset).setDuration(1500);
            animator.addListener(new HideBottomListener(this));
            animator.start();
        }
        // Both rows open the current article, so tapping either one lands on what is shown.
        timerTask.adapter.bindArticleClick(timerTask.topView, model);
        timerTask.adapter.bindArticleClick(timerTask.bottomView, model);
    }

    ArticleSwitchTask(ArticleTimerTask t) {
        timerTask = t;
    }
}
