package reserve.adapters;

import android.animation.Animator;
import android.view.View;

 /**
  * Hides the top row once it has slid out, so the next switch refills that row.
  */
 class HideBottomListener implements Animator.AnimatorListener {
    final ArticleSwitchTask switchTask;

    public void onAnimationStart(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        switchTask.timerTask.topView.setVisibility(View.GONE);
    }

    public void onAnimationCancel(Animator animator) {
    }

    HideBottomListener(ArticleSwitchTask t) {
        switchTask = t;
    }
}
