/*
 * Changes only measurement. Every height spec from the parent is replaced with an AT_MOST spec of
 * Integer.MAX_VALUE >> 2, which is 536870911. That value fits in the size bits MeasureSpec leaves
 * below its two mode bits, so GridView sizes itself to the full height of its rows. The grid then
 * has no rows out of view and never scrolls on its own.
 */
package customfonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid view that takes the full height of all its rows, so it can sit inside a scrolling parent.
 */
public class ScrollableGridView extends GridView {

    public ScrollableGridView(Context context) {
        super(context);
    }

    public ScrollableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST height lets the grid measure every row.
        int expanded = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec is passed through unchanged, so the number of columns still follows the
        // width the parent gives.
        super.onMeasure(widthMeasureSpec, expanded);
    }
}
