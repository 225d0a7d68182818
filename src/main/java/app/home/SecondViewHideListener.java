package app.home;

import android.animation.Animator;
import android.view.View;

/**
 * Ends a flip that brought the bottom row in: hides the top row, so the next tick refills the top.
 */
class SecondViewHideListener implements Animator.AnimatorListener {
   final ArticleFlipRunnable runnable;

    SecondViewHideListener(ArticleFlipRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A GONE top row is what sends the next tick into the top-refill branch.
        runnable.task.topView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
