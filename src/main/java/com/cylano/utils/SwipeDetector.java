package com.cylano.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for lists: a horizontal swipe of at least MIN_DISTANCE pixels is consumed, so it
 * does not also count as a tap on the row under it; any other touch goes on to the list.
 */
public class SwipeDetector implements View.OnTouchListener {
    private static final int MIN_DISTANCE = 100;
    private float downX;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return false;
            case MotionEvent.ACTION_UP:
                return Math.abs(event.getX() - downX) >= MIN_DISTANCE;
            default:
                return false;
        }
    }
}
