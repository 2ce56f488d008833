// Stand-in for MaterialShowcaseView's ShowcaseConfig: the delay before each showcase.
package uk.co.deanwild.materialshowcaseview;

/**
 * The library's config also holds colours, shape and fade duration; only the delay exists here.
 */
public class ShowcaseConfig {
    private long delay = 0;

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
