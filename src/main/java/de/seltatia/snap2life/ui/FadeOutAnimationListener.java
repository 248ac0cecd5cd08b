/*
 * An animation listener that, when an animation ends, sets the given view INVISIBLE and requests a
 * redraw. INVISIBLE keeps the view's layout space. Start and repeat events do nothing.
 */
package de.seltatia.snap2life.ui;

import android.view.View;
import android.view.animation.Animation;

public class FadeOutAnimationListener implements Animation.AnimationListener {
    private View toHide = null;

    public FadeOutAnimationListener(View view) {
        super();
        toHide = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        toHide.setVisibility(View.INVISIBLE);
        toHide.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animation animation){
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
