// Stand-in for com.google.android.flexbox.FlexboxLayout (flexbox is not served here): lays its children out left to
// right in rows, starting a new row when a child does not fit (FlexWrap.WRAP) and aligning each child in its row
// by alignItems. Only the row direction is laid out.
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures children into rows, then places each row below the previous one; unlike the library,
 * flexDirection is stored but ignored, so column directions still lay out as rows, and children
 * get plain MarginLayoutParams with no flexGrow, flexShrink or other flex attributes.
 */
public class FlexboxLayout extends ViewGroup {
    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.NOWRAP;
    private int alignItems = AlignItems.STRETCH;
    // For each row: index of its first child, then its height.
    private final List<int[]> lines = new ArrayList<>();

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - padH;
        lines.clear();
        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int total = 0;
        int lineStart = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // WRAP_REVERSE wraps here just as WRAP does and rows still stack top to bottom, where
            // the library stacks them in reverse.
            if (flexWrap != FlexWrap.NOWRAP && lineWidth > 0 && lineWidth + w > available) {
                lines.add(new int[]{lineStart, lineHeight});
                widest = Math.max(widest, lineWidth);
                total += lineHeight;
                lineStart = i;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        lines.add(new int[]{lineStart, lineHeight});
        widest = Math.max(widest, lineWidth);
        total += lineHeight;
        setMeasuredDimension(resolveSize(Math.max(widest + padH, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(total + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = getPaddingTop();
        for (int n = 0; n < lines.size(); n++) {
            int start = lines.get(n)[0];
            int end = n + 1 < lines.size() ? lines.get(n + 1)[0] : getChildCount();
            int lineHeight = lines.get(n)[1];
            int x = getPaddingLeft();
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int h = child.getMeasuredHeight();
                int space = lineHeight - lp.topMargin - lp.bottomMargin;
                int top;
                switch (alignItems) {
                    case AlignItems.FLEX_END:
                        top = y + lp.topMargin + space - h;
                        break;
                    case AlignItems.CENTER:
                        top = y + lp.topMargin + (space - h) / 2;
                        break;
                    // STRETCH and BASELINE both land here: a child keeps its measured height at
                    // the top of its row, where the library stretches it to the row height or
                    // lines up baselines.
                    default:
                        top = y + lp.topMargin;
                }
                x += lp.leftMargin;
                child.layout(x, top, x + child.getMeasuredWidth(), top + h);
                x += child.getMeasuredWidth() + lp.rightMargin;
            }
            y += lineHeight;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
