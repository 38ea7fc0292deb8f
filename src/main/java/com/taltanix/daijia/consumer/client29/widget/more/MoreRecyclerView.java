/*
 * Watches a RecyclerView whose adapter is a BaseMoreAdapter and asks a listener for the next page
 * when the footer row becomes visible. Scrolling, finished loads and footer taps all go through
 * checkLoadMore or startLoadMore. These share the isLoading and noMore flags with the three
 * methods that end a load. The footer text is changed only through the adapter's setFooterState.
 */
package com.taltanix.daijia.consumer.client29.widget.more;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑到底部自动加载更多的RecyclerView，配合BaseMoreAdapter的底部使用。
 * When the footer comes into view while more pages may follow, onLoadMore is called once; the
 * caller then ends the load with loadComplete, loadNoMore or loadError. A tap on the footer after
 * an error (or while more may follow) loads again.
 */
public class MoreRecyclerView extends RecyclerView {

    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * True from startLoadMore until loadComplete, loadError or loadNoMore is called; it blocks a
     * second request.
     */
    private boolean isLoading = false;
    /**
     * Set after an error or the last page so that reaching the footer by scrolling no longer
     * loads; only a footer tap or loadComplete clears it.
     */
    private boolean noMore = false;
    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkLoadMore();
        }
    };

    public MoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滚动回调里不能通知适配器，放到之后执行
                post(checkRunnable);
            }
        });
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Other adapters are accepted but get no footer handling. The tap clears noMore so that
        // scrolling can load again after a retry; taps only arrive in the error and more states,
        // because the adapter drops the listener otherwise.
        if (adapter instanceof BaseMoreAdapter) {
            ((BaseMoreAdapter) adapter).setOnFooterClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    noMore = false;
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 本页加载完成，还有更多
     */
    public void loadComplete() {
        isLoading = false;
        noMore = false;
        setFooterState(BaseMoreAdapter.FOOTER_MORE);
        // 一页不满一屏时不会滑动，布局完成后再检查一次底部是否可见
        post(checkRunnable);
    }

    /**
     * 加载失败，点击底部重试
     */
    public void loadError() {
        isLoading = false;
        noMore = true;
        setFooterState(BaseMoreAdapter.FOOTER_ERROR);
    }

    /**
     * 没有更多数据
     */
    public void loadNoMore() {
        isLoading = false;
        noMore = true;
        setFooterState(BaseMoreAdapter.FOOTER_NO_MORE);
    }

    private void setFooterState(int state) {
        if (getAdapter() instanceof BaseMoreAdapter) {
            ((BaseMoreAdapter) getAdapter()).setFooterState(state);
        }
    }

    private void checkLoadMore() {
        // Needs a LinearLayoutManager or a subclass of it for findLastVisibleItemPosition; other
        // layout managers never load automatically.
        if (isLoading || noMore || !(getAdapter() instanceof BaseMoreAdapter)
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        BaseMoreAdapter adapter = (BaseMoreAdapter) getAdapter();
        // When nothing is visible this returns RecyclerView.NO_POSITION (-1), which isFooter
        // rejects.
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (adapter.isFooter(last)) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        // Without a listener nothing changes, not even the footer text.
        if (isLoading || mOnLoadMoreListener == null) {
            return;
        }
        // The flag and the loading text are set before the listener runs, so a listener that calls
        // loadComplete or loadError at once is not overwritten.
        isLoading = true;
        setFooterState(BaseMoreAdapter.FOOTER_LOADING);
        mOnLoadMoreListener.onLoadMore();
    }
}
