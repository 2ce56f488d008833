/*
 * Applies the SEMIBOLD asset after super in each constructor, overriding any typeface set from XML
 * attributes. SEMIBOLD is the only cached font path that no other view class in the package uses.
 */
package customfonts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view in the semibold display face.
 */
public class MyTextView_SF_Pro_Display_Semibold extends AppCompatTextView {

    public MyTextView_SF_Pro_Display_Semibold(Context context) {
        super(context);
        Fonts.apply(this, Fonts.SEMIBOLD);
    }

    public MyTextView_SF_Pro_Display_Semibold(Context context, AttributeSet attrs) {
        super(context, attrs);
        Fonts.apply(this, Fonts.SEMIBOLD);
    }

    public MyTextView_SF_Pro_Display_Semibold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Fonts.apply(this, Fonts.SEMIBOLD);
    }
}
