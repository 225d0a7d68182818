/*
 * Shows a list of users, each row with a round avatar, nickname, post and fan counts and a follow
 * toggle. Rows are bound from the list given to the constructor. Tapping the toggle first checks
 * login, then calls the feed API to follow or unfollow. On success it flips the item's Follow flag
 * and asks RecyclerView to rebind that row, which restyles the button. The row for the signed-in
 * user hides the toggle, and tapping an avatar opens that user's home page.
 */
package app.feed;

import app.resources.ids.BackgroundRes;
import app.resources.ids.ColorRes;
import app.resources.ids.DrawableIds;
import app.resources.ids.FeedLayoutRes;
import app.resources.ids.ResString;
import app.resources.ids.ViewIds;
import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LoginNavigator;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.feed.activities.UserHomeActivity;
import com.ixdelin.mobile.module.feed.models.Follow;

import feed.api.FeedApiClient;

import java.util.ArrayList;

import okhttp3.ResponseBody;

/**
 * <h1>功能描述</h1>
 * 关注适配器{@link FollowAdapter}.<br/><br/>
 */
public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.UserViewHolder> {

    /**
     * Set from the parent in onCreateViewHolder, so it stays null until the first row is created;
     * every bind and click handler reads it.
     */
    private Context context;
    private ArrayList<Follow> follows;
    private String currentUserId;

    public FollowAdapter(ArrayList<Follow> follows) {
        this.follows = follows;
        // The current user id is read once here, through the application because context is not
        // set yet. Later account changes are not picked up by this adapter.
        currentUserId = AccountManager.getInstance().getId(CommonLibApp.getInstance());

    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, final int position) {
        // The adapter keeps a reference to the caller's list, so items the caller changes show
        // only after a notify call.
        final Follow follow = follows.get(position);
        //用戶頭像
        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, follow.getIcon(), 44, 44)).sizeAll(DrawableIds.avatarPlaceholder).cacheInMemory(true).loadingResource(DrawableIds.avatarPlaceholder).asCircle().into(holder.avatar);
        //用戶名稱
        holder.nicknameText.setText(follow.getNickName());
        //帖子數量
        holder.postsText.setText(String.format(context.getString(ResString.postsCountFormat), follow.getPosts()));
        //粉絲數量
        holder.fansText.setText(String.format(context.getString(ResString.fansCountFormat), follow.getFans()));

        // The button style follows the item's Follow flag. It is set on every bind because a
        // recycled row still holds the previous row's text, color and background.
        if (follow.isFollow()) {
            holder.followButton.setText(ResString.followedText);
            holder.followButton.setTextColor(context.getResources().getColor(ColorRes.followedTextColor));
            holder.followButton.setBackgroundResource(BackgroundRes.followedBackground);
        } else {
            holder.followButton.setText(ResString.followText);
            holder.followButton.setTextColor(context.getResources().getColor(ColorRes.followTextColor));
            holder.followButton.setBackgroundResource(BackgroundRes.followBackground);
        }

        // The numeric id is turned into a string to compare with the stored user id, so id 42
        // matches "42" and the button is hidden. Both branches set visibility so a recycled row
        // does not keep GONE.
        if (String.valueOf(follow.getId()).equals(currentUserId)) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
        }
        //關注
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccountManager.getInstance().needLogin(context)) {
                    LoginNavigator.loginWithVisitorCheck(context);
                } else {
                    // The position is stored as the view's tag so the callback knows which row to
                    // redraw. The button is disabled so repeat taps send no second request until a
                    // callback re-enables it.
                    view.setTag(position);
                    view.setEnabled(false);
                    if (follow.isFollow()) {
                        unfollow(follow, view);
                    } else {
                        follow(follow, view);
                    }
                }
            }
        });

        //點擊頭像，跳轉到相對應的個人主頁
        holder.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserHomeActivity.class);
                // The id is appended to an empty string, so it travels as a String extra under
                // user_id.
                intent.putExtra("user_id", follow.getId() + "");
                context.startActivity(intent);
            }
        });

    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(FeedLayoutRes.followItem, parent, false);
        return new UserViewHolder(view);
    }

    /**
     * Both callbacks re-enable the button. Only success sets the flag to true and rebinds the row
     * at the tagged position, so a failed request leaves the button as it was.
     */
    private void follow(final Follow follow, final View view) {
        FeedApiClient.getInstance().followUser(String.valueOf(follow.getId()), new ApiCallbacks.ApiCallback<ResponseBody>() {

            @Override
            public void onSuccess(ResponseBody status) {
                view.setEnabled(true);
                follow.setFollow(true);
                notifyItemChanged((Integer) view.getTag());
            }

            @Override
            public void onFail(Throwable th) {
                view.setEnabled(true);
            }
        });
    }

    /**
     * Mirrors follow(). Success clears the flag and rebinds the tagged row, which switches the
     * button back to the follow style, and failure only re-enables it.
     */
    private void unfollow(final Follow follow, final View view) {
        FeedApiClient.getInstance().unfollow(String.valueOf(follow.getId()), new ApiCallbacks.ApiCallback<ResponseBody>() {

            @Override
            public void onSuccess(ResponseBody status) {
                view.setEnabled(true);
                follow.setFollow(false);
                notifyItemChanged((Integer) view.getTag());
            }

            @Override
            public void onFail(Throwable th) {
                view.setEnabled(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return follows.size();
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nicknameText;
        TextView postsText;
        TextView fansText;
        TextView followButton;
        View rootView;

        UserViewHolder(View view) {
            super(view);
            rootView = view;
            avatar = view.findViewById(ViewIds.followAvatar);
            nicknameText = view.findViewById(ViewIds.followNickname);
            postsText = view.findViewById(ViewIds.followPostsCount);
            fansText = view.findViewById(ViewIds.followFansCount);
            followButton = view.findViewById(ViewIds.followButton);
        }
    }
}
