/*
 * RecyclerView adapter that lists waiters with a circular avatar, phone and name, and marks the
 * one whose id equals selectedId. Each holder reports taps through an ItemClickListener together
 * with the row's layout position. The listener field is read only when a tap happens, so it can be
 * set after holders are created.
 */
package reserve.ui;

import app.util.ImageUrlUtils;
import app.util.ImageLoaderHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.DimenRes;
import app.res.LayoutIds2;
import app.res.ViewIds;

import com.ixdelin.mobile.module.reverse.model.Waiter;

import java.util.List;

import app.listener.ItemClickListener;

public class WaiterAdapter extends RecyclerView.Adapter<WaiterAdapter.WaiterViewHolder> {
    private Context context;
    private List<Waiter> waiters;
    /**
     * Compared against each waiter's id on bind to show the selection mark.
     */
    private int selectedId;

    private ItemClickListener listener;

    public WaiterAdapter(Context context, List<Waiter> waiters, int selectedId) {
        this.waiters = waiters;
        this.context = context;
        this.selectedId = selectedId;
    }

    @Override
    public void onBindViewHolder(WaiterViewHolder holder, int position) {
        Waiter waiter = waiters.get(position);
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, waiter.getAccountImage(), 60, 60))
                .cacheInMemory(true)
                .loadingResource(DimenRes.waiterAvatarPlaceholder)
                .sizeAll(DimenRes.waiterAvatarPlaceholder)
                .asCircle()
                .into(holder.avatarImage);
        holder.phoneText.setText(waiter.getPhone());
        holder.nameText.setText(waiter.getUsername());
        // Both branches set visibility because holders are reused across waiters.
        if (waiter.getId() == selectedId) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }
    }

    @Override
    public WaiterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.waiterItem, parent, false);
        return new WaiterViewHolder(view);
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public int getItemCount() {
        return waiters.size();
    }

    /**
     * A non-static inner class, so the click handler can read the adapter's listener field.
     */
    public class WaiterViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarImage;
        private ImageView selectedMark;
        private TextView phoneText;
        private TextView nameText;

        public WaiterViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(ViewIds.waiterAvatar);
            selectedMark = itemView.findViewById(ViewIds.waiterSelected);
            nameText = itemView.findViewById(ViewIds.waiterName);
            phoneText = itemView.findViewById(ViewIds.waiterPhone);
            // Registered once per holder. getLayoutPosition is read at tap time, so it reflects
            // the row the holder currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }
}
