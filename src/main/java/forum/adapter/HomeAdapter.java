/*
 * Feeds a RecyclerView home list. When banners exist, position 0 is a banner pager half the screen
 * width high and every later position is a board row shifted by one; otherwise every row is a
 * board. The banner row auto-advances through a Timer whose ticks are posted to the pager, and
 * confirmed taps open a post or another banner target. The timer is replaced on each banner bind
 * and cancelled when the RecyclerView leaves the window or the adapter is detached.
 */
package forum.adapter;

import com.bumptech.glide.Glide;
import app.forum.ForumNavigator;
import app.forum.LoginPromptDialog;
import app.util.AccountManager;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.widget.Indicator;
import com.ixdelin.mobile.module.forum.activities.PostDetailActivity;
import com.ixdelin.mobile.module.forum.models.Banner;
import com.ixdelin.mobile.module.forum.models.Board;

import forum.ForumRepository;

import forum.res.ColorRes;
import forum.res.DrawableRes;
import forum.res.IdRes;
import forum.res.LayoutRes;
import forum.res.ResDrawable;
import forum.res.StringRes;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {

    private Context context;

    private ArrayList<Board> boards;
    ArrayList<Banner> banners;

    /**
     * At most one timer is kept: bindBanner cancels the previous one before starting another, and
     * cancelTimers drops it on detach.
     */
    private Timer timer;
    /**
     * Index of the banner on screen; it outlives rebinds, so a refreshed banner row returns to the
     * same page.
     */
    int currentPosition;

    public HomeAdapter(Context context, ArrayList<Banner> banners, ArrayList<Board> boards) {
        this.context = context;
        this.boards = boards;
        this.banners = banners;
    }

    /**
     * Each bind builds a new pager adapter from banners and restores the pager and the indicator
     * to currentPosition. That field is shared by the page listener, the tap handler and the timer.
     * The indicator is hidden when there is only one banner.
     */
    private void bindBanner(final HomeViewHolder holder, int position) {
        // A fresh pager adapter on each bind picks up the current banners list.
        BannerAdapter bannerAdapter = new BannerAdapter(context, banners);
        holder.bannerPager.setAdapter(bannerAdapter);
        holder.bannerPager.setCurrentItem(currentPosition, false);
        final Indicator indicator = (Indicator) holder.itemView.findViewById(IdRes.indicator);
        indicator.setCount(banners.size());
        indicator.setCurrentIndex(currentPosition);
        if(banners.size()>1){
            indicator.setVisibility(View.VISIBLE);
        }else{
            indicator.setVisibility(View.GONE);
        }

        // The pager is reused by recycled holders, so old listeners are cleared first or each bind
        // would stack another one.
        holder.bannerPager.clearOnPageChangeListeners();
        holder.bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                indicator.setCurrentIndex(position);
            }


            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


        // A gesture detector is used so only confirmed single taps navigate, not swipes between
        // pages.
        final GestureDetector mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent ev) {
                MessageUtil.logTrace("banner onSingleTapConfirmed");
                // A post banner opens PostDetailActivity with its id under "postId" when the
                // banner allows unregistered viewers or no login is needed; otherwise the login
                // prompt shows. Other banners go to ForumNavigator.openBanner.
                if(banners.get(currentPosition).isPost()){
                    if( banners.get(currentPosition).isNotRegisterInPost() || !AccountManager.getInstance().needLogin(context)) {
                        Intent intent = new Intent(context, PostDetailActivity.class);
                        intent.putExtra("postId", banners.get(currentPosition).getId());
                        context.startActivity(intent);
                    }else{
                        LoginPromptDialog.show(context);
                    }
                }else {
                    ForumNavigator.openBanner(context,banners.get(currentPosition));
                }
                return true;
            }
        });

        holder.bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                // Returning false leaves the event to the ViewPager so swiping still works.
                return false;
            }
        });

        // Cancelling first keeps a rebind from leaving two timers advancing the same pager.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        // advance the banner every five seconds, wrapping back to the first one
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread. It posts the step, which wraps after the last banner
                // (3 banners: 0, 1, 2, 0), and setCurrentItem to the pager's thread, since views
                // and the shared position may only be changed there.
                holder.bannerPager.post(new Runnable() {
                    @Override
                    public void run() {
                        currentPosition++;
                        if (currentPosition > banners.size() - 1) {
                            currentPosition = 0;
                        }
                        holder.bannerPager.setCurrentItem(currentPosition);
                    }
                });

            }
        }, 5000, 5000);

    }

    /**
     * With banners present the banner takes row 0, so the board index is one less: row 1 shows
     * boards[0].
     */
    private void bindBoard(final HomeViewHolder holder, int position) {
        if(!banners.isEmpty()){
            position--;
        }
        final Board board = boards.get(position);
        Glide.with(context)
                .load(ImageUrlUtils.getScaledImageUrl(context, board.getPic(), 50, 50))
                .placeholder(DrawableRes.m_default_img)
                .into(holder.cover);
        holder.title.setText(board.getTitle());
        holder.brief.setText(board.getBrief());
        holder.followNum.setText(formatCount(board.getFollowNum()));
        holder.postNum.setText(formatCount(board.getPostNum()));
        // Both branches set text, background and color because a recycled holder keeps whatever
        // the previous board set.
        if(board.isAttentionBoard()){
            holder.followButton.setText(StringRes.mforum_followed);
            holder.followButton.setBackgroundResource(ResDrawable.m_shape_gray_light_corner);
            holder.followButton.setTextColor(context.getResources().getColor(ColorRes.mforum_gray));
        } else {
            holder.followButton.setText(StringRes.mforum_follow);
            holder.followButton.setBackgroundResource(ResDrawable.m_shape_red_corner);
            holder.followButton.setTextColor(context.getResources().getColor(ColorRes.mforum_accent));
        }
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followBoard(board);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumNavigator.openBoard(context,board);
            }
        });
    }

    /**
     * Only a user with a non-empty account id can follow; anyone else gets the login prompt. Any
     * success callback marks the board followed and rebinds all rows, which also rebinds the
     * banner and restarts its timer.
     */
    private void followBoard(final Board board) {
        if(!TextUtils.isEmpty(AccountManager.getInstance().getId(context))) {
            ForumRepository.getInstance().addAttention(board.getId(), new ApiCallbacks.ApiCallback<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody responseBody) {
                    board.setAttentionBoard(true);
                    HomeAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onFail(Throwable e) {
                    MessageUtil.showToastRes(context, StringRes.mforum_error_attention);
                }
            });
        }else{
            LoginPromptDialog.show(context);
        }
    }

    /**
     * Counts below 10000 are shown plain; larger ones are divided by 10000 with "W", or by
     * 100000000 with "亿", keeping at most one fraction digit in the default locale. Example: 12345
     * gives 1.2W and 150000000 gives 1.5亿.
     */
    private String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(1);
            if (count < 100000000) {
                return numberFormat.format(count / 10000f) + "W";
            } else {
                return numberFormat.format(count / 100000000f) + "亿";
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the banner pager whenever any banner exists.
        if(banners.isEmpty()){
            return boards.size();
        }
        return boards.size()+1;
    }

    // view type 22 is the banner row, 33 a board row
    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        if(itemType == 22){
            bindBanner(holder, position);
        } else if (itemType == 33) {
            bindBoard(holder, position);
        }
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = null;
        if (viewType == 22) {
            itemView = inflater.inflate(LayoutRes.mforum_item_banner, parent, false);
            // The banner row height is half the screen width, set on the inflated layout params
            // before the holder is built.
            itemView.getLayoutParams().height = PriceSpanUtils.getScreenWidth(context) / 2;
        } else if(viewType == 33) {
            itemView = inflater.inflate(LayoutRes.mforum_item_board_holder, parent, false);
        }
        return new HomeViewHolder(itemView, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if(banners.isEmpty()){
            return 33;
        }
        if (position == 0) {
            return 22;
        }
        return 33;
    }

    /**
     * When the RecyclerView returns to the window the whole list is rebound, which rebinds the
     * banner and starts a new timer. When it leaves, the timer is cancelled so it stops posting to
     * the off-screen pager.
     */
    private final View.OnAttachStateChangeListener timerStopper = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            notifyDataSetChanged();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            cancelTimers();
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The listener is registered on the RecyclerView itself and removed again in
        // onDetachedFromRecyclerView.
        recyclerView.addOnAttachStateChangeListener(timerStopper);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(timerStopper);
        // Detaching the adapter also stops the banner timer.
        cancelTimers();
    }

    /**
     * Nulling the field lets the next bindBanner skip the cancel and simply start a new timer.
     */
    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Only the fields for the given view type are looked up; the others stay null.
     */
    public static class HomeViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ViewPager bannerPager;
        public ImageView cover;
        private TextView title;
        private TextView brief;
        private Button followButton;
        private TextView followNum;
        private TextView postNum;
        public HomeViewHolder(View v, int viewType) {
            super(v);
            itemView = v;
            if (viewType == 22) {
                bannerPager = (ViewPager) v.findViewById(IdRes.banner_pager);
            } else if (viewType == 33) {
                cover = (ImageView) v.findViewById(IdRes.cover);
                title = (TextView) v.findViewById(IdRes.title);
                brief = (TextView) v.findViewById(IdRes.brief);
                followButton = (Button) v.findViewById(IdRes.follow_button);
                followNum = (TextView) v.findViewById(IdRes.follow_num);
                postNum = (TextView) v.findViewById(IdRes.post_num);
            }
        }

    }

}
