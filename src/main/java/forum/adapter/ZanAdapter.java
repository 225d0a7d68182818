/*
 * Binds each MyZan to a row built from the same ITEM_MESSAGE layout and MESSAGE_ view ids that
 * MessageAdapter uses, giving those views different roles. The content view shows the fixed
 * ZAN_TYPE text, the detail view shows the post title after ZAN_POST_PREFIX, and the action view
 * is hidden. Tapping the avatar or nickname opens the other user's profile, checked against the
 * account id read once in the constructor. Child views are cached in a ZanViewHolder kept as the
 * row's tag.
 */
package forum.adapter;

import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.forum.MemberProfileNavigator;

import forum.res.DrawableRes;
import forum.res.IdRes;
import forum.res.LayoutRes;
import forum.res.StringRes;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.forum.models.MyZan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ZanAdapter extends BaseAdapter {

    private ArrayList<MyZan> zans;
    private Context context;
    private SimpleDateFormat dateFormat;
    private String currentUserId;

    public ZanAdapter(Context context, ArrayList<MyZan> zans) {
        this.context = context;
        this.zans = zans;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // Read only here, so an account change after construction is not seen by this adapter.
        currentUserId = AccountManager.getInstance().getId(context);
    }

    @Override
    public int getCount() {
        return zans.size();
    }

    @Override
    public Object getItem(int position) {
        return zans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        ZanViewHolder viewHolder;

        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(LayoutRes.ITEM_MESSAGE, parent, false);

            viewHolder = new ZanViewHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(IdRes.MESSAGE_AVATAR);
            viewHolder.nicknameText = (TextView) convertView.findViewById(IdRes.MESSAGE_NICKNAME);
            viewHolder.timeText = (TextView) convertView.findViewById(IdRes.MESSAGE_TIME);
            // The layout's content and detail views are held here as typeText and postTitleText,
            // while the ids remain those of the message layout.
            viewHolder.typeText = (TextView) convertView.findViewById(IdRes.MESSAGE_CONTENT);
            viewHolder.postTitleText = (TextView) convertView.findViewById(IdRes.MESSAGE_DETAIL);
            viewHolder.boardTitleText = (TextView) convertView.findViewById(IdRes.MESSAGE_BOARD_TITLE);
            viewHolder.actionButton = (TextView) convertView.findViewById(IdRes.MESSAGE_ACTION);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ZanViewHolder) convertView.getTag();
        }

        final MyZan zan = zans.get(i);

        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, zan.getUser().getIcon(), 45, 45))
                .sizeAll(DrawableRes.placeholder)
                .loadingResource(DrawableRes.placeholder)
                .asCircle()
                .into(viewHolder.avatar);

        viewHolder.nicknameText.setText(zan.getUser().getNickname());

        // Created on every bind so that it refers to this row's item rather than one from an
        // earlier bind of a recycled row.
        View.OnClickListener onUserClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // No profile opens when the stored id is null or empty, or equals the id of the
                // item's user.
                if (!TextUtils.isEmpty(currentUserId) && !currentUserId.equals(zan.getUser().getId()))
                    MemberProfileNavigator.openUserProfile(context, zan.getUser());
            }
        };

        viewHolder.nicknameText.setOnClickListener(onUserClickListener);
        viewHolder.avatar.setOnClickListener(onUserClickListener);

        viewHolder.timeText.setText(dateFormat.format(new Date(zan.getTime())));
        // The same text is shown on every row, whatever the item.
        viewHolder.typeText.setText(context.getString(StringRes.ZAN_TYPE));
        viewHolder.postTitleText.setText(context.getString(StringRes.ZAN_POST_PREFIX) + zan.getPostTitle());

        viewHolder.boardTitleText.setText(zan.getBoardTitle());
        // GONE rather than INVISIBLE, so the view takes no space; it is set on every bind, while
        // MessageAdapter sets the same view to VISIBLE.
        viewHolder.actionButton.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * The field names follow the roles given in getView, not the layout ids they are looked up by.
     */
    static class ZanViewHolder {
        ImageView avatar;
        TextView nicknameText;
        TextView timeText;
        TextView typeText;
        TextView postTitleText;
        TextView boardTitleText;
        TextView actionButton;
    }
}
