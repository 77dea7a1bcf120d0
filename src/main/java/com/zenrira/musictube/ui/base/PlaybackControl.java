package com.zenrira.musictube.ui.base;

public interface PlaybackControl {
    public void play();
    public void pause();
}
