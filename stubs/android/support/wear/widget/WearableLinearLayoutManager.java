// Stands in for WearableLinearLayoutManager of the Wear support library (com.android.support:wear),
// which no registry serves here. Only the members the app calls.
package android.support.wear.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical LinearLayoutManager that hands each child to the callback after every layout and
 * scroll, so the callback can scale or highlight rows by their position.
 */
public class WearableLinearLayoutManager extends LinearLayoutManager {

    private final LayoutCallback layoutCallback;
    private RecyclerView recyclerView;

    public WearableLinearLayoutManager(Context context, LayoutCallback layoutCallback) {
        super(context, VERTICAL, false);
        this.layoutCallback = layoutCallback;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        updateLayout();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        updateLayout();
        return scrolled;
    }

    private void updateLayout() {
        // Not attached yet: no parent to measure against.
        if (recyclerView == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            layoutCallback.onLayoutFinished(getChildAt(i), recyclerView);
        }
    }

    /** Told about each child once the children are laid out. */
    public abstract static class LayoutCallback {
        public abstract void onLayoutFinished(View child, RecyclerView parent);
    }
}
