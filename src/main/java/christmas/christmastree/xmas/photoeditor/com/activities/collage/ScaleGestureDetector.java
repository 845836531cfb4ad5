/*
 * Turns two-finger touch events into a running pinch scale and calls the listener on each move
 * while a pinch is on. A pinch starts when a second finger lands, saving the finger spacing and
 * the scale so far; each later move sets the scale from those two. Lifting any finger, or a
 * cancel, ends the pinch. Only pointers 0 and 1 are measured.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.collage;

import android.view.MotionEvent;

/**
 * Follows two-finger pinches. The scale is a running total: each pinch multiplies the scale it
 * started with by how far the two fingers are apart now compared with when it started.
 */
public class ScaleGestureDetector {

    public interface OnScaleGestureListener {
        void OnScale(ScaleGestureDetector detector);
    }

    private final OnScaleGestureListener listener;
    private float scale = 1f;
    private float startScale;
    private float startDistance;
    private boolean pinching;

    public ScaleGestureDetector(OnScaleGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    startScale = scale;
                    // If both fingers are on one point the spacing is zero and every move would
                    // divide by it, so no pinch starts.
                    pinching = startDistance > 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    // E.g. a pinch that starts at scale 1.5 with the fingers 200 px apart, now 300
                    // px apart, gives 1.5 × 300 / 200 = 2.25.
                    scale = startScale * distance(event) / startDistance;
                    listener.OnScale(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                break;
        }
        return true;
    }

    public float getScale() {
        return scale;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }
}
