/*
 * Feeds a RecyclerView of after-sale service records. Each row shows the apply number, the bill
 * number, the status, the cover and title of one product, a count when there are several items,
 * and the apply date. onCreateViewHolder sets the context and the bill-number mode, and binding
 * depends on both. Tapping a row opens a refund-progress screen when itemId is -1 and a
 * progress-detail screen otherwise, and both receive the whole record.
 */
package app.account.adapters;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.TimeFormatter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.activities.AfterSaleProgressDetailActivity;
import com.ixdelin.mobile.module.account.activities.AfterSaleRefundProgressActivity;
import com.ixdelin.mobile.module.common.models.Item;
import com.ixdelin.mobile.module.common.models.SaleServiceProgress;

import java.util.List;

import app.res.BoolRes;
import app.res.DimenResources;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

public class ServiceProgressAdapter extends RecyclerView.Adapter<ServiceProgressAdapter.ServiceProgressViewHolder> {

    public static class ServiceProgressViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView applyNumberText;
        public TextView billNumText;
        public TextView statusText;
        public TextView countText;
        public ImageView coverImage;
        public TextView productTitleText;

        public TextView applyDateText;

        public ServiceProgressViewHolder(View root) {
            super(root);

            this.root = root;
            applyNumberText = this.root.findViewById(IdRes.order_item_info_num_text_view);
            billNumText = this.root.findViewById(IdRes.order_bill_num);
            countText = this.root.findViewById(IdRes.order_item_count);
            statusText = this.root.findViewById(IdRes.order_item_info_status_text_view);
            coverImage = this.root.findViewById(IdRes.order_item_image_view);
            productTitleText = this.root.findViewById(IdRes.order_item_title);
            applyDateText = this.root.findViewById(IdRes.order_item_date_text_view);
        }
    }

    private Context context;
    private List<SaleServiceProgress> progresses;

    /**
     * Set from sub_order_enabled on each holder creation; when true, the parent bill number is
     * shown if it is not empty.
     */
    private boolean useParentBillNum = false;

    public ServiceProgressAdapter(List<SaleServiceProgress> progresses) {
        this.progresses = progresses;
    }

    @Override
    public void onBindViewHolder(ServiceProgressViewHolder holder, int position) {
        final SaleServiceProgress progress = progresses.get(position);
        holder.applyNumberText.setText(String.format(context.getString(StringRes.after_sale_apply_number), progress.getApplyNumber()));
        String billNum = progress.getBillNum();
        // For example, billNum "A1" with parent "P9" shows P9 when the flag is true, but shows A1
        // if the parent is empty or the flag is false.
        if(useParentBillNum) {
            if(!TextUtils.isEmpty(progress.getParentBillNum())){
                billNum = progress.getParentBillNum();
            }
        }
        holder.billNumText.setText(String.format(context.getString(StringRes.order_info_bill_num), billNum));
        // Progress 1 and 4 share the same label; values outside 1 to 4 set no status text in this
        // switch.
        switch (progress.getApplyProgress()){
            case 1: {
                holder.statusText.setText(StringRes.after_sale_progress_completed);
                break;
            }
            case 2: {
                holder.statusText.setText(StringRes.after_sale_progress_handling);
                break;
            }
            case 3: {
                holder.statusText.setText(StringRes.after_sale_apply_completed);
                break;
            }
            case 4: {
                holder.statusText.setText(StringRes.after_sale_progress_completed);
                break;
            }
        }
        // The first item is shown when the list has entries; otherwise getProductInfo supplies the
        // product and total stays 0.
        List<Item> items = progress.getItems();
        int total = 0;
        Item item;
        if(items != null && items.size() > 0){
            total = items.size();
            item = items.get(0);
        }else{
            item = progress.getProductInfo();
        }
        // The count appears only for more than one item; for example, 3 items show the count text
        // with 3, and 0 or 1 item hides it.
        if(total > 1){
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(String.format(context.getString(StringRes.after_sale_count), total));
        }else {
            holder.countText.setVisibility(View.GONE);
        }

        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, item.getCoverIcon(), 60, 60))
                .crop(true)
                .loadingResource(DimenResources.item_img_padding)
                .into(holder.coverImage);

        holder.productTitleText.setText(item.getTitle());

        holder.applyDateText.setText(String.format(context.getString(StringRes.after_sale_apply_date), TimeFormatter.format2(progress.getCreatedAt(),"yyyy-MM-dd HH:mm:ss")));
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An itemId of -1 sends the record to AfterSaleRefundProgressActivity; any other
                // id goes to AfterSaleProgressDetailActivity.
                if(progress.getItemId() == -1){
                    Intent intent = new Intent(context, AfterSaleRefundProgressActivity.class);
                    intent.putExtra("service_progress", progress);
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, AfterSaleProgressDetailActivity.class);
                    intent.putExtra("service_progress", progress);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public ServiceProgressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The parent's Context is stored here, and binding uses it for strings and image loading.
        context = parent.getContext();
        useParentBillNum = context.getResources().getBoolean(BoolRes.sub_order_enabled);
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(LayoutRes.order_after_sale_service_layout, parent, false);

        return new ServiceProgressViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return progresses.size();
    }

}
