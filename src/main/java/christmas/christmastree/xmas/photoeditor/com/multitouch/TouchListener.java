package christmas.christmastree.xmas.photoeditor.com.multitouch;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * Moves the picture of the ImageView it is set on with one finger and zooms it with two,
 * about the point between them. The gesture steps are public so FocusTouch can drive the same
 * logic on its own matrix.
 */
public class TouchListener implements View.OnTouchListener {

	private static final int NONE = 0, DRAG = 1, ZOOM = 2;
	/** Fingers closer than this (px) give no usable zoom distance. */
	private static final float MIN_SPAN = 10f;

	private Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	private float oldDist;
	private int mode = NONE;

	/** The matrix the gestures change; it is used, not copied. */
	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) matrix.set(view.getImageMatrix());
		view.setScaleType(ScaleType.MATRIX);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				down(event);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				pointerDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				move(event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				pointerUp(event);
				break;
			case MotionEvent.ACTION_CANCEL:
				// Another view took the touch (a stroke over the photo): the move it began is undone.
				matrix.set(savedMatrix);
				up();
				break;
			case MotionEvent.ACTION_UP:
				up();
				break;
		}
		view.setImageMatrix(matrix);
		return true;
	}

	public void down(MotionEvent event) {
		savedMatrix.set(matrix);
		start.set(event.getX(), event.getY());
		mode = DRAG;
	}

	public void pointerDown(MotionEvent event) {
		oldDist = spacing(event);
		if (oldDist > MIN_SPAN) {
			savedMatrix.set(matrix);
			mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
			mode = ZOOM;
		}
	}

	public void move(MotionEvent event) {
		if (mode == DRAG) {
			matrix.set(savedMatrix);
			matrix.postTranslate(event.getX(0) - start.x, event.getY(0) - start.y);
		} else if (mode == ZOOM && event.getPointerCount() > 1) {
			float newDist = spacing(event);
			if (newDist > MIN_SPAN) {
				float scale = newDist / oldDist;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, mid.x, mid.y);
			}
		}
	}

	/** A lifted second finger leaves the other one dragging from where it is. */
	public void pointerUp(MotionEvent event) {
		int keep = event.getActionIndex() == 0 ? 1 : 0;
		savedMatrix.set(matrix);
		start.set(event.getX(keep), event.getY(keep));
		mode = DRAG;
	}

	public void up() {
		mode = NONE;
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
