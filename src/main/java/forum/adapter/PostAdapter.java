/*
 * Renders posts into a ListView through BaseAdapter. A row is inflated only when no recycled view
 * is passed in, and its child views are cached in a holder stored as the view's tag. Each bind
 * sets every label, the title and its color from the post, since a recycled row still carries the
 * previous post's state.
 */
package forum.adapter;

import app.util.SpanUtils;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdelin.mobile.module.forum.models.Post;

import forum.res.ColorRes;
import forum.res.IdRes;
import forum.res.LayoutRes;
import forum.res.StringRes;

import java.util.ArrayList;

public class PostAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<Post> posts;

    public PostAdapter(Context context, ArrayList<Post> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PostViewHolder holder;
        // A recycled convertView already carries its holder in the tag, so the findViewById
        // lookups run once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutRes.mforum_item_post, parent, false);
            holder = new PostViewHolder();
            holder.title = (TextView) convertView.findViewById(IdRes.post_title);
            holder.essenceLabel = (TextView) convertView.findViewById(IdRes.essence_label);
            holder.recommendLabel = (TextView) convertView.findViewById(IdRes.recommend_label);
            holder.topLabel = (TextView) convertView.findViewById(IdRes.top_label);
            holder.content = (TextView) convertView.findViewById(IdRes.content);
            holder.replyCount = (TextView) convertView.findViewById(IdRes.reply_count);

            convertView.setTag(holder);
        } else {
            holder = (PostViewHolder) convertView.getTag();
        }

        final Post post = posts.get(position);
        if (post.isEssence()) {
            holder.essenceLabel.setVisibility(View.VISIBLE);
        } else {
            holder.essenceLabel.setVisibility(View.GONE);
        }

        if (post.isRecommended()) {
            holder.recommendLabel.setVisibility(View.VISIBLE);
        } else {
            holder.recommendLabel.setVisibility(View.GONE);
        }

        // Type 2 posts show the draft label before the title, with characters 0 to 4 of the
        // combined text colored red. Other posts fall back to the no-title string when the title
        // is empty.
        if(post.getType() == 2) {
            String draftString = context.getString(StringRes.mforum_draft_label) + post.getTitle();
            SpannableString draftSpan = SpanUtils.spanColor(context, draftString, ColorRes.mforum_red, 0, 4);
            holder.title.setText(draftSpan);
        } else {
            holder.title.setText(TextUtils.isEmpty(post.getTitle()) ? context.getString(StringRes.mforum_no_title) : post.getTitle());
        }

        // Highlighted posts use the accent color and others are reset to the normal color, which
        // recycled rows need.
        if (post.isBright()) {
            holder.title.setTextColor(context.getResources().getColor(ColorRes.mforum_accent));
        } else {
            holder.title.setTextColor(context.getResources().getColor(ColorRes.mforum_black_light));
        }

        if (post.isTop()) {
            holder.topLabel.setVisibility(View.VISIBLE);
        } else {
            holder.topLabel.setVisibility(View.GONE);
        }

        holder.content.setText(post.getContent());

        holder.replyCount.setText(String.valueOf(post.getReplyCount()));

        return convertView;
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so an id follows the slot, not the post, when the
        // list changes.
        return position;
    }

    /**
     * Holds a row's child views so getView skips repeated lookups.
     */
    static class PostViewHolder {
        TextView title;
        TextView essenceLabel;
        TextView recommendLabel;
        TextView topLabel;
        TextView content;
        TextView replyCount;
    }
}
