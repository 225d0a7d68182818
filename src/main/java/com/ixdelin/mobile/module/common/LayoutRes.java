package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through LayoutRes; each equals the app's R field.
 */
public final class LayoutRes {
    public static final int agreementDialog = R.layout.agreement_dialog;
}
