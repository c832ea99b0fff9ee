/*
 * Wraps a scrollable view in a vertical layout, with a collapsible label above it and another
 * below, and turns a drag at either edge into a refresh. The touch methods decide when a drag
 * begins: it must pass the touch slop, at an edge the mode allows, with the subclass reporting
 * that the view sits at that edge. The matching label then grows by half the finger travel. On
 * release the label either snaps to the refresh height and a listener is called, or collapses to
 * zero. While refreshing, all touch is left to the inner view until onRefreshComplete resets the
 * state.
 */
package com.evtenix.designerassist;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载的容器：头部、可刷新的视图、底部，竖直排列。
 * 视图在顶部时下拉超过头部高度后松开即刷新；模式允许时在底部上拉同理。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 允许的拉动方向，可在布局里用 ptrMode 指定，默认只允许下拉 */
    public enum Mode {
        /**
         * The int values match those read from the ptrMode attribute in the constructor.
         */
        DISABLED(0), PULL_FROM_START(1), PULL_FROM_END(2), BOTH(3);

        private final int value;

        Mode(int value) {
            this.value = value;
        }

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }

        static Mode fromValue(int value) {
            for (Mode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            // Any value without a matching constant, for example 7, gives PULL_FROM_START, the
            // same as the default.
            return PULL_FROM_START;
        }
    }

    /** 手指移动距离与头部拉开高度之比 */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final TextView mHeaderText;
    private final TextView mFooterText;
    /** 松开即刷新所需的拉开高度，也是刷新时头部的高度 */
    private final int mRefreshHeight;
    /**
     * Pixels a finger must move before a drag counts; the same amount is also taken off the start
     * point, so the pull begins at zero.
     */
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private PullToRefreshListener<T> mPullToRefreshListener;

    /**
     * True from startRefreshing until onRefreshComplete; while it is set, both touch methods
     * return false and setRefreshing does nothing.
     */
    private boolean mRefreshing;
    /**
     * Set once checkDragStart accepts a drag; cleared on down, up, cancel and completion.
     */
    private boolean mBeingDragged;
    /**
     * The edge the current drag belongs to, chosen once per drag in checkDragStart.
     */
    private boolean mPullingFromStart;
    /**
     * Reference Y of the current gesture in this view's coordinates; shifted by the slop when a
     * drag starts.
     */
    private float mInitialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp in pixels, for example 120 at a density of 2.0.
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());

        if (attrs != null) {
            // Read only when the view is inflated from a layout; a view built in code keeps
            // PULL_FROM_START until setMode is called.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
            mMode = Mode.fromValue(a.getInt(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.value));
            a.recycle();
        }

        mHeaderText = createLabel(context, R.string.ptr_pull_label);
        mFooterText = createLabel(context, R.string.ptr_pull_up_label);

        // Must exist before addHeaderLayout runs, because the list subclass puts the header inside
        // this view.
        mRefreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 lets the inner view fill whatever space the header and footer
        // leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        // Called after the inner view is added, so the default insert at index 0 puts the header
        // above it.
        addHeaderLayout(wrap(context, mHeaderText));
        // The footer is appended last, below the inner view, whichever subclass is used.
        addView(wrap(context, mFooterText), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 创建被包裹的视图；attrs 是本容器的属性，在构造时调用
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 视图是否已滚到顶部，可以开始下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 视图是否已滚到底部，可以开始上拉 */
    protected abstract boolean isReadyForPullEnd();

    /**
     * 放置头部，默认放在可刷新视图之上；列表把它作为第一行
     */
    protected void addHeaderLayout(View headerLayout) {
        addView(headerLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * Only one listener kind is kept, because setting either one clears the other; startRefreshing
     * therefore calls at most one.
     */
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mPullToRefreshListener = null;
    }

    public final void setOnRefreshListener(PullToRefreshListener<T> listener) {
        mPullToRefreshListener = listener;
        mOnRefreshListener = null;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * 显示头部并像下拉松开一样回调监听
     */
    public final void setRefreshing() {
        // Always opens the header, never the footer, and tells the listener it was a pull from the
        // start.
        if (!mRefreshing) {
            startRefreshing(true);
        }
    }

    /**
     * 刷新结束，收起头部或底部
     */
    public final void onRefreshComplete() {
        // Clears both flags and collapses both labels, whichever edge was refreshing.
        mRefreshing = false;
        mBeingDragged = false;
        resetLabels();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting while disabled or refreshing lets the inner view scroll normally.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        // Watches the gesture without taking it until a drag starts; from then on, returning true
        // sends the remaining events to onTouchEvent.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    checkDragStart(event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                // Claiming the down event keeps the following moves coming here when no child took
                // the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    checkDragStart(event.getY());
                }
                if (mBeingDragged) {
                    // Half the finger travel becomes label height: a drag 150px past the start
                    // opens the header 75px.
                    float distance = (event.getY() - mInitialY) / FRICTION;
                    // For a pull from the end the sign flips, so upward travel counts as positive;
                    // moving back past the start clamps the height to 0.
                    pullTo((int) Math.max(0, mPullingFromStart ? distance : -distance));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    TextView label = mPullingFromStart ? mHeaderText : mFooterText;
                    // Only a real ACTION_UP with the label at or above the refresh height starts a
                    // refresh; a cancel always collapses the label.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && label.getLayoutParams().height >= mRefreshHeight) {
                        startRefreshing(mPullingFromStart);
                    } else {
                        resetLabels();
                    }
                }
                return true;
        }
        return false;
    }

    /** 移动超过 touchSlop 且视图到了对应的边，开始拉动 */
    private void checkDragStart(float y) {
        float dy = y - mInitialY;
        // Example: with a slop of 16, a down at y 100 and a move to 120, dy is 20, so a pull from
        // the start begins. mInitialY becomes 116, and the first height is (120 - 116) / 2 = 2.
        if (dy > mTouchSlop && mMode.allowsStart() && isReadyForPullStart()) {
            mBeingDragged = true;
            mPullingFromStart = true;
            mInitialY += mTouchSlop;
        } else if (dy < -mTouchSlop && mMode.allowsEnd() && isReadyForPullEnd()) {
            mBeingDragged = true;
            mPullingFromStart = false;
            mInitialY -= mTouchSlop;
        }
    }

    private void pullTo(int height) {
        // The text switches to the release hint once the height reaches the threshold; the height
        // itself has no upper cap.
        boolean release = height >= mRefreshHeight;
        if (mPullingFromStart) {
            mHeaderText.setText(release ? R.string.ptr_release_label : R.string.ptr_pull_label);
            setLabelHeight(mHeaderText, height);
        } else {
            mFooterText.setText(release ? R.string.ptr_release_up_label : R.string.ptr_pull_up_label);
            setLabelHeight(mFooterText, height);
        }
    }

    private void startRefreshing(boolean fromStart) {
        // Set before the listener runs, so touch input is ignored during the callback and after
        // it.
        mRefreshing = true;
        if (fromStart) {
            mHeaderText.setText(R.string.ptr_refreshing_label);
            setLabelHeight(mHeaderText, mRefreshHeight);
            // The opposite label is collapsed, so only one label shows while refreshing.
            setLabelHeight(mFooterText, 0);
        } else {
            mFooterText.setText(R.string.ptr_loading_label);
            setLabelHeight(mFooterText, mRefreshHeight);
            setLabelHeight(mHeaderText, 0);
        }
        // OnRefreshListener gets both directions, while PullToRefreshListener is told which edge
        // was pulled; with neither set, nothing is called.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mPullToRefreshListener != null) {
            if (fromStart) {
                mPullToRefreshListener.onPullDownToRefresh(this);
            } else {
                mPullToRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private void resetLabels() {
        mHeaderText.setText(R.string.ptr_pull_label);
        mFooterText.setText(R.string.ptr_pull_up_label);
        setLabelHeight(mHeaderText, 0);
        setLabelHeight(mFooterText, 0);
    }

    private static void setLabelHeight(TextView label, int height) {
        ViewGroup.LayoutParams params = label.getLayoutParams();
        // Skips setLayoutParams, and the relayout it requests, when a move event leaves the height
        // unchanged.
        if (params.height != height) {
            params.height = height;
            label.setLayoutParams(params);
        }
    }

    private static TextView createLabel(Context context, int text) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setText(text);
        label.setTextColor(0xff666666);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return label;
    }

    /** 标签放进一层 FrameLayout，高度为 0 时整行都不占位置（列表头也一样） */
    private static FrameLayout wrap(Context context, TextView label) {
        FrameLayout layout = new FrameLayout(context);
        layout.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        return layout;
    }
}
