package christmas.christmastree.xmas.photoeditor.com.nj.editorpack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.Utils;

import java.util.ArrayList;

/**
 * Finger drawing over the photo. The background stays transparent; every stroke keeps the width
 * and colour it was started with.
 */
public class DrawingView extends View {

	public static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
			Color.WHITE, Color.BLACK };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ArrayList<Path> paths = new ArrayList<Path>();
	private final ArrayList<Paint> paints = new ArrayList<Paint>();
	private Path current;

	public DrawingView(Context context, int strokeIndex) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setColor(COLORS[0]);
		setStroke(strokeIndex);
	}

	/** Width Utils.mstrokeWidth[index] for the strokes drawn from now on. */
	public void setStroke(int index) {
		paint.setStrokeWidth(Utils.mstrokeWidth[index]);
	}

	/** Colour COLORS[index] for the strokes drawn from now on. */
	public void setPaintColor(int index) {
		paint.setColor(COLORS[index]);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < paths.size(); i++) {
			canvas.drawPath(paths.get(i), paints.get(i));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				current = new Path();
				current.moveTo(x, y);
				paths.add(current);
				paints.add(new Paint(paint));
				break;
			case MotionEvent.ACTION_MOVE:
				for (int h = 0; h < event.getHistorySize(); h++) {
					current.lineTo(event.getHistoricalX(h), event.getHistoricalY(h));
				}
				current.lineTo(x, y);
				break;
			case MotionEvent.ACTION_UP:
				// A tap without movement still leaves a round dot.
				current.lineTo(x, y);
				current = null;
				break;
		}
		invalidate();
		return true;
	}
}
