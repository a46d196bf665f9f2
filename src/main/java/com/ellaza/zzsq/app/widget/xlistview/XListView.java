/*
 * The pull state lives in layout params rather than in fields: the header's visible height is
 * mHeaderContent's height, and the footer's pull is mFooterContent's bottom margin, both clamped
 * at zero. dispatchTouchEvent grows or shrinks them on MOVE and decides what to do on UP or
 * CANCEL. mRefreshing and mLoading block a second refresh or load until the caller ends it with
 * stopRefresh or updateBack, or with stopLoadMore. setVisibleHeight and setFooterPull also pick
 * the arrow, spinner and hint text, so every height change should go through them.
 */
package com.ellaza.zzsq.app.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.util.ScreenUtil;

/**
 * ListView with a pull-down refresh header (list position 0, so data rows start at 1) and a
 * load-more footer. Pulling the header past its full height and releasing calls onRefresh;
 * pulling up at the bottom past PULL_LOAD_MORE, or tapping the footer, calls onLoadMore while
 * load-more is enabled.
 */
public class XListView extends ListView {

    /**
     * The header and footer follow half the finger's distance.
     */
    private static final float OFFSET_RATIO = 2f;
    /**
     * The header content height of xlistview_header.
     */
    private static final int HEADER_HEIGHT_DP = 60;
    /**
     * Footer pull in dp that must be exceeded before a release starts load-more.
     */
    private static final int PULL_LOAD_MORE_DP = 50;

    private IXListViewListener mListener;
    private View mHeaderContent;
    private View mHeaderArrow;
    private View mHeaderProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private View mFooterContent;
    private View mFooterProgress;
    private TextView mFooterHint;
    /**
     * Pixel versions of HEADER_HEIGHT_DP and PULL_LOAD_MORE_DP for this screen's density, set once
     * in init.
     */
    private int mHeaderHeight;
    private int mPullLoadMore;
    /**
     * Raw screen Y of the last DOWN or MOVE, so each MOVE measures only the distance since the
     * previous event.
     */
    private float mLastY;
    private boolean mRefreshing;
    private boolean mEnablePullLoad;
    private boolean mLoading;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mHeaderHeight = ScreenUtil.getPixel(context, HEADER_HEIGHT_DP);
        mPullLoadMore = ScreenUtil.getPixel(context, PULL_LOAD_MORE_DP);
        // The header grows instead of the list bouncing.
        setOverScrollMode(OVER_SCROLL_NEVER);

        // The cast in setVisibleHeight requires mHeaderContent's parent in this layout to be a
        // LinearLayout; the same holds for mFooterContent in setFooterPull.
        View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        mHeaderContent = header.findViewById(R.id.xlistview_header_content);
        mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        // The header is not selectable and carries no data, and it takes position 0, so
        // getFirstVisiblePosition() == 0 means the header row is on screen.
        addHeaderView(header, null, false);

        View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
        mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        // Tapping the footer starts the same load as a pull, subject to the same enabled and
        // in-progress checks in startLoadMore.
        mFooterContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Added after any data rows, so the footer is always the last position, getCount() - 1,
        // which the pull-up check in dispatchTouchEvent relies on.
        addFooterView(footer, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * The footer is shown, and load-more can start, only while enabled.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
        // Disabling also drops a load in progress, so the footer hint is reset below. Enabling
        // during a load keeps the spinner.
        if (!enable) {
            mLoading = false;
        }
        if (!mLoading) {
            mFooterProgress.setVisibility(View.INVISIBLE);
            mFooterHint.setVisibility(View.VISIBLE);
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /**
     * Shows the header refreshing without calling the listener; the caller loads right after and
     * ends it with updateBack.
     */
    public void fisrtRefresh() {
        // mRefreshing must be set before setVisibleHeight so the header draws the loading state
        // rather than the ready hint, and so touches cannot start a second refresh.
        mRefreshing = true;
        setVisibleHeight(mHeaderHeight);
        // Scrolls back to the header so the loading state is actually visible.
        setSelection(0);
    }

    /**
     * Like stopRefresh, this collapses the header and clears mRefreshing. Neither updates the time
     * text; callers set that with setRefreshTime.
     */
    public void updateBack() {
        resetHeader();
    }

    public void stopRefresh() {
        resetHeader();
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooterProgress.setVisibility(View.INVISIBLE);
        mFooterHint.setVisibility(View.VISIBLE);
        mFooterHint.setText(R.string.xlistview_footer_hint_normal);
    }

    public void setRefreshTime(String time) {
        // Prefixes the label string to time; the caller chooses the time format.
        mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
    }

    private void resetHeader() {
        mRefreshing = false;
        setVisibleHeight(0);
    }

    private int getVisibleHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    /**
     * Sets the visible part of the header and shows the hint that fits it.
     */
    private void setVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        // Clamped at zero because an upward MOVE can make getVisibleHeight() + dy negative.
        lp.height = Math.max(height, 0);
        mHeaderContent.setLayoutParams(lp);
        if (mRefreshing) {
            mHeaderArrow.setVisibility(View.INVISIBLE);
            mHeaderProgress.setVisibility(View.VISIBLE);
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        } else {
            mHeaderArrow.setVisibility(View.VISIBLE);
            mHeaderProgress.setVisibility(View.INVISIBLE);
            // The comparison is strict, so at exactly the full height a release still collapses
            // the header, matching the check on UP. For example, with mHeaderHeight 90 px, the
            // hint shows ready only from 91 px.
            boolean ready = lp.height > mHeaderHeight;
            mHeaderArrow.setRotation(ready ? 180 : 0);
            mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready
                    : R.string.xlistview_header_hint_normal);
        }
    }

