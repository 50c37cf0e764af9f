// Stand-in for MaterialShowcaseView (com.github.deano2390:MaterialShowcaseView) ShowcaseConfig.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    private long delay = 0;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }
}
