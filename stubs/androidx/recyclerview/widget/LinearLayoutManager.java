// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (androidx.recyclerview is not served here): stacks
// every item of a RecyclerView in one column or row, optionally from the end (reverseLayout).
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int orientation;
    boolean reverseLayout;
    int[] starts = new int[0];

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Any orientation value is stored, and isVertical treats every value other than VERTICAL
        // as horizontal. The library's setOrientation throws IllegalArgumentException for values
        // other than HORIZONTAL and VERTICAL.
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    boolean isVertical() {
        return orientation == VERTICAL;
    }

    static int margins(View v, boolean vertical) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
        return vertical ? m.topMargin + m.bottomMargin : m.leftMargin + m.rightMargin;
    }

    static int lead(View v, boolean vertical) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
        return vertical ? m.leftMargin : m.topMargin;
    }

    @Override
    void measure(int widthSpec, int heightSpec) {
        RecyclerView rv = recyclerView;
        int padH = rv.getPaddingLeft() + rv.getPaddingRight();
        int padV = rv.getPaddingTop() + rv.getPaddingBottom();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int along = 0;
        int across = 0;
        for (RecyclerView.ViewHolder holder : rv.holders) {
            View v = holder.itemView;
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (isVertical()) {
                v.measure(ViewGroup.getChildMeasureSpec(widthSpec, padH + margins(v, false), lp.width),
                        ViewGroup.getChildMeasureSpec(unspecified, 0, lp.height));
                along += v.getMeasuredHeight() + margins(v, true);
                across = Math.max(across, v.getMeasuredWidth() + margins(v, false));
            } else {
                v.measure(ViewGroup.getChildMeasureSpec(unspecified, 0, lp.width),
                        ViewGroup.getChildMeasureSpec(heightSpec, padV + margins(v, true), lp.height));
                along += v.getMeasuredWidth() + margins(v, false);
                across = Math.max(across, v.getMeasuredHeight() + margins(v, true));
            }
        }
        contentWidth = isVertical() ? across + padH : along + padH;
        contentHeight = isVertical() ? along + padV : across + padV;
    }

    @Override
    int itemStart(int position) {
        return position >= 0 && position < starts.length ? starts[position] : 0;
    }

    @Override
    void layoutItems(int width, int height) {
        RecyclerView rv = recyclerView;
        int n = rv.holders.size();
        starts = new int[n];
        boolean vertical = isVertical();
        int padStart = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
        int padEnd = vertical ? rv.getPaddingBottom() : rv.getPaddingRight();
        int content = vertical ? contentHeight : contentWidth;
        int pos = reverseLayout ? Math.max(content, vertical ? height : width) - padEnd : padStart;
        for (int i = 0; i < n; i++) {
            View v = rv.holders.get(i).itemView;
            int size = (vertical ? v.getMeasuredHeight() : v.getMeasuredWidth()) + margins(v, vertical);
            if (reverseLayout) {
                pos -= size;
            }
            starts[i] = pos;
            int crossStart = (vertical ? rv.getPaddingLeft() : rv.getPaddingTop()) + lead(v, vertical);
            int mainStart = pos + lead(v, !vertical);
            if (vertical) {
                v.layout(crossStart, mainStart, crossStart + v.getMeasuredWidth(), mainStart + v.getMeasuredHeight());
            } else {
                v.layout(mainStart, crossStart, mainStart + v.getMeasuredWidth(), crossStart + v.getMeasuredHeight());
            }
            if (!reverseLayout) {
                pos += size;
            }
        }
    }

    public View findViewByPosition(int position) {
        // Any position in range gets a view because every item keeps a laid-out view here. The
        // library returns null for positions it has not laid out.
        if (recyclerView == null || position < 0 || position >= recyclerView.holders.size()) {
            return null;
        }
        return recyclerView.holders.get(position).itemView;
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        scrollToPositionWithOffsetInternal(position, offset);
    }

    public int findFirstVisibleItemPosition() {
        return first(false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return first(true);
    }

    private int first(boolean completely) {
        if (recyclerView == null) {
            return RecyclerView.NO_POSITION;
        }
        boolean vertical = isVertical();
        int extent = vertical ? recyclerView.getHeight() : recyclerView.getWidth();
        int best = RecyclerView.NO_POSITION;
        int bestStart = Integer.MAX_VALUE;
        for (RecyclerView.ViewHolder holder : recyclerView.holders) {
            View v = holder.itemView;
            int s = vertical ? v.getTop() : v.getLeft();
            int e = vertical ? v.getBottom() : v.getRight();
            boolean visible = completely ? s >= 0 && e <= extent : e > 0 && s < extent;
            // "First" is the item nearest the start edge of the layout: the top, or the bottom when reversed.
            int key = reverseLayout ? -e : s;
            if (visible && key < bestStart) {
                bestStart = key;
                best = holder.position;
            }
        }
        return best;
    }
}
