package reserve.adapters;

import android.animation.Animator;
import android.view.View;

 /**
  * Hides the bottom row once it has slid out, so the next switch refills that row.
  */
 class HideTopListener implements Animator.AnimatorListener {
    final ArticleSwitchTask switchTask;

    public void onAnimationStart(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        switchTask.timerTask.bottomView.setVisibility(View.GONE);
    }

    public void onAnimationCancel(Animator animator) {
    }

    HideTopListener(ArticleSwitchTask t) {
        switchTask = t;
    }
}
