/*
 * A text view that, in each of its three constructors, calls Fonts.apply with Fonts.REGULAR right
 * after the base class is set up, so it gets the same treatment whether built in code or inflated
 * from XML, with or without a default style attribute.
 */
package customfonts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view in the regular display face.
 */
public class TextViewSFProDisplayRegular extends AppCompatTextView {

    public TextViewSFProDisplayRegular(Context context) {
        super(context);
        Fonts.apply(this, Fonts.REGULAR);
    }

    public TextViewSFProDisplayRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        Fonts.apply(this, Fonts.REGULAR);
    }

    public TextViewSFProDisplayRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Fonts.apply(this, Fonts.REGULAR);
    }
}
