// Stand-in for MaterialShowcaseView's MaterialShowcaseView: a mask over the screen with a text next to its target and a dismiss button.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    private final View target;
    private final LinearLayout box;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] targetBounds = new int[4];
    private Runnable onDismissed;

    MaterialShowcaseView(Context context, View target, String content, String dismissText) {
        super(context);
        this.target = target;
        // The mask is a plain translucent fill over the whole screen with no cut-out at the
        // target, unlike the library's view, which clears a hole in the target's shape; here the
        // target only gets a white ring drawn around it in onDraw.
        setBackgroundColor(Color.parseColor("#dd335075"));
        setClickable(true);
        setWillNotDraw(false);
        ring.setColor(Color.WHITE);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(4);

        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(18);
        TextView dismissView = new TextView(context);
        dismissView.setText(dismissText);
        dismissView.setTextColor(Color.WHITE);
        dismissView.setTypeface(Typeface.DEFAULT_BOLD);
        dismissView.setPadding(0, pad, 0, 0);
        dismissView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        box.addView(contentView);
        box.addView(dismissView);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /**
     * The view is added to the decor view at once, with no fade-in, whereas the library's view
     * animates in by default.
     */
    void show(Activity activity, Runnable onDismissed) {
        this.onDismissed = onDismissed;
        ((ViewGroup) activity.getWindow().getDecorView())
                .addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void hide() {
        // Removal is also immediate, with no fade-out animation before onDismissed runs.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (onDismissed != null) {
                onDismissed.run();
            }
        }
    }

    /** The text goes below a target in the upper half of the screen, else above it. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] mine = new int[2];
        int[] theirs = new int[2];
        getLocationInWindow(mine);
        target.getLocationInWindow(theirs);
        targetBounds[0] = theirs[0] - mine[0];
        targetBounds[1] = theirs[1] - mine[1];
        targetBounds[2] = targetBounds[0] + target.getWidth();
        targetBounds[3] = targetBounds[1] + target.getHeight();
        boolean shown = target.isShown() && target.getHeight() > 0;
        float y;
        if (!shown) {
            y = (getHeight() - box.getHeight()) / 2f;
        } else if ((targetBounds[1] + targetBounds[3]) / 2 < getHeight() / 2) {
            y = targetBounds[3];
        } else {
            y = targetBounds[1] - box.getHeight();
        }
        box.setTranslationY(Math.max(0, Math.min(y, getHeight() - box.getHeight())));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (target.isShown() && target.getWidth() > 0) {
            float cx = (targetBounds[0] + targetBounds[2]) / 2f;
            float cy = (targetBounds[1] + targetBounds[3]) / 2f;
            float r = Math.max(target.getWidth(), target.getHeight()) / 2f + 8;
            canvas.drawCircle(cx, cy, r, ring);
        }
    }
}
