/*
 * Keeps each Typeface in a static map keyed by its asset path, so each font file is read from
 * assets only once per process. apply sets the cached face on a text view. The four constants are
 * the only paths the views in this package pass.
 */
package customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font file from the assets once and sets it on the text views of this package.
 */
final class Fonts {
    static final String BOLD = "fonts/sans-bold.ttf";
    static final String SEMIBOLD = "fonts/sans-semibold.ttf";
    static final String REGULAR = "fonts/sans-regular.ttf";
    static final String LIGHT = "fonts/sans-light.ttf";

    private static final Map<String, Typeface> cache = new HashMap<>();

    private Fonts() {
    }

    /**
     * Synchronized, so two callers asking for the same path at the same moment still create and
     * cache just one Typeface. The typeface is built from the context's assets alone, so the cache
     * keeps no reference to the context.
     */
    static synchronized Typeface get(Context context, String path) {
        Typeface typeface = cache.get(path);
        if (typeface == null) {
            // A path missing from assets makes createFromAsset throw, and nothing is cached for
            // it.
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            cache.put(path, typeface);
        }
        return typeface;
    }

    static void apply(TextView view, String path) {
        view.setTypeface(get(view.getContext(), path));
    }
}
