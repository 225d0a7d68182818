/*
 * Gathers the layout resource ids for the CMS screens into named int constants, each read from the
 * R.layout field it names, so other code can use these names instead of R. The class is final and
 * holds only constants, so nothing runs here beyond the static field initialisers.
 */
package app.ids2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through CmsLayouts; each equals the app's R field.
 */
public final class CmsLayouts {
    /**
     * Each initialiser names its R.layout field directly, so renaming or deleting a layout file
     * breaks the build here until the constant is updated.
     */
    public static final int cmsCardItem = R.layout.cms_card_item;
    public static final int cmsCardItemPlain = R.layout.cms_card_item_plain;
    /**
     * The base card item id and its plain, three and video variants are four distinct layout
     * resources.
     */
    public static final int cmsCardItemThree = R.layout.cms_card_item_three;
    public static final int cmsCardItemVideo = R.layout.cms_card_item_video;
    public static final int cmsFragment = R.layout.cms_fragment;
    public static final int cmsHeader = R.layout.cms_header;
    public static final int cmsListItem = R.layout.cms_list_item;
    public static final int cmsTypeGridItem = R.layout.cms_type_grid_item;
    public static final int fragmentCmsBanner = R.layout.fragment_cms_banner;
    public static final int itemCmsLargeImage = R.layout.item_cms_large_image;
    public static final int itemCmsLargeImageAlt = R.layout.item_cms_large_image_alt;
    public static final int itemCmsSecondary = R.layout.item_cms_secondary;
    public static final int itemCmsSingleImage = R.layout.item_cms_single_image;
    public static final int itemCmsTextOnly = R.layout.item_cms_text_only;
    public static final int itemCmsThreeImages = R.layout.item_cms_three_images;
    public static final int itemCmsType = R.layout.item_cms_type;
    public static final int itemCmsTypeDrag = R.layout.item_cms_type_drag;
    public static final int replyListItem = R.layout.reply_list_item;
    public static final int simpleTextItem = R.layout.simple_text_item;
}
