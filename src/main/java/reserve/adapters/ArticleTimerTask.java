package reserve.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.TimerTask;

 /**
  * Holds one article area's list and both rows for the rotation. The timer thread only increments
  * articleIndex; all view work is posted through the adapter's handler. offset is the slide
  * distance in pixels.
  */
 class ArticleTimerTask extends TimerTask {
    final HomeAdapter adapter;
    final List articles;
    final View topView;
    final ImageView topImage;
    final TextView topTitle;
    final int offset;
    final View bottomView;
    final ImageView bottomImage;
    final TextView bottomTitle;

    public void run() {
        adapter.articleIndex++;
        adapter.handler.post(new ArticleSwitchTask(this));
    }

    ArticleTimerTask(HomeAdapter adapter, List articles, View topView, ImageView topImage, TextView topTitle, int offset, View bottomView, ImageView bottomImage, TextView bottomTitle) {
        this.adapter = adapter;
        this.articles = articles;
        this.topView = topView;
        this.topImage = topImage;
        this.topTitle = topTitle;
        this.offset = offset;
        this.bottomView = bottomView;
        this.bottomImage = bottomImage;
        this.bottomTitle = bottomTitle;
    }
}
