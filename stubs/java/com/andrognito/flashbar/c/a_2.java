// Stand-in for the Flashbar library as the app's build names it (obfuscated), which no registry
// serves. It builds a bar (a message on a coloured strip) at the top or bottom of the activity,
// shows it with h() over the activity's content and removes it when its duration is over.
package com.andrognito.flashbar.c;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.andrognito.flashbar.anim.b;

public class a_2 {
    private final Activity activity;
    private d_2 gravity = d_2.BOTTOM;
    private long durationMs;
    private float messageSizeSp = 14f;
    private int backgroundColor;
    private int messageColorRes = android.R.color.white;
    private String message;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public a_2 G0(d_2 gravity) {
        this.gravity = gravity;
        return this;
    }

    public a_2 n(long durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    public a_2 a1(float messageSizeSp) {
        this.messageSizeSp = messageSizeSp;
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

    public a_2 q(b enterAnimation) {
        return this;
    }

    public a_2 V0(String message) {
        this.message = message;
        return this;
    }

    public a_2 g() {
        return this;
    }

    public void h() {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final TextView bar = new TextView(activity);
        bar.setText(message);
        bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageSizeSp);
        bar.setTextColor(activity.getResources().getColor(messageColorRes));
        bar.setBackgroundColor(backgroundColor);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity == d_2.TOP ? Gravity.TOP : Gravity.BOTTOM));
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(bar);
            }
        }, durationMs);
    }
}
