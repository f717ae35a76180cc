/*
 * Draws divider strips between RecyclerView children and reserves room for them. getItemOffsets
 * adds dividerHeight below every child, and onDraw chooses a painter by orientation. For VERTICAL,
 * it paints a strip to the right of each child that spans the padded height. For any other value,
 * it paints a strip under each child that spans the padded width. Each strip is painted with the
 * drawable, the paint, or both, depending on which are non-null.
 */
package com.elmetia.mchsys.adapter.libs;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;             //分隔线
    private Paint dividerPaint;
    /**
     * Compared only with RecyclerView.VERTICAL; every other value takes the strip-below-each-child
     * path.
     */
    private int orientation;
    /**
     * Pixel thickness used both for the reserved offset and for the painted strip size.
     */
    private int dividerHeight;

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Sets only the bottom inset; left, top and right stay zero whatever the orientation.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        // Remembers the last strip painted so that children sharing a bottom edge get one strip.
        // For example, two grid cells both ending at y=200 with dividerHeight 2 both give
        // 200..202, so the second is skipped.
        int lastTop = 0;
        int lastBottom = 0;

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts just below the child's bottom margin: bottom 200, margin 8 and
            // height 2 give top 208 and bottom 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;

            if ((lastTop != top || lastBottom != bottom)) {
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
                if (dividerPaint != null) {
                    canvas.drawRect(left, top, right, bottom, dividerPaint);
                }
                lastBottom = bottom;
                lastTop = top;
            }
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts past the child's right margin and runs the full padded height. No
            // duplicate check is made here, so children in one column paint the same strip again.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }
}
