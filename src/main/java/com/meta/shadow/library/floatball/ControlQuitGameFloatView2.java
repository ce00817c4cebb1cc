/*
 * Builds a floating button by inflating a layout into this LinearLayout and sizing it from one of
 * two dp tables, chosen by FloatBallToggleControl's big-style flag. A touch listener on the
 * container sends drag movement as raw-pixel deltas to the OnFlingListener. Short taps pass
 * through to onClick, which hands them to the OnTouchButtonClickListener. Analytics events are
 * sent when the view is built, when a click is forwarded and when a drag ends.
 */
package com.meta.shadow.library.floatball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meta.shadow.library.R;
import com.meta.shadow.library.analytics.Analytics;
import com.meta.shadow.library.common.utils.DisplayUtil;
import com.meta.shadow.library.floatball.constant.FloatBallEvent;
import com.meta.shadow.library.floatball.constant.FloatBallToggleControl;

/**
 * 能够拖动的view
 */
public class ControlQuitGameFloatView2 extends LinearLayout implements View.OnClickListener {

    private final static String TAG = ControlQuitGameFloatView2.class.getSimpleName();

    private View mContainer;
    private TextView mExitView;
    //拖动支持，拖动回调
    private OnFlingListener mOnFlingListener;

    /**
     * Points at the table picked in initFloatBallParams, not a copy. The entries are container
     * width dp, container height dp, exit text top margin dp and exit text size.
     */
    private int [] floatParams = null;

    /**
     * Read once, during construction, so changing this public array later does not resize an
     * existing view.
     */
    public int [] bigFloatParams = new int [] {100,84,22,14};

    private int [] smallFloatParams = new int [] {78,75,19,12};

    private OnTouchButtonClickListener mTouchButtonClickListener;

    public ControlQuitGameFloatView2(Context context) {
        super(context);
        // Inflating with this view as parent and attachToRoot false builds layout params from the
        // layout root's attributes; addView then attaches the root once.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_floatview_freeposition2, this, false);
        addView(rootView);
        // Must follow addView, because findViewById searches only children that are already
        // attached.
        initView();
        Analytics.kind(FloatBallEvent.INSTANCE.getEVENT_HOST_FLOAT_BALL_SHOW_NEW()).send();
    }

    public void setOnFlingListener(OnFlingListener listener) {
        mOnFlingListener = listener;
    }

    private void initView() {
        mContainer = findViewById(R.id.container);
        mExitView = findViewById(R.id.exit);
        setFloatBallText(mExitView);
        mExitView.getPaint().setFakeBoldText(true);//加粗
        initFloatBallParams();
        // Down and short-tap up return false from this listener, so the click listener set next
        // still fires for taps.
        mContainer.setOnTouchListener(mTouchListener);
        mContainer.setOnClickListener(this);
    }

    private void initFloatBallParams() {

        ViewGroup.LayoutParams containerLayoutParams = mContainer.getLayoutParams();
        // New RelativeLayout params made from the exit view's current ones, so that a top margin
        // can be set on them.
        RelativeLayout.LayoutParams exitParams = new RelativeLayout.LayoutParams(mExitView.getLayoutParams());
        if (FloatBallToggleControl.INSTANCE.isBigStyle()) {
            floatParams = bigFloatParams;
        } else {
            floatParams = smallFloatParams;
        }
        // With the big style, the container becomes 100 by 84 dp in pixels and the text gets a 22
        // dp top margin and size 14. The small style gives 78 by 75, 19 and 12.
        containerLayoutParams.width = DisplayUtil.dip2px(floatParams[0]);
        containerLayoutParams.height = DisplayUtil.dip2px(floatParams[1]);
        mContainer.setLayoutParams(containerLayoutParams);
        exitParams.setMargins(0, DisplayUtil.dip2px(floatParams[2]), 0, 0);
        mExitView.setLayoutParams(exitParams);
        mExitView.setTextSize(floatParams[3]);
    }

    public void setTouchButtonClickListener(OnTouchButtonClickListener touchButtonClickListener ) {
        mTouchButtonClickListener = touchButtonClickListener;
    }

    @Override
    public void onClick(View view) {
        if (mTouchButtonClickListener != null) {
            mTouchButtonClickListener.onClick(view);
            // Sent after the callback, and only when a listener is set.
            Analytics.kind(FloatBallEvent.INSTANCE.getEVENT_HOST_FLOAT_BALL_STATE_EXIT_CLICK()).send();
        }
    }

    private OnTouchListener mTouchListener = new OnTouchListener() {
        // Gesture state kept between events: downX and downY follow each MOVE, while startDownX,
        // startDownY and startTime keep the DOWN values.
        private float downX;
        private long startTime;
        private float downY;
        private float moveX;
        private float moveY;
        private float startDownY;
        private float startDownX;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startDownX = downX = event.getRawX();
                    startDownY = downY = event.getRawY();
                    startTime = System.currentTimeMillis();
                    return false;//按下不消费

                case MotionEvent.ACTION_MOVE:

                    moveX = event.getRawX();
                    moveY = event.getRawY();
                    if (mOnFlingListener != null) {
                        // The delta is measured from the previous event, not from DOWN. For
                        // example, down at x 100 and then moves to 104 and 110 give onMove(4, ...)
                        // and onMove(6, ...).
                        mOnFlingListener.onMove(moveX - downX, moveY - downY);

                    }
                    downX = moveX;
                    downY = moveY;
                    return true;//移动消费
                case MotionEvent.ACTION_UP:
                    float endDownY = event.getRawY();
                    long clickTime = System.currentTimeMillis() - startTime;
                    // Only vertical travel and time decide a tap. Moving 3 px in 150 ms returns
                    // false, so onClick runs; 6 px or 200 ms counts as a drag.
                    if (Math.abs(endDownY - startDownY) <= 5f && clickTime < 200) {
                        return false;//短点不消费，交给点击事件处理
                    } else {
                        // Returning true after a drag keeps the release from being treated as a
                        // click.
                        Analytics.kind(FloatBallEvent.INSTANCE.getEVENT_HOST_FLOAT_BALL_MOVE()).send();
                        return true;
                    }

            }
            return true;
        }
    };

    public void setFloatBallText(TextView exitText) {
        exitText.setText(exitText.getResources().getString(R.string.meta_more_game));
    }
}
