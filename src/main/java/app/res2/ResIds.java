/*
 * Collects integer resource ids in one place: a long block of fixed literal values, then a run of
 * aliases that copy layout ids from the app's generated R class. Callers read them as plain static
 * constants, and the class has no methods, no instances in use and no mutable state. Nothing here
 * connects a literal to any R entry; the two groups are independent.
 */
package app.res2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Declared final and holding only static fields, the class serves as a namespace for ids, and no
 * code in it runs except field initialization.
 */
public final class ResIds {
  /**
   * Each literal field is a compile-time constant, so the Java compiler copies its value into
   * every class that reads it. A changed value therefore reaches a caller only after that caller
   * is recompiled, not merely after this class is rebuilt.
   */
  public static final int res7f0c0401 = 2131493889;

  /**
   * Fields are declared in a repeating interleave rather than sorted by name or value. No
   * initializer in this class refers to another field of it, so the order of declaration has no
   * effect on any value a caller reads, and entries can be moved or regrouped freely.
   */
  public static final int res7f0c043e = 2131493950;

  public static final int res7f0c0485 = 2131494021;

  public static final int res7f0c0402 = 2131493890;

  public static final int res7f0c043f = 2131493951;

  public static final int res7f0c0486 = 2131494022;

  public static final int res7f0c0403 = 2131493891;

  public static final int res7f0c0440 = 2131493952;

  public static final int res7f0c0489 = 2131494025;

  public static final int res7f0c0404 = 2131493892;

  public static final int res7f0c0441 = 2131493953;

  public static final int res7f0c048c = 2131494028;

  public static final int res7f0c0405 = 2131493893;

  public static final int res7f0c0442 = 2131493954;

  public static final int res7f0c0493 = 2131494035;

  public static final int res7f0c0406 = 2131493894;

  public static final int res7f0c0444 = 2131493956;

  public static final int res7f0c0494 = 2131494036;

  public static final int res7f0c0407 = 2131493895;

  public static final int res7f0c0446 = 2131493958;

  public static final int res7f0c0499 = 2131494041;

  public static final int res7f0c0408 = 2131493896;

  public static final int res7f0c0447 = 2131493959;

  public static final int res7f0c049a = 2131494042;

  public static final int res7f0c0409 = 2131493897;

  public static final int res7f0c0448 = 2131493960;

  public static final int res7f0c040a = 2131493898;

  public static final int res7f0c0449 = 2131493961;

  public static final int res7f0c040b = 2131493899;

  public static final int res7f0c044a = 2131493962;

  public static final int res7f0c040c = 2131493900;

  public static final int res7f0c044b = 2131493963;

  public static final int res7f0c040e = 2131493902;

  public static final int res7f0c044c = 2131493964;

  public static final int res7f0c040f = 2131493903;

  public static final int res7f0c044d = 2131493965;

  public static final int res7f0c0410 = 2131493904;

  public static final int res7f0c044e = 2131493966;

  public static final int res7f0c0411 = 2131493905;

  public static final int res7f0c044f = 2131493967;

  public static final int res7f0c0412 = 2131493906;

  public static final int res7f0c0450 = 2131493968;

  public static final int res7f0c0413 = 2131493907;

  public static final int res7f0c0453 = 2131493971;

  public static final int res7f0c0414 = 2131493908;

  public static final int res7f0c0456 = 2131493974;

  public static final int res7f0c0416 = 2131493910;

  public static final int res7f0c0457 = 2131493975;

  public static final int res7f0c0417 = 2131493911;

  public static final int res7f0c0459 = 2131493977;

  public static final int res7f0c0418 = 2131493912;

  public static final int res7f0c045a = 2131493978;

  public static final int res7f0c0419 = 2131493913;

  public static final int res7f0c045b = 2131493979;

  public static final int res7f0c041a = 2131493914;

  public static final int res7f0c045c = 2131493980;

  public static final int res7f0c041b = 2131493915;

  public static final int res7f0c045d = 2131493981;

  public static final int res7f0c041c = 2131493916;

  public static final int res7f0c045e = 2131493982;

  /**
   * res7f0c0065 and res7f0c0067 hold smaller values (2131492965 and 2131492967) than the
   * 2131493889-and-up run they are declared among, as do the res7f0c02.. and res7f0c03.. fields
   * further down. The mixing is only textual, so keep each field's own value when moving it.
   */
  public static final int res7f0c0065 = 2131492965;

  public static final int res7f0c041e = 2131493918;

  public static final int res7f0c045f = 2131493983;

  public static final int res7f0c0067 = 2131492967;

  public static final int res7f0c0422 = 2131493922;

  public static final int res7f0c0460 = 2131493984;

