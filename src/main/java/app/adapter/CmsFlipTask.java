/*
 * Timer task for an article flipper. Each run adds one to the adapter's shared cmsIndex on the
 * Timer thread, then posts a CmsFlipRunnable so that the views are changed on the handler's
 * thread. It holds both article views with their image and title.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.TimerTask;

class CmsFlipTask extends TimerTask {

    final HomeAdapter adapter;
    final List articles;
    final View firstView;
    final ImageView firstImage;
    final TextView firstTitle;
    /**
     * Slide distance in pixels; bindArticleFlipArea passes 60 dp converted by dpToPx.
     */
    final int offset;
    final View secondView;
    final ImageView secondImage;
    final TextView secondTitle;

    @Override
    public void run() {
        adapter.cmsIndex++;
        adapter.handler.post(new CmsFlipRunnable(this));
    }

    CmsFlipTask(HomeAdapter homeAdapter, List list, View view, ImageView imageView, TextView textView, int i, View view2, ImageView imageView2, TextView textView2) {

        adapter = homeAdapter;
        articles = list;
        firstView = view;
        firstImage = imageView;
        firstTitle = textView;
        offset = i;
        secondView = view2;
        secondImage = imageView2;
        secondTitle = textView2;
    }
}
