package com.meiji.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the MarqueeTextView library: a one-line TextView whose text enters at the right
 * and moves left by step pixels a frame, over and over.
 */
public class MarqueeTextView extends TextView implements Runnable {
    private String[] texts = {};
    private int step = 1;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    public MarqueeTextView setText(String[] texts) {
        this.texts = texts;
        return this;
    }

    public MarqueeTextView setStep(int step) {
        this.step = step;
        return this;
    }

    public MarqueeTextView create() {
        super.setText(TextUtils.join("    ", texts));
        return this;
    }

    public void startScroll() {
        removeCallbacks(this);
        scrollTo(-getWidth(), 0);
        post(this);
    }

    @Override
    public void run() {
        int end = (int) getPaint().measureText(getText().toString());
        scrollTo(getScrollX() >= end ? -getWidth() : getScrollX() + step, 0);
        postDelayed(this, 16);
    }
}
