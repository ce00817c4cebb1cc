/*
 * Receives the container clicks that the float view forwards to it.
 */
package com.meta.shadow.library.floatball;

import android.view.View;

public interface OnTouchButtonClickListener {
    /**
     * 等同于{@link View.OnClickListener#onClick(View)}
     */
    void onClick(View v);
}
