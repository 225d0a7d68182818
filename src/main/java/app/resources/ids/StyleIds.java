package app.resources.ids;

import com.ixdelin.mobile.appmaker.R;

/**
 * 资源ID常量
 */
public final class StyleIds {

    /**
     * The name is the value in hexadecimal: 0x7F11000A = 2131820554.
     */
    public static final int RES_7F11000A = 2131820554;

    // resource fields named by the code
    public static final int dialogTheme = R.style.dialogTheme;
}
