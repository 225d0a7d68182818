/*
 * Rewrites the raw price text already on a TextView into a styled SpannableString: the half-width
 * or full-width yen sign becomes the price_unit string resource, and size, bold and colour spans
 * shrink the unit and decimals and stress the amount. The span helpers read tv.getText(), rebuild
 * it and call setText, so the caller must set the plain price first, and toString drops any spans
 * it held. setPriceText, setProductPrice and the item and shop wrappers funnel into
 * setIntegralPriceText, which falls back to setPriceSpanText when points are off. Fen-to-yuan
 * BigDecimal maths, count and file-size formatting, and dp, sp and px conversions sit alongside.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.CommonColorRes;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.IntResources;
import com.ixdelin.mobile.module.common.models.Item;
import com.ixdelin.mobile.module.common.models.Product;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceSpanUtils {

    /**
     * 钱 单位
     */
    public static void replaceYenWithUnit(TextView tv) {
        // toString drops any spans already on the text. If a half-width sign is present only those
        // are replaced, otherwise full-width ones are, so text mixing both keeps its full-width
        // signs.
        String originContent = tv.getText().toString();
        String unit = tv.getResources().getString(CommonStringRes.price_unit);
        String content;
        if (originContent.contains("¥")) {
            content = originContent.replace("¥", unit);
        } else {
            content = originContent.replace("￥", unit);
        }
        tv.setText(content);
    }

    /**
     * Swaps every unit_placeholder occurrence in content for unit. An empty or null unit returns
     * content untouched; otherwise content must be non-null because contains is called on it.
     */
    public static String replaceUnitPlaceholder(Context context, String content, String unit) {
        if (TextUtils.isEmpty(unit)) {
            return content;
        }
        String unitPlaceholder = context.getResources().getString(CommonStringRes.unit_placeholder);
        if (content.contains(unitPlaceholder)) {
            content = content.replace(unitPlaceholder, unit);
        }
        return content;
    }

    /**
     * 使用priceUnit替换单位占位符
     */
    public static void setTextWithUnitPlaceholder(TextView tv, String priceUnit) {
        // An empty or null priceUnit leaves the view untouched, placeholder included, instead of
        // re-setting the text.
        if (TextUtils.isEmpty(priceUnit)) {
            return;
        }
        String origin = tv.getText().toString();
        String unit = tv.getResources().getString(CommonStringRes.unit_placeholder);
        String content;
        if (origin.contains(unit)) {
            content = origin.replace(unit, priceUnit);
        } else {
            content = origin;
        }
        tv.setText(content);
    }

    // 设置分销收益相关信息
    private static void setEarningText(TextView tv, double earning, String frontTips) {
        Context context = tv.getContext();
        // Any level id that is not an Integer keeps level at -1, which hides the view below.
        Object levelId = AccountManager.getInstance().getNestedValue(context, "level", "id");
        int level = -1;
        if (levelId instanceof  Integer) {
            level = (Integer) levelId;
        }
        // Hidden when the amount is under 1.0 (it is in fen, as fenToYuan below expects), when the
        // show_earning integer resource is 0, or when the account has no positive level.
        if (earning < 1.0 || context.getResources().getInteger(IntResources.show_earning) == 0 || level <= 0) {
            tv.setVisibility(View.GONE);

        } else {
            tv.setVisibility(View.VISIBLE);

            MessageUtil.logTrace("setEarning : " + earning);

            int highColor = context.getResources().getColor(CommonColorRes.earning_text);
            tv.setTextColor(highColor);

            // The fen amount becomes yuan and goes through earning_format. Then a trailing ".00"
            // is removed, or failing that a single trailing "0", so a formatted "12.50" shows as
            // "12.5" and "12.00" as "12".
            String earningContent = String.format(context.getString(CommonStringRes.earning_format), PriceSpanUtils.fenToYuan(earning));
            if (earningContent.endsWith(".00")) {
                earningContent = earningContent.replace(".00", "");
            } else if (earningContent.endsWith("0")) {
                earningContent = earningContent.substring(0, earningContent.length() - 1);
            }

            String resultContent = frontTips + earningContent;
            // AbsoluteSizeSpan with dip=true takes dp, so dividing the pixel size by density gives
            // the current size in that unit; at 18 the prefix gets (int)(18 * 0.7) = 12.
            double textSizeSp = tv.getTextSize() / tv.getResources().getDisplayMetrics().density;
            int smallTextSize = (int) (textSizeSp * 0.7);

            SpannableString spannableString = new SpannableString(resultContent);

            int frontTipsLength = frontTips.length();

            // The prefix is shrunk and the amount after it bolded; both spans end exclusive, so
            // they stop exactly at the prefix boundary and at the text end.
            AbsoluteSizeSpan tipSpan = new AbsoluteSizeSpan(smallTextSize, true);
            spannableString.setSpan(tipSpan, 0, frontTipsLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            StyleSpan styleBoldPrice = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(styleBoldPrice, frontTipsLength, resultContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            tv.setText(spannableString);
        }
    }

    /**
     * 设置价格与积分
     * @param colorId 高亮颜色
     */
    public static void setIntegralPriceText(TextView tv, int colorId, boolean useIntegral, int integralAmount, long salePrice) {
        // Points mode rebuilds the text around its decimal number; without it the method only
        // delegates to setPriceSpanText with bold integers, and the amounts passed in go unused.
        if (useIntegral) {
            String originContent = tv.getText().toString();
            // priceUnit holds the integral_unit string written after the points count, while unit
            // is the money price_unit.
            String priceUnit = tv.getResources().getString(CommonStringRes.integral_unit);
            String unit = tv.getResources().getString(CommonStringRes.price_unit);
            if (originContent.contains("¥")) {
                originContent = originContent.replace("¥", unit);
            } else {
                originContent = originContent.replace("￥", unit);
            }

            MessageUtil.logDebug("unit.length : " + unit.length());
            int highColor = tv.getResources().getColor(colorId);
            // salePrice is in fen: 1250 becomes BigDecimal 12.5 and prints as "12.50".
            String value = String.format("%1$.2f", PriceSpanUtils.fenToYuanDecimal(salePrice));
            double textSizeSp = tv.getTextSize() / tv.getResources().getDisplayMetrics().density;
            // 单位
            int smallTextSize = (int) (textSizeSp * 0.7);
            // 钱
            int priceTextSize = (int) (textSizeSp * 1.2);
            SpannableString spannableString;
            // Three layouts: price plus points, price only, and points only when salePrice is zero
            // or negative.
            if (salePrice > 0) {
                if (integralAmount > 0) {
                    // Every decimal number in the text is replaced, but the spans below use only
                    // the first match. Example: "¥9.90" with salePrice 1250 and integralAmount 300
                    // becomes unit + "12.50+300" + the points unit.
                    String content = originContent.replaceAll("(\\d+\\.\\d+)", value + "+" + integralAmount + priceUnit);
                    MessageUtil.logDebug("content : " + content);
                    spannableString = new SpannableString(content);

                    // The first dot marks where the small run over the decimals and the plus sign
                    // begins.
                    int startIntegerIndex = content.indexOf(".");
                    //数值
                    int moneyValueStart = 0;
                    Pattern moneyPattern = Pattern.compile("(\\d+\\.\\d+)");
                    Matcher moneyMatcher = moneyPattern.matcher(content);
                    if (moneyMatcher.find()) {
                        moneyValueStart = moneyMatcher.start();
                        int moneyValueEnd = moneyMatcher.end();
                        MessageUtil.logDebug("moneyValueStart : " + moneyValueStart);
                        MessageUtil.logDebug("moneyValueEnd : " + moneyValueEnd);

                        // The unit is shrunk from its first occurrence up to the amount; the guard
                        // skips this when the amount starts the text or the unit is empty or
                        // absent.
                        if (moneyValueStart > 0 && !TextUtils.isEmpty(unit) && content.indexOf(unit) >= 0) {
                            AbsoluteSizeSpan unitSizeSpan = new AbsoluteSizeSpan(smallTextSize, true);
                            spannableString.setSpan(unitSizeSpan, content.indexOf(unit), moneyValueStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }

                        StyleSpan styleBoldPrice = new StyleSpan(Typeface.BOLD);
                        spannableString.setSpan(styleBoldPrice, moneyValueStart, moneyValueEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    //数值+数值
                    int integralValueStart = 0;
                    int integralValueEnd = 0;
                    Pattern integralPattern = Pattern.compile("\\+(\\d+)");
                    Matcher integralMatcher = integralPattern.matcher(content);
                    if (integralMatcher.find()) {
                        // The +1 skips the plus sign so only the points digits get the 1.2x bold
                        // span. From the first dot up to here (".50+") is small, and everything
                        // after the digits, the points unit included, is small too.
                        integralValueStart = integralMatcher.start() + 1;
                        integralValueEnd = integralMatcher.end();
                        MessageUtil.logDebug("integralValueStart : " + integralValueStart);
                        MessageUtil.logDebug("integralValueEnd : " + integralValueEnd);

                        spannableString.setSpan(new AbsoluteSizeSpan(smallTextSize, true), startIntegerIndex, integralValueStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        spannableString.setSpan(new AbsoluteSizeSpan(priceTextSize, true), integralValueStart, integralValueEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), integralValueStart, integralValueEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        spannableString.setSpan(new AbsoluteSizeSpan(smallTextSize, true), integralValueEnd, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // Colour runs from the unit in front of the amount to the end of the points
                    // unit. If the amount match failed, the start is 0 minus the unit length, and
                    // the check drops the colour when that is negative.
                    int hightColorStart = moneyValueStart - unit.length();
                    int hightColorEnd = integralValueEnd + priceUnit.length();
                    MessageUtil.logDebug("hightColorStart : " + hightColorStart);
                    MessageUtil.logDebug("hightColorEnd : " + hightColorEnd);
                    if (hightColorStart >= 0 && hightColorEnd > hightColorStart && hightColorEnd <= content.length()) {
                        spannableString.setSpan(new ForegroundColorSpan(highColor), hightColorStart, hightColorEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // Price-only case: decimal numbers become the formatted yuan value, with no
                    // points appended.
                    String content = originContent.replaceAll("(\\d+\\.\\d+)", value);
                    MessageUtil.logDebug("content : " + content);
                    spannableString = new SpannableString(content);

                    int startIntegerIndex = content.indexOf(".");
                    //数值
                    Pattern moneyPattern = Pattern.compile("(\\d+\\.\\d+)");
                    Matcher moneyMatcher = moneyPattern.matcher(content);
                    if (moneyMatcher.find()) {
                        int moneyValueStart = moneyMatcher.start();
                        int moneyValueEnd = moneyMatcher.end();
                        MessageUtil.logDebug("moneyValueStart : " + moneyValueStart);
                        MessageUtil.logDebug("moneyValueEnd : " + moneyValueEnd);

                        if (moneyValueStart > 0 && !TextUtils.isEmpty(unit)) {
                            AbsoluteSizeSpan unitSizeSpan = new AbsoluteSizeSpan(smallTextSize, true);
                            // The unit is taken to sit directly before the amount, so its span is
                            // the unit.length characters ending at the amount.
                            spannableString.setSpan(unitSizeSpan, moneyValueStart-unit.length(), moneyValueStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        //加粗价格
                        StyleSpan styleBoldPrice = new StyleSpan(Typeface.BOLD);
                        spannableString.setSpan(styleBoldPrice, moneyValueStart, moneyValueEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        // From the first dot to the end is shrunk, overlapping the bold amount, so
                        // the decimals end up bold but small.
                        AbsoluteSizeSpan tipSpan = new AbsoluteSizeSpan(smallTextSize, true);
                        spannableString.setSpan(tipSpan, startIntegerIndex, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        int hightColorStart = moneyValueStart - unit.length();

                        MessageUtil.logDebug("hightColorStart : " + hightColorStart);
                        MessageUtil.logDebug("hightColorEnd : " + moneyValueEnd);
                        if (hightColorStart >= 0 && moneyValueEnd > hightColorStart && moneyValueEnd <= content.length()) {
                            spannableString.setSpan(new ForegroundColorSpan(highColor), hightColorStart, moneyValueEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            } else {
                // Points-only case: the decimal number becomes the points count plus points unit
                // and every price unit is removed, so the first digit run is the points count.
                // Example: "¥0.00" with 300 points gives "300" followed by the points unit.
                String content = originContent.replaceAll("(\\d+\\.\\d+)", integralAmount + priceUnit);
                content = content.replace(unit, "");
                MessageUtil.logDebug("content : " + content);
                spannableString = new SpannableString(content);
                //数值
                int integralValueStart = 0;
                int integralValueEnd = 0;
                Pattern integralPattern = Pattern.compile("(\\d+)");
                Matcher integralMatcher = integralPattern.matcher(content);
                if (integralMatcher.find()) {
                    integralValueStart = integralMatcher.start();
                    integralValueEnd = integralMatcher.end();
                    MessageUtil.logDebug("integralValueStart : " + integralValueStart);
                    MessageUtil.logDebug("integralValueEnd : " + integralValueEnd);
                    spannableString.setSpan(new AbsoluteSizeSpan(priceTextSize, true), integralValueStart, integralValueEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), integralValueStart, integralValueEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    spannableString.setSpan(new AbsoluteSizeSpan(smallTextSize, true), integralValueEnd, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    // Colour covers the digits plus the points-unit length, on the assumption that
                    // the unit follows them directly.
                    int hightColorStart = integralValueStart;
                    int hightColorEnd = integralValueEnd + priceUnit.length();
                    MessageUtil.logDebug("hightColorStart : " + hightColorStart);
                    MessageUtil.logDebug("hightColorEnd : " + hightColorEnd);
                    if (hightColorStart >= 0 && hightColorEnd > hightColorStart && hightColorEnd <= content.length()) {
                        spannableString.setSpan(new ForegroundColorSpan(highColor), hightColorStart, hightColorEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            tv.setText(spannableString);
        } else {
            setPriceSpanText(tv, true);
        }
    }

    /**
     * The item's price goes in as salePrice, which the callee divides by 100.
     */
    public static void setIntegralItemPrice(TextView tv, int colorId, boolean useIntegral, Item model) {
        setIntegralPriceText(tv, colorId, useIntegral, model.getIntegralShopAmount(), model.getPrice());
    }

    /**
     * 设置商品的价格, 如果是积分换购, 显示积分
     */
    public static void setProductPrice(TextView tv, Product product) {
        // Flagged products use the points-shop price; when the flag is off, setIntegralPriceText
        // only restyles the existing text, so the price and amount chosen here go unused on that
        // path.
        long price = product.isIntegralShopFlag() ? product.getIntegralShopPrice() : product.getPrice();
        PriceSpanUtils.setPriceText(tv, product.isIntegralShopFlag(), product.getIntegralShopAmount(), price);
    }

    /**
     * 格式化123.00或者123.10
     */
    public static String trimPriceZeros(String priceStr) {
        // Null or empty input yields an empty string.
        if (TextUtils.isEmpty(priceStr)) {
            return "";
        }

        // 不要改动先后顺序
        if (priceStr.endsWith(".00")) {
            // Running the single-zero trim first would turn "123.00" into "123.0", which no longer
            // ends with ".00" and would stay "123.0".
            priceStr = priceStr.replace(".00", "");
        }
        // The dot check keeps whole numbers intact: after "100.00" becomes "100" there is no dot,
        // so it is not cut to "10"; "123.10" becomes "123.1".
        if (priceStr.contains(".") && priceStr.endsWith("0")) {
            priceStr = priceStr.substring(0, priceStr.length() - 1);
        }

        return priceStr;
    }

    /**
     * xxx 显示具体的值
     * xxW
     */
    public static String formatTenThousand(int num) {
        // Below 10000 the exact value is returned. Above, the count is divided by 10000 with at
        // most one fraction digit and no trailing zero, so 12345 gives "1.2W" and 20000 gives
        // "2W".
        if (num < 10000) {
            return String.valueOf(num);
        } else {
            // NumberFormat.getInstance follows the default locale, so the decimal separator and
            // grouping depend on the device locale.
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(1);
            String result = numberFormat.format(num / 10000F) + "W";
            return result;
        }
    }

    /**
     * 格式化
     * xxx 显示具体的值
     * xx万 「x,xxx,xxx」
     * x.x亿 「xxx,xxx,xxx」
     */
    public static String formatCountWithUnit(boolean englishStyle, int hitCount, int tenThousand) {
        // Three tiers: under 10000 returned as is, under 100000000 divided by 10000 with the 万
        // suffix (12345 gives "1.2万"), otherwise divided by 100000000 with 亿 (250000000 gives
        // "2.5亿"). Negative counts fall into the first tier.
        if (hitCount < 10000) {
            return String.valueOf(hitCount);
        } else {
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(1);
            if (hitCount < 100000000) {
                return numberFormat.format(hitCount/10000F) + "万";
            } else {
                return numberFormat.format(hitCount/100000000F) + "亿";
            }
        }
    }
    /**
     * 格式化文件大小
     */
    public static String formatFileSize(long length) {
        // length is in bytes. Under 1048576 bytes the size is shown in KB, else in M, each with up
        // to two decimals and no trailing zeros: 1536 gives "1.5KB" and 2621440 gives "2.5M".
        DecimalFormat df = new DecimalFormat("###.##");
        float size = length;
        float sizeInMb = size / 1048576F;
        if (sizeInMb < 1.0) {
            return df.format((double) (size / 1024F)) + "KB";
        }
        return df.format((double) sizeInMb) + "M";
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // applyDimension returns a float that the cast truncates, so fractional pixels are
        // dropped.
        int px = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp, dm );
        return px;
    }

    public static int spToPx(Context context, int dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The value is converted as sp, so it scales with the user's font-size setting as well as
        // density, then truncates.
        int px = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, dp, dm );
        return px;
    }

    public static int pxToDp(Context context, int px) {
        final float scale= context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for non-negative px: at density 2.0, 31 px
        // gives 15.5 + 0.5 = 16 dp.
        return (int) (px/scale+0.5f);
    }

    public static int getScreenWidth(Context context) {
        // Pixel width from the display metrics of the context's resources, as reported for that
        // context.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void setPlainPriceText(TextView tv) {
        // Same unit and decimal shrinking as the price path, without bolding the integer part.
        setPriceSpanText(tv, false);
    }

    public static void setIntegralShopText(TextView tv, Product product) {
        // A salePrice of 0 selects the points-only layout when the product is flagged; unflagged
        // products just get the bold restyle.
        setPriceText(tv, product.isIntegralShopFlag(), product.getIntegralShopAmount(), 0);
    }

    public static void setPriceText(TextView tv, boolean useIntegral, int integralAmount, long salePrice) {
        // All callers through here share the integral_price colour resource for the highlight.
        setIntegralPriceText(tv, CommonColorRes.integral_price, useIntegral, integralAmount, salePrice);
    }

    // 满足条件时以***隐藏价格
    public static void maskPriceIfHidden(TextView tv) {
        Context context = tv.getContext();
        // Masking happens only when the price_mask_mode integer resource is 1 and the account is a
        // visitor; otherwise the current text is left as is.
        int modeValue = context.getResources().getInteger(IntResources.price_mask_mode);
        if (modeValue == 1 && AccountManager.getInstance().isVisitor(context)) {
            tv.setText("***");
        }
    }

    /**
     * Applies the unit and decimal shrinking of setPriceSpanText to a caller-built
     * SpannableString, without the yen swap or bolding. Spans already on it stay, and the result
     * is set on the view.
     */
    public static void applyUnitAndDecimalSpans(TextView tv, SpannableString spannableString) {
        String origin = spannableString.toString();
        String unit = tv.getResources().getString(CommonStringRes.price_unit);
        double textSizeSp = tv.getTextSize() / tv.getResources().getDisplayMetrics().density;
        int smallTextSize = (int) (textSizeSp * 0.7);

        int searchUnitStartIndex = 0;
        // The empty-unit check matters: indexOf of an empty string always finds a match, so the
        // loop would never end. The search restarts one character past each hit, so every
        // occurrence gets a span.
        while (!TextUtils.isEmpty(unit) && origin.indexOf(unit, searchUnitStartIndex) > -1) {
            int unitIndex = origin.indexOf(unit, searchUnitStartIndex);
            searchUnitStartIndex = unitIndex + 1;
            if (unitIndex >= 0 && unitIndex < origin.length()) {
                AbsoluteSizeSpan unitSizeSpan = new AbsoluteSizeSpan(smallTextSize, true);
                spannableString.setSpan(unitSizeSpan, unitIndex, unitIndex + unit.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        int decimalStartSearchIndex = 0;
        // Each dot plus up to two following characters is shrunk; if those characters are not all
        // digits the end is pulled back by one. "12.50" shrinks ".50", "3.5x" shrinks ".5", and a
        // dot at the very end shrinks only itself.
        while (origin.indexOf(".", decimalStartSearchIndex) > -1) {
            int indexOfFirstDot = origin.indexOf(".", decimalStartSearchIndex);
            decimalStartSearchIndex = indexOfFirstDot + 1;
            if (indexOfFirstDot >= 0 && indexOfFirstDot < origin.length()) {
                int possibleDecimalEndIndex = indexOfFirstDot + 3;
                if (possibleDecimalEndIndex > origin.length()) {
                    possibleDecimalEndIndex = origin.length();
                }
                if (decimalStartSearchIndex < possibleDecimalEndIndex) {
                    String possibleDecimal = origin.substring(decimalStartSearchIndex, possibleDecimalEndIndex);
                    boolean isDecimalDigit = TextUtils.isDigitsOnly(possibleDecimal);
                    if (!isDecimalDigit) {
                        possibleDecimalEndIndex = possibleDecimalEndIndex - 1;
                    }
                }

                AbsoluteSizeSpan decimalSizeSpan = new AbsoluteSizeSpan(smallTextSize, true);
                spannableString.setSpan(decimalSizeSpan, indexOfFirstDot, possibleDecimalEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        tv.setText(spannableString);
    }

    public static BigDecimal yuanToFen(String originYuan) {
        // Parses the yuan string exactly, so "12.34" gives 1234.00 fen; text that is not a decimal
        // number makes the BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(originYuan).multiply(new BigDecimal(100));
    }

    public static BigDecimal scaleByThousand(float origin) {
        // new BigDecimal(float) widens to double and keeps its exact binary value, so the product
        // can carry a long expansion rather than a rounded decimal.
        return new BigDecimal(origin).multiply(new BigDecimal(1000));
    }

    /**
     * 分转元
     *
     * @param origin 分
     * @return 元
     */
    public static BigDecimal fenToYuan(double origin) {
        // Dividing by 100 always yields a terminating decimal, so divide without a rounding mode
        // does not throw here. The double is taken at its exact binary value: 1250.0 gives 12.5,
        // but a fractional input keeps its full expansion.
        BigDecimal s = new BigDecimal(origin);
        return s.divide(new BigDecimal(100));
    }

    /** The product page's image height: square images, as wide as the screen. */
    public static int getImageHeight(Context context) {
        return getScreenWidth(context);
    }

    public static BigDecimal fenToYuanDecimal(long origin) {
        BigDecimal s = new BigDecimal(origin);
        // Exact for a long: 1250 fen gives 12.5 and 5 gives 0.05.
        return s.divide(new BigDecimal(100));
    }

    public static String replaceYenSymbol(Context context, String content) {
        // Same yen swap as replaceYenWithUnit, applied to a string instead of a view.
        String unit = context.getResources().getString(CommonStringRes.price_unit);
        if (content.contains("¥")) {
            content = content.replace("¥", unit);
        } else {
            content = content.replace("￥", unit);
        }
        return  content;
    }

    /**
     * 将钱的符号换成单位，单位与小数部分变成小字体, 整数部分加粗
     * @param bold 是否加粗
     */
    public static void setPriceSpanText(TextView tv, boolean bold) {
        // Serves as the no-points fallback of setIntegralPriceText, which passes bold as true.
        String originContent = tv.getText().toString();
        String unit = tv.getResources().getString(CommonStringRes.price_unit);
        String content;
        if (originContent.contains("¥")) {
            content = originContent.replace("¥", unit);
        } else {
            content = originContent.replace("￥", unit);
        }
        double textSizeSp = tv.getTextSize() / tv.getResources().getDisplayMetrics().density;
        int smallTextSize = (int) (textSizeSp * 0.7);

        SpannableString spannableString = new SpannableString(content);
        MessageUtil.logDebug("replaceUnit content : " + content);

        // Same occurrence scan as applyUnitAndDecimalSpans, so every unit is shrunk and an empty
        // unit skips the loop.
        int searchUnitStartIndex = 0;
        while (!TextUtils.isEmpty(unit) && content.indexOf(unit, searchUnitStartIndex) > -1) {
            int unitIndex = content.indexOf(unit, searchUnitStartIndex);
            searchUnitStartIndex = unitIndex + 1;
            if (unitIndex >= 0 && unitIndex < content.length()) {
                AbsoluteSizeSpan unitSizeSpan = new AbsoluteSizeSpan(smallTextSize, true);
                spannableString.setSpan(unitSizeSpan, unitIndex, unitIndex + unit.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // The decimal scan mirrors applyUnitAndDecimalSpans: each dot and up to two trailing
        // digits are shrunk.
        int decimalStartSearchIndex = 0;
        while (content.indexOf(".", decimalStartSearchIndex) > -1) {
            int indexOfFirstDot = content.indexOf(".", decimalStartSearchIndex);
            decimalStartSearchIndex = indexOfFirstDot + 1;
            if (indexOfFirstDot >= 0 && indexOfFirstDot < content.length()) {
                int possibleDecimalEndIndex = indexOfFirstDot + 3;
                if (possibleDecimalEndIndex > content.length()) {
                    possibleDecimalEndIndex = content.length();
                }
                if (decimalStartSearchIndex < possibleDecimalEndIndex) {
                    String possibleDecimal = content.substring(decimalStartSearchIndex, possibleDecimalEndIndex);
                    boolean isDecimalDigit = TextUtils.isDigitsOnly(possibleDecimal);
                    if (!isDecimalDigit) {
                        possibleDecimalEndIndex = possibleDecimalEndIndex - 1;
                    }
                }

                AbsoluteSizeSpan decimalSizeSpan = new AbsoluteSizeSpan(smallTextSize, true);
                spannableString.setSpan(decimalSizeSpan, indexOfFirstDot, possibleDecimalEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        if (bold) {
            // Each digit run that ends in a dot, dot included, is bolded, so in unit + "12.50"
            // only "12." is bold while ".50" stays small; amounts without a dot get no bold.
            Pattern integerPattern = Pattern.compile("(\\d+\\.)");
            Matcher integerMatcher = integerPattern.matcher(content);

            // 寻找符合修改样式的文字，找到后添加
            while (integerMatcher.find()) {
                StyleSpan styleBoldName = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(styleBoldName, integerMatcher.start(), integerMatcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(spannableString);
    }

    public static void setPriceWithSmallUnit(TextView tv, float scale, boolean isBold) {
        String aa = tv.getText().toString();
        String unit = tv.getResources().getString(CommonStringRes.price_unit);
        boolean srcHasUnit = false;
        if (aa.contains("¥")) {
            aa = aa.replace("¥", unit);
            srcHasUnit = true;
        } else if (aa.contains("￥")) {
            aa = aa.replace("￥", unit);
            srcHasUnit = true;
        }
        // Only a yen sign that was actually replaced with a non-empty unit limits the span to the
        // part after the unit; otherwise the whole text is scaled.
        boolean useSpan = srcHasUnit && !TextUtils.isEmpty(unit);

        // scale multiplies the current size in dp, so 20 at 0.8 gives 16.
        int textSize = (int) (tv.getTextSize() / tv.getResources().getDisplayMetrics().density * scale);

        SpannableString spannableString = new SpannableString(aa);

        if (useSpan) {
            int unitIndex = aa.indexOf(unit);
            if (unitIndex >= 0 && unitIndex < aa.length()) {
                AbsoluteSizeSpan tipSpan = new AbsoluteSizeSpan(textSize, true);
                // The span starts one character past the first unit occurrence, so with a
                // one-character unit the amount is scaled while the unit keeps the view's size.
                spannableString.setSpan(tipSpan, unitIndex + 1, aa.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (isBold) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), unitIndex + 1, aa.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

        } else {
            AbsoluteSizeSpan tipSpan = new AbsoluteSizeSpan(textSize, true);
            spannableString.setSpan(tipSpan, 0, aa.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (isBold) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, aa.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        tv.setText(spannableString);
    }

    public static void setIntegerPartSpan(TextView tv, float scale, boolean isBold) {
        String aa = tv.getText().toString();
        String unit = tv.getResources().getString(CommonStringRes.price_unit);
        int unitIndex = 0;
        boolean srcHasUnit = false;
        if (aa.contains("¥")) {
            // The sign's position in the original text is also the unit's start in aa, because
            // nothing before the first sign changes.
            unitIndex = aa.indexOf("¥");
            aa = aa.replace("¥", unit);
            srcHasUnit = true;
        } else if (aa.contains("￥")) {
            unitIndex = aa.indexOf("￥");
            aa = aa.replace("￥", unit);
            srcHasUnit = true;
        }
        if (TextUtils.isEmpty(unit)) {
            unitIndex += 1;
        }
        boolean useSpan = srcHasUnit && !TextUtils.isEmpty(unit);

        int textSize = (int) (tv.getTextSize() / tv.getResources().getDisplayMetrics().density * scale);

        SpannableString spannableString = new SpannableString(aa);
        // Only the first dot counts; without one, nothing is scaled.
        int dotIndex = aa.indexOf(".");

        if (useSpan) {
            if (unitIndex >= 0 && unitIndex < aa.length() && dotIndex >= 0 && dotIndex < aa.length()) {
                AbsoluteSizeSpan tipSpan = new AbsoluteSizeSpan(textSize, true);
                // Scales and optionally bolds from one character past the unit start up to the
                // dot, which is the integer part for a one-character unit: in unit + "12.50" that
                // is "12".
                spannableString.setSpan(tipSpan, unitIndex + 1, dotIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (isBold) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), unitIndex + 1, dotIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

        } else if (dotIndex >= 0) {
            // Without a replaced sign, or with an empty unit, the integer part is taken from the
            // start of the text.
            AbsoluteSizeSpan tipSpan = new AbsoluteSizeSpan(textSize, true);
            spannableString.setSpan(tipSpan, 0, dotIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (isBold) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, dotIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        tv.setText(spannableString);
    }

    public static void setDecimalPartSpan(TextView tv, float scale, boolean isBold) {
        String aa = tv.getText().toString();
        String unit = tv.getResources().getString(CommonStringRes.price_unit);
        int unitIndex = 0;
        boolean srcHasUnit = false;
        if (aa.contains("¥")) {
            unitIndex = aa.indexOf("¥");
            aa = aa.replace("¥", unit);
            srcHasUnit = true;
        } else if (aa.contains("￥")) {
            unitIndex = aa.indexOf("￥");
            aa = aa.replace("￥", unit);
            srcHasUnit = true;
        }
        if (TextUtils.isEmpty(unit)) {
            unitIndex += 1;
        }
        boolean useSpan = srcHasUnit && !TextUtils.isEmpty(unit);

        int textSize = (int) (tv.getTextSize() / tv.getResources().getDisplayMetrics().density * scale);

        SpannableString spannableString = new SpannableString(aa);
        int dotIndex = aa.indexOf(".");

        if (useSpan) {
            if (unitIndex >= 0 && unitIndex < aa.length() && dotIndex >= 0 && dotIndex < aa.length()) {
                AbsoluteSizeSpan tipSpan = new AbsoluteSizeSpan(textSize, true);
                // Unlike setIntegerPartSpan, scale goes to everything up to and including the
                // unit's first character and to the dot onward, so the integer part alone keeps
                // the view's size and gets the optional bold.
                spannableString.setSpan(tipSpan, 0, unitIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                AbsoluteSizeSpan decimalSpan = new AbsoluteSizeSpan(textSize, true);
                spannableString.setSpan(decimalSpan, dotIndex, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (isBold) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), unitIndex + 1, dotIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // When no sign was replaced or the unit is empty, the swapped text is set with no spans.
        tv.setText(spannableString);
    }

    // 将单位缩小
    public static void setUnitSmallSpan(TextView tv) {
        String content = tv.getText().toString();
        String unit = tv.getResources().getString(CommonStringRes.price_unit);
        if (content.contains("¥")) {
            content = content.replace("¥", unit);
        } else {
            content = content.replace("￥", unit);
        }

        // With an empty unit, or no unit in the text, the swapped text is set without spans.
        if (TextUtils.isEmpty(unit) || !content.contains(unit)) {
            tv.setText(content);
        } else {
            // Only the first occurrence is shrunk, at 0.75x rather than the 0.7x used elsewhere.
            int index = content.indexOf(unit);

            SpannableString spannableString = new SpannableString(content);
            double textSizeSp = tv.getTextSize() / tv.getResources().getDisplayMetrics().density;
            AbsoluteSizeSpan tipSpan = new AbsoluteSizeSpan((int) (textSizeSp * 0.75), true);
            spannableString.setSpan(tipSpan, index, index + unit.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            tv.setText(spannableString);
        }
    }

    public static void setCommissionText(TextView tv, double commission) {
        // Commission and profit share setEarningText and differ only in the prefix string
        // resource.
        setEarningText(tv, commission, tv.getContext().getString(CommonStringRes.commission_tips));
    }

    public static void setProfitText(TextView tv, double profit) {
        setEarningText(tv, profit, tv.getContext().getString(CommonStringRes.profit_tips));
    }
}
