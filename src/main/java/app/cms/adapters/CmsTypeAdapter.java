/*
 * Shows CMS category names in a DragItemAdapter-based list whose items come from setItemList. Each
 * holder is built with a fixed drag-handle id and a disabled drag flag. Binding stores the CmsType
 * as the item view's tag, and a click reads the tag back to pass the item to TypeClickListener.
 */
package app.cms.adapters;

import app.ids2.CmsLayouts;
import app.ids2.ViewRes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelin.mobile.module.cms.models.CmsType;
import com.ixdelin.mobile.module.common.widget.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class CmsTypeAdapter extends DragItemAdapter<CmsType, CmsTypeAdapter.TypeViewHolder> {

    private TypeClickListener listener;

    private int dragHandleId = ViewRes.dragHandle;
    /**
     * Read in each holder's constructor, so changing it would affect only holders created
     * afterwards.
     */
    private boolean dragEnabled = false;

    public CmsTypeAdapter(ArrayList<CmsType> types, TypeClickListener listener) {
        super();
        setItemList(types);
        this.listener = listener;
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(CmsLayouts.itemCmsType, parent, false);
        return new TypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        String title = itemList.get(position).getName();
        holder.titleView.setText(title);
        // Read back by onItemClicked to find the tapped type.
        holder.itemView.setTag(itemList.get(position));
    }

    @Override
    public long getUniqueItemId(int position) {
        // Uses the hash of the id as the stable id, so two ids with equal hashes would get the
        // same item id.
        return itemList.get(position).getId().hashCode();
    }

    class TypeViewHolder extends DragItemAdapter.ViewHolder {
        TextView titleView;

        TypeViewHolder(View itemView) {
            super(itemView, dragHandleId, dragEnabled);
            titleView = (TextView) itemView.findViewById(ViewRes.typeName);
        }

        @Override
        public void onItemClicked(View view) {
            CmsType item = (CmsType) view.getTag();
            if (listener != null) {
                listener.onTypeClick(item);
            }
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returning true consumes the long click.
            return true;
        }
    }

    public interface TypeClickListener {
        void onTypeClick(CmsType item);
    }
}
