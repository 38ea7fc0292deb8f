/*
 * Extends ListView with a pull-down header and a footer, both driven by touch moves in
 * onTouchEvent. Pulling down at the top grows the header by the finger move divided by
 * OFFSET_RADIO. Releasing past the header's full height calls onRefresh and holds the header open
 * until stopRefresh. At the end of the list, an upward pull of more than PULL_LOAD_MORE_DELTA dp
 * followed by a release, or a tap on the footer text, calls onLoadMore once until stopLoadMore.
 */
package com.taltanix.daijia.consumer.client29.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * The header is always row 0 (callers offset their positions by one); the footer is added with the
 * first adapter. Refresh starts when the header is pulled past its full height and released; load
 * more starts on a tap on the footer or when the list is pulled up at its end.
 */
public class XListView extends ListView {

    /**
     * 拉动距离与手指移动距离之比
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * 上拉超过此距离(dp)松开即加载更多
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    /**
     * -1 means no last position is known; the next event then supplies it.
     */
    private float mLastY = -1;
    private IXListViewListener mListViewListener;

    // 头部
    private LinearLayout mHeaderView;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * Full header height of 60dp; the header is ready to refresh only when pulled taller than
     * this.
     */
    private int mHeaderViewHeight;
    /**
     * While true, pulling does not resize the header and a release does not start another refresh.
     */
    private boolean mPullRefreshing = false;

    // 底部
    private LinearLayout mFooterView;
    private TextView mFooterHint;
    /**
     * False by default, which keeps the footer text hidden and blocks startLoadMore.
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Guards addFooterView so that setting a second adapter does not add the footer again.
     */
    private boolean mIsFooterReady = false;
    /**
     * Upward finger travel in pixels since ACTION_DOWN, counted only while the last row is
     * visible.
     */
    private float mPullUpDistance = 0;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initWithContext(Context context) {
        // The content gets a fixed full height and sits at the bottom of its wrapper, so a short
        // wrapper shows only the lower part of the content.
        mHeaderViewHeight = dp(60);
        // 头部：外层随下拉改变高度，内容贴底显示
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.BOTTOM);
        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText(R.string.widget_xlist_header_hint_normal);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(12);
        mHeaderTime.setVisibility(GONE);
        headerContent.addView(mHeaderHint);
        headerContent.addView(mHeaderTime);
        mHeaderView.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
        // The wrapper starts at height 0, so the header row is in the list but not seen; it is
        // added as a non-selectable row.
        mHeaderView.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView, null, false);

        // 底部：隐藏时只隐藏里面的文字，外层高度随之为0
        mFooterView = new LinearLayout(context);
        mFooterHint = new TextView(context);
        mFooterHint.setGravity(Gravity.CENTER);
        mFooterHint.setMinHeight(dp(48));
        mFooterHint.setText(R.string.widget_xlist_footer_hint_normal);
        mFooterHint.setVisibility(GONE);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooterView.addView(mFooterHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只添加一次，保证在最后
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            // Added before super.setAdapter, so ListView wraps the adapter together with this
            // non-selectable footer.
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 启用或禁用加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Disabling also ends any running load without calling the listener.
        if (!enable) {
            mPullLoading = false;
            mFooterHint.setVisibility(GONE);
        } else {
            mFooterHint.setText(R.string.widget_xlist_footer_hint_normal);
            mFooterHint.setVisibility(VISIBLE);
        }
    }

    /**
     * 停止刷新，收起头部
     */
    public void stopRefresh() {
        // Has no effect unless a refresh is running.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderHeight(0);
            mHeaderHint.setText(R.string.widget_xlist_header_hint_normal);
        }
    }

    /**
     * 停止加载更多
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText(R.string.widget_xlist_footer_hint_normal);
        }
    }

    /**
     * 设置上次刷新时间
     */
    public void setRefreshTime(String time) {
        // The label text is put before the given time, and the time line stays shown from then on.
        mHeaderTime.setText(getResources().getString(R.string.widget_xlist_header_last_time) + time);
        mHeaderTime.setVisibility(VISIBLE);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private int getHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Negative heights are clamped to 0, so pushing the header back up never shrinks it below
        // hidden.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        setHeaderHeight(getHeaderHeight() + (int) delta);
        if (!mPullRefreshing) {
            // At density 2 the full height is 120px, so a header of 121px shows the ready hint and
            // one of 120px the normal hint. The hint is left alone during a refresh.
            mHeaderHint.setText(getHeaderHeight() > mHeaderViewHeight
                    ? R.string.widget_xlist_header_hint_ready : R.string.widget_xlist_header_hint_normal);
        }
        // Keeps the list scrolled to row 0 so the growing header stays in view.
        setSelection(0);
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderHint.setText(R.string.widget_xlist_header_hint_loading);
        // Holds the header at exactly its full height while refreshing.
        setHeaderHeight(mHeaderViewHeight);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText(R.string.widget_xlist_footer_hint_loading);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event seen may not be ACTION_DOWN, so the start position comes from whatever
        // event arrives first.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullUpDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive deltaY means the finger moved down.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header follows the finger when the top row is showing and either the header
                // is already open or the finger moves down; e.g. a 90px move down grows it by
                // 50px. Returning true keeps ListView from scrolling during the pull.
                if (!mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // 在顶部下拉，拉出头部
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    return true;
                }
                // With a header and a footer added, ListView's getAdapter returns the wrapping
                // adapter, whose count includes both, so count - 1 is the footer row; e.g. 10 data
                // rows give a count of 12 and the footer at 11.
                if (mEnablePullLoad && getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1) {
                    // 在底部上拉
                    mPullUpDistance -= deltaY;
                    // Subtracting deltaY makes upward travel add to the distance. Past the
                    // threshold (100px at density 2) the hint asks for a release, and during a
                    // load it keeps the loading text.
                    mFooterHint.setText(mPullUpDistance > dp(PULL_LOAD_MORE_DELTA) && !mPullLoading
                            ? R.string.widget_xlist_footer_hint_ready : (mPullLoading
                            ? R.string.widget_xlist_footer_hint_loading : R.string.widget_xlist_footer_hint_normal));
                }
                break;
            default:
                // Any other action, such as ACTION_UP or ACTION_CANCEL, ends the gesture: a header
                // taller than full starts a refresh, and a shorter one collapses.
                mLastY = -1;
                if (getHeaderHeight() > 0 && !mPullRefreshing) {
                    if (getHeaderHeight() > mHeaderViewHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // startLoadMore still checks that loading is enabled and not already running.
                if (mPullUpDistance > dp(PULL_LOAD_MORE_DELTA)) {
                    startLoadMore();
                }
                mPullUpDistance = 0;
                break;
        }
        // Events still reach ListView for normal scrolling and clicks, apart from the header-pull
        // moves consumed above.
        return super.onTouchEvent(ev);
    }

    /**
     * 下拉刷新、加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
