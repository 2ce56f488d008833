// Stand-in for crystalrangeseekbar's CrystalRangeSeekbar: a two-thumb range control over whole numbers from 0 to 100.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

/** Dragging moves the nearer thumb; the listener hears the selected values on each change and when it is set. */
public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * The range is fixed at 0 to 100, unlike the library, where setMinValue and setMaxValue change
     * it.
     */
    private final float minValue = 0;
    private final float maxValue = 100;
    private float minStartValue = 0;
    private float maxStartValue = 100;
    private long selectedMin = 0;
    private long selectedMax = 100;
    private boolean draggingMin;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes only reach View; the library also reads range, start values, colours and
        // thumb settings from them, which this stub ignores.
        density = getResources().getDisplayMetrics().density;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    /** Selects the start values (kept within the range). */
    public void apply() {
        // Values are rounded to whole numbers here; the library can also work in float or double
        // values by its data type.
        selectedMin = Math.round(clamp(minStartValue));
        selectedMax = Math.max(selectedMin, Math.round(clamp(maxStartValue)));
        changed();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        changed();
    }

    public Number getSelectedMinValue() {
        return selectedMin;
    }

    public Number getSelectedMaxValue() {
        return selectedMax;
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.valueChanged(selectedMin, selectedMax);
        }
    }

    private float radius() {
        return 10 * density;
    }

    private float xOf(long value) {
        float usable = getWidth() - 2 * radius();
        return radius() + usable * (value - minValue) / (maxValue - minValue);
    }

    private long valueAt(float x) {
        float usable = Math.max(1, getWidth() - 2 * radius());
        return Math.round(clamp(minValue + (x - radius()) / usable * (maxValue - minValue)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (3 * radius()), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius(), cy, getWidth() - radius(), cy, paint);
        // Colours and sizes are fixed here; the library takes them from attributes or setters.
        paint.setColor(Color.parseColor("#6200EE"));
        canvas.drawLine(xOf(selectedMin), cy, xOf(selectedMax), cy, paint);
        canvas.drawCircle(xOf(selectedMin), cy, radius(), paint);
        canvas.drawCircle(xOf(selectedMax), cy, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        long value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingMin = Math.abs(event.getX() - xOf(selectedMin)) < Math.abs(event.getX() - xOf(selectedMax))
                        || event.getX() < xOf(selectedMin);
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: a tap moves the thumb too
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    selectedMin = Math.min(value, selectedMax);
                } else {
                    selectedMax = Math.max(value, selectedMin);
                }
                changed();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
