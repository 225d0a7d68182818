// Stand-in for ExoMedia 4's prepared listener (not served); the app's own media.listener type.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener extends media.listener.OnPreparedListener {
}
