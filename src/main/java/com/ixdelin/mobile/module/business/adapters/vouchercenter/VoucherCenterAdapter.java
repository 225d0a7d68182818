package com.ixdelin.mobile.module.business.adapters.vouchercenter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixdelin.mobile.module.business.models.CenterVoucher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ids.R;
import app.util.PriceSpanUtils;

/**
 * The voucher centre's rows: platform vouchers (item type 3, or type 1 whose first nested voucher
 * is shown) with their shop, and product vouchers (type 2) with up to three of their products.
 * A claimed voucher shows the use button, or the claim button again while the member may still
 * claim it (its remaining count, kept by objectId after a claim, is above 0). The share buttons
 * show on the share tab only.
 */
public class VoucherCenterAdapter extends BaseMultiItemQuickAdapter<CenterVoucher, BaseViewHolder> {
    private final boolean shareTab;
    private final Map<String, Integer> remainingCounts = new HashMap<>();

    public VoucherCenterAdapter(List<CenterVoucher> data, boolean shareTab) {
        super(data);
        this.shareTab = shareTab;
        addItemType(1, R.layout.business_item_center_voucher_platform);
        addItemType(3, R.layout.business_item_center_voucher_platform);
        addItemType(2, R.layout.business_item_center_voucher_product);
    }

    public Map<String, Integer> getRemainingCounts() {
        return remainingCounts;
    }

    @Override
    protected void convert(BaseViewHolder holder, CenterVoucher item) {
        CenterVoucher voucher = item.getItemType() == 1 ? item.vouchers.get(0) : item;
        String name;
        if (voucher.manJian) {
            name = getContext().getString(R.string.business_center_voucher_name_format_man_jian,
                    PriceSpanUtils.fenToYuanDecimal(voucher.manJianMoney), PriceSpanUtils.fenToYuanDecimal(voucher.faceValue));
        } else {
            name = getContext().getString(R.string.business_mine_voucher_name_shop_not_limited, PriceSpanUtils.fenToYuanDecimal(voucher.faceValue));
        }
        holder.setText(R.id.center_voucher_name, name);
        Integer remaining = remainingCounts.get(item.objectId);
        boolean claimable = !item.isGet || (remaining != null && remaining > 0);
        if (item.getItemType() == 1 || item.getItemType() == 3) {
            holder.setText(R.id.platform_shop_pick_btn, claimable ? R.string.center_voucher_claim : R.string.center_voucher_claimed);
            holder.setGone(R.id.plat_voucher_share_btn, !shareTab);
        } else {
            holder.setGone(R.id.platform_shop_product_pick_btn, !claimable);
            holder.setGone(R.id.platform_shop_product_use_btn, claimable);
            holder.setGone(R.id.platform_shop_product_share_btn, !shareTab);
            int products = item.usableProducts == null ? 0 : item.usableProducts.size();
            holder.setGone(R.id.next_btn, products == 0);
            holder.setGone(R.id.product_detail_item_simple_left_btn, products < 1);
            holder.setGone(R.id.product_detail_item_simple_center_btn, products < 2);
            holder.setGone(R.id.product_detail_item_simple_right_btn, products < 3);
        }
    }
}
