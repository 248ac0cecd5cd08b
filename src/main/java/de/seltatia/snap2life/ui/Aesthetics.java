/*
 * Collects static layout constants and helpers that load, build and start view animations, decode
 * image bytes and make fill-parent layout params. Each helper that takes a view makes a new
 * Animation, resets it, clears any animation already on the view and then starts the new one, so a
 * running animation is cut off rather than queued. Fade-in, fade-out and the two slide-in helpers
 * attach a listener that sets the view's visibility when the animation ends. The others leave
 * visibility alone.
 */
package de.seltatia.snap2life.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import tr.com.dortevik.vooh.R;

public class Aesthetics {
    public static final int IMAGE_MAX_RES = 400;
    public static final int MIN_SIDE = 60;
    public static final int DIFF_AREA = 4000;
    public static final float PADDING = 10;
    public static final float CAM_PADDING = 20;

    public static final int THUMBNAIL_MED_HEIGHT = 120;
    public static final int THUMBNAIL_MED_WIDTH = 120;
    
    public static final int THUMBNAIL_HEIGHT = 40;
    public static final int THUMBNAIL_WIDTH = 40;

    public static final int MAX_RESULTS_AT_ONCE = 5;

    /**
     * Public mutable statics with no value set here, so they read 0 until other code assigns them.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Only loads and resets the animation, and the caller must start it on a view. loadAnimation
     * returns a new object on each call.
     */
    public static Animation animateInLeft(Context context) {

        Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.view_transition_in_left);
        slideUp.reset();

        return slideUp;
    }
    public static Animation animateOutLeft(Context context) {

        Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.view_transition_out_left);
        slideDown.reset();

        return slideDown;
    }

    public static Animation animateInRight(Context context) {

        Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.view_transition_in_right);
        slideUp.reset();

        return slideUp;
    }
    public static Animation animateOutRight(Context context) {

        Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.view_transition_out_right);
        slideDown.reset();

        return slideDown;
    }




    /**
     * FadeInAnimationListener sets the view VISIBLE only when the fade ends, and visibility is not
     * changed at its start.
     */
    public static void animateFadeIn(Context context, View view){
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        anim.setAnimationListener(new FadeInAnimationListener(view));
        anim.reset();
        view.clearAnimation();
        view.startAnimation(anim);
    }
    /**
     * The view becomes INVISIBLE when the fade ends, so it still keeps its layout space.
     */
    public static void animateFadeOut(Context context, View view){
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        anim.setAnimationListener(new FadeOutAnimationListener(view));
        anim.reset();
        view.clearAnimation();
        view.startAnimation(anim);
    }


    /**
     * No listener is attached, so after the fade the view keeps whatever visibility it had before.
     */
    public static void animateFadeUp(Context context, View view){
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_up);

        anim.reset();

        view.clearAnimation();
        view.startAnimation(anim);

    }

    public static void animateFadeDown(Context context, View view){
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_down);
        anim.reset();
        view.clearAnimation();
        view.startAnimation(anim);
    }



    public static void animateTransBarTopMoveIn(Context context, View view){
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.trans_bar_top_move_in);
        anim.reset();
        view.clearAnimation();
        view.startAnimation(anim);
    }
    public static void animateTransBarTopMoveOut(Context context, View view){
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.trans_bar_top_move_out);
        anim.reset();
        view.clearAnimation();
        view.startAnimation(anim);
    }

    /**
     * decodeByteArray returns null when the bytes are not a decodable image, and a null array
     * throws NullPointerException at imgByte.length.
     */
    public static Bitmap bitmapFromByteArray(byte[] imgByte){
        Bitmap bmp = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
        return bmp;
    }
    public static RelativeLayout.LayoutParams layoutFillParent(){
        // Layout params filling the parent in both directions
        RelativeLayout.LayoutParams rel_layout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        return rel_layout;
    }

    public static void animateInFromRight(Context context, View view){
        // X runs from 1.0 to 0.0 of the parent width, with no vertical move. On a 1080px-wide
        // parent, the view starts 1080px right of its place.
        Animation inFromRight = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT,  1.0f,TranslateAnimation.RELATIVE_TO_PARENT,0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT,0.0f, TranslateAnimation.RELATIVE_TO_PARENT,0.0f
        );
        // Lasts 100 ms at constant speed, and then the listener makes the view VISIBLE.
        inFromRight.setDuration(100);
        inFromRight.setInterpolator(new LinearInterpolator());
        inFromRight.setAnimationListener(new FadeInAnimationListener(view));
        inFromRight.reset();

        view.clearAnimation();
        view.startAnimation(inFromRight);
    }


    public static void animateInFromBottom(Context context, View view){
        // The Y offset runs from a full parent height down to 0 over 1000 ms, slowing near the end
        // because of DecelerateInterpolator.
        Animation inFromBottom = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT,  0.0f,TranslateAnimation.RELATIVE_TO_PARENT,0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT,1.0f, TranslateAnimation.RELATIVE_TO_PARENT,0.0f
        );
        inFromBottom.setDuration(1000);
        inFromBottom.setInterpolator(new DecelerateInterpolator());
        inFromBottom.setAnimationListener(new FadeInAnimationListener(view));
        inFromBottom.reset();

        view.clearAnimation();
        view.startAnimation(inFromBottom);
    }

    public static void animateRotate(Context context, View view, int degrees){
        // The pivot is given in pixels at the view's centre, using integer division, so a 101x40
        // view gets pivot (50, 20). Before layout the size is 0, and the pivot is then the
        // top-left corner.
        RotateAnimation rAnim = new RotateAnimation(0.0f, degrees, view.getWidth()/2, view.getHeight()/2);
        rAnim.setInterpolator(new DecelerateInterpolator());
        rAnim.setDuration(100);
        // fillAfter keeps the final angle after the animation ends. Each call starts again from 0
        // degrees, so angles do not add up across calls.
        rAnim.setFillAfter(true);
        rAnim.reset();

        view.clearAnimation();
        view.startAnimation(rAnim);
    }
}
