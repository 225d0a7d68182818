// Stands in for PickerView (com.bigkoo.pickerview) listener.CustomListener: gets the picker's custom layout to bind its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
