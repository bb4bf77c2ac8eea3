// Stand-in for androidx.recyclerview.widget.GridLayoutManager (androidx.recyclerview is not served here): places the
// items of a RecyclerView in rows of spanCount equal cells (columns when horizontal).
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        // A span count below 1 becomes 1 here, whereas the library's GridLayoutManager throws
        // IllegalArgumentException.
        this.spanCount = Math.max(1, spanCount);
    }

    public int getSpanCount() {
        return spanCount;
    }

    @Override
    void measure(int widthSpec, int heightSpec) {
        RecyclerView rv = recyclerView;
        boolean vertical = isVertical();
        int spec = vertical ? widthSpec : heightSpec;
        int pad = vertical ? rv.getPaddingLeft() + rv.getPaddingRight() : rv.getPaddingTop() + rv.getPaddingBottom();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        boolean fixed = View.MeasureSpec.getMode(spec) != View.MeasureSpec.UNSPECIFIED;
        int cell = fixed ? Math.max(0, View.MeasureSpec.getSize(spec) - pad) / spanCount : 0;
        int cellSpec = fixed ? View.MeasureSpec.makeMeasureSpec(cell, View.MeasureSpec.EXACTLY) : unspecified;
        int along = 0;
        int line = 0;
        int widest = 0;
        int n = rv.holders.size();
        for (int i = 0; i < n; i++) {
            View v = rv.holders.get(i).itemView;
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (vertical) {
                v.measure(ViewGroup.getChildMeasureSpec(cellSpec, margins(v, false), lp.width),
                        ViewGroup.getChildMeasureSpec(unspecified, 0, lp.height));
                line = Math.max(line, v.getMeasuredHeight() + margins(v, true));
                widest = Math.max(widest, v.getMeasuredWidth() + margins(v, false));
            } else {
                v.measure(ViewGroup.getChildMeasureSpec(unspecified, 0, lp.width),
                        ViewGroup.getChildMeasureSpec(cellSpec, margins(v, true), lp.height));
                line = Math.max(line, v.getMeasuredWidth() + margins(v, false));
                widest = Math.max(widest, v.getMeasuredHeight() + margins(v, true));
            }
            if (i % spanCount == spanCount - 1 || i == n - 1) {
                along += line;
                line = 0;
            }
        }
        int across = (fixed ? cell : widest) * spanCount + pad;
        int padAlong = vertical ? rv.getPaddingTop() + rv.getPaddingBottom() : rv.getPaddingLeft() + rv.getPaddingRight();
        contentWidth = vertical ? across : along + padAlong;
        contentHeight = vertical ? along + padAlong : across;
    }

    @Override
    void layoutItems(int width, int height) {
        RecyclerView rv = recyclerView;
        boolean vertical = isVertical();
        int n = rv.holders.size();
        starts = new int[n];
        int padAcross = vertical ? rv.getPaddingLeft() + rv.getPaddingRight() : rv.getPaddingTop() + rv.getPaddingBottom();
        int cell = Math.max(0, (vertical ? width : height) - padAcross) / spanCount;
        int pos = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
        for (int row = 0; row * spanCount < n; row++) {
            int line = 0;
            // Every item takes exactly one cell here. The library lets a SpanSizeLookup give an
            // item several spans.
            for (int i = row * spanCount; i < Math.min(n, (row + 1) * spanCount); i++) {
                View v = rv.holders.get(i).itemView;
                line = Math.max(line, (vertical ? v.getMeasuredHeight() : v.getMeasuredWidth()) + margins(v, vertical));
            }
            for (int i = row * spanCount; i < Math.min(n, (row + 1) * spanCount); i++) {
                View v = rv.holders.get(i).itemView;
                starts[i] = pos;
                int cross = (vertical ? rv.getPaddingLeft() : rv.getPaddingTop()) + (i - row * spanCount) * cell + lead(v, vertical);
                int main = pos + lead(v, !vertical);
                if (vertical) {
                    v.layout(cross, main, cross + v.getMeasuredWidth(), main + v.getMeasuredHeight());
                } else {
                    v.layout(main, cross, main + v.getMeasuredWidth(), cross + v.getMeasuredHeight());
                }
            }
            pos += line;
        }
    }
}
