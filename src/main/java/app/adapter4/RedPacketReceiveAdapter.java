/*
 * Lists the receivers of a red packet through a BaseAdapter. Each row shows the receiver's
 * circular avatar, name, receive time formatted as yyyy-MM-dd HH:mm:ss, and the amount followed by
 * a unit string. getView inflates a row only when no convertView is supplied, and caches its views
 * in a ReceiveViewHolder stored as the view's tag for reuse. The list is held by reference, so
 * changes need notifyDataSetChanged.
 */
package app.adapter4;

import app.R;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.TimeFormatter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.im.models.RedPacketReceive;

import java.util.List;

public class RedPacketReceiveAdapter extends BaseAdapter {

    private Context context;
    private List<RedPacketReceive> receives;

    public RedPacketReceiveAdapter(Context context, List<RedPacketReceive> data) {
        this.context = context;
        this.receives = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter works before any data is set.
        return receives == null ? 0 : receives.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0. getView reads rows directly from receives
        // by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceiveViewHolder viewHolder;
        View view;
        // Child views are looked up only on first inflation; a recycled view gets its holder back
        // from its tag.
        if (convertView == null){
            view = View.inflate(context, R.layout.im_red_packet_receive_item, null);
            viewHolder = new ReceiveViewHolder();
            viewHolder.avatarView = (ImageView) view.findViewById(R.id.im_red_packet_receive_avatar);
            viewHolder.nameText = (TextView) view.findViewById(R.id.im_red_packet_receive_name);
            viewHolder.timeText = (TextView) view.findViewById(R.id.im_red_packet_receive_time);
            viewHolder.amountText = (TextView) view.findViewById(R.id.im_red_packet_receive_amount);
            view.setTag(viewHolder);
        }else {
            view = convertView;
            viewHolder = (ReceiveViewHolder) view.getTag();
        }
        RedPacketReceive receive = receives.get(position);
        viewHolder.nameText.setText(receive.getReceiverName());
        // Formats the creation time with an explicit yyyy-MM-dd HH:mm:ss pattern.
        viewHolder.timeText.setText(TimeFormatter.format2(receive.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
        // The integral amount and the unit resource are joined with no separator.
        viewHolder.amountText.setText(receive.getReceiveIntegral() + context.getString(R.string.im_unit));
        // The avatar is scaled to 70x70 and drawn as a circle, with the same default avatar
        // resource passed for loading and for sizeAll.
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, receive.getReceiverIcon(), 70, 70))
                .asCircle()
                .loadingResource(R.mipmap.default_red_packet_avatar)
                .sizeAll(R.mipmap.default_red_packet_avatar)
                .into(viewHolder.avatarView);
        return view;
    }

    /**
     * Holder cached in each row view's tag, so recycled rows skip the findViewById calls.
     */
    static  class ReceiveViewHolder{
        public TextView nameText;
        public TextView timeText;
        public TextView amountText;
        public ImageView avatarView;

    }
}
