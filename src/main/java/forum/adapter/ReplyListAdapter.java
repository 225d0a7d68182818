/*
 * Lists replies in a ListView. Each row binds the avatar, nickname, rendered content, storey
 * number and time, and nests a ListView of sub-replies driven by a ReplyStoreyAdapter. Those child
 * adapters live in replyAdapters, indexed by row position and created on first bind, so a row's
 * expanded state survives view recycling. notifyReplyChanged marks one position; the next getView
 * for that position pushes the reply's current storeys into its child adapter, expands it and
 * refreshes the list. Reply and delete taps go to the ReplyActionListener with the row position.
 */
package forum.adapter;

import app.forum.MemberProfileNavigator;
import app.util.AccountManager;
import app.util.ContentRenderer;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import listener.ReplyActionListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.maxleap.utils.MLUtils;
import com.ixdelin.mobile.module.forum.models.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ReplyListAdapter extends BaseAdapter {

    private List<Reply> replies;
    /**
     * A sparse list indexed by row position. A null entry means that row has not yet needed a
     * child adapter.
     */
    private List<ReplyStoreyAdapter> replyAdapters;
    private Context context;
    private ReplyActionListener listener;
    private SimpleDateFormat dateFormat;
    /**
     * A one-shot flag together with changePosition. It is set by notifyReplyChanged and cleared in
     * getView.
     */
    private boolean replyChanged;
    private int changePosition;
    /**
     * Read once at construction and used only for the profile-navigation check. Delete-button
     * visibility rereads the id on every bind.
     */
    private String userId;

    public ReplyListAdapter(Context context, List<Reply> replies, ReplyActionListener listener) {
        this.context = context;
        this.replies = replies;
        replyAdapters = new ArrayList<>();
        this.listener = listener;
        // Formats creation times to minute precision in the default locale.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        userId = AccountManager.getInstance().getId(context);
    }

    /**
     * Only records the position. Nothing changes until getView next runs for that position, so the
     * caller has to cause a redraw.
     */
    public void notifyReplyChanged(int position){
        MessageUtil.logInfo("notifyReplyChanged-->" + position);
        changePosition = position;
        replyChanged = true;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ReplyHolder holder;

        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(LayoutRes.item_reply, parent, false);
            holder = new ReplyHolder();
            holder.avatarView = (ImageView) convertView.findViewById(IdRes.reply_avatar);
            holder.nicknameView = (TextView) convertView.findViewById(IdRes.reply_nickname);
            holder.replyToView = (TextView) convertView.findViewById(IdRes.reply_to_label);
            holder.replyButton = (Button) convertView.findViewById(IdRes.reply_button);
            holder.deleteButton = (Button) convertView.findViewById(IdRes.reply_delete);
            holder.timeView = (TextView) convertView.findViewById(IdRes.reply_time);
            holder.contentView = (TextView) convertView.findViewById(IdRes.reply_content);
            holder.repliesList = (ListView) convertView.findViewById(IdRes.reply_storey_list);
            holder.expandView = (TextView) convertView.findViewById(IdRes.reply_expand);
            holder.dividerView = convertView.findViewById(IdRes.reply_divider);
            convertView.setTag(holder);
        }else{
            holder = (ReplyHolder) convertView.getTag();
        }

        final Reply reply = replies.get(position);

        View.OnClickListener navigateListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a profile only when someone is logged in and the tapped user is not that
                // person. Tapping your own avatar or name does nothing.
                if (!TextUtils.isEmpty(userId) && !userId.equals(reply.getUser().getId())){
                    MemberProfileNavigator.openUserProfile(ReplyListAdapter.this.context, reply.getUser());
                }
            }
        };

        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, reply.getUser().getIcon(), 45, 45))
                .asCircle()
                .loadingResource(DrawableRes.image_placeholder)
                .sizeAll(DrawableRes.image_placeholder)
                .into(holder.avatarView);
        holder.avatarView.setOnClickListener(navigateListener);


        // init is called before every render, since each bind may be the first use.
        ContentRenderer.init(context);
        ContentRenderer.render(holder.contentView, reply.getContent(), reply.getImages());
        holder.nicknameView.setText(reply.getUser().getNickname());
        holder.nicknameView.setOnClickListener(navigateListener);

        // Fills the string with the storey number and the creation time. The time is parsed from
        // its string form by MLUtils, then formatted with dateFormat.
        holder.timeView.setText(String.format(context.getString(StringRes.reply_storey_time), reply.getStorey(),
                dateFormat.format(MLUtils.stringToDate(reply.getCreatedAt()))));

        // The id is read fresh on each bind. The delete button shows only on the current user's
        // own replies; INVISIBLE keeps its space so the row layout does not shift.
        String id = AccountManager.getInstance().getId(context);

        //删除
        if (!TextUtils.isEmpty(id) && id.equals(reply.getUser().getId())){
            holder.deleteButton.setVisibility(View.VISIBLE);
        }else {
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }

        //回复
        if (!TextUtils.isEmpty(reply.getReplyUserId()) && reply.getReplyUserId().equals(reply.getUser().getId())){
            // The reply-to label shows only when replyUserId is non-empty and equals the id of the
            // reply's own user. Otherwise it is GONE.
            holder.replyToView.setVisibility(View.VISIBLE);
        }else {
            holder.replyToView.setVisibility(View.GONE);
        }

        // A reply whose storey list is null takes the else branch: the nested list becomes
        // INVISIBLE and the divider is hidden.
        if (reply.getReplyStorey() != null){

            // Earlier positions without an adapter are padded with null, so the new adapter lands
            // at index position.
            if (replyAdapters.size() <= position || replyAdapters.get(position) == null){
                ReplyStoreyAdapter replyAdapter = new ReplyStoreyAdapter(context, reply.getReplyStorey(), position, listener);
                while (replyAdapters.size() <= position){
                    replyAdapters.add(null);
                }
                replyAdapters.set(position, replyAdapter);
            }


            // With more than two storeys and the row still collapsed, the label offers the rest.
            // For example, 5 storeys shows "3 more" while the child adapter shows 2. A tap hides
            // the label, expands the child and refreshes this adapter so the row is re-measured.
            if (reply.getReplyStorey().size() > 2 && !replyAdapters.get(position).isExpanded()){
                holder.expandView.setVisibility(View.VISIBLE);
                holder.expandView.setText(String.format(context.getString(StringRes.reply_more_storeys), reply.getReplyStorey().size() - 2));
                holder.expandView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.expandView.setVisibility(View.GONE);
                        replyAdapters.get(position).setExpanded(true);
                        ReplyListAdapter.this.notifyDataSetChanged();
                    }
                });
            }else {
                holder.expandView.setVisibility(View.GONE);
            }

            // Set on every bind because a recycled row's ListView may still hold another row's
            // child adapter.
            holder.repliesList.setAdapter(replyAdapters.get(position));


            // A non-empty storey list shows the nested list and the divider. An empty one only
            // hides the divider.
            if (reply.getReplyStorey().size() > 0){
                MessageUtil.logTrace("position-->" + position);
                holder.repliesList.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.VISIBLE);
            }else {
                holder.dividerView.setVisibility(View.GONE);
            }

            // The flag is cleared before notifyDataSetChanged, so the redraw it causes does not
            // apply the change again.
            if (replyChanged && position == changePosition){
                MessageUtil.logInfo("replyChanged && position == changePositon");
                replyChanged = false;
                replyAdapters.get(position).setStoreys(reply.getReplyStorey());
                replyAdapters.get(position).setExpanded(true);
                ReplyListAdapter.this.notifyDataSetChanged();
            }
        }else {
            holder.repliesList.setVisibility(View.INVISIBLE);
            holder.dividerView.setVisibility(View.GONE);
        }

        holder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // position is captured final, so the listener reports the row this view was
                    // last bound to.
                    listener.onReplyClick(position);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onDeleteReply(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Returns the live sparse list itself. Entries may be null, and an index is a row position.
     */
    public List<ReplyStoreyAdapter> getReplyAdapters() {
        return replyAdapters;
    }

    static class ReplyHolder {
        private ImageView avatarView;
        private TextView nicknameView;
        private TextView replyToView;
        private TextView timeView;
        private TextView contentView;
        private Button replyButton;
        private Button deleteButton;
        private ListView repliesList;
        private TextView expandView;
        private View dividerView;
    }
}
