// Stand-in for the Flashbar library's animation builder (com.andrognito.flashbar.anim.FlashAnim):
// FlashAnim.with(activity).animateBar().duration(ms).build() gives the animation that
// Flashbar.Builder.enterAnimation takes. Nothing is animated; the duration is only kept.
package com.andrognito.flashbar.anim;

import android.app.Activity;

public class FlashAnim {
    private long duration;

    private FlashAnim() {
    }

    public static FlashAnim with(Activity activity) {
        return new FlashAnim();
    }

    /** Chooses the bar itself (not its icon) as what is animated. */
    public FlashAnim animateBar() {
        return this;
    }

    public FlashAnim duration(long milliseconds) {
        this.duration = milliseconds;
        return this;
    }

    public FlashAnim build() {
        return this;
    }
}
