package app.home;

import android.animation.Animator;
import android.view.View;

/**
 * Ends a flip that brought the top row in: hides the bottom row, which the next tick then refills.
 */
class FirstViewHideListener implements Animator.AnimatorListener {
    final ArticleFlipRunnable runnable;

    FirstViewHideListener(ArticleFlipRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This GONE state is what ArticleFlipRunnable tests to choose which row to fill next.
        runnable.task.bottomView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
