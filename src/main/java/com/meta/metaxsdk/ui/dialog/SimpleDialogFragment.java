/*
 * Configurable dialog built by chained setters. Texts, visibilities and click listeners are queued
 * by view id in SparseArrays, and position, size, dim and dismiss behaviour in plain fields, all
 * before show is called. When the view is created, onViewCreated applies immersive fullscreen and
 * gravity, then cancel and back-key rules, then binds listeners, texts and visibilities. onStart
 * sizes and dims the window each time the fragment starts. Values put after the view exists are
 * not applied to it, and show and dismiss catch transaction exceptions instead of passing them on.
 */
package com.meta.metaxsdk.ui.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meta.metaxsdk.R;
import com.meta.metaxsdk.utils.DisplayUtil;
import com.meta.metaxsdk.utils.UIUtil;

/**
 * 一个通用的dialog封装，通过配置来生成一个dialog 可以设置居中 居上，居下，撑满宽度，最大宽度，以及最大高度。文本，可见性，按钮点击事件监听
 */

public class SimpleDialogFragment extends BaseStyledDialogFragment implements View.OnClickListener {

    /**
     * Keyed by view id; a later put with the same id replaces the earlier entry. Every id here
     * must exist in the layout, since initEvent uses the lookup without a null check.
     */
    SparseArray<View.OnClickListener> listenerMap = new SparseArray<>();
    SparseArray<CharSequence> textMap = new SparseArray<>();
    /**
     * Values are View visibility constants such as View.GONE.
     */
    SparseArray<Integer> visibleMap = new SparseArray<>();
    private boolean isTransparent = false;
    private boolean isMaxWidth = true;  //宽度是否为屏幕宽，否则为280dp固定宽度
    private boolean isMaxWidthHeight = false; //是否宽高都撑满屏幕，否则高度为wrap

    private boolean isAnimate = true;
    /**
     * 点击已设置监听的控件后是否自动关闭 dialog，默认true。
     */
    private boolean isAutoDismiss = true;
    private int layoutId = R.layout.meta_sdk_dialog_common;
    /**
     * Subtracted on each side from DisplayUtil.getScreenWidth, so it uses the same units; ignored
     * when widthRatio is not 1.
     */
    private int marginLeftRight = 0;
    /**
     * 1f means unused; any other value takes precedence over every other width setting in onStart.
     */
    private float widthRatio = 1f;
    private int style = STYLE_CENTER;   //0居中 1 居上 2 居下

    public static SimpleDialogFragment newInstance() {
        return new SimpleDialogFragment();
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    /**
     * 自定义布局
     *
     * @param layoutId 布局id
     */
    public SimpleDialogFragment setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Window setup runs before super so the base listener's onViewCreate already sees the
        // final gravity and flags.
        setFullScreen();
        setGravity();
        super.onViewCreated(view, savedInstanceState);

        // setCancelable also governs the back key, so with this false the dialog ignores back
        // whatever clickBackDismiss says.
        getDialog().setCancelable(isClickOutsideDismiss);
        getDialog().setCanceledOnTouchOutside(isClickOutsideDismiss);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the first back event of a press and keeps the dialog
                // open. For example, with clickOutside true and clickBack false an outside tap
                // closes the dialog but back does not; repeat events are left alone.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return !clickBackDismiss;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
        // Listeners, then texts, then visibilities, each read from its queued map.
        initEvent(view);
        initText(view);
        initVisible(view);
    }