  /**
   * As with the other literals, the value is fixed in source and stays the same when the resource
   * build changes what R holds; only the aliases at the end of the class take their values from R.
   */
  public static final int res7f0c02c1 = 2131493569;

  public static final int res7f0c0425 = 2131493925;

  public static final int res7f0c0461 = 2131493985;

  public static final int res7f0c02c9 = 2131493577;

  public static final int res7f0c0426 = 2131493926;

  public static final int res7f0c0462 = 2131493986;

  public static final int res7f0c02e6 = 2131493606;

  public static final int res7f0c0427 = 2131493927;

  public static final int res7f0c0464 = 2131493988;

  public static final int res7f0c0300 = 2131493632;

  public static final int res7f0c0428 = 2131493928;

  public static final int res7f0c0465 = 2131493989;

  public static final int res7f0c0310 = 2131493648;

  public static final int res7f0c0429 = 2131493929;

  public static final int res7f0c0466 = 2131493990;

  public static final int res7f0c0316 = 2131493654;

  public static final int res7f0c042a = 2131493930;

  public static final int res7f0c0467 = 2131493991;

  public static final int res7f0c031e = 2131493662;

  public static final int res7f0c042b = 2131493931;

  public static final int res7f0c0468 = 2131493992;

  public static final int res7f0c032a = 2131493674;

  public static final int res7f0c042c = 2131493932;

  public static final int res7f0c0469 = 2131493993;

  public static final int res7f0c03e5 = 2131493861;

  public static final int res7f0c042d = 2131493933;

  public static final int res7f0c046c = 2131493996;

  public static final int res7f0c03e6 = 2131493862;

  public static final int res7f0c042e = 2131493934;

  public static final int res7f0c046d = 2131493997;

  public static final int res7f0c03eb = 2131493867;

  public static final int res7f0c042f = 2131493935;

  public static final int res7f0c046e = 2131493998;

  public static final int res7f0c03ec = 2131493868;

  public static final int res7f0c0430 = 2131493936;

  public static final int res7f0c046f = 2131493999;

  public static final int res7f0c03ed = 2131493869;

  public static final int res7f0c0431 = 2131493937;

  public static final int res7f0c0470 = 2131494000;

  public static final int res7f0c03ee = 2131493870;

  public static final int res7f0c0433 = 2131493939;

  public static final int res7f0c0471 = 2131494001;

  public static final int res7f0c03f0 = 2131493872;

  public static final int res7f0c0434 = 2131493940;

  public static final int res7f0c0472 = 2131494002;

  public static final int res7f0c03f1 = 2131493873;

  public static final int res7f0c0435 = 2131493941;

  public static final int res7f0c0474 = 2131494004;

  public static final int res7f0c03f2 = 2131493874;

  public static final int res7f0c0436 = 2131493942;

  public static final int res7f0c0477 = 2131494007;

  public static final int res7f0c03f9 = 2131493881;

  public static final int res7f0c0437 = 2131493943;

  public static final int res7f0c0479 = 2131494009;

  public static final int res7f0c03fa = 2131493882;

  public static final int res7f0c0438 = 2131493944;

  public static final int res7f0c047c = 2131494012;

  public static final int res7f0c03fb = 2131493883;

  public static final int res7f0c0439 = 2131493945;

  public static final int res7f0c047d = 2131494013;

  public static final int res7f0c03fc = 2131493884;

  public static final int res7f0c043a = 2131493946;

  public static final int res7f0c047e = 2131494014;

  public static final int res7f0c03fd = 2131493885;

  public static final int res7f0c043b = 2131493947;

  public static final int res7f0c0482 = 2131494018;

  public static final int res7f0c03ff = 2131493887;

  public static final int res7f0c043c = 2131493948;

  public static final int res7f0c0483 = 2131494019;

  public static final int res7f0c0400 = 2131493888;

  public static final int res7f0c043d = 2131493949;

  /**
   * This is the last literal field; everything after the existing comment below takes its value
   * from R instead of from a number written here.
   */
  public static final int res7f0c0484 = 2131494020;

