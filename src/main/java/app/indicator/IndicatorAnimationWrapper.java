/*
 * Builds one library animation controller from an indicator and a listener, and forwards restart,
 * end and progress requests to it, skipping any call while the controller field is null.
 */
package app.indicator;

import androidx.annotation.NonNull;

import com.smarteist.autoimageslider.IndicatorView.animation.controller.a_2;
import com.smarteist.autoimageslider.IndicatorView.animation.controller.b;

public class IndicatorAnimationWrapper {
    private a_2 controller;
    public IndicatorAnimationWrapper(@NonNull com.smarteist.autoimageslider.IndicatorView.draw.data.a_2 indicator, @NonNull b.a_2 listener) {
        this.controller = new a_2(indicator, listener);
    }

    public void restartAnimation() {
        if (controller != null) {
            // A restart first makes the same e() call as endAnimation, then calls b().
            controller.e();
            controller.b();
        }
    }

    public void endAnimation() {
        if (controller != null) {
            controller.e();
        }
    }

    public void setProgress(float progress) {
        if (controller != null) {
            controller.g(progress);
        }
    }
}
