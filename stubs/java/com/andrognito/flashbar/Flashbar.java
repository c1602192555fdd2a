// Stand-in for the Flashbar library (com.andrognito.flashbar), which no registry here serves. The
// bar's message is shown as a Toast, a long one when the bar's duration is 3 seconds or more; the
// other settings (position, colours, text size, enter animation) are taken and kept, not drawn.
package com.andrognito.flashbar;

import android.app.Activity;
import android.widget.Toast;

import com.andrognito.flashbar.anim.FlashAnim;

public class Flashbar {
    /** Where the bar appears on the screen. */
    public enum Gravity {
        TOP, BOTTOM
    }

    private final Builder builder;

    private Flashbar(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        int length = builder.duration >= 3000L ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(builder.activity, builder.message, length).show();
    }

    public static class Builder {
        private final Activity activity;
        private Gravity gravity;
        private long duration;
        private float messageSizeInSp;
        private int backgroundColor;
        private int messageColorRes;
        private FlashAnim enterAnimation;
        private String message;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder gravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder duration(long milliseconds) {
            this.duration = milliseconds;
            return this;
        }

        public Builder messageSizeInSp(float size) {
            this.messageSizeInSp = size;
            return this;
        }

        /** The bar's colour as a colour value (not a resource id). */
        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        /** The message's colour as a colour resource id. */
        public Builder messageColorRes(int colorId) {
            this.messageColorRes = colorId;
            return this;
        }

        public Builder enterAnimation(FlashAnim animation) {
            this.enterAnimation = animation;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Flashbar build() {
            return new Flashbar(this);
        }
    }
}
