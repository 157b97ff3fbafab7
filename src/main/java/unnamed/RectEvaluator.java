/*
 * Supplies intermediate rectangles to an Android property animator by linearly interpolating each
 * edge between a start and an end Rect.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/**
 * Evaluator that interpolates between two Rects.
 */
class RectEvaluator implements TypeEvaluator {
    // Reused for the result when set
    private Rect reusableRect;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolateRect(fraction, (Rect) startValue, (Rect) endValue);
    }

    public Rect interpolateRect(float fraction, Rect start, Rect end) {
        int left, right, top, bottom;

        // Each edge moves by the fraction of its distance, truncated toward zero by the int cast;
        // for example, left going from 10 to 30 at fraction 0.25 gives (int)5.0 + 10 = 15.
        left = (int) ((end.left - start.left) * fraction) + start.left;
        top = (int) ((end.top - start.top) * fraction) + start.top;
        right = (int) ((end.right - start.right) * fraction) + start.right;
        bottom = (int) ((end.bottom - start.bottom) * fraction) + start.bottom;

        if (reusableRect == null)
            return new Rect(left, top, right, bottom);
        else {
            reusableRect.set(left, top, right, bottom);
            return reusableRect;
        }
    }
}
