package com.ixdelin.mobile.module.common;

/**
 * The styleable of views with a rounded outline (app.util.ViewUtils.applyOutlineAttrs).
 */
public class CommonStyleable {
    public static final int[] roundOutline = R.styleable.roundOutline;
    public static final int roundOutlineRadius = R.styleable.roundOutline_roundOutlineRadius;
    public static final int roundOutlineSide = R.styleable.roundOutline_roundOutlineSide;
}
