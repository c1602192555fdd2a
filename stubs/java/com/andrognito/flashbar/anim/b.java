// Stand-in for the Flashbar library as the app's build names it (obfuscated): the bar's enter
// animation. The stand-in shows the bar without animating it.
package com.andrognito.flashbar.anim;

import android.app.Activity;

public class b {

    private b() {
    }

    public static b c(Activity activity) {
        return new b();
    }

    public b a() {
        return this;
    }

    public b e(long durationMs) {
        return this;
    }

    public b b() {
        return this;
    }
}
