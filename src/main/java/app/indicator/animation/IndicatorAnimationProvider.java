/*
 * Hands out seven indicator animation types, creating each on its first request and caching it, so
 * every later call to the same getter returns that one object. The getters are independent: each
 * checks only its own field, so an animation that is never asked for is never built. None of them
 * returns null, matching their @NonNull marks.
 */
package app.indicator.animation;

import androidx.annotation.NonNull;

import app.indicator.animation.types.ColorAnimation;
import app.indicator.animation.types.DropAnimation;
import app.indicator.animation.types.FillAnimation;
import app.indicator.animation.types.ScaleAnimation;
import app.indicator.animation.types.ScaleDownAnimation;
import app.indicator.animation.types.SwapAnimation;
import app.indicator.animation.types.WormAnimation;

public class IndicatorAnimationProvider {
  /**
   * Each field stays null until its getter first runs, then holds that animation for the
   * provider's whole lifetime.
   */
  private ColorAnimation colorAnimation;
  private FillAnimation fillAnimation;
  private DropAnimation dropAnimation;
  private ScaleAnimation scaleAnimation;
  private WormAnimation wormAnimation;
  private ScaleDownAnimation scaleDownAnimation;
  private SwapAnimation swapAnimation;

  @NonNull
  public ColorAnimation getColorAnimation() {
    if (colorAnimation == null) {
      colorAnimation = new ColorAnimation();
    }
    return colorAnimation;
  }

  @NonNull
  public FillAnimation getFillAnimation() {
    if (fillAnimation == null) {
      fillAnimation = new FillAnimation();
    }
    return fillAnimation;
  }

  @NonNull
  public DropAnimation getDropAnimation() {
    if (dropAnimation == null) {
      dropAnimation = new DropAnimation();
    }
    return dropAnimation;
  }

  @NonNull
  public ScaleAnimation getScaleAnimation() {
    if (scaleAnimation == null) {
      scaleAnimation = new ScaleAnimation();
    }
    return scaleAnimation;
  }

  @NonNull
  public WormAnimation getWormAnimation() {
    // Because the instance is cached, two callers that both get the worm animation share one
    // object and see each other's changes to it.
    if (wormAnimation == null) {
      wormAnimation = new WormAnimation();
    }
    return wormAnimation;
  }

  @NonNull
  public ScaleDownAnimation getScaleDownAnimation() {
    if (scaleDownAnimation == null) {
      scaleDownAnimation = new ScaleDownAnimation();
    }
    return scaleDownAnimation;
  }

  @NonNull
  public SwapAnimation getSwapAnimation() {
    if (swapAnimation == null) {
      swapAnimation = new SwapAnimation();
    }
    return swapAnimation;
  }
}
