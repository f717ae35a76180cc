/*
 * Finds its list and footer by id once inflated, then starts a page load from either of two
 * triggers, the list's scroll listener or an intercepted drag. Both go through startLoadMore,
 * which runs only while load-more is enabled, no load is running and a listener is set. It sets
 * loadingMore and shows the footer before calling onLoadMore. The caller must call
 * setLoadingMore(false) when the page arrives, or no further load can start.
 */
package com.elmetia.mchsys.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.elmetia.mchsys.R;
import com.elmetia.mchsys.view.libs.sr.RefreshListener;

/**
 * Holds a list (swipe_target) and its load-more footer (swipe_load_more_footer, optional). When
 * the list is scrolled down to its end while loading more is enabled, the footer shows and the
 * listener is asked for the next page; so does an upward drag on a list that can't scroll further
 * (one whose page fits the screen). Pull-to-refresh is not offered.
 */
public class SwipeToLoadLayout extends LinearLayout {

    private RecyclerView target;
    private LoadMoreFooterView footer;
    private RefreshListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;
    private float downY;
    /**
     * The smallest drag, in pixels, that counts as a swipe, taken from the system's
     * ViewConfiguration.
     */
    private final int touchSlop;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // swipe_target must exist and be a RecyclerView, or onFinishInflate fails; the footer may
        // be absent, since setLoadingMore checks it for null.
        target = (RecyclerView) findViewById(R.id.swipe_target);
        footer = (LoadMoreFooterView) findViewById(R.id.swipe_load_more_footer);
        target.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 is a scroll toward the end, and canScrollVertically(1) being false means
                // the end has been reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && downY - event.getY() > touchSlop
                && !target.canScrollVertically(1)) {
            startLoadMore();
        }
        // Always false, so the list still receives the whole touch stream.
        return false;
    }

    private void startLoadMore() {
        // The loadingMore check stops both triggers from requesting the same page twice while a
        // load runs.
        if (loadMoreEnabled && !loadingMore && loadMoreListener != null) {
            setLoadingMore(true);
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Does nothing, whatever is passed; refresh is never offered.
     */
    public void setRefreshEnabled(boolean enabled) {
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setLoadingMore(boolean loading) {
        this.loadingMore = loading;
        if (footer != null) {
            footer.setVisibility(loading ? VISIBLE : GONE);
        }
    }

    public void setOnLoadMoreListener(RefreshListener listener) {
        this.loadMoreListener = listener;
    }
}
