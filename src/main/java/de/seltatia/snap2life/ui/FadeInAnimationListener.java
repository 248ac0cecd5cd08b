/*
 * An animation listener that sets the given view VISIBLE and requests a redraw when an animation
 * ends. Start and repeat events are ignored.
 */
package de.seltatia.snap2life.ui;

import android.view.View;
import android.view.animation.Animation;

public class FadeInAnimationListener implements Animation.AnimationListener {
    private View toHide = null;

    public FadeInAnimationListener(View view) {
        super();
        toHide = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        toHide.setVisibility(View.VISIBLE);
        toHide.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animation animation){
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
