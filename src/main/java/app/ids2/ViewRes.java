/*
 * Collects int identifiers as public static final fields in one holder that has no methods and no
 * state. The first group is a numbered run, resourceId01 to resourceId129, whose values are
 * literals written into this class. The second group copies each value from the imported R.id
 * field of the same name. The literal fields are compile-time constants, so code that reads them
 * carries the value it was compiled with, and editing a literal here means recompiling those
 * readers. The named fields take whatever the matching R.id field holds when they are built.
 */
package app.ids2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Final and made only of constants, so it can't be subclassed and nothing in it changes at run
 * time; the implicit constructor still exists, but an instance carries no data.
 */
public final class ViewRes {
  /**
   * The numbered run holds 129 fields, and a suffix is only a name that is not computed from the
   * value: resourceId01 is 2131296885 while resourceId02 is 2131298220, which is 1335 higher.
   */
  public static final int resourceId01 = 2131296885;

  public static final int resourceId02 = 2131298220;

  public static final int resourceId03 = 2131296886;

  public static final int resourceId04 = 2131298623;

  public static final int resourceId05 = 2131296887;

  public static final int resourceId06 = 2131298675;

  public static final int resourceId07 = 2131296888;

  public static final int resourceId08 = 2131298684;

  public static final int resourceId09 = 2131296889;

  public static final int resourceId10 = 2131298774;

  /**
   * Fields are declared in the text order of their names, so resourceId100 to resourceId109 sit
   * between resourceId10 and resourceId11, and resourceId110 to resourceId119 come after
   * resourceId11; look a field up by name, not by its position.
   */
  public static final int resourceId100 = 2131299731;

  public static final int resourceId101 = 2131296794;

  public static final int resourceId102 = 2131298101;

  public static final int resourceId103 = 2131299784;

  public static final int resourceId104 = 2131296830;

  public static final int resourceId105 = 2131298102;

  public static final int resourceId106 = 2131299823;

  public static final int resourceId107 = 2131296877;

  public static final int resourceId108 = 2131298103;

  public static final int resourceId109 = 2131299825;

  public static final int resourceId11 = 2131296890;

  public static final int resourceId110 = 2131296878;

  public static final int resourceId111 = 2131298119;

  public static final int resourceId112 = 2131299827;

  public static final int resourceId113 = 2131296879;

  public static final int resourceId114 = 2131298120;

  public static final int resourceId115 = 2131299833;

  public static final int resourceId116 = 2131296880;

  public static final int resourceId117 = 2131298183;

  public static final int resourceId118 = 2131299885;

  public static final int resourceId119 = 2131296881;

  public static final int resourceId12 = 2131298790;

  public static final int resourceId120 = 2131298187;

  public static final int resourceId121 = 2131299891;

  public static final int resourceId122 = 2131296882;

  public static final int resourceId123 = 2131298191;

  public static final int resourceId124 = 2131299897;

  public static final int resourceId125 = 2131296883;

  public static final int resourceId126 = 2131298192;

  public static final int resourceId127 = 2131299994;

  public static final int resourceId128 = 2131296884;

  /**
   * resourceId129 is the highest suffix. A new numbered field needs an unused suffix, because the
   * compiler rejects a repeated name but accepts a repeated value.
   */
  public static final int resourceId129 = 2131298199;

  public static final int resourceId13 = 2131296891;

  public static final int resourceId14 = 2131298804;

  public static final int resourceId15 = 2131296893;

  public static final int resourceId16 = 2131298828;

  public static final int resourceId17 = 2131296894;

  public static final int resourceId18 = 2131298829;

  public static final int resourceId19 = 2131296895;

  public static final int resourceId20 = 2131298830;

  public static final int resourceId21 = 2131296896;

  public static final int resourceId22 = 2131298831;

  public static final int resourceId23 = 2131296897;

  public static final int resourceId24 = 2131298832;

  /**
   * From resourceId01 to resourceId52, odd suffixes hold the lower values and even suffixes the
   * higher ones; from resourceId53 on, the run cycles through three value bands instead.
   */
  public static final int resourceId25 = 2131296923;

  public static final int resourceId26 = 2131298833;

  public static final int resourceId27 = 2131296924;

  public static final int resourceId28 = 2131298834;

