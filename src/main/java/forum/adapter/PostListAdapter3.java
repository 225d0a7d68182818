/*
 * Binds a list of forum posts into RecyclerView rows that show title, creation time, content and
 * board title. Tapping a row either opens PostDetailActivity for that post or, when login is
 * required, shows a login prompt instead. The row views are looked up once per holder in
 * PostViewHolder, and onBindViewHolder fills them and attaches the click handler for each
 * position.
 */
package forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.forum.LoginPromptDialog;
import app.util.AccountManager;

import com.maxleap.utils.MLUtils;
import com.ixdelin.mobile.module.forum.activities.PostDetailActivity;
import com.ixdelin.mobile.module.forum.models.Post;

import forum.res.IdRes;
import forum.res.LayoutRes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PostListAdapter3 extends RecyclerView.Adapter<PostListAdapter3.PostViewHolder> {
    private Context context;
    private ArrayList<Post> posts;

    public PostListAdapter3(Context context, ArrayList<Post> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        final Post post = posts.get(position);
        holder.titleView.setText(post.getTitle());
        // A new formatter is built on every bind. The pattern gives a 24-hour timestamp down to
        // seconds, from the date that MLUtils parses out of the post's creation string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        holder.timeView.setText(sdf.format(MLUtils.stringToDate(post.getCreatedAt())));
        holder.contentView.setText(post.getContent());
        holder.boardView.setText(post.getBoardtitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt appears only when the post is not marked as open to unregistered
                // users and the account manager reports that login is needed. Every other case
                // opens the detail screen.
                if (!post.isNotRegisterInPost() && AccountManager.getInstance().needLogin(context)) {
                    LoginPromptDialog.show(context);
                } else {
                    Intent intent = new Intent(context, PostDetailActivity.class);
                    // The detail screen receives just the post id under the key "postId", not the
                    // whole post.
                    intent.putExtra("postId", post.getId());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(LayoutRes.item_post, parent, false);
        PostViewHolder holder = new PostViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    /**
     * The four text views are resolved once when the holder is created and reused on every later
     * bind.
     */
    public static class PostViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, timeView, contentView, boardView;
        /**
         * This public field shadows RecyclerView.ViewHolder's own itemView. The constructor
         * assigns it the same view that it passes to super.
         */
        public View itemView;

        public PostViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(IdRes.post_title);
            timeView = (TextView) itemView.findViewById(IdRes.post_time);
            contentView = (TextView) itemView.findViewById(IdRes.post_content);
            boardView = (TextView) itemView.findViewById(IdRes.post_board);
        }
    }
}
