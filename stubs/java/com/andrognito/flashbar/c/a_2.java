// Stand-in for the Flashbar library's builder (com.andrognito.flashbar), which no registry here
// serves, under the names FlashBarHelper calls. It shows the message as a Toast, long when the
// duration is 3 s or more; the colours, text size, position and animation are kept but not drawn.
package com.andrognito.flashbar.c;

import android.app.Activity;
import android.widget.Toast;

import com.andrognito.flashbar.anim.b;

public class a_2 {
    private final Activity activity;
    private d_2 gravity;
    private long duration;
    private float messageSize;
    private int backgroundColor;
    private int messageColorRes;
    private b animation;
    private String message;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public a_2 G0(d_2 gravity) {
        this.gravity = gravity;
        return this;
    }

    public a_2 n(long duration) {
        this.duration = duration;
        return this;
    }

    public a_2 a1(float messageSize) {
        this.messageSize = messageSize;
        return this;
    }

    public a_2 a(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public a_2 m3(int messageColorRes) {
        this.messageColorRes = messageColorRes;
        return this;
    }

    public a_2 q(b animation) {
        this.animation = animation;
        return this;
    }

    public a_2 V0(String message) {
        this.message = message;
        return this;
    }

    /** Builds the bar; here the builder itself. */
    public a_2 g() {
        return this;
    }

    /** Shows the bar. */
    public void h() {
        Toast.makeText(activity, message, duration >= 3000L ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
