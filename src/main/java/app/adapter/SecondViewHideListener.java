/*
 * Runs when the first view has finished sliding out after the second view came in, and sets it
 * GONE so that the next tick fills it.
 */
package app.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SecondViewHideListener extends AnimatorListenerAdapter {

    final CmsFlipRunnable runnable;

    @Override
    public void onAnimationEnd(Animator animation) {
        runnable.task.firstView.setVisibility(View.GONE);
    }

    SecondViewHideListener(CmsFlipRunnable runnable) {

        this.runnable = runnable;
    }
}
