package com.tellerex.winebuyer.view.wheel;

/**
 * Told when the user starts scrolling a WheelView and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
