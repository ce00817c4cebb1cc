/*
 * A floating control that moves between three display states: idle, actived and exit. Taps on the
 * container, outside touches and a delayed timer drive the changes, and each change animates the
 * container, arrow, ball and text views with ObjectAnimators. The constructor inflates the layout,
 * picks a size table based on the style toggle, works out where the text ends up, and enters
 * ACTIVED. refreshUI dispatches on mState, and the exit handler uses mPreState to pick its
 * starting offsets. The actived and exit handlers repost mStateRunnable on mExitView so those
 * states time out; a flag set by commonAnimatorAdapter blocks clicks during the tracked animation,
 * and drags are forwarded to an OnFlingListener.
 */
package com.meta.shadow.library.floatball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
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

public class ControlQuitGameFloatView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = ControlQuitGameFloatView.class.getSimpleName();
    /**
     * Both stay times are added to LONG when the timer is posted, so EXIT reverts after 3000 + 300
     * = 3300 ms and ACTIVED times out after 5000 + 300 = 5300 ms.
     */
    public static final long STAY_SHORT = 3000L;
    public static final long STAY_LONG = 5000L;
    /**
     * Animator durations in milliseconds: SHORT for slides and fades, LONG for state entry, LONGER
     * for the idle dim.
     */
    public static final int SHORT = 200;
    public static final int LONG = 300;
    public static final int LONGER = 600;

    private View mContainer;
    private View mArrowView;
    private TextView mExitView;
    private View mBallView;
    private OnTouchButtonClickListener mTouchButtonClickListener;
    private EaseCubicInterpolator mContainerInterpolator;
    private EaseCubicInterpolator mArrowInterpolator;
    private EaseCubicInterpolator mLogoInterpolator;
    private EaseCubicInterpolator mTextInterpolator;

    /**
     * STATE_NOT_INIT is only the starting value; initView sets ACTIVED before the first refreshUI,
     * so NOT_INIT is never dispatched on.
     */
    public final int STATE_NOT_INIT = -1;
    public final int STATE_IDLE = 0;
    public final int STATE_ACTIVED = 1;
    public final int STATE_EXIT = 2;
    private int mState = STATE_NOT_INIT;
    /**
     * The previous state decides where handleToStateExit starts its animations; it stays NOT_INIT
     * until the first transition away from the initial ACTIVED state.
     */
    private int mPreState = STATE_NOT_INIT;
    /**
     * TranslationX in px where the text rests in the exit state, filled in by initPos.
     */
    private int mTextFinalPos = -1;

    private OnFlingListener mOnFlingListener;
    /**
     * Set and cleared only by commonAnimatorAdapter; onClick ignores taps while it is true.
     */
    private boolean mIsAniming = false;
    /**
     * One-shot flag: when true, the next ACTIVED timeout goes to EXIT instead of IDLE, and the
     * flag is then cleared.
     */
    private boolean mNeedShowAnimate = false;

    /**
     * Offsets in dp copied from floatParams indices 10 to 18 and converted to px each time an
     * animator is built.
     */
    private int LOGO_C = 0;
    private int LOGO_A = 0;
    private int LOGO_B = 0;
    private int ARROW_C = 0;
    private int ARROW_A = 0;
    private int ARROW_B = 0;
    private int TEXT_C = 0;
    private int TEXT_A = 0;
    private int TEXT_B = 0;
    private int[] floatParams = null;
    /**
     * Index use as read by initFloatBallParams: 0-1 container width/height, 2-4 arrow
     * width/height/top margin, 5-7 ball width/height/top margin, 8 text top margin, 9 text size,
     * and 10-18 the LOGO, ARROW and TEXT offsets.
     */
    public int[] bigFloatParams = new int[]{100, 84, 5, 12, 26, 24, 24, 20, 22, 14, 12, 23, 39, 3, 8, 24, 27, 16, 80};
    private int[] smallFloatParams = new int[]{78, 75, 4, 10, 22, 20, 20, 17, 19, 12, 5, 15, 23, 6, 5, 22, 27, 16, 55};
    public ControlQuitGameFloatView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching and then added explicitly, so initView can find the children
        // through this view's hierarchy.
        View rootView = inflater.inflate(R.layout.layout_floatview_freeposition, this, false);
        addView(rootView);
        initView();

        // Sent once per constructed view.
        Analytics.kind(FloatBallEvent.INSTANCE.getEVENT_HOST_FLOAT_BALL_SHOW_NEW()).send();
    }

    public void setOnFlingListener(OnFlingListener onFlingListener) {
        mOnFlingListener = onFlingListener;
    }

    private void initView() {
        mContainer = findViewById(R.id.container);
        mBallView = findViewById(R.id.ball233);
        mArrowView = findViewById(R.id.arrow);
        mExitView = findViewById(R.id.exit);
        setFloatBallText(mExitView);

        // Fake bold is set on the paint, so the text is drawn bold without a bold typeface.
        mExitView.getPaint().setFakeBoldText(true);

        // Must run before initPos, because initPos reads TEXT_B and the text size set here changes
        // the measured text width.
        initFloatBallParams();
        mContainerInterpolator = new EaseCubicInterpolator(0.25f, 0.1f, 0.25f, 1f);
        mArrowInterpolator = new EaseCubicInterpolator(0.25f, 0.1f, 0.25f, 1f);
        mLogoInterpolator = new EaseCubicInterpolator(0.25f, 0.1f, 0.25f, 1f);
        mTextInterpolator = new EaseCubicInterpolator(0.25f, 0.1f, 0.25f, 1f);

        // The container gets both listeners; the touch listener returns false for the down event
        // and for short taps, so the click path still fires.
        mContainer.setOnTouchListener(mTouchListener);
        mContainer.setOnClickListener(this);
        initPos();

        //最初始状态
        mState = STATE_ACTIVED;
        refreshUI();
    }
    /**
     * The arrow, ball and text get new RelativeLayout.LayoutParams copied from their current ones
     * so top margins can be set; the container's existing params object is changed in place.
     */
    private void initFloatBallParams() {
        ViewGroup.LayoutParams containerParams = mContainer.getLayoutParams();
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(mArrowView.getLayoutParams());
        RelativeLayout.LayoutParams ballParams = new RelativeLayout.LayoutParams(mBallView.getLayoutParams());
        RelativeLayout.LayoutParams exitParams = new RelativeLayout.LayoutParams(mExitView.getLayoutParams());

        // The style toggle is read once here, so a later change of style does not resize an
        // existing view.
        if(FloatBallToggleControl.INSTANCE.isBigStyle()){
            floatParams = bigFloatParams;
        }else{
            floatParams = smallFloatParams;
        }
        containerParams.width = DisplayUtil.dip2px(floatParams[0]);
        containerParams.height = DisplayUtil.dip2px(floatParams[1]);
        mContainer.setLayoutParams(containerParams);

        arrowParams.width = DisplayUtil.dip2px(floatParams[2]);
        arrowParams.height = DisplayUtil.dip2px(floatParams[3]);
        arrowParams.setMargins(0, DisplayUtil.dip2px(floatParams[4]), 0,0);
        mArrowView.setLayoutParams(arrowParams);

        ballParams.width = DisplayUtil.dip2px(floatParams[5]);
        ballParams.height = DisplayUtil.dip2px(floatParams[6]);
        ballParams.setMargins(0, DisplayUtil.dip2px(floatParams[7]), 0,0);
        mBallView.setLayoutParams(ballParams);

        exitParams.setMargins(0, DisplayUtil.dip2px(floatParams[8]), 0,0);
        mExitView.setLayoutParams(exitParams);
        // setTextSize(float) uses sp, so index 9 is a scaled text size rather than dp.
        mExitView.setTextSize(floatParams[9]);

        LOGO_C = floatParams[10];
        LOGO_A = floatParams[11];
        LOGO_B = floatParams[12];

        ARROW_C = floatParams[13];
        ARROW_A = floatParams[14];
        ARROW_B = floatParams[15];

        TEXT_C = floatParams[16];
        TEXT_A = floatParams[17];
        TEXT_B = floatParams[18];
    }

    /**
     * Measures the text without constraints and centres it in a TEXT_B dp wide area. For example,
     * TEXT_B 80 dp at density 2 is 160 px; a 100 px text gives (160 - 100) / 2 = 30 px.
     */
    private void initPos() {
        mTextFinalPos = DisplayUtil.dip2px(16f);
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mExitView.measure(w, h);
        int exitWidth = mExitView.getMeasuredWidth();

        mTextFinalPos = (DisplayUtil.dip2px(TEXT_B) - exitWidth)/2;
    }

    /**
     * Arms the one-shot EXIT step that mStateRunnable takes the next time ACTIVED times out.
     */
    public void setAnimateConfig(boolean needAnim) {
        mNeedShowAnimate = needAnim;
    }

    /**
     * 清除选中状态,并不一定有改变ui, 具体参考状态机
     */
    public void handleTouchOutside() {
        // EXIT falls back to ACTIVED and ACTIVED to IDLE; IDLE and NOT_INIT stay unchanged. Unlike
        // onClick, this does not check mIsAniming.
        if (mState == STATE_EXIT) {
            mPreState = mState;
            mState = STATE_ACTIVED;
            refreshUI();
        } else if (mState == STATE_ACTIVED) {
            mPreState = mState;
            mState = STATE_IDLE;
            refreshUI();
        }
    }

    private void refreshUI() {
        // default also catches NOT_INIT, so any unknown state is drawn as actived.
        switch (mState) {
            case STATE_IDLE:
                handleToStateIdle();
                break;
            case STATE_EXIT:
                handleToStateExit();
                break;
            case STATE_ACTIVED:
            default:
                handleToStateActived();
                break;
        }
    }

    /**
     * Runs in two phases. The container, arrow and ball first dim to 0.7 over 600 ms; when the
     * container dim ends, the container slides from -16 dp to -27 dp, the arrow moves to ARROW_C
     * and fades out, and the ball moves from LOGO_A to LOGO_C.
     */
    private void handleToStateIdle() {
        if (mExitView == null) {
            return;
        }

        // No timer is reposted, so IDLE lasts until a click or a state change from outside.
        mExitView.removeCallbacks(mStateRunnable);

        ObjectAnimator container_alpha_anim = ObjectAnimator.ofFloat(mContainer, "alpha", 1f, 0.7f);
        container_alpha_anim.setInterpolator(mContainerInterpolator);
        container_alpha_anim.setDuration(LONGER);
        container_alpha_anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator containerOA =
                        ObjectAnimator.ofFloat(mContainer, "translationX", -DisplayUtil.dip2px(16f), -DisplayUtil.dip2px(27f));
                containerOA.setInterpolator(mContainerInterpolator);
                containerOA.setDuration(SHORT).start();

                ObjectAnimator arrowViewAlpahOA =
                        ObjectAnimator.ofFloat(mArrowView, "alpha", 0.7f,0);
                ObjectAnimator arrowViewOA =
                        ObjectAnimator.ofFloat(mArrowView, "translationX", DisplayUtil.dip2px(ARROW_A), DisplayUtil.dip2px(ARROW_C));
                final AnimatorSet arrowViewAS = new AnimatorSet();
                arrowViewAS.playTogether(arrowViewAlpahOA, arrowViewOA);
                arrowViewAS.setInterpolator(mArrowInterpolator);
                arrowViewAS.setDuration(SHORT).start();

                ObjectAnimator ballOA =
                        ObjectAnimator.ofFloat(mBallView, "translationX", DisplayUtil.dip2px(LOGO_A), DisplayUtil.dip2px(LOGO_C));
                ballOA.setInterpolator(mLogoInterpolator);
                // Only the ball slide is tracked, so clicks stay blocked until it ends, about 800
                // ms after the idle transition starts.
                ballOA.addListener(commonAnimatorAdapter);
                ballOA.setDuration(SHORT).start();
            }
        });
        container_alpha_anim.start();

        ObjectAnimator arrowView_alpha_anim = ObjectAnimator.ofFloat(mArrowView, "alpha", 1f,0.7f);
        arrowView_alpha_anim.setInterpolator(mArrowInterpolator);
        arrowView_alpha_anim.setDuration(LONGER);
        arrowView_alpha_anim.start();

        ObjectAnimator ball_alpha_anim = ObjectAnimator.ofFloat(mBallView, "alpha", 1f,0.7f);
        ball_alpha_anim.setInterpolator(mLogoInterpolator);
        ball_alpha_anim.setDuration(LONGER);
        // This dim is also tracked, so mIsAniming is true from the start of the transition rather
        // than only during the second phase.
        ball_alpha_anim.addListener(commonAnimatorAdapter);
        ball_alpha_anim.start();


        // The 0-to-0 fade over 10 ms keeps the text invisible while snapping it to the idle offset
        // -TEXT_C.
        ObjectAnimator mExitAlpahOA =
                ObjectAnimator.ofFloat(mExitView, "alpha", 0f,0f);
        ObjectAnimator mExitOA =
                ObjectAnimator.ofFloat(mExitView, "translationX", -DisplayUtil.dip2px(TEXT_A), -DisplayUtil.dip2px(TEXT_C));
        final AnimatorSet mExitAS = new AnimatorSet();
        mExitAS.playTogether(mExitAlpahOA, mExitOA);
        mExitAS.setInterpolator(mTextInterpolator);
        mExitAS.setDuration(10).start();

        Analytics.kind(FloatBallEvent.INSTANCE.getEVENT_HOST_FLOAT_BALL_STATE_IDLE_SHOW()).send();

    }

    private void handleToStateExit() {
        // From IDLE, the animations start at the idle positions: container at -27 dp and 0.7
        // alpha, ball at LOGO_C. For any previous state other than IDLE or ACTIVED, only the
        // analytics and the timer below run.
        if (mPreState == STATE_IDLE) {

            ObjectAnimator container_alpha_anim = ObjectAnimator.ofFloat(mContainer, "alpha", 0.7f, 1f);
            ObjectAnimator containerOA =
                    ObjectAnimator.ofFloat(mContainer, "translationX", -DisplayUtil.dip2px(27f), 0);
            final AnimatorSet containerAS = new AnimatorSet();
            containerAS.playTogether(container_alpha_anim, containerOA);
            containerAS.setInterpolator(mContainerInterpolator);
            containerAS.addListener(commonAnimatorAdapter);
            containerAS.setDuration(LONG).start();

            ObjectAnimator mExitAlpahOA =
                    ObjectAnimator.ofFloat(mExitView, "alpha", 0f,1f);
            ObjectAnimator mExitOA =
                    ObjectAnimator.ofFloat(mExitView, "translationX", -DisplayUtil.dip2px(TEXT_C), mTextFinalPos);
            final AnimatorSet mExitAS = new AnimatorSet();
            mExitAS.playTogether(mExitAlpahOA, mExitOA);
            mExitAS.setInterpolator(mTextInterpolator);
            mExitAS.setDuration(LONG).start();

            ObjectAnimator ballAlpahOA =
                    ObjectAnimator.ofFloat(mBallView, "alpha", 0.7f,0f);
            ObjectAnimator ballOA =
                    ObjectAnimator.ofFloat(mBallView, "translationX", DisplayUtil.dip2px(LOGO_C), DisplayUtil.dip2px(LOGO_B));
            final AnimatorSet ballAS = new AnimatorSet();
            ballAS.playTogether(ballAlpahOA, ballOA);
            ballAS.setInterpolator(mLogoInterpolator);
            ballAS.setDuration(SHORT).start();

            ObjectAnimator arrowViewAlpahOA =
                    ObjectAnimator.ofFloat(mArrowView, "alpha", 0f,0f);
            ObjectAnimator arrowViewOA =
                    ObjectAnimator.ofFloat(mArrowView, "translationX", -DisplayUtil.dip2px(ARROW_C), DisplayUtil.dip2px(ARROW_B));
            final AnimatorSet arrowViewAS = new AnimatorSet();
            arrowViewAS.playTogether(arrowViewAlpahOA, arrowViewOA);
            arrowViewAS.setInterpolator(mArrowInterpolator);
            arrowViewAS.setDuration(10).start();
        } else if (mPreState == STATE_ACTIVED) {
            // From ACTIVED, the container returns from -16 dp to 0, the ball fades out from LOGO_A
            // to LOGO_B, and the arrow fades out to ARROW_B.
            ObjectAnimator containerOA =
                    ObjectAnimator.ofFloat(mContainer, "translationX", -DisplayUtil.dip2px(16f), 0);
            containerOA.setInterpolator(mContainerInterpolator);
            containerOA.addListener(commonAnimatorAdapter);
            containerOA.setDuration(LONG).start();

            ObjectAnimator ballAlpahOA =
                    ObjectAnimator.ofFloat(mBallView, "alpha",  1f, 0f);
            ObjectAnimator ballOA =
                    ObjectAnimator.ofFloat(mBallView, "translationX", DisplayUtil.dip2px(LOGO_A), DisplayUtil.dip2px(LOGO_B));
            final AnimatorSet ballAS = new AnimatorSet();
            ballAS.playTogether(ballAlpahOA, ballOA);
            ballAS.setInterpolator(mLogoInterpolator);
            ballAS.setDuration(SHORT).start();

            ObjectAnimator mExitAlpahOA =
                    ObjectAnimator.ofFloat(mExitView, "alpha", 0f,1f);
            ObjectAnimator mExitOA =
                    ObjectAnimator.ofFloat(mExitView, "translationX", -DisplayUtil.dip2px(TEXT_A), mTextFinalPos);
            final AnimatorSet mExitAS = new AnimatorSet();
            mExitAS.playTogether(mExitAlpahOA, mExitOA);
            mExitAS.setInterpolator(mTextInterpolator);
            mExitAS.setDuration(LONG).start();

            ObjectAnimator arrowViewOA =
                    ObjectAnimator.ofFloat(mArrowView, "translationX", DisplayUtil.dip2px(ARROW_A), DisplayUtil.dip2px(ARROW_B));
            ObjectAnimator arrowViewAlpahOA =
                    ObjectAnimator.ofFloat(mArrowView, "alpha", 1f, 0f);
            final AnimatorSet arrowViewAS = new AnimatorSet();
            arrowViewAS.playTogether(arrowViewAlpahOA, arrowViewOA);
            arrowViewAS.setInterpolator(mArrowInterpolator);
            arrowViewAS.setDuration(SHORT).start();
        }

        Analytics.kind(FloatBallEvent.INSTANCE.getEVENT_HOST_FLOAT_BALL_STATE_EXIT_SHOW()).send();
        mExitView.removeCallbacks(mStateRunnable);
        // After 3300 ms the runnable moves EXIT back to ACTIVED.
        mExitView.postDelayed(mStateRunnable, STAY_SHORT + LONG);
    }

    /**
     * Always animates from the exit-state positions, whatever the previous state: the container
     * goes from 0 to -16 dp, the ball and arrow fade in at LOGO_A and ARROW_A, and the text fades
     * out to -TEXT_A.
     */
    private void handleToStateActived() {
        ObjectAnimator containerOA =
                ObjectAnimator.ofFloat(mContainer, "translationX", 0, -DisplayUtil.dip2px(16f));
        containerOA.setInterpolator(mContainerInterpolator);
        containerOA.addListener(commonAnimatorAdapter);
        containerOA.setDuration(LONG).start();

        ObjectAnimator ballAlpahOA =
                ObjectAnimator.ofFloat(mBallView, "alpha", 0f, 1f);
        ObjectAnimator ballOA =
                ObjectAnimator.ofFloat(mBallView, "translationX", DisplayUtil.dip2px(LOGO_B), DisplayUtil.dip2px(LOGO_A));
        final AnimatorSet ballAS = new AnimatorSet();
        ballAS.playTogether(ballAlpahOA, ballOA);
        ballAS.setInterpolator(mLogoInterpolator);
        ballAS.setDuration(LONG).start();

        ObjectAnimator mExitOA =
                ObjectAnimator.ofFloat(mExitView, "translationX", mTextFinalPos, -DisplayUtil.dip2px(TEXT_A));
        ObjectAnimator mExitAlpahOA =
                ObjectAnimator.ofFloat(mExitView, "alpha", 1f, 0f);
        final AnimatorSet mExitAS = new AnimatorSet();
        mExitAS.playTogether(mExitAlpahOA, mExitOA);
        mExitAS.setInterpolator(mTextInterpolator);
        mExitAS.setDuration(SHORT).start();


        ObjectAnimator arrowViewAlpahOA =
                ObjectAnimator.ofFloat(mArrowView, "alpha", 0f, 1f);
        ObjectAnimator arrowViewOA =
                ObjectAnimator.ofFloat(mArrowView, "translationX", DisplayUtil.dip2px(ARROW_B), DisplayUtil.dip2px(ARROW_A));
        final AnimatorSet arrowViewAS = new AnimatorSet();
        arrowViewAS.playTogether(arrowViewAlpahOA, arrowViewOA);
        arrowViewAS.setInterpolator(mArrowInterpolator);
        arrowViewAS.setDuration(LONG).start();

        Analytics.kind(FloatBallEvent.INSTANCE.getEVENT_HOST_FLOAT_BALL_STATE_ACTIVE_SHOW()).send();
        mExitView.removeCallbacks(mStateRunnable);
        // After 5300 ms the runnable moves to IDLE, or to EXIT once if mNeedShowAnimate is set.
        mExitView.postDelayed(mStateRunnable, STAY_LONG + LONG);
    }

    /**
     * Shared by one animator per transition (the container or ball animator), so mIsAniming
     * follows only that animator, not every running one.
     */
    private AnimatorListenerAdapter commonAnimatorAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            mIsAniming = false;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            mIsAniming = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            mIsAniming = false;
        }
    };


    /**
     * Posted on mExitView so removeCallbacks on that view cancels it. Example: in ACTIVED with
     * mNeedShowAnimate true, mPreState becomes ACTIVED, the state becomes EXIT, the flag is
     * cleared, and the exit animation starts from the actived offsets. In any other state it only
     * replays refreshUI.
     */
    private Runnable mStateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState == STATE_ACTIVED) {
                mPreState = mState;
                mState = STATE_IDLE;

                if (mNeedShowAnimate) {
                    mNeedShowAnimate = false;
                    mState = STATE_EXIT;
                }
            } else if (mState == STATE_EXIT) {
                mPreState = mState;
                mState = STATE_ACTIVED;
            }
            refreshUI();
        }
    };

    public void setTouchButtonClickListener(OnTouchButtonClickListener listener) {
        this.mTouchButtonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps during the tracked animation are dropped entirely, and the pending timer is kept.
        if (mIsAniming) {
            return;
        }

        mExitView.removeCallbacks(mStateRunnable);
        // Recorded before the branch so handleToStateExit knows which state the tap came from.
        mPreState = mState;
        if (mState == STATE_IDLE) {
            mState = STATE_EXIT;
            Analytics.kind(FloatBallEvent.INSTANCE.getEVENT_HOST_FLOAT_BALL_STATE_IDLE_CLICK()).send();
            refreshUI();
        } else if (mState == STATE_ACTIVED) {
            mState = STATE_EXIT;
            Analytics.kind(FloatBallEvent.INSTANCE.getEVENT_HOST_FLOAT_BALL_STATE_ACTIVE_CLICK()).send();
            refreshUI();
        } else if (mState == STATE_EXIT) {
            // In EXIT a tap does not redraw at once; the listener is notified, and the runnable
            // returns the view to ACTIVED 300 ms later.
            if (mTouchButtonClickListener != null) {
                mTouchButtonClickListener.onClick(v);
            }
            mExitView.postDelayed(mStateRunnable, LONG);
            Analytics.kind(FloatBallEvent.INSTANCE.getEVENT_HOST_FLOAT_BALL_STATE_EXIT_CLICK()).send();
        }
    }

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        // These fields persist across events for one gesture; downX and downY advance on each move
        // so deltas are incremental, while startDownX and startDownY keep the press point for the
        // tap test.
        float downX;
        float downY;
        float moveX;
        float moveY;
        float startDownX;
        float startDownY;
        long startTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "ACTION_DOWN");
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startDownX = downX;
                    startDownY = downY;
                    startTime = System.currentTimeMillis();
                    // Returning false lets the view's own touch handling see the press, which the
                    // click detection needs.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    Log.d(TAG, "ACTION_MOVE");
                    moveX = event.getRawX();
                    moveY = event.getRawY();

                    if (mOnFlingListener != null) {
                        // Reports the movement since the last event. Example: raw X going 100,
                        // 104, 110 gives deltas of 4 and then 6. With no listener set, nothing is
                        // reported and the timer is not refreshed.
                        mOnFlingListener.onMove(moveX - downX, moveY - downY);
                        // Dragging while ACTIVED restarts the timer at 5000 ms, without the extra
                        // LONG, so the view does not go idle mid-drag.
                        if (mState == STATE_ACTIVED) {
                            mExitView.removeCallbacks(mStateRunnable);
                            mExitView.postDelayed(mStateRunnable, STAY_LONG);
                        }
                    }

                    downX = moveX;
                    downY = moveY;
                    break;
                case MotionEvent.ACTION_UP:
                    Log.d(TAG, "ACTION_UP");
                    float upX = event.getRawX();
                    float upY = event.getRawY();
                    long endTime = System.currentTimeMillis();
                    // a short tap without vertical movement is left to the click listener
                    if (Math.abs(upY - startDownY) <= 5 && (endTime - startTime) < 200) {
                        return false;
                    } else {
                        Analytics.kind(FloatBallEvent.INSTANCE.getEVENT_HOST_FLOAT_BALL_MOVE()).send();
                    }
                    break;
                default:
                    break;
            }
            // Consuming move and the non-tap up events stops the view's own handling, so a drag
            // does not also trigger onClick.
            return true;
        }
    };

    /**
     * Public, so any TextView can be given the same string resource; initView uses it for the exit
     * label before its size is set.
     */
    public void setFloatBallText(TextView textView) {
        String text = textView.getResources().getString(R.string.meta_more_game);
        textView.setText(text);
    }

}
