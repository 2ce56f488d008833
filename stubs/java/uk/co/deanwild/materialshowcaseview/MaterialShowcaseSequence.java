// Stand-in for MaterialShowcaseView's MaterialShowcaseSequence: shows its items one after another, once per sequence id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The position reached is kept per sequence id in the shared preferences "material_showcaseview_prefs"
 * (key "status_" + id, -1 once finished), so a finished sequence never shows again and an interrupted one
 * goes on where it stopped.
 */
public class MaterialShowcaseSequence {
    private static final int FINISHED = -1;

    private final Activity activity;
    private final String sequenceId;
    private final List<String[]> texts = new ArrayList<>();
    private final List<View> targets = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();
    private int position;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View targetView, String content, String dismissText) {
        targets.add(targetView);
        texts.add(new String[]{content, dismissText});
        return this;
    }

    public boolean hasFired() {
        return prefs().getInt("status_" + sequenceId, 0) == FINISHED;
    }

    public void start() {
        int status = prefs().getInt("status_" + sequenceId, 0);
        if (status == FINISHED) {
            return;
        }
        position = status;
        showNext();
    }

    private void showNext() {
        if (position >= targets.size()) {
            prefs().edit().putInt("status_" + sequenceId, FINISHED).apply();
            return;
        }
        // Each item is built with this stub's fixed colours and layout; of the set config only the
        // delay is used, while the library's sequence also applies the config's colours and shape
        // to every item.
        final MaterialShowcaseView view = new MaterialShowcaseView(activity, targets.get(position),
                texts.get(position)[0], texts.get(position)[1]);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                view.show(activity, new Runnable() {
                    @Override
                    public void run() {
                        position++;
                        prefs().edit().putInt("status_" + sequenceId, position).apply();
                        showNext();
                    }
                });
            }
        }, config.getDelay());
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE);
    }
}
