/*
 * Tag selection is stored on the tag entities, so it survives scrolling and recycling. Each bind
 * rebuilds a group's chips from those flags. A tap flips the flag and restyles only that chip,
 * without notifying the adapter. There is no listener; whoever holds the tag groups reads the
 * flags later.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.models.TagGroup;

import java.util.List;

/**
 * The tag panel of the product filter: one row a tag group, its name over its tags. A tap on a tag
 * flips the tag's selected flag, which the filter dialog reads when the choice is confirmed.
 */
public class TagGroupAdapter extends RecyclerView.Adapter<TagGroupAdapter.ViewHolder> {
    private final List<TagGroup> tagGroups;

    public TagGroupAdapter(List<TagGroup> tagGroups) {
        this.tagGroups = tagGroups;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_tag_group, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TagGroup group = tagGroups.get(position);
        // A group without an entity shows a blank name instead of failing.
        holder.name.setText(group.getTagGroupEntity() == null ? "" : group.getTagGroupEntity().getName());
        // This clears the chips left from whatever group the recycled holder showed before.
        holder.tags.removeAllViews();
        // Each group must return a non-null tag list.
        for (final TagGroup.ProductTagEntity tag : group.getProductTagEntities()) {
            final TextView tagView = (TextView) LayoutInflater.from(holder.itemView.getContext()).inflate(android.R.layout.simple_list_item_1, holder.tags, false);
            tagView.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tagView.setText(tag.getName());
            showSelected(tagView, tag.isSelected());
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is flipped first and the chip is redrawn from it, so the view and
                    // the flag cannot drift apart. No adapter notify is needed because only this
                    // chip changes.
                    tag.setSelected(!tag.isSelected());
                    showSelected(tagView, tag.isSelected());
                }
            });
            holder.tags.addView(tagView);
        }
    }

    /**
     * This is static and takes resources from the chip itself, so the adapter needs no stored
     * context.
     */
    private static void showSelected(TextView tagView, boolean selected) {
        tagView.setSelected(selected);
        tagView.setTextColor(tagView.getResources().getColor(selected ? R.color.filter_chip_selected : R.color.filter_chip_normal));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return tagGroups == null ? 0 : tagGroups.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final FlexboxLayout tags;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.filter_group_name);
            tags = itemView.findViewById(R.id.filter_group_tags);
        }
    }
}