    private int getFooterPull() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterPull(int pull) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        // bottomMargin doubles as the pull distance, and the hint turns to ready only past
        // mPullLoadMore, e.g. at 76 px when that is 75.
        lp.bottomMargin = Math.max(pull, 0);
        mFooterContent.setLayoutParams(lp);
        mFooterHint.setText(lp.bottomMargin > mPullLoadMore ? R.string.xlistview_footer_hint_ready
                : R.string.xlistview_footer_hint_normal);
    }

    private void startLoadMore() {
        // Guards against a double load from a tap plus a pull. mLoading clears only in
        // stopLoadMore or setPullLoadEnable(false).
        if (!mEnablePullLoad || mLoading) {
            return;
        }
        mLoading = true;
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterHint.setVisibility(View.INVISIBLE);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    /**
     * Pulls are followed here rather than in onTouchEvent, so they are seen even when a row's
     * clickable child took the DOWN.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Half the finger movement since the last event, positive downward: a 100 px drag
                // down gives dy = 50.
                float dy = (ev.getRawY() - mLastY) / OFFSET_RATIO;
                mLastY = ev.getRawY();
                // The header branch wins. It applies while not refreshing with the header row
                // visible, when the header is already open or the finger moves down, so an upward
                // move first shrinks an open header. setSelection(0) keeps the list pinned at the
                // top while super still receives the move.
                if (!mRefreshing && getFirstVisiblePosition() == 0
                        && (getVisibleHeight() > 0 || dy > 0)) {
                    // The (int) cast truncates toward zero, and mLastY has already moved on, so a
                    // raw move under 2 px (dy under 1) is lost.
                    setVisibleHeight(getVisibleHeight() + (int) dy);
                    setSelection(0);
                } else if (mEnablePullLoad && !mLoading
                        && getLastVisiblePosition() == getCount() - 1
                        && (getFooterPull() > 0 || dy < 0)) {
                    // An upward move (dy < 0) increases the footer pull. This needs load-more
                    // enabled and idle, with the footer, the last position, on screen.
                    setFooterPull(getFooterPull() - (int) dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL is treated like UP, so an interrupted gesture never leaves the header
                // stretched. Past full height the header snaps to exactly full height and
                // refreshes; otherwise it collapses.
                if (!mRefreshing && getVisibleHeight() > 0) {
                    if (getVisibleHeight() > mHeaderHeight) {
                        mRefreshing = true;
                        setVisibleHeight(mHeaderHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setVisibleHeight(0);
                    }
                }
                if (getFooterPull() > 0) {
                    // The decision is read before setFooterPull(0) clears the margin it depends
                    // on.
                    boolean load = getFooterPull() > mPullLoadMore;
                    setFooterPull(0);
                    if (load) {
                        startLoadMore();
                    }
                }
                break;
        }
        // Always passes the event on; the pull tracking never consumes anything, so scrolling and
        // row clicks still work.
        return super.dispatchTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
