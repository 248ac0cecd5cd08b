/*
 * A LinearLayout that draws a horizontal scan bar sweeping up and down over its area. Each onDraw
 * draws the bar at yPos, steps it, flips direction at the edges and, while animate is true, calls
 * invalidate to request the next frame.
 */
package de.seltatia.snap2life.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import tr.com.dortevik.vooh.R;

public class BarAnimationView extends LinearLayout{

    private Paint bluePaint = null;
    private Paint bluePaintAlpha = null;

    private int yPos = 0;
    private boolean up = false;

    private boolean animate = false;

    private final int BAR_HEIGHT = 10;

    private int bottomBarHeight;

    public BarAnimationView(Context context, final int _bottomBarHeight) {
        super(context);
        bottomBarHeight = _bottomBarHeight;
        // Inflate the layout
        initComponent(context);

        // Create a paint
        bluePaint = new Paint();
        bluePaint.setStyle(Paint.Style.FILL);
        // Adds an alpha of 0xCC to the resource colour, which gives that alpha only when the
        // colour's own alpha byte is zero. The wider second paint uses 0x33 the same way.
        bluePaint.setColor(0xCC000000 + getResources().getColor(R.color.main_color));
        bluePaint.setStrokeWidth(2);

        bluePaintAlpha = new Paint();
        bluePaintAlpha.setStyle(Paint.Style.FILL);
        bluePaintAlpha.setColor(0x33000000 + getResources().getColor(R.color.main_color));
        bluePaintAlpha.setStrokeWidth(8);



    }

    @SuppressWarnings("InflateParams")
    private void initComponent(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.animation_view, null, false);

        // A LinearLayout skips onDraw by default, and clearing willNotDraw lets the bar be drawn.
        this.setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(0, yPos, canvas.getWidth(), yPos, bluePaint);
        canvas.drawLine(0, yPos, canvas.getWidth(), yPos, bluePaintAlpha);

        // Move the bar 14px per frame and reverse its direction at the edges
        if(up){
            yPos-=14;
        } else {
            yPos+=14;
        }

        // The check runs after the move, so the bar can pass the limit once. With height 800 and a
        // bottom bar of 100, the limit is 690: yPos reaches 700 and is drawn there before heading
        // back.
        if(yPos >= canvas.getHeight()-bottomBarHeight-BAR_HEIGHT){
            up = true;
        }
        // yPos only changes in steps of 14 from 0, so when moving up it lands exactly on 0.
        if(yPos == 0){
            up = false;
        }

        //and repaint again
        if(animate){
            invalidate();
        }
    }

    public boolean isAnimate() {
        return animate;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
        if(animate){
            invalidate();
        }
    }



}
