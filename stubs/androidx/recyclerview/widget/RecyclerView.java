// Stand-in for androidx.recyclerview.widget.RecyclerView (androidx.recyclerview is not served here): a ViewGroup that
// creates and binds a view for every adapter item, rebinds them on notifyDataSetChanged, and lets its layout manager
// measure, place and scroll them. No recycling: every item keeps its own view.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter adapter;
    private LayoutManager layoutManager;
    final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private boolean rebuilding;
    private boolean rebuildPending;
    private int scrollState = SCROLL_STATE_IDLE;
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.attached.remove(this);
        }
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
        }
        holders.clear();
        removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attached.add(this);
        }
        if (layoutManager != null) {
            layoutManager.offset = 0;
        }
        // As in RecyclerView, a view not yet in a window reads its adapter only once it is shown
        // (a holder may set an adapter in its constructor and its items in bind).
        if (isAttachedToWindow()) {
            rebuild();
        } else {
            post(this::rebuild);
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        if (this.layoutManager != null) {
            this.layoutManager.recyclerView = null;
        }
        this.layoutManager = layoutManager;
        if (layoutManager != null) {
            // A manager that already belongs to another RecyclerView is taken over silently. The
            // library throws IllegalArgumentException in that case.
            layoutManager.recyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public void scrollToPosition(int position) {
        if (layoutManager != null) {
            layoutManager.scrollToPosition(position);
        }
    }

    public void smoothScrollToPosition(int position) {
        // The list jumps straight to the position, whereas the library animates the scroll.
        scrollToPosition(position);
    }

    // Creates a holder for each item (reusing the one at the same position when its view type matches), puts
    // their views in adapter order and binds them all.
    void rebuild() {
        if (rebuilding) {
            if (!rebuildPending) {
                rebuildPending = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        rebuildPending = false;
                        rebuild();
                    }
                });
            }
            return;
        }
        rebuilding = true;
        try {
            List<ViewHolder> old = new ArrayList<>(holders);
            holders.clear();
            int count = adapter == null ? 0 : adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                int type = adapter.getItemViewType(i);
                ViewHolder holder = i < old.size() && old.get(i).itemViewType == type ? old.get(i) : null;
                if (holder == null) {
                    holder = adapter.onCreateViewHolder(this, type);
                    holder.itemViewType = type;
                }
                holder.position = i;
                holders.add(holder);
            }
            for (ViewHolder holder : old) {
                if (!holders.contains(holder)) {
                    holder.position = NO_POSITION;
                    removeView(holder.itemView);
                }
            }
            for (int i = 0; i < holders.size(); i++) {
                View view = holders.get(i).itemView;
                if (view.getParent() == this && indexOfChild(view) != i) {
                    removeViewInLayout(view);
                }
                if (view.getParent() != this) {
                    // A freshly created holder whose view already has a parent is moved into this
                    // list. The library throws IllegalStateException when onCreateViewHolder
                    // returns an attached view.
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    addViewInLayout(view, i, view.getLayoutParams() != null
                            ? generateLayoutParams(view.getLayoutParams()) : generateDefaultLayoutParams(), true);
                }
            }
            for (int i = 0; i < holders.size(); i++) {
                adapter.onBindViewHolder(holders.get(i), i);
            }
        } finally {
            rebuilding = false;
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layoutManager == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
            return;
        }
        layoutManager.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(Math.max(layoutManager.contentWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(layoutManager.contentHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutManager != null) {
            layoutManager.layout(r - l, b - t);
        }
    }

    void dispatchScrolled(int dx, int dy) {
        invalidate();
        onScrolled(dx, dy);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    public void onScrolled(int dx, int dy) {
    }

    void setScrollState(int state) {
        if (state == scrollState) {
            return;
        }
        scrollState = state;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    public int getScrollState() {
        return scrollState;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (layoutManager == null) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float d = layoutManager.isVertical() ? e.getY() - downY : e.getX() - downX;
                if (Math.abs(d) > touchSlop && layoutManager.canScroll(d < 0 ? 1 : -1)) {
                    lastX = e.getX();
                    lastY = e.getY();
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
    public boolean onTouchEvent(MotionEvent e) {
        if (layoutManager == null) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                return layoutManager.canScroll(1) || layoutManager.canScroll(-1);
            case MotionEvent.ACTION_MOVE:
                float d = layoutManager.isVertical() ? lastY - e.getY() : lastX - e.getX();
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(d) > touchSlop) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    layoutManager.scrollBy((int) d);
                    lastX = e.getX();
                    lastY = e.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger stops scrolling at once, so SCROLL_STATE_SETTLING is never
                // reported. The library flings with the release velocity and settles.
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return layoutManager != null && layoutManager.isVertical() && layoutManager.canScroll(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return layoutManager != null && !layoutManager.isVertical() && layoutManager.canScroll(direction);
    }

    @Override
    public int computeVerticalScrollRange() {
        // Without a vertical manager this returns the view height. The library returns 0 when
        // there is no layout manager or it cannot scroll vertically.
        return layoutManager != null && layoutManager.isVertical() ? layoutManager.contentHeight : getHeight();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return layoutManager != null && layoutManager.isVertical() ? layoutManager.offset : 0;
    }

    @Override
    public int computeVerticalScrollExtent() {
        // This is the view height even when the list cannot scroll vertically. The library returns
        // 0 in that case.
        return getHeight();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return layoutManager != null && !layoutManager.isVertical() ? layoutManager.contentWidth : getWidth();
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return layoutManager != null && !layoutManager.isVertical() ? layoutManager.offset : 0;
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return getWidth();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) {
            return p;
        }
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> attached = new ArrayList<>();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(attached)) {
                view.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    // Places the items and keeps the scroll offset along its orientation; children are laid out at their content
    // position minus that offset, so getTop() is relative to the list's top edge as in the library.
    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        int offset;
        int contentWidth;
        int contentHeight;
        private int pendingPosition = NO_POSITION;
        private int pendingOffset;

        abstract boolean isVertical();

        abstract void measure(int widthSpec, int heightSpec);

        // Content position (top or left, without the scroll offset) of each item, set by layoutItems.
        abstract int itemStart(int position);

        abstract void layoutItems(int width, int height);

        void layout(int width, int height) {
            layoutItems(width, height);
            if (pendingPosition != NO_POSITION) {
                offset = itemStart(Math.min(pendingPosition, recyclerView.holders.size() - 1)) - pendingOffset;
                pendingPosition = NO_POSITION;
            }
            offset = clamp(offset);
            placeChildren();
        }

        void placeChildren() {
            for (ViewHolder holder : recyclerView.holders) {
                View v = holder.itemView;
                int start = itemStart(holder.position);
                if (isVertical()) {
                    v.offsetTopAndBottom(start - offset - (v.getTop() - marginStart(v)));
                } else {
                    v.offsetLeftAndRight(start - offset - (v.getLeft() - marginStart(v)));
                }
            }
            recyclerView.invalidate();
        }

        private int marginStart(View v) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (!(lp instanceof MarginLayoutParams)) {
                return 0;
            }
            return isVertical() ? ((MarginLayoutParams) lp).topMargin : ((MarginLayoutParams) lp).leftMargin;
        }

        private int extent() {
            return isVertical() ? recyclerView.getHeight() : recyclerView.getWidth();
        }

        private int clamp(int value) {
            int max = Math.max(0, (isVertical() ? contentHeight : contentWidth) - extent());
            return Math.max(0, Math.min(value, max));
        }

        boolean canScroll(int direction) {
            return direction > 0 ? offset < clamp(Integer.MAX_VALUE) : offset > 0;
        }

        int scrollBy(int delta) {
            int target = clamp(offset + delta);
            int consumed = target - offset;
            if (consumed != 0) {
                offset = target;
                placeChildren();
                recyclerView.dispatchScrolled(isVertical() ? 0 : consumed, isVertical() ? consumed : 0);
            }
            return consumed;
        }

        void scrollToPositionWithOffsetInternal(int position, int pixelOffset) {
            if (recyclerView == null) {
                return;
            }
            if (recyclerView.isLayoutRequested() || recyclerView.getHeight() == 0 && recyclerView.getWidth() == 0) {
                pendingPosition = position;
                pendingOffset = pixelOffset;
                recyclerView.requestLayout();
                return;
            }
            if (position < 0 || position >= recyclerView.holders.size()) {
                return;
            }
            scrollBy(itemStart(position) - pixelOffset - offset);
        }

        public void scrollToPosition(int position) {
            // The item is aligned to the start edge, as with offset 0. The library's
            // LinearLayoutManager scrolls only the minimum needed to make the item visible.
            scrollToPositionWithOffsetInternal(position, 0);
        }

        // The children that show at least partly inside the list, in adapter order (what the library keeps
        // attached).
        private List<View> attachedChildren() {
            List<View> views = new ArrayList<>();
            if (recyclerView == null) {
                return views;
            }
            for (ViewHolder holder : recyclerView.holders) {
                View v = holder.itemView;
                int s = isVertical() ? v.getTop() : v.getLeft();
                int e = isVertical() ? v.getBottom() : v.getRight();
                if (e > 0 && s < extent()) {
                    views.add(v);
                }
            }
            return views;
        }

        public int getChildCount() {
            return attachedChildren().size();
        }

        public View getChildAt(int index) {
            List<View> views = attachedChildren();
            return index >= 0 && index < views.size() ? views.get(index) : null;
        }

        int positionOf(View view) {
            for (ViewHolder holder : recyclerView.holders) {
                if (holder.itemView == view) {
                    return holder.position;
                }
            }
            return NO_POSITION;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
