// Stand-in for androidx.viewpager.widget.ViewPager (androidx.viewpager is not served here): a ViewGroup that asks its
// PagerAdapter for the pages around the current one, lays page i out at i widths from the left and scrolls to the
// current page; a horizontal drag moves to the neighbouring page.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private PagerAdapter adapter;
    private int currentItem;
    private int offscreenPageLimit = 1;
    private final List<ItemInfo> items = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private int scrollState = SCROLL_STATE_IDLE;
    private final int touchSlop;
    private float downX;
    private float lastX;

    private static class ItemInfo {
        Object object;
        int position;
    }

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            this.adapter.startUpdate(this);
            for (ItemInfo info : items) {
                this.adapter.destroyItem(this, info.position, info.object);
            }
            this.adapter.finishUpdate(this);
            items.clear();
            scrollTo(0, 0);
        }
        this.adapter = adapter;
        currentItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored here: the stub always jumps straight to the page with scrollTo,
     * while the library animates the scroll when it is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        scrollTo(item * pageWidth(), 0);
        if (changed) {
            for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                l.onPageSelected(item);
            }
        }
        // onPageScrolled fires even when the item did not change, whereas the library returns
        // early when the requested item is already current and pages exist.
        for (OnPageChangeListener l : new ArrayList<>(listeners)) {
            l.onPageScrolled(item, 0f, 0);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    public void clearOnPageChangeListeners() {
        listeners.clear();
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private ItemInfo infoFor(int position) {
        for (ItemInfo info : items) {
            if (info.position == position) {
                return info;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo info : items) {
            if (adapter.isViewFromObject(child, info.object)) {
                return info;
            }
        }
        return null;
    }

    // Instantiates the pages within offscreenPageLimit of the current one, destroys the others.
    void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        adapter.startUpdate(this);
        int first = Math.max(0, currentItem - offscreenPageLimit);
        int last = Math.min(count - 1, currentItem + offscreenPageLimit);
        for (ItemInfo info : new ArrayList<>(items)) {
            if (info.position < first || info.position > last) {
                items.remove(info);
                adapter.destroyItem(this, info.position, info.object);
            }
        }
        for (int i = first; i <= last; i++) {
            if (infoFor(i) == null) {
                ItemInfo info = new ItemInfo();
                info.position = i;
                info.object = adapter.instantiateItem(this, i);
                items.add(info);
            }
        }
        ItemInfo current = infoFor(currentItem);
        adapter.setPrimaryItem(this, currentItem, current == null ? null : current.object);
        adapter.finishUpdate(this);
        requestLayout();
    }

    void dataSetChanged() {
        int count = adapter.getCount();
        boolean changed = false;
        adapter.startUpdate(this);
        for (ItemInfo info : new ArrayList<>(items)) {
            int newPos = adapter.getItemPosition(info.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            changed = true;
            if (newPos == PagerAdapter.POSITION_NONE) {
                items.remove(info);
                adapter.destroyItem(this, info.position, info.object);
            } else {
                info.position = newPos;
            }
        }
        adapter.finishUpdate(this);
        for (ItemInfo info : new ArrayList<>(items)) {
            if (info.position >= count) {
                items.remove(info);
                adapter.destroyItem(this, info.position, info.object);
            }
        }
        int item = Math.max(0, Math.min(currentItem, count - 1));
        changed |= item != currentItem;
        currentItem = item;
        populate();
        if (changed) {
            scrollTo(currentItem * pageWidth(), 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int childW = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int childWSpec = MeasureSpec.makeMeasureSpec(childW, MeasureSpec.EXACTLY);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int childHSpec = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
                - getPaddingBottom()), MeasureSpec.EXACTLY)
                : getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), LayoutParams.WRAP_CONTENT);
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWSpec, childHSpec);
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(tallest + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = pageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo info = adapter == null ? null : infoForChild(child);
            int left = getPaddingLeft() + (info == null ? currentItem : info.position) * w;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (scrollState == SCROLL_STATE_IDLE) {
            scrollTo(currentItem * w, 0);
        }
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        for (OnPageChangeListener l : new ArrayList<>(listeners)) {
            l.onPageScrollStateChanged(state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts here; the library also needs the horizontal
                // movement to outweigh the vertical before it intercepts.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    lastX = ev.getX();
                    setScrollState(SCROLL_STATE_DRAGGING);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        int w = pageWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(ev.getX() - downX) > touchSlop) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    int max = (adapter.getCount() - 1) * w;
                    int x = Math.max(0, Math.min(max, getScrollX() + (int) (lastX - ev.getX())));
                    scrollTo(x, 0);
                    lastX = ev.getX();
                    if (w > 0) {
                        int pos = x / w;
                        for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                            l.onPageScrolled(pos, (x - pos * w) / (float) w, x - pos * w);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    float moved = downX - ev.getX();
                    int target = currentItem;
                    // The target page is chosen only by a drag of more than a third of a page; the
                    // library also weighs fling velocity and the scroll offset.
                    if (w > 0 && Math.abs(moved) > w / 3f) {
                        target += moved > 0 ? 1 : -1;
                    }
                    setScrollState(SCROLL_STATE_SETTLING);
                    // SETTLING and IDLE are reported back to back, because the page change here is
                    // immediate rather than animated.
                    setCurrentItem(target, true);
                    setScrollState(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
