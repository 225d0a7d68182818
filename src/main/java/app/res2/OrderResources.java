/*
 * Despite the name, holds R.layout ids covering addresses, express packages, home page banner,
 * category and product sections, orders, product types and vouchers. Each field is a plain layout
 * id; productTypeItem points at product_type_item, a different layout from
 * Layouts.product_type_item.
 */
package app.res2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through OrderResources; each equals the app's R field.
 */
public final class OrderResources {
    public static final int addressItem = R.layout.address_item;
    public static final int expressPackageItem = R.layout.express_package_item;
    public static final int homeBanner = R.layout.home_banner;
    public static final int homeCategoryGrid = R.layout.home_category_grid;
    public static final int homeCategoryGridItem = R.layout.home_category_grid_item;
    public static final int homeCategoryHeader = R.layout.home_category_header;
    public static final int homeProduct = R.layout.home_product;
    public static final int homeSectionTitle = R.layout.home_section_title;
    public static final int homeThreeCategory = R.layout.home_three_category;
    public static final int orderItem = R.layout.order_item;
    public static final int productTypeItem = R.layout.product_type_item;
    public static final int voucherItem = R.layout.voucher_item;
}
