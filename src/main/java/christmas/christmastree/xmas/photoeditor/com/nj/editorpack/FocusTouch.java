package christmas.christmastree.xmas.photoeditor.com.nj.editorpack;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import christmas.christmastree.xmas.photoeditor.com.multitouch.TouchListener;

/**
 * Drag and pinch-zoom of the focus overlay: the editors feed it their touch events and show
 * {@link #matrix} on the overlay.
 */
public class FocusTouch {

	public static Matrix matrix = new Matrix();

	private static final TouchListener gesture = new TouchListener();

	public static void touchstart(View v, MotionEvent event) {
		gesture.setMatrix(matrix);
		gesture.down(event);
	}

	public static void touchmove(View v, MotionEvent event) {
		gesture.move(event);
	}

	public static void touchup(View v, MotionEvent event) {
		gesture.up();
	}

	public static void pointerDown(View v, MotionEvent event) {
		gesture.pointerDown(event);
	}

	public static void pointerup(View v, MotionEvent event) {
		gesture.pointerUp(event);
	}
}
