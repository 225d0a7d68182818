/*
 * Shows a list of category names in a RecyclerView and highlights at most one row. The host passes
 * in the list and a Context, moves the highlight with setSelectedPosition (which redraws every
 * row), and registers an OnCategoryClickListener. Clicks are only reported to that listener, so
 * the adapter never moves the highlight on its own.
 */
package app.cart.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.LayoutRes;

import com.ixdelin.mobile.module.business.models.WaimaiProductCategory;

import java.util.List;

/**
 * 产品分类适配器
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private List<WaimaiProductCategory> categories;
    /**
     * Index of the highlighted row, where -1 highlights none. The field starts at 0, so the first
     * row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    OnCategoryClickListener onItemClickListener;
    /**
     * Used to resolve text colors while binding, so it must be non-null before the first bind.
     */
    public Context context;

    public CategoryAdapter(List<WaimaiProductCategory> mCategories, Context context) {
        this.categories = mCategories;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        // 设置分类名称文本
        holder.nameText.setText(categories.get(position).getName());

        // 更新高亮显示状态
        if (selectedPosition != -1) {
            // Every branch sets the background, the color and the typeface, because a recycled row
            // keeps the styling of whatever it showed before.
            if (selectedPosition == position) {
                // 设置选中项的背景和文字颜色
                holder.nameText.setBackgroundResource(ColorRes.module_business_menu_category_bg_select);
                holder.nameText.setTextColor(context.getResources().getColor(ColorRes.module_business_menu_category_text_select));
                holder.nameText.setTypeface(null, Typeface.BOLD);
            } else {
                // 设置未选中项的背景和文字颜色
                holder.nameText.setBackgroundResource(ColorRes.module_business_menu_category_bg_normal);
                holder.nameText.setTextColor(context.getResources().getColor(ColorRes.module_business_menu_category_text_normal));
                holder.nameText.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            holder.nameText.setBackgroundResource(ColorRes.module_business_menu_category_bg_normal);
            holder.nameText.setTextColor(context.getResources().getColor(ColorRes.module_business_menu_category_text_normal));
            holder.nameText.setTypeface(null, Typeface.NORMAL);
        }

        // 设置点击事件
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the position captured when the row was bound. It is refreshed
                    // whenever the row is rebound, for example by notifyDataSetChanged in
                    // setSelectedPosition.
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载分类项布局
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.module_business_category_item_b1, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * 设置选中项位置
     *
     * @param position 选中项位置
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // notifyDataSetChanged rebinds every visible row, so the old highlight is cleared and the
        // new one is drawn. Passing -1 draws every row in the normal style.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnCategoryClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * 分类项ViewHolder
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText; // 分类名称文本
        public final View rootView;

        public CategoryViewHolder(View view) {
            // 初始化分类名称文本和根视图
            super(view);
            nameText = view.findViewById(IdRes.tv_category_name);
            // rootView is the whole inflated row, so a tap anywhere on the row triggers the click,
            // not only a tap on the text.
            rootView = view;
        }
    }

    /**
     * 分类项点击事件监听器
     */
    public interface OnCategoryClickListener {
        void onItemClick(View view, int position);
    }
}
