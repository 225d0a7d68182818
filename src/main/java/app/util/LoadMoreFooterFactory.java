/*
 * Wraps a RecyclerView adapter in HeaderFooterWrapperAdapter with the shared list-footer layout as
 * its footer. The caller attaches the returned wrapper to the RecyclerView.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.CommonLayoutRes;

import app.adapter2.HeaderFooterWrapperAdapter;

public class LoadMoreFooterFactory {
    public static HeaderFooterWrapperAdapter createLoadMoreFooter(Context context, RecyclerView.Adapter adapter) {
        HeaderFooterWrapperAdapter wrapper = new HeaderFooterWrapperAdapter(adapter);
        // Inflating with a null parent means the footer root's layout parameters are not applied
        // at this point.
        wrapper.setFooterView(LayoutInflater.from(context).inflate(CommonLayoutRes.listFooter, null));
        return wrapper;
    }
}
