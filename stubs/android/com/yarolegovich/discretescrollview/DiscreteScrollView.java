// Stand-in for DiscreteScrollView (not served by any registry here): a horizontal RecyclerView that snaps one item
// to its centre and keeps it as the current item. The listeners hear of a change of current item made by
// scrollToPosition (after the next layout) or by a scroll that settles on another item.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DiscreteScrollView extends RecyclerView {
    private final List<OnItemChangedListener> itemChangedListeners = new ArrayList<>();
    private final List<ScrollStateChangeListener> scrollStateChangeListeners = new ArrayList<>();
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private DiscreteScrollItemTransformer itemTransformer;
    private boolean slideOnFling;
    private int itemTransitionTimeMillis;
    private int currentPosition = NO_POSITION;
    /** The position scrollToPosition asked for, made current after the next layout. */
    private int pendingPosition = NO_POSITION;
    private boolean scrolling;

    public interface OnItemChangedListener<T extends ViewHolder> {
        /** viewHolder is null when the item has no view laid out. */
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        /** scrollPosition: how far (-1..1) the current item has left the centre; positive towards newIndex = currentIndex + 1. */
        void onScroll(float scrollPosition, int currentIndex, int newIndex, T currentHolder, T newCurrent);
    }

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The library uses its own layout manager and throws on setLayoutManager; this stub uses a
        // LinearLayoutManager and lets the app replace it.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The state is read again: the snap helper may already have started a settling scroll.
                if (getScrollState() != SCROLL_STATE_IDLE) scrollStarted();
                else if (scrolling) scrollSettled();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyTransformer();
                if (scrolling) reportScroll();
            }
        });
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add(listener);
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollStateChangeListeners.add(listener);
    }

    /** Kept only: a fling may pass several items either way. */
    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    /** Kept only: scrollToPosition jumps at once. */
    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyTransformer();
    }

    /** A new adapter has no current item yet; the one centred after the next layout becomes current. */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        currentPosition = NO_POSITION;
        pendingPosition = NO_POSITION;
    }

    @Override
    public void scrollToPosition(int position) {
        if (getAdapter() != null && position >= 0 && position < getAdapter().getItemCount()) pendingPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() == 0) return;
        // Side padding of half the spare width lets the first and last items reach the centre too.
        int pad = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
        if (pad != getPaddingLeft() || pad != getPaddingRight()) {
            setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
            // Lay out again with the new padding, the wanted (or current) item in the middle.
            final int centre = pendingPosition != NO_POSITION ? pendingPosition : currentPosition;
            post(() -> {
                if (centre != NO_POSITION) super.scrollToPosition(centre);
                else requestLayout();
            });
            return;
        }
        applyTransformer();
        int target = pendingPosition;
        if (target == NO_POSITION && currentPosition == NO_POSITION && !scrolling) {
            View centred = snapHelper.findSnapView(getLayoutManager());
            if (centred != null) target = getChildAdapterPosition(centred);
        }
        if (target != NO_POSITION && findViewHolderForAdapterPosition(target) != null) {
            pendingPosition = NO_POSITION;
            final int position = target;
            post(() -> jumpedTo(position));
        }
    }

    private void jumpedTo(int position) {
        if (position == currentPosition || getAdapter() == null || position >= getAdapter().getItemCount()) return;
        ViewHolder old = holderAt(currentPosition);
        if (old != null) {
            for (ScrollStateChangeListener l : new ArrayList<>(scrollStateChangeListeners)) l.onScrollStart(old, currentPosition);
        }
        ViewHolder now = holderAt(position);
        if (now != null) {
            for (ScrollStateChangeListener l : new ArrayList<>(scrollStateChangeListeners)) l.onScrollEnd(now, position);
        }
        changeCurrent(position, now);
    }

    private void scrollStarted() {
        if (scrolling) return;
        scrolling = true;
        pendingPosition = NO_POSITION;
        ViewHolder holder = holderAt(currentPosition);
        if (holder == null) return;
        for (ScrollStateChangeListener l : new ArrayList<>(scrollStateChangeListeners)) l.onScrollStart(holder, currentPosition);
    }

    private void scrollSettled() {
        scrolling = false;
        View centred = snapHelper.findSnapView(getLayoutManager());
        if (centred == null) return;
        int position = getChildAdapterPosition(centred);
        if (position == NO_POSITION) return;
        ViewHolder holder = getChildViewHolder(centred);
        for (ScrollStateChangeListener l : new ArrayList<>(scrollStateChangeListeners)) l.onScrollEnd(holder, position);
        if (position != currentPosition) changeCurrent(position, holder);
    }

    private void changeCurrent(int position, ViewHolder holder) {
        currentPosition = position;
        for (OnItemChangedListener l : new ArrayList<>(itemChangedListeners)) l.onCurrentItemChanged(holder, position);
    }

    private void reportScroll() {
        View current = currentPosition == NO_POSITION ? null : getLayoutManager().findViewByPosition(currentPosition);
        if (current == null || current.getWidth() == 0 || getAdapter() == null) return;
        float offset = (getWidth() / 2f - (current.getLeft() + current.getRight()) / 2f) / current.getWidth();
        float position = Math.max(-1f, Math.min(1f, offset));
        int newIndex = currentPosition + (position > 0 ? 1 : position < 0 ? -1 : 0);
        newIndex = Math.max(0, Math.min(getAdapter().getItemCount() - 1, newIndex));
        for (ScrollStateChangeListener l : new ArrayList<>(scrollStateChangeListeners)) {
            l.onScroll(position, currentPosition, newIndex, holderAt(currentPosition), holderAt(newIndex));
        }
    }

    private void applyTransformer() {
        if (itemTransformer == null) return;
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() == 0) continue;
            float position = ((child.getLeft() + child.getRight()) / 2f - centre) / child.getWidth();
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }

    private ViewHolder holderAt(int position) {
        return position == NO_POSITION ? null : findViewHolderForAdapterPosition(position);
    }
}
