/*
 * Stand-in for the paging view of the uk.co.jasonfry swipe library, which no registry serves here:
 * a horizontal scroller whose pages live in one horizontal LinearLayout and that settles on a
 * page when a swipe ends.
 */
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SwipeView extends HorizontalScrollView {

    public interface OnPageChangedListener {
        void onPageChanged(int oldPage, int newPage);
    }

    private final LinearLayout container;
    private int pageWidth = 0;
    private int currentPage = 0;
    private OnPageChangedListener onPageChangedListener;
    private PageControl pageControl;

    public SwipeView(Context context) {
        this(context, null);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Adds a page. */
    @Override
    public void addView(View page) {
        container.addView(page);
        if (pageControl != null) {
            pageControl.setPageCount(container.getChildCount());
        }
    }

    public LinearLayout getChildContainer() {
        return container;
    }

    /** Width of one page in pixels; 0 makes each page as wide as this view. */
    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
        requestLayout();
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        onPageChangedListener = listener;
    }

    public void setPageControl(PageControl pageControl) {
        this.pageControl = pageControl;
        pageControl.setPageCount(container.getChildCount());
        pageControl.setCurrentPage(currentPage);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = pageWidth > 0 ? pageWidth : MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).getLayoutParams().width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return super.onTouchEvent(event);
        }
        // The scroller's own fling is left out: letting go settles on the nearest page.
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        settle();
        return true;
    }

    private void settle() {
        int nearest = currentPage;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < container.getChildCount(); i++) {
            int distance = Math.abs(pageStart(i) - getScrollX());
            if (distance < bestDistance) {
                bestDistance = distance;
                nearest = i;
            }
        }
        // A page wider than the view can't be half crossed in one swipe: a quarter of the view's
        // width is enough to go on to the next page in the swipe's direction.
        int moved = getScrollX() - pageStart(currentPage);
        if (nearest == currentPage && Math.abs(moved) > getWidth() / 4) {
            nearest = Math.max(0, Math.min(container.getChildCount() - 1, currentPage + Integer.signum(moved)));
        }
        // Jumps to the page at once, whereas the library's SwipeView scrolls there smoothly.
        scrollTo(pageStart(nearest), 0);
        if (nearest != currentPage) {
            int oldPage = currentPage;
            currentPage = nearest;
            if (pageControl != null) {
                pageControl.setCurrentPage(nearest);
            }
            if (onPageChangedListener != null) {
                onPageChangedListener.onPageChanged(oldPage, nearest);
            }
        }
    }

    private int pageStart(int page) {
        View child = container.getChildAt(page);
        int margin = child.getLayoutParams() instanceof MarginLayoutParams
                ? ((MarginLayoutParams) child.getLayoutParams()).leftMargin : 0;
        return child.getLeft() - margin;
    }
}
