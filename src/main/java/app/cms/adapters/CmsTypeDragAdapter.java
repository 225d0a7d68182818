/*
 * Shows CMS category names in a reorderable list that has a normal mode and an edit mode.
 * setEditMode stores the flag and rebinds every row. Binding colors the title by selection state
 * and shows delete buttons only in edit mode. When AppConfig.isEnabled(), the first row is treated
 * as fixed. Row clicks and delete clicks read the CmsType from the view tag set during binding and
 * pass it to the matching listener.
 */
package app.cms.adapters;

import app.ids2.CmsColors;
import app.ids2.CmsLayouts;
import app.ids2.ViewRes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import article.AppConfig;

import com.ixdelin.mobile.module.cms.models.CmsType;
import com.ixdelin.mobile.module.common.widget.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class CmsTypeDragAdapter extends DragItemAdapter<CmsType, CmsTypeDragAdapter.DragViewHolder> {

    private boolean editMode;
    private ClickListener clickListener;
    private DeleteListener deleteListener;
    /**
     * Captured in onCreateViewHolder. onBindViewHolder relies on it, which works because a holder
     * is always created before it is bound.
     */
    private Context context;

    private int dragHandleId = ViewRes.dragHandle;
    private boolean dragEnabled = false;

    public CmsTypeDragAdapter(ArrayList<CmsType> cmsTypes, ClickListener clickListener, DeleteListener deleteListener) {
        super();
        setItemList(cmsTypes);
        this.clickListener = clickListener;
        this.deleteListener = deleteListener;
    }

    @Override
    public DragViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View cmsTypeView = LayoutInflater.from(parent.getContext()).inflate(CmsLayouts.itemCmsTypeDrag, parent, false);
        return new DragViewHolder(cmsTypeView);
    }

    @Override
    public void onBindViewHolder(DragViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CmsType cmsType = itemList.get(position);
        holder.titleView.setText(cmsType.getName());
        // The selected color applies only outside edit mode; in edit mode every title uses the
        // normal color.
        if (cmsType.isSelected() && !editMode) {
            holder.titleView.setTextColor(context.getResources().getColor(CmsColors.typeSelected));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(CmsColors.typeNormal));
        }
        // rootView is the item view, and onItemClicked reads this tag.
        holder.rootView.setTag(cmsType);

        holder.deleteButton.setTag(cmsType);
        if (editMode) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // The listener reads the item from the button's tag, so a recycled button deletes its
        // current type.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CmsType item = (CmsType) v.getTag();
                if (deleteListener != null) {
                    deleteListener.onItemDelete(item);
                }
            }
        });

        // The first row never gets a delete button, even in edit mode. It takes the fixed color
        // unless selected. In edit mode a selected first row keeps the normal color, because the
        // branch above already chose it.
        if (AppConfig.isEnabled()) {
            if (position == 0) {
                if (!cmsType.isSelected()) {
                    holder.titleView.setTextColor(context.getResources().getColor(CmsColors.typeFixed));
                }
                holder.deleteButton.setVisibility(View.GONE);
            }
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public long getUniqueItemId(int position) {
        // A stable id from the hash of the type's id, so types whose ids share a hash collide.
        return itemList.get(position).getId().hashCode();
    }

    class DragViewHolder extends DragItemAdapter.ViewHolder {

        View rootView;
        TextView titleView;
        ImageButton deleteButton;

        DragViewHolder(View itemView) {
            // dragEnabled is false at construction time.
            super(itemView, dragHandleId, dragEnabled);
            this.rootView = itemView;
            titleView = (TextView) itemView.findViewById(ViewRes.typeName);
            deleteButton = (ImageButton) itemView.findViewById(ViewRes.typeDeleteButton);
        }

        @Override
        public void onItemClicked(View view) {
            CmsType item = (CmsType) view.getTag();
            if (clickListener != null) {
                clickListener.onItemClick(item);
            }
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returning true consumes the long click.
            return true;
        }

    }

    public interface ClickListener {
        void onItemClick(CmsType item);
    }

    public interface DeleteListener {
        void onItemDelete(CmsType item);
    }
}
