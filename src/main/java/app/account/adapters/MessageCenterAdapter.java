/*
 * Builds a message center from fixed sections, each row holding its own nested RecyclerView.
 * Position 0 must be a MallMessageItem and is listed with MallInfoAdapter; position 1 must be a
 * SupportMessageItem and is listed with CustomerServiceAdapter. Every row uses the same
 * item_message_center layout and SectionViewHolder, so each section differs only in the inner
 * adapter it is given.
 */
package app.account.adapters;

import app.res.IdRes;
import app.res.LayoutRes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.models.MessageCenterItem;

import java.util.List;

public class MessageCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MessageCenterItem> items;

    public MessageCenterAdapter(Context context, List<MessageCenterItem> messageList) {
        this.context = context;
        this.items = messageList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast depends on position, so the items list must keep the mall section first and the
        // support section second, or the cast throws ClassCastException.
        if (position == 0) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            // Visibility is reset to VISIBLE first because a reused holder may have been hidden
            // for a section that had no data.
            sectionViewHolder.listView.setVisibility(View.VISIBLE);
            MessageCenterItem.MallMessageItem messageItem = (MessageCenterItem.MallMessageItem) items.get(position);
            if (messageItem.getDatas() != null) {
                // A new inner adapter and layout manager are created on every bind, so rebinding
                // always shows the section's current data.
                sectionViewHolder.listView.setAdapter(new MallInfoAdapter(context, messageItem.getDatas()));
                sectionViewHolder.listView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                sectionViewHolder.listView.setVisibility(View.GONE);
            }
        } else if (position == 1) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            sectionViewHolder.listView.setVisibility(View.VISIBLE);
            MessageCenterItem.SupportMessageItem messageItem = (MessageCenterItem.SupportMessageItem) items.get(position);
            if (messageItem.getDatas() != null) {
                sectionViewHolder.listView.setAdapter(new CustomerServiceAdapter(context, messageItem.getDatas()));
                sectionViewHolder.listView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                sectionViewHolder.listView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.item_message_center, viewGroup, false);
        return new SectionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as no sections.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView listView;

        public SectionViewHolder(View view) {
            super(view);
            listView = (RecyclerView) itemView.findViewById(IdRes.recycler_view);
        }
    }

    /**
     * Caches one message row's root view, icon, avatar, title, time, body and badge views, looked
     * up by id once when the holder is built.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView iconView;
        public ImageView avatarView;
        public TextView bodyView;
        public TextView timeView;
        public TextView titleView;
        public View badgeView;

        public ItemViewHolder(View view) {
            super(view);
            rootView = view;
            iconView = (ImageView) view.findViewById(IdRes.item_icon);
            avatarView = (ImageView) view.findViewById(IdRes.item_avatar);
            titleView = (TextView) view.findViewById(IdRes.item_title);
            timeView = (TextView) view.findViewById(IdRes.item_time);
            bodyView = (TextView) view.findViewById(IdRes.item_content);
            badgeView = view.findViewById(IdRes.item_badge);
        }
    }
}
