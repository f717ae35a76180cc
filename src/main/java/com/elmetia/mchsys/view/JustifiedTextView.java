/*
 * A TextView that re-justifies its text through Justifier when the text changes after layout, or
 * when a measure pass sees a new typeface, text size, scale, fake-bold flag or width. Three
 * 512-slot arrays are reused as scratch buffers for every justify call. Through
 * Justifier.Justification it exposes itself and a maximum proportion of 10.
 */
package com.elmetia.mchsys.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifiedTextView extends TextView implements Justifier.Justification {

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installs a LinkMovementMethod when none is set, so links in the text respond to taps.
        if (getMovementMethod() == null) {
            super.setMovementMethod(new LinkMovementMethod());
        }
    }

    public JustifiedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getMovementMethod() == null) {
            super.setMovementMethod(new LinkMovementMethod());
        }
    }

    private boolean measuring = false;

    private Typeface lastTypeface = null;
    private float lastTextSize = 0;
    private float lastScaleX = 0f;
    private boolean lastFakeBold = false;
    private int lastWidth = 0;

    private int[] wordWidths = new int[512];
    private int[] wordGaps = new int[512];
    private Justifier.JustifiedSpan[] justifiedSpans = new Justifier.JustifiedSpan[512];

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The guard stops a measure pass started while justify is running from justifying again.
        if (measuring) return;

        Typeface typeface = getTypeface();
        float textSize = getTextSize();
        float textScaleX = getTextScaleX();
        boolean fakeBoldText = getPaint().isFakeBoldText();

        // If nothing that affects line breaking has changed since the last pass, the earlier
        // justification stands.
        if (lastTypeface == typeface &&
                lastTextSize == textSize &&
                lastScaleX == textScaleX &&
                lastFakeBold == fakeBoldText &&
                lastWidth == MeasureSpec.getSize(widthMeasureSpec)) return;

        int w = MeasureSpec.getSize(widthMeasureSpec);
        // A zero width is skipped without caching, so the next real width still triggers
        // justification.
        if (w <= 0) return;

        lastTypeface = typeface;
        lastTextSize = textSize;
        lastScaleX = textScaleX;
        lastFakeBold = fakeBoldText;
        lastWidth = w;

        measuring = true;
        try {
            Justifier.justify(this, wordWidths, wordGaps, justifiedSpans);
        } finally {
            measuring = false;
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Justifies only once a layout exists; before the first layout, onMeasure handles it.
        if (getLayout() != null) Justifier.justify(this, wordWidths, wordGaps, justifiedSpans);
    }

    @Override
    public TextView getTextView() {
        return this;
    }

    @Override
    public float getMaxProportion() {
        return 10;
    }
}
