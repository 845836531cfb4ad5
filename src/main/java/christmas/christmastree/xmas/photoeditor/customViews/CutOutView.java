package christmas.christmastree.xmas.photoeditor.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the view and lets the finger mark part of it: in MODE_OUTLINE a closed
 * outline, in MODE_BRUSH broad strokes. The path is kept in the bitmap's own pixel coordinates.
 */
public class CutOutView extends View {

	public static final int MODE_OUTLINE = 0, MODE_BRUSH = 1;
	/** Brush width in bitmap pixels. */
	public static final float BRUSH_WIDTH = 60;

	private Bitmap bitmap;
	private int mode = MODE_OUTLINE;
	private final Path path = new Path();
	private boolean painted;
	/** Bitmap to view, and back. */
	private final Matrix matrix = new Matrix(), inverse = new Matrix();
	private float scale = 1;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public CutOutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		setMode(MODE_OUTLINE);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		fit();
		invalidate();
	}

	public void setMode(int mode) {
		this.mode = mode;
		linePaint.setColor(mode == MODE_BRUSH ? Color.argb(128, 255, 0, 0) : Color.RED);
		path.reset();
		painted = false;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit() {
		if (bitmap == null || getWidth() == 0 || getHeight() == 0)
			return;
		matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		matrix.invert(inverse);
		scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null)
			return;
		canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		// The outline stays 3 screen pixels wide; the brush is as wide as it cuts.
		linePaint.setStrokeWidth(mode == MODE_BRUSH ? BRUSH_WIDTH : 3 / scale);
		canvas.drawPath(path, linePaint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null)
			return false;
		float[] p = { event.getX(), event.getY() };
		inverse.mapPoints(p);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new outline replaces the last one; brush strokes add up.
			if (mode == MODE_OUTLINE)
				path.reset();
			path.moveTo(p[0], p[1]);
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(p[0], p[1]);
			painted = true;
			break;
		case MotionEvent.ACTION_UP:
			if (mode == MODE_OUTLINE)
				path.close();
			break;
		default:
			return true;
		}
		invalidate();
		return true;
	}

	/**
	 * The marked part of the bitmap, transparent elsewhere: for an outline cut to the outline's
	 * bounds, for the brush the bitmap's full size. Null when nothing is marked.
	 */
	public Bitmap getResult() {
		Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect out;
		if (mode == MODE_OUTLINE) {
			RectF bounds = new RectF();
			path.computeBounds(bounds, true);
			out = new Rect();
			bounds.roundOut(out);
			if (!out.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()))
				return null;
		} else {
			if (!painted)
				return null;
			out = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			mask.setStyle(Paint.Style.STROKE);
			mask.setStrokeWidth(BRUSH_WIDTH);
			mask.setStrokeCap(Paint.Cap.ROUND);
			mask.setStrokeJoin(Paint.Join.ROUND);
		}
		Bitmap result = Bitmap.createBitmap(out.width(), out.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.translate(-out.left, -out.top);
		canvas.drawPath(path, mask);
		mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, mask);
		return result;
	}
}
