/*
 * Applies the LIGHT asset after super in each constructor. Inflated and code-built views get the
 * same face, and it replaces any typeface set in XML.
 */
package customfonts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view in the light face.
 */
public class MyTextView_Roboto_Light extends AppCompatTextView {

    public MyTextView_Roboto_Light(Context context) {
        super(context);
        Fonts.apply(this, Fonts.LIGHT);
    }

    public MyTextView_Roboto_Light(Context context, AttributeSet attrs) {
        super(context, attrs);
        Fonts.apply(this, Fonts.LIGHT);
    }

    public MyTextView_Roboto_Light(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Fonts.apply(this, Fonts.LIGHT);
    }
}
