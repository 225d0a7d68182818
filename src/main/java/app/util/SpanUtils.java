/*
 * Wraps text in a SpannableString and styles one half-open range [start, end). Every variant
 * rejects a start below 0 or an end past the text length with IllegalArgumentException. Colour
 * arguments are resource ids, resolved through the context's resources.
 */
package app.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class SpanUtils {
    /**
     * pixel goes to RelativeSizeSpan, so it scales the text rather than setting pixels: 1.5f makes
     * the range half again as large.
     */
    public static SpannableString spanColorAndSize(Context context,String text,int color,float pixel,int start,int end){
        if (start<0||end>text.length()){
            throw new IllegalArgumentException("start < 0 or end > text.length()");
        }
        SpannableString spanString = new SpannableString(text);
        int color_normal = context.getResources().getColor(color);
        spanString.setSpan(new ForegroundColorSpan(color_normal),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new RelativeSizeSpan(pixel),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
    /** [start, end) in colour color on the background colour bgColor (both colour resources). */
    public static SpannableString spanColor(Context context, String text, int color, int bgColor, int start, int end) {
        // The range check runs inside this overload, so the background span is added only after it
        // passes.
        SpannableString spanString = spanColor(context, text, color, start, end);
        spanString.setSpan(new android.text.style.BackgroundColorSpan(context.getResources().getColor(bgColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
    public static SpannableString spanColor(Context context,String text,int color,int start,int end){
        // Only the two outer bounds are checked; start greater than end is not tested here.
        if (start<0||end>text.length()){
            throw new IllegalArgumentException("start < 0 or end > text.length()");
        }
        SpannableString spanString = new SpannableString(text);
        int color_normal = context.getResources().getColor(color);
        spanString.setSpan(new ForegroundColorSpan(color_normal),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
    /**
     * type is passed to ClickableTextSpan; the range is also coloured and shrunk to 0.8 of the
     * surrounding text size.
     */
    public static SpannableString spanClickable(Context context,String text,int color,int type,int start,int end){

        if (start<0||end>text.length()){
            throw new IllegalArgumentException("start < 0 or end > text.length()");
        }
        SpannableString spanString = new SpannableString(text);
        ClickableTextSpan explainSpan = new ClickableTextSpan(context,type);
        int color_normal = context.getResources().getColor(color);
        spanString.setSpan(explainSpan,start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(color_normal),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new RelativeSizeSpan(0.8f),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