  public static final int resourceId29 = 2131297033;

  public static final int resourceId30 = 2131298836;

  public static final int resourceId31 = 2131297183;

  public static final int resourceId32 = 2131298838;

  public static final int resourceId33 = 2131297184;

  public static final int resourceId34 = 2131299047;

  public static final int resourceId35 = 2131297193;

  public static final int resourceId36 = 2131299064;

  public static final int resourceId37 = 2131297204;

  public static final int resourceId38 = 2131299067;

  public static final int resourceId39 = 2131297291;

  public static final int resourceId40 = 2131299068;

  public static final int resourceId41 = 2131297292;

  public static final int resourceId42 = 2131299069;

  public static final int resourceId43 = 2131297293;

  public static final int resourceId44 = 2131299070;

  public static final int resourceId45 = 2131297319;

  public static final int resourceId46 = 2131299078;

  public static final int resourceId47 = 2131297322;

  public static final int resourceId48 = 2131299080;

  public static final int resourceId49 = 2131297324;

  public static final int resourceId50 = 2131299081;

  public static final int resourceId51 = 2131297418;

  public static final int resourceId52 = 2131299084;

  /**
   * Values don't rise with the suffix: resourceId53 is 2131296267, which is below resourceId01's
   * 2131296885, so don't infer order or ranges between fields from their names.
   */
  public static final int resourceId53 = 2131296267;

  public static final int resourceId54 = 2131297419;

  public static final int resourceId55 = 2131299085;

  public static final int resourceId56 = 2131296549;

  public static final int resourceId57 = 2131297496;

  public static final int resourceId58 = 2131299086;

  public static final int resourceId59 = 2131296550;

  public static final int resourceId60 = 2131297504;

  public static final int resourceId61 = 2131299087;

  public static final int resourceId62 = 2131296551;

  public static final int resourceId63 = 2131297530;

  public static final int resourceId64 = 2131299088;

  public static final int resourceId65 = 2131296552;

  public static final int resourceId66 = 2131297600;

  public static final int resourceId67 = 2131299089;

  public static final int resourceId68 = 2131296553;

  public static final int resourceId69 = 2131297704;

  public static final int resourceId70 = 2131299090;

  public static final int resourceId71 = 2131296554;

  public static final int resourceId72 = 2131297735;

  public static final int resourceId73 = 2131299091;

  public static final int resourceId74 = 2131296555;

  public static final int resourceId75 = 2131297914;

  public static final int resourceId76 = 2131299092;

  public static final int resourceId77 = 2131296556;

  public static final int resourceId78 = 2131297916;

  public static final int resourceId79 = 2131299100;

  public static final int resourceId80 = 2131296557;

  public static final int resourceId81 = 2131298001;

  public static final int resourceId82 = 2131299155;

  public static final int resourceId83 = 2131296558;

  public static final int resourceId84 = 2131298095;

  public static final int resourceId85 = 2131299252;

  public static final int resourceId86 = 2131296559;

  public static final int resourceId87 = 2131298096;

  public static final int resourceId88 = 2131299346;

  public static final int resourceId89 = 2131296560;

  public static final int resourceId90 = 2131298097;

  public static final int resourceId91 = 2131299389;

  public static final int resourceId92 = 2131296584;

  public static final int resourceId93 = 2131298098;

  public static final int resourceId94 = 2131299435;

  public static final int resourceId95 = 2131296607;

  public static final int resourceId96 = 2131298099;

  public static final int resourceId97 = 2131299445;

  public static final int resourceId98 = 2131296608;

  public static final int resourceId99 = 2131298100;

