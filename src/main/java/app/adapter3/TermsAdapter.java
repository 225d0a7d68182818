package app.adapter3;

import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.ResourceIds;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.TermsInfo;

import java.util.List;

/**
 * Shows a list of terms entries, each row with a title, body text and an icon. The icon is tinted
 * with the accent colour once when the holder is created, and binds only set the two texts.
 */
public class TermsAdapter extends RecyclerView.Adapter<TermsAdapter.TermsViewHolder> {

    private Context context;
    private List<TermsInfo> terms;

    public TermsAdapter(Context context, List<TermsInfo> terms) {
        this.context = context;
        this.terms = terms;
    }


    @Override
    public void onBindViewHolder(TermsViewHolder holder, int position) {
        TermsInfo termsInfo = terms.get(position);
        holder.titleText.setText(termsInfo.getTitle());
        holder.contentText.setText(termsInfo.getText());
    }

    @Override
    public TermsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the root layout_* attributes from XML are not applied and
        // RecyclerView gives the row default layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.itemTerms, null);
        return new TermsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The terms list is used as given, so it must not be null.
        return terms.size();
    }

    public static class TermsViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView contentText;

        public TermsViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(IdRes.termsTitle);
            contentText = (TextView)itemView.findViewById(IdRes.termsText);

            ImageView imageView = (ImageView)itemView.findViewById(IdRes.termsIcon);
            Drawable drawable = imageView.getDrawable();
            // Mutating before tinting keeps the colour filter off other drawables loaded from the
            // same resource, such as the icons of other rows.
            drawable.mutate();
            drawable.setColorFilter(itemView.getContext().getResources().getColor(ColorRes.accentColor), PorterDuff.Mode.SRC_ATOP);
            imageView.setImageDrawable(drawable);
        }
    }

}
