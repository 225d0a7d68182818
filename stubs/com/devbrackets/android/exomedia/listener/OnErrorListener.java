// Stand-in for ExoMedia 4's error listener (not served); the app's own media.listener type.
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener extends media.listener.OnErrorListener {
}