    // resource fields named by the code
    public static final int actionButton = R.id.actionButton;
    /**
     * Each named field copies the R.id field of the same name. If that R.id field is removed or
     * renamed, this line stops compiling, so a stale name shows up at build time rather than at
     * run time.
     */
    public static final int badge = R.id.badge;
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int bannerIndicator = R.id.bannerIndicator;
    public static final int bannerLayout = R.id.bannerLayout;
    public static final int bannerName = R.id.bannerName;
    public static final int bannerPager = R.id.bannerPager;
    public static final int bannerPlaceholder = R.id.bannerPlaceholder;
    public static final int cardContainer = R.id.cardContainer;
    public static final int clickCount = R.id.clickCount;
    public static final int clickNumber = R.id.clickNumber;
    public static final int commentButton = R.id.commentButton;
    public static final int commentCount = R.id.commentCount;
    public static final int commentInput = R.id.commentInput;
    public static final int commentSend = R.id.commentSend;
    /**
     * cover, coverImage, coverSecond and coverThird are four separate fields, each bound to its
     * own R.id entry; using one in place of another still compiles but reads a different ID.
     */
    public static final int cover = R.id.cover;
    public static final int coverImage = R.id.coverImage;
    public static final int coverSecond = R.id.coverSecond;
    public static final int coverThird = R.id.coverThird;
    public static final int dragHandle = R.id.dragHandle;
    /**
     * empty reads R.id.empty from the imported R class; it is not android.R.id.empty.
     */
    public static final int empty = R.id.empty;
    public static final int enshrineButton = R.id.enshrineButton;
    /**
     * holderLargeImage and holderLargeImageAlt are distinct fields with distinct R.id sources, not
     * one value under two names.
     */
    public static final int holderLargeImage = R.id.holderLargeImage;
    public static final int holderLargeImageAlt = R.id.holderLargeImageAlt;
    public static final int holderSingleImage = R.id.holderSingleImage;
    public static final int holderTextOnly = R.id.holderTextOnly;
    public static final int holderThreeImages = R.id.holderThreeImages;
    public static final int imageLeft = R.id.imageLeft;
    public static final int imageRight = R.id.imageRight;
    public static final int indicator = R.id.indicator;
    /**
     * integralOriginalPrice and integralPrice are separate from originalPrice and price below, and
     * each reads its own R.id field.
     */
    public static final int integralOriginalPrice = R.id.integralOriginalPrice;
    public static final int integralPrice = R.id.integralPrice;
    public static final int newscplayout = R.id.newscplayout;
    public static final int originalPrice = R.id.originalPrice;
    public static final int payLabel = R.id.payLabel;
    public static final int payLayout = R.id.payLayout;
    /**
     * placeholder and bannerPlaceholder are separate fields; likewise title and titleText, and
     * time and timeText, each copy their own R.id entries.
     */
    public static final int placeholder = R.id.placeholder;
    public static final int price = R.id.price;
    public static final int priceLabel = R.id.priceLabel;
    public static final int priceLayout = R.id.priceLayout;
    public static final int recyclerView = R.id.recyclerView;
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int replyAvatar = R.id.replyAvatar;
    public static final int replyButton = R.id.replyButton;
    public static final int replyContent = R.id.replyContent;
    public static final int replyCount = R.id.replyCount;
    public static final int replyDelete = R.id.replyDelete;
    public static final int replyEntry = R.id.replyEntry;
    public static final int replyNickname = R.id.replyNickname;
    public static final int replyTime = R.id.replyTime;
    /**
     * replyZan and zanButton, near the end, are separate fields read from separate R.id entries.
     */
    public static final int replyZan = R.id.replyZan;
    public static final int secondaryIcon = R.id.secondaryIcon;
    public static final int secondaryName = R.id.secondaryName;
    public static final int shareButton = R.id.shareButton;
    public static final int tag = R.id.tag;
    public static final int time = R.id.time;
    public static final int timeText = R.id.timeText;
    public static final int title = R.id.title;
    public static final int titleText = R.id.titleText;
    public static final int topLabel = R.id.topLabel;
    public static final int typeDeleteButton = R.id.typeDeleteButton;
    public static final int typeIcon = R.id.typeIcon;
    public static final int typeName = R.id.typeName;
    /**
     * typePager and type_pager differ only in spelling, yet each copies a different R.id field, so
     * a caller must use the exact spelling of the entry it wants.
     */
    public static final int typePager = R.id.typePager;
    public static final int typeTabs = R.id.typeTabs;
    /**
     * type_indicator keeps the underscore spelling of its R.id source and is separate from
     * indicator above.
     */
    public static final int type_indicator = R.id.type_indicator;
    public static final int type_pager = R.id.type_pager;
    /**
     * zanButton is the last field; a new named field can go anywhere, because declaration order
     * has no effect on the values.
     */
    public static final int zanButton = R.id.zanButton;
}
