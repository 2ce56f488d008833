/*
 * Applies the BOLD asset after super in every constructor, so the face overrides any typeface set
 * by XML attributes. It is the same font file that MyTextView_SF_Pro_Display_Bold uses.
 */
package customfonts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view in the bold face.
 */
public class MyTextView_Roboto_Bold extends AppCompatTextView {

    public MyTextView_Roboto_Bold(Context context) {
        super(context);
        Fonts.apply(this, Fonts.BOLD);
    }

    public MyTextView_Roboto_Bold(Context context, AttributeSet attrs) {
        super(context, attrs);
        Fonts.apply(this, Fonts.BOLD);
    }

    public MyTextView_Roboto_Bold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Fonts.apply(this, Fonts.BOLD);
    }
}
