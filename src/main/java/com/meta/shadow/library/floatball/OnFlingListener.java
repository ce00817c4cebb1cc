/*
 * Abstract base with empty callbacks; subclasses override what they need, and the float view calls
 * onMove.
 */
package com.meta.shadow.library.floatball;

public abstract class OnFlingListener {
        public void onSlideUp() {}

        public void onSlideDown() {}

        public void onSlideLeft() {}

        public void onSlideRight() {}

        public void onMove(float x, float y) {}
    }
