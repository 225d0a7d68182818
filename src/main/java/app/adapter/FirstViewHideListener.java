/*
 * Runs when the second view has finished sliding out after the first view came in, and sets it
 * GONE so that the next tick fills it.
 */
package app.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FirstViewHideListener extends AnimatorListenerAdapter {

    final CmsFlipRunnable runnable;

    @Override
    public void onAnimationEnd(Animator animation) {
        runnable.task.secondView.setVisibility(View.GONE);
    }

    FirstViewHideListener(CmsFlipRunnable runnable) {

        this.runnable = runnable;
    }
}
