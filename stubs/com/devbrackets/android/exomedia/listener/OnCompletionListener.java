// Stand-in for ExoMedia 4's completion listener (not served); the app's own media.listener type.
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener extends media.listener.OnCompletionListener {
}
