/*
 * Applies the BOLD asset after super in each constructor, so it wins over XML typeface attributes.
 * The font file is shared with MyTextView_Roboto_Bold and comes from the same cache entry.
 */
package customfonts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view in the bold display face.
 */
public class MyTextView_SF_Pro_Display_Bold extends AppCompatTextView {

    public MyTextView_SF_Pro_Display_Bold(Context context) {
        super(context);
        Fonts.apply(this, Fonts.BOLD);
    }

    public MyTextView_SF_Pro_Display_Bold(Context context, AttributeSet attrs) {
        super(context, attrs);
        Fonts.apply(this, Fonts.BOLD);
    }

    public MyTextView_SF_Pro_Display_Bold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Fonts.apply(this, Fonts.BOLD);
    }
}