    private void setFullScreen() {
        if (getDialog() == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Added before showing so the window does not take focus as it appears; focus is given
        // back in onShow once the fullscreen and hide-navigation flags are set. This replaces any
        // show listener set earlier.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                //设置全屏模式
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                //设置隐藏导航栏
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        });

    }

    private void setGravity() {
        Window window = getDialog().getWindow();
        // Centre does nothing here, leaving the gravity from the dialog theme.
        switch (style) {
            case BaseStyledDialogFragment.STYLE_BOTTOM:
                if (window != null) {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.gravity = Gravity.BOTTOM;
                    window.setAttributes(layoutParams);
                }
                break;
            case BaseStyledDialogFragment.STYLE_TOP:
                if (window != null) {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.gravity = Gravity.TOP;
                    window.setAttributes(layoutParams);
                }
                break;
            case BaseStyledDialogFragment.STYLE_CENTER:
                break;
        }
    }

    private void initText(View view) {
        for (int i = 0; i < textMap.size(); i++) {
            int id = textMap.keyAt(i);
            View containerView = view.findViewById(id);
            // A missing id yields null, which fails instanceof, so ids that are absent from the
            // layout or are not TextViews are skipped.
            if (containerView instanceof TextView) {
                ((TextView) containerView).setText(textMap.get(id));
            }
        }
    }


    private void initEvent(View view) {
        for (int i = 0; i < listenerMap.size(); i++) {
            final int id = listenerMap.keyAt(i);
            View containerView = view.findViewById(id);
            // The wrapper runs the stored listener first, then dismisses when isAutoDismiss is
            // set, so the callback still sees the dialog's views.
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listenerMap.get(id).onClick(v);
                    if (isAutoDismiss)
                        dismiss();
                }
            });
        }
    }

    private void initVisible(View view) {
        for (int i = 0; i < visibleMap.size(); i++) {
            int id = visibleMap.keyAt(i);
            int visible = visibleMap.valueAt(i);
            // No null check here: an id missing from the layout throws.
            view.findViewById(id).setVisibility(visible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();

        if (window != null) {
            // Width order of precedence is widthRatio, then marginLeftRight, then full screen,
            // then isMaxWidth. On a screen 1080 wide, a ratio of 0.8 gives 864 and a margin of 40
            // gives 1000; height wraps except in full screen.
            if (widthRatio != 1f)
                window.setLayout((int) (DisplayUtil.getScreenWidth(getActivity()) * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
            else if (marginLeftRight != 0) {
                window.setLayout(DisplayUtil.getScreenWidth(getActivity()) - marginLeftRight * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (isMaxWidthHeight) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                // When isMaxWidth is false the width is 280 dp converted to pixels.
                window.setLayout(isMaxWidth ? ViewGroup.LayoutParams.MATCH_PARENT : DisplayUtil.dip2px(getActivity(), 280f), ViewGroup.LayoutParams.WRAP_CONTENT);
            }


            // Transparent removes the dim behind the dialog; otherwise the background is dimmed to
            // 0.7.
            if (isTransparent) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.dimAmount = 0;
                window.setAttributes(layoutParams);
            } else {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.dimAmount = 0.7f;
                window.setAttributes(layoutParams);
            }
        }
    }

    public SimpleDialogFragment setMaxWidth(boolean maxWidth) {
        isMaxWidth = maxWidth;
        return this;
    }

    public SimpleDialogFragment setMaxWidthHeight(boolean maxWidthHeight) {
        isMaxWidthHeight = maxWidthHeight;
        return this;
    }

    public SimpleDialogFragment setBottom() {
        style = BaseStyledDialogFragment.STYLE_BOTTOM;
        return this;
    }

    public SimpleDialogFragment setTop() {
        style = BaseStyledDialogFragment.STYLE_TOP;
        return this;
    }

    public SimpleDialogFragment setCenter() {
        style = BaseStyledDialogFragment.STYLE_CENTER;
        return this;
    }

    @Override
    public SimpleDialogFragment setClickOutsideDismiss(boolean clickOutsideDismiss) {
        this.isClickOutsideDismiss = clickOutsideDismiss;
        return this;
    }

    public SimpleDialogFragment setClickBackDismiss(boolean clickBackDismiss) {
        this.clickBackDismiss = clickBackDismiss;
        return this;
    }

    public SimpleDialogFragment setTransparent(boolean transparent) {
        isTransparent = transparent;
        return this;
    }


    public SimpleDialogFragment putClickListener(int id, View.OnClickListener listener) {
        listenerMap.put(id, listener);
        return this;
    }

    /**
     * Stores this fragment as the listener, and its onClick dismisses.
     */
    public SimpleDialogFragment putClickDismiss(int id) {
        listenerMap.put(id, this);
        return this;
    }


    public SimpleDialogFragment putText(int id, CharSequence text) {
        textMap.put(id, text);
        return this;
    }

    public SimpleDialogFragment putText(int id, int resText) {
        // Resolved through the application, so this also works before the fragment is attached.
        textMap.put(id, UIUtil.INSTANCE.getResString(resText));
        return this;
    }

    public SimpleDialogFragment putTextFormat(int id, String text, Object... format) {
        // String.format throws if the format and arguments don't match, at put time rather than
        // when the dialog is shown.
        textMap.put(id, String.format(text, format));
        return this;
    }

    public SimpleDialogFragment putTextFormat(int id, int resText, Object... format) {
        textMap.put(id, String.format(UIUtil.INSTANCE.getResString(resText), format));
        return this;
    }

    public SimpleDialogFragment putVisible(int id, int visible) {
        visibleMap.put(id, visible);
        return this;
    }

    /**
     * Must be set before the view is created for onViewCreate to reach the listener.
     */
    public SimpleDialogFragment setOnDialogLifeListener(OnDialogLifeListener onDialogLifeListener) {
        this.onDialogLifeListener = onDialogLifeListener;
        return this;
    }

    public SimpleDialogFragment setAnimate(boolean animate) {
        isAnimate = animate;
        return this;
    }

    public SimpleDialogFragment setAutoDismiss(boolean autoDismiss) {
        isAutoDismiss = autoDismiss;
        return this;
    }

    public SimpleDialogFragment setMarginLeftRight(int marginLeftRight) {
        this.marginLeftRight = marginLeftRight;
        return this;
    }

    public SimpleDialogFragment setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
        return this;
    }

    /**
     * Uses a fixed tag, so every dialog shown this way shares the same tag in the manager.
     */
    public SimpleDialogFragment show(FragmentManager fragmentManager) {
        show(fragmentManager, "simple dialog");
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Exceptions from the transaction, such as showing after the host's state is saved, are
        // printed and dropped, so the dialog may not appear and the caller gets no error.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // If a normal dismiss throws, it retries with dismissAllowingStateLoss, which does not
        // require the state to be unsaved.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

}
