/*
 * Applies the REGULAR asset font in every constructor, after super. The face is set both when the
 * view is built in code and when it is inflated from XML, and it replaces any typeface the XML
 * attributes set. It uses the same file as TextViewSFProDisplayRegular.
 */
package customfonts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view in the regular face.
 */
public class MyTextView_Montserrat_Regular extends AppCompatTextView {

    public MyTextView_Montserrat_Regular(Context context) {
        super(context);
        Fonts.apply(this, Fonts.REGULAR);
    }

    public MyTextView_Montserrat_Regular(Context context, AttributeSet attrs) {
        super(context, attrs);
        Fonts.apply(this, Fonts.REGULAR);
    }

    public MyTextView_Montserrat_Regular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Fonts.apply(this, Fonts.REGULAR);
    }
}