    // resource fields named by the code
    public static final int activityOrderExpressMessage = R.layout.activity_order_express_message;
    /**
     * Unlike the literals above, each of these aliases reads its value from an R.layout entry, so
     * it takes whatever id R holds when this class is compiled against it. That makes each one a
     * layout resource id, usable anywhere a layout id is expected, such as inflating a view.
     */
    public static final int activityOrderSearch = R.layout.activity_order_search;
    /**
     * The camelCase names in this run map word for word onto snake_case R entries, so
     * areaBigImageItem reads R.layout.area_big_image_item; search by the R name when tracing which
     * layout a caller gets.
     */
    public static final int areaBigImageItem = R.layout.area_big_image_item;
    public static final int areaCompactDoubleItem = R.layout.area_compact_double_item;
    public static final int areaCompactSingleItem = R.layout.area_compact_single_item;
    public static final int areaOneRowItem = R.layout.area_one_row_item;
    public static final int areaSmallImageItem = R.layout.area_small_image_item;
    public static final int cartBlockFooter = R.layout.cart_block_footer;
    public static final int cartBlockItem = R.layout.cart_block_item;
    /**
     * Here the field name and the R entry differ: cartProductItem reads
     * R.layout.pcart_product_item, so a search for a cart_product_item layout will not find the
     * one this field points to.
     */
    public static final int cartProductItem = R.layout.pcart_product_item;
    public static final int commentFooter = R.layout.comment_footer;
    public static final int commentHeader = R.layout.comment_header;
    public static final int commentItem = R.layout.comment_item;
    public static final int deliveryPointItem = R.layout.delivery_point_item;
    public static final int expressTimelineItem = R.layout.express_timeline_item;
    /**
     * fragment_category_list reads the R entry fragment_category_list_res_ids, not one named
     * exactly like the field; fragment_category_tab, fragment_product_list,
     * fragment_second_category and item_banner follow the same pattern with a _res_ids suffix on
     * the R side.
     */
    public static final int fragment_category_list = R.layout.fragment_category_list_res_ids;
    public static final int fragment_category_product = R.layout.fragment_category_product;
    public static final int fragment_category_tab = R.layout.fragment_category_tab_res_ids;
    public static final int fragment_comment_list = R.layout.fragment_comment_list;
    public static final int fragment_comment_tabs = R.layout.fragment_comment_tabs;
    public static final int fragment_html_detail = R.layout.fragment_html_detail;
    public static final int fragment_product_list = R.layout.fragment_product_list_res_ids;
    public static final int fragment_second_category = R.layout.fragment_second_category_res_ids;
    public static final int giftDialog = R.layout.gift_dialog;
    public static final int groupProductLayout = R.layout.group_product_layout;
    public static final int groupStatusLayout = R.layout.group_status_layout;
    /**
     * From here the snake_case fields mostly repeat their R entry name as it stands, while the
     * camelCase ones elsewhere convert it; callers must use each field's exact spelling, since
     * both styles sit side by side in the one class.
     */
    public static final int icon_title_layout = R.layout.icon_title_layout;
    public static final int item_banner = R.layout.item_banner_res_ids;
    public static final int item_category_banner = R.layout.item_category_banner;
    public static final int item_category_title = R.layout.item_category_title;
    public static final int item_empty = R.layout.item_empty;
    public static final int item_gift_list = R.layout.item_gift_list;
    public static final int item_gift_product = R.layout.item_gift_product;
    public static final int item_header_image = R.layout.item_header_image;
    public static final int item_list_footer = R.layout.item_list_footer;
    public static final int item_order_confirm_product = R.layout.item_order_confirm_product;
    public static final int item_package_list = R.layout.item_package_list;
    public static final int item_package_product = R.layout.item_package_product;
    public static final int item_package_product_detail = R.layout.item_package_product_detail;
    public static final int item_package_thumb = R.layout.item_package_thumb;
    public static final int item_product_card = R.layout.item_product_card;
    public static final int item_product_grid = R.layout.item_product_grid;
    public static final int item_product_video = R.layout.item_product_video;
    public static final int item_sub_category = R.layout.item_sub_category;
    public static final int item_sub_category_grid = R.layout.item_sub_category_grid;
    /**
     * messageItemLayout and the order* fields that follow return to the camelCase style and read
     * the matching snake_case R entries.
     */
    public static final int messageItemLayout = R.layout.message_item_layout;
    public static final int orderGoodsItem = R.layout.order_goods_item;
    public static final int orderItemLayout = R.layout.order_item_layout;
    public static final int orderListHeader = R.layout.order_list_header;
    public static final int orderListItem = R.layout.order_list_item;
    public static final int orderProductItem = R.layout.order_product_item;
    public static final int packageHeader = R.layout.package_header;
    public static final int partakerAvatarLayout = R.layout.partaker_avatar_layout;
    public static final int partakerItemLayout = R.layout.partaker_item_layout;
    public static final int popup_category_options = R.layout.popup_category_options;
    public static final int productAreaLayout = R.layout.product_area_layout;
    public static final int productItemLayout = R.layout.product_item_layout;
    public static final int promotionHeader = R.layout.promotion_header;
    public static final int quickItem = R.layout.quick_item;
    public static final int vipDiscountItem = R.layout.vip_discount_item;
    public static final int voucherItem = R.layout.voucher_item;
    /**
     * Last alias in the class; any new layout alias added after it is read the same way, from R,
     * when this class is compiled.
     */
    public static final int voucherReceivedToast = R.layout.voucher_received_toast;
}
