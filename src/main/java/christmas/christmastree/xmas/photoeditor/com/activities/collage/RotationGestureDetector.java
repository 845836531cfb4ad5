package christmas.christmastree.xmas.photoeditor.com.activities.collage;

import android.view.MotionEvent;

/**
 * Follows two-finger turns. The angle is a running total in degrees (clockwise on screen is
 * positive) of how far the line between the two fingers has turned over all gestures.
 */
public class RotationGestureDetector {

    public interface OnRotationGestureListener {
        void OnRotation(RotationGestureDetector detector);
    }

    private final OnRotationGestureListener listener;
    private float angle;
    private float lastLineAngle;
    private boolean rotating;

    public RotationGestureDetector(OnRotationGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastLineAngle = lineAngle(event);
                    rotating = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rotating && event.getPointerCount() >= 2) {
                    float now = lineAngle(event);
                    // The turn since the last move, taken the short way round (-180..180).
                    float turn = now - lastLineAngle;
                    if (turn > 180) {
                        turn -= 360;
                    } else if (turn < -180) {
                        turn += 360;
                    }
                    angle += turn;
                    lastLineAngle = now;
                    listener.OnRotation(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                rotating = false;
                break;
        }
        return true;
    }

    public float getAngle() {
        return angle;
    }

    private static float lineAngle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
