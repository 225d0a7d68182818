package app.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.models.ProductOrderCustomAttr;

import java.util.List;

/**
 * The custom attributes of an order line (form fields the shop asks for): one row a field, its
 * title and its value; a value that may be edited is an input whose text goes back into the field.
 */
public class CustomAttrViewBuilder {
    private final Context context;

    public CustomAttrViewBuilder(Context context) {
        this.context = context;
    }

    /**
     * Fills the container with the fields. mode 0 is order confirmation, 1 a placed order;
     * readOnly shows the values as text; showTitle puts each field's title before its value.
     */
    public void refreshAttrs(ViewGroup container, List<ProductOrderCustomAttr> attrs, int mode, boolean readOnly, boolean showTitle) {
        container.removeAllViews();
        for (final ProductOrderCustomAttr attr : attrs) {
            LinearLayout row = new LinearLayout(context);
            if (showTitle) {
                TextView title = new TextView(context);
                title.setText(attr.getText());
                row.addView(title);
            }
            String value = attr.getValue() == null ? "" : String.valueOf(attr.getValue());
            if (readOnly || mode != 0) {
                TextView text = new TextView(context);
                text.setText(value);
                row.addView(text);
            } else {
                EditText input = new EditText(context);
                input.setText(value);
                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        attr.setValue(s.toString());
                    }
                });
                row.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            container.addView(row);
        }
    }

    /** The same as refreshAttrs (the single-merchant adapters' name). */
    public void bindViews(ViewGroup container, List<ProductOrderCustomAttr> attrs, int mode, boolean readOnly, boolean showTitle) {
        refreshAttrs(container, attrs, mode, readOnly, showTitle);
    }
}
