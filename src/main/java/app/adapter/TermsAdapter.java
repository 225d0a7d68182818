/*
 * Lists terms entries as title-and-text rows in a RecyclerView. Each holder also tints its row
 * icon once, when it is created.
 */
package app.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res2.Colors;
import app.res2.Ids;
import app.res2.Layouts;

import com.ixdelin.mobile.module.business.models.TermsInfo;

import java.util.List;

public class TermsAdapter extends RecyclerView.Adapter<TermsAdapter.TermsViewHolder> {

    private List<TermsInfo> terms;

    private Context context;

    public TermsAdapter(Context context, List<TermsInfo> terms) {
        this.context = context;
        this.terms = terms;
    }

    @Override
    public void onBindViewHolder(final TermsViewHolder holder, final int position) {
        TermsInfo info = terms.get(position);
        holder.title.setText(info.getTitle());
        holder.text.setText(info.getText());
    }

    @Override
    public TermsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TermsViewHolder viewHolder;
        View itemView;

        // Inflated with no parent, so the layout_ attributes on the item root are ignored and
        // RecyclerView supplies default layout params.
        itemView = LayoutInflater.from(parent.getContext()).inflate(Layouts.terms_item, null);
        viewHolder = new TermsViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return terms.size();
    }

    public static class TermsViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView text;

        public TermsViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(Ids.terms_title);
            text = (TextView) view.findViewById(Ids.terms_text);
            ImageView icon = (ImageView) view.findViewById(Ids.terms_icon);
            Drawable drawable = icon.getDrawable();
            // mutate gives this icon its own drawable state, so the color filter does not spread
            // to other views that share the same drawable resource.
            drawable.mutate();
            // SRC_ATOP paints the terms_icon_tint color over the icon's opaque pixels and keeps
            // its shape.
            drawable.setColorFilter(view.getContext().getResources().getColor(Colors.terms_icon_tint), PorterDuff.Mode.SRC_ATOP);
            icon.setImageDrawable(drawable);
        }
    }

}
