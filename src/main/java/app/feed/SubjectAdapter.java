/*
 * Lists subjects by name, with a check icon on the one whose object id matches the id given at
 * construction. Row taps go to the ItemClickListener as layout positions. The adapter itself never
 * changes which subject is selected.
 */
package app.feed;

import app.listener.ItemClickListener;
import app.resources.ids.DrawableIds;
import app.resources.ids.FeedLayoutRes;
import app.resources.ids.ViewIds;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.feed.models.Subject;

import java.util.List;

/**
 * <h1>功能描述</h1>
 * 主题适配器{@link SubjectAdapter}.<br/><br/>
 */
public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {

    private List<Subject> subjects;
    /**
     * Set only in the constructor; no method here changes it.
     */
    private String selectedId;

    private ItemClickListener listener;

    public SubjectAdapter(List<Subject> subjects, String selectedId) {
        this.subjects = subjects;
        this.selectedId = selectedId;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubjectViewHolder(LayoutInflater.from(parent.getContext()).inflate(FeedLayoutRes.subjectItem, parent, false));
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, int position) {
        Subject subject = subjects.get(position);

        holder.nameText.setText(subject.getName());

        // TextUtils.equals handles null, so a null selectedId checks no row unless a subject also
        // has a null object id.
        if (TextUtils.equals(subject.getObjectId(), selectedId)) {
            // Both branches set the icon, so a recycled row drops an old check.
            holder.checkIcon.setImageResource(DrawableIds.iconChecked);
        } else {
            holder.checkIcon.setImageResource(DrawableIds.iconUnchecked);
        }
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView checkIcon;

        public SubjectViewHolder(View view) {
            super(view);
            checkIcon = view.findViewById(ViewIds.subjectCheckIcon);
            nameText = view.findViewById(ViewIds.subjectName);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each tap reports the row's layout position, and with no listener set the tap
                    // is ignored.
                    int position = getLayoutPosition();
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }
}
