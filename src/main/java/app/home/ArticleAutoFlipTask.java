package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.TimerTask;

/**
 * Runs on the Timer thread and holds the two flip rows plus their image and title views.
 */
class ArticleAutoFlipTask extends TimerTask {
    final HomeAdapter owner;
    final List articles;
    final View topView;
    final ImageView topImage;
    final TextView topTitle;
    final int offset;
    final View bottomView;
    final ImageView bottomImage;
    final TextView bottomTitle;

    ArticleAutoFlipTask(HomeAdapter adapter, List articles, View topView, ImageView topImage, TextView topTitle, int offset, View bottomView, ImageView bottomImage, TextView bottomTitle) {
        owner = adapter;
        this.articles = articles;
        this.topView = topView;
        this.topImage = topImage;
        this.topTitle = topTitle;
        this.offset = offset;
        this.bottomView = bottomView;
        this.bottomImage = bottomImage;
        this.bottomTitle = bottomTitle;
    }

    @Override
    public void run() {
        // The index is bumped here, off the UI thread, and the runnable posted next reads it.
        owner.articleIndex++;
        owner.handler.post(new ArticleFlipRunnable(this));
    }
}
