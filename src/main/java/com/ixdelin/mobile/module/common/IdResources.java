package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through IdResources; each equals the app's R field.
 */
public final class IdResources {
    public static final int cancel = R.id.cancel;
    public static final int confirm = R.id.confirm;
    public static final int numberPicker = R.id.numberPicker;
}
