/*
 * Lists Tip results in a RecyclerView, showing each tip's name and address in an item_tip row. A
 * tap anywhere on a row looks up the tip at that holder's current layout position and passes it to
 * the TipClickListener, if one was given.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.help.Tip;
import com.ixdelin.mobile.module.common.R;

import java.util.List;

public class TipAdapter extends RecyclerView.Adapter<TipAdapter.TipHolder> {

    private Context context;
    private TipClickListener listener;
    private List<Tip> tips;

    public TipAdapter(Context context, List<Tip> tips, TipClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.tips = tips;
    }

    @Override
    public void onBindViewHolder(TipHolder holder, int position) {
        Tip tip = tips.get(position);
        holder.nameView.setText(tip.getName());
        holder.addressView.setText(tip.getAddress());
    }

    @Override
    public TipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_tip, parent, false);
        return new TipHolder(view);
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    public interface TipClickListener {
        public void onTipSelected(Tip tip);
    }

    /**
     * Declared as an inner class so its click handler can read the adapter's tips list and
     * listener.
     */
    public class TipHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView nameView;
        TextView addressView;

        public TipHolder(View view) {
            super(view);
            rootView = view;
            nameView = (TextView) view.findViewById(R.id.tv_name);
            addressView = (TextView) view.findViewById(R.id.tv_address);
            // The listener is set once per holder, not per bind. Reading getLayoutPosition at
            // click time makes it point at whatever tip the holder currently shows.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tip tip = tips.get(getLayoutPosition());
                    // A null listener makes taps do nothing.
                    if (listener != null) {
                        listener.onTipSelected(tip);
                    }
                }
            });
        }
    }
}
