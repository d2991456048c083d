// Replacement for ExoMedia (not served): hears a playback error; true when it is handled.
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {

    boolean onError(Exception e);
}
