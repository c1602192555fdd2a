// Stand-in for the Flashbar library's animation builder (com.andrognito.flashbar), under the names
// FlashBarHelper calls: b.c(activity).a().e(ms).b() gives the animation the bar builder takes.
package com.andrognito.flashbar.anim;

import android.app.Activity;

public class b {
    private long duration;

    public static b c(Activity activity) {
        return new b();
    }

    public b a() {
        return this;
    }

    public b e(long duration) {
        this.duration = duration;
        return this;
    }

    public b b() {
        return this;
    }
}
