/*
 * Shows a post's vote options either as image cards (viewType 2) or as progress rows (viewType 1),
 * the choice fixed at construction. The constructor sums all option counts into totalVotes, which
 * becomes the progress maximum, and records openTime. Options can be toggled only while the post's
 * expiration time is later than openTime. A tap flips the option's isSelect flag and adds it to or
 * removes it from selectedOptions, and a new selection is refused once post.getSelectNumber()
 * options are chosen. getVoteVisible() values 1, 2 and 3 decide when vote counts appear.
 */
package forum.adapter;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.forum.models.Option;
import com.ixdelin.mobile.module.forum.models.Post;
import com.ixdelin.mobile.module.forum.widget.NumberProgressBar;

import java.util.ArrayList;
import java.util.List;

public class VoteOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int viewType;
    private Post post;
    private Context context;
    /**
     * Starts empty and is filled only by taps in this adapter. It holds the same Option objects
     * whose isSelect flags are flipped.
     */
    private List<Option> selectedOptions = new ArrayList<>();
    /**
     * Captured once at construction and compared with the expiration time on every bind. It is
     * never refreshed afterwards.
     */
    private long openTime;
    /**
     * Half the default display width in pixels. It is used as the side of each square option
     * image.
     */
    public int halfWidth;

    public VoteOptionAdapter(Context context, Post post, int viewType) {
        this.context = context;
        this.post = post;
        for (Option option : post.getOptions()) {
            if (option.getVoteCount() != null){
                // Counts arrive as strings and are parsed here; a null count adds nothing. For
                // example, "3", "5" and null give totalVotes 8.
                totalVotes += Integer.parseInt(option.getVoteCount());
            }
        }
        this.viewType = viewType;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        halfWidth = wm.getDefaultDisplay().getWidth() / 2;
        openTime = System.currentTimeMillis();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;

        // the layout is chosen by the adapter's own view type, not the parameter
        if (this.viewType == 2){
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_vote_image, parent, false);
            holder = new ImageVoteHolder(view);
        }else if (this.viewType == 1){
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_vote_progress, parent, false);
            holder = new ProgressVoteHolder(view);
        }else {
            holder = null;
            view = null;
        }

        // The holder is also stored as the item view's tag.
        view.setTag(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ImageVoteHolder){
            final Option option = post.getOptions().get(position);
            ImageVoteHolder imageHolder = (ImageVoteHolder) holder;
            imageHolder.contentView.setText(option.getContent());

            // imageview height width
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageHolder.imageView.getLayoutParams();
            // Each image is forced to a halfWidth by halfWidth square on every bind.
            params.height = params.width = halfWidth;
            imageHolder.imageView.setLayoutParams(params);

            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, option.getImg(), -1, 0))
                    .loadingResource(DrawableRes.vote_option_placeholder)
                    .sizeAll(DrawableRes.vote_option_placeholder)
                    .into(imageHolder.imageView);

            // Mode 3 never shows counts. The checkbox is hidden once the user has voted.
            if (post.getVoteVisible() == 3){
                if (post.isVote()) {
                    imageHolder.checkBox.setVisibility(View.GONE);
                }
                imageHolder.voteCountView.setVisibility(View.GONE);
                imageHolder.voteLayout.setVisibility(View.GONE);
            }else if (post.getVoteVisible() == 2){
                if (post.isVote()) {
                    imageHolder.checkBox.setVisibility(View.GONE);
                    imageHolder.voteLayout.setVisibility(View.VISIBLE);
                    imageHolder.voteCountView.setText(option.getVoteCount() + "票");
                }else {
                    imageHolder.voteLayout.setVisibility(View.GONE);
                }
            }else if (post.getVoteVisible() == 1){
                imageHolder.voteCountView.setText(option.getVoteCount() + "票");
                imageHolder.voteLayout.setVisibility(View.VISIBLE);
                if (post.isVote()){
                    imageHolder.checkBox.setVisibility(View.GONE);
                }
            }

            imageHolder.checkBox.setChecked(option.isSelect());
            // The checkbox only mirrors isSelect. It is made unclickable so taps reach the item
            // view's listener.
            imageHolder.checkBox.setClickable(false);

            // Expired when the expiration time is not later than openTime. The listener is cleared
            // because a recycled view may still carry one from an earlier bind.
            if (post.getVoteExpirationTime() <= openTime){
                imageHolder.itemView.setOnClickListener(null);
                return;
            }

            imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // For example, with a limit of 2 and two options chosen, tapping a third shows
                    // the limit toast, while tapping a chosen one still deselects it.
                    if (selectedOptions.size() >= post.getSelectNumber() && !option.isSelect()){
                         MessageUtil.showToastText(context, String.format(context.getString(StringRes.vote_select_limit), post.getSelectNumber()));
                    }else {
                        boolean isSelect = option.isSelect();
                        option.setIsSelect(!isSelect);
                        // Rebinds this row so its checkbox reflects the flipped flag.
                        VoteOptionAdapter.this.notifyItemChanged(position);

                        if (option.isSelect()){
                            selectedOptions.add(option);
                        }else {
                            selectedOptions.remove(option);
                            VoteOptionAdapter.this.notifyItemChanged(position);
                        }
                    }
                }
            });
        }else if (holder instanceof ProgressVoteHolder){
            final Option option = post.getOptions().get(position);
            ProgressVoteHolder progressHolder = (ProgressVoteHolder) holder;

            if (post.getVoteVisible() == 3){
                if (post.isVote()){
                    progressHolder.checkBox.setVisibility(View.GONE);
                }
            }else if (post.getVoteVisible() == 2){
                if (post.isVote()){
                    progressHolder.checkBox.setVisibility(View.GONE);
                    progressHolder.progressBar.setVisibility(View.VISIBLE);
                    // The bar runs from 0 to totalVotes and shows this option's count, with 0 when
                    // the count is null. For example, 3 out of 8 total.
                    progressHolder.progressBar.setMax(totalVotes);
                    progressHolder.progressBar.setSuffix("票");
                    progressHolder.progressBar.setProgress(option.getVoteCount() == null ? 0 : Integer.parseInt(option.getVoteCount()));
                }
            }else if (post.getVoteVisible() == 1){
                progressHolder.progressBar.setVisibility(View.VISIBLE);
                progressHolder.progressBar.setMax(totalVotes);
                progressHolder.progressBar.setSuffix("票");
                progressHolder.progressBar.setProgress(option.getVoteCount() == null ? 0 : Integer.parseInt(option.getVoteCount()));
                if (post.isVote()){
                    progressHolder.checkBox.setVisibility(View.GONE);
                }
            }

            progressHolder.titleView.setText(option.getContent());
            progressHolder.checkBox.setChecked(option.isSelect());
            progressHolder.checkBox.setClickable(false);

            // Same expiry rule as the image branch: no listener once the vote has closed.
            if (post.getVoteExpirationTime() <= openTime){
                progressHolder.itemView.setOnClickListener(null);
                return;
            }
            progressHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same selection limit as the image branch; deselecting is always allowed.
                    if (selectedOptions.size() >= post.getSelectNumber() && !option.isSelect()){
                        MessageUtil.showToastText(context, String.format(context.getString(StringRes.vote_select_limit), post.getSelectNumber()));
                    }else {
                        boolean isSelect = option.isSelect();
                        option.setIsSelect(!isSelect);
                        VoteOptionAdapter.this.notifyItemChanged(position);
                        if (option.isSelect()){
                            selectedOptions.add(option);
                        }else {
                            selectedOptions.remove(option);
                            VoteOptionAdapter.this.notifyItemChanged(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Summed once in the constructor. Taps do not change it, since they only flip isSelect.
     */
    int totalVotes = 0;

    /**
     * Returns the live list, in the order the options were tapped.
     */
    public List<Option> getSelectedOptions() {
        return selectedOptions;
    }

    @Override
    public int getItemCount() {
        return post.getOptions().size();
    }

    /**
     * Holder for the image card layout. voteLayout wraps the count text so the two can be hidden
     * together.
     */
    private static class ImageVoteHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView voteCountView;
        private TextView contentView;
        private CheckBox checkBox;
        private View voteLayout;

        public ImageVoteHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(IdRes.vote_option_image);
            voteCountView = (TextView) itemView.findViewById(IdRes.vote_option_count);
            contentView = (TextView) itemView.findViewById(IdRes.vote_option_content);
            checkBox = (CheckBox) itemView.findViewById(IdRes.vote_image_check);
            voteLayout = itemView.findViewById(IdRes.vote_count_layout);
        }
    }

    /**
     * Holder for the progress row layout, resolving the title, checkbox and NumberProgressBar
     * once.
     */
    private static class ProgressVoteHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private CheckBox checkBox;
        private NumberProgressBar progressBar;

        public ProgressVoteHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(IdRes.vote_option_content);
            checkBox = (CheckBox) itemView.findViewById(IdRes.vote_option_check);
            progressBar = (NumberProgressBar) itemView.findViewById(IdRes.vote_option_progress);
        }
    }
}
