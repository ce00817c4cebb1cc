/*
 * Base for the SDK's dialog fragments. It applies the MetaSDKDialogFragmentStyle theme on
 * creation, inflates the layout a subclass names through getLayoutId, and passes each lifecycle
 * step to an optional OnDialogLifeListener. Each of these calls runs before the matching super
 * call, except onViewCreate, which fires after super.onViewCreated. The protected dismiss flags
 * are stored here and applied by subclasses such as SimpleDialogFragment.
 */
package com.meta.metaxsdk.ui.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meta.metaxsdk.R;

/**
 * dialog 风格基类，统一设置样式和显示位置。
 */

public abstract class BaseStyledDialogFragment extends DialogFragment {


    public static final int STYLE_CENTER = 0;
    public static final int STYLE_TOP = 1;
    public static final int STYLE_BOTTOM = 2;

    /**
     * Optional; every callback checks it for null, so leaving it unset just skips notification.
     */
    protected OnDialogLifeListener onDialogLifeListener;
    /**
     * Applied by subclasses when the view is created (see SimpleDialogFragment.onViewCreated), so
     * it must be set before the dialog is shown.
     */
    protected boolean isClickOutsideDismiss = true;
    protected boolean clickBackDismiss = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // setStyle only takes effect before the Dialog is built, so the theme is applied here
            // in onCreate; subclasses may override setCustomStyle to pick another theme.
            setCustomStyle();
    }

    protected void setCustomStyle() {
        setStyle(STYLE_NORMAL, R.style.MetaSDKDialogFragmentStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned view to its own window
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Subclasses return the layout resource that is inflated as the dialog body.
     */
    protected abstract int getLayoutId();


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super, so a subclass that sets up the window before calling super (as
        // SimpleDialogFragment does) hands the listener an already configured window.
        if (onDialogLifeListener != null)
            onDialogLifeListener.onViewCreate(view, this);
    }

    /**
     * dialog 生命周期回调
     */
    public interface OnDialogLifeListener {
        void onResume();

        void onPause();

        void onDismiss(DialogInterface dialog);

        void onDestroyView();

        void onViewCreate(View view, BaseStyledDialogFragment dialogFragment);

    }

    /**
     * No-op implementation so callers override only the callbacks they need.
     */
    public static class SimpleOnDialogLifeListener implements OnDialogLifeListener {
        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDismiss(DialogInterface dialog) {

        }

        @Override
        public void onDestroyView() {

        }

        @Override
        public void onViewCreate(View view, BaseStyledDialogFragment dialogFragment) {

        }
    }


    @Override
    public void onResume() {
        if (onDialogLifeListener != null)
            onDialogLifeListener.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (onDialogLifeListener != null)
            onDialogLifeListener.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (onDialogLifeListener != null)
            onDialogLifeListener.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (onDialogLifeListener != null)
            onDialogLifeListener.onDismiss(dialog);
        super.onDismiss(dialog);
    }

    /**
     * getDialog() is dereferenced directly, so call this only once the dialog exists (from
     * onViewCreated or later); a value other than the three STYLE_ constants leaves the window
     * unchanged.
     */
    public void setGravity(int gravity) {
        Window window = getDialog().getWindow();
        switch (gravity) {
            case STYLE_BOTTOM:
                if (window != null) {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.gravity = Gravity.BOTTOM;
                    window.setAttributes(layoutParams);
                }
                break;
            case STYLE_TOP:
                if (window != null) {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.gravity = Gravity.TOP;
                    window.setAttributes(layoutParams);
                }
                break;
            case STYLE_CENTER:
                if (window != null) {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.gravity = Gravity.CENTER;
                    window.setAttributes(layoutParams);
                }
                break;
        }
    }

    /**
     * Only stores the flag and returns this for chaining; a subclass decides when it is applied.
     */
    public BaseStyledDialogFragment setClickOutsideDismiss(boolean clickOutsideDismiss) {
        isClickOutsideDismiss = clickOutsideDismiss;
        return this;
    }

}
