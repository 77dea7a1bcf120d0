/*
 * Callbacks that ForegroundTracker makes when the app enters or leaves the foreground.
 */
package com.zenrira.musictube.ui.base;

public interface ForegroundListener {
    public void onBecameForeground();
    public void onBecameBackground();
}
