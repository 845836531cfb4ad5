package christmas.christmastree.xmas.photoeditor.com.nj.canvastext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.Utils;

import java.util.ArrayList;

/**
 * The Edit Text tool's layer over the photo: a list of text items, each with its own text, font,
 * colour and place. The current item is framed by a border; touching an item makes it current and
 * dragging moves it. The editors snapshot this view with the photo once the border is hidden.
 */
public class DrawText extends View {

	/** Text of the current item. */
	public String edval = "";

	private static class TextItem {
		String text = "";
		Typeface typeface = Typeface.DEFAULT;
		int color = Color.RED;
		float x, y;
		boolean centred = true;
	}

	private final Context context;
	private final ArrayList<TextItem> items = new ArrayList<TextItem>();
	private TextItem current;
	private boolean showBorder = true;
	private float lastX, lastY;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public DrawText(Context context) {
		super(context);
		this.context = context;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(3);
		borderPaint.setColor(Color.WHITE);
	}

	/** Adds an empty item in the middle of the view and makes it current. */
	public void addText() {
		current = new TextItem();
		items.add(current);
		edval = "";
		showBorder = true;
		invalidate();
	}

	public void setTypeText(String text) {
		edval = text;
		if (current != null) {
			current.text = text;
		}
		invalidate();
	}

	/** Removes the current item; the last one left becomes current. */
	public void removeText() {
		if (current != null) {
			items.remove(current);
		}
		current = items.isEmpty() ? null : items.get(items.size() - 1);
		edval = current == null ? "" : current.text;
		invalidate();
	}

	public void setTextTypeface(int position) {
		if (current != null) {
			current.typeface = Utils.FileStreamTypeface(context, position);
			invalidate();
		}
	}

	public void setTextColor(int color) {
		if (current != null) {
			current.color = color;
			invalidate();
		}
	}

	public void setNullBorder() {
		showBorder = false;
		invalidate();
	}

	/** Hides the border and redraws, so a snapshot taken next shows the text alone. */
	public void refreshViewForDraw() {
		setNullBorder();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (TextItem item : items) {
			if (item.text.length() == 0) {
				continue;
			}
			applyPaint(item);
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			canvas.drawText(item.text, item.x, item.y - (fm.ascent + fm.descent) / 2, textPaint);
			if (showBorder && item == current) {
				canvas.drawRect(measure(item), borderPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			TextItem hit = null;
			for (int i = items.size() - 1; i >= 0 && hit == null; i--) {
				TextItem item = items.get(i);
				if (item.text.length() > 0 && measure(item).contains(x, y)) {
					hit = item;
				}
			}
			if (hit == null) {
				return false;
			}
			current = hit;
			edval = hit.text;
			showBorder = true;
			lastX = x;
			lastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (current != null) {
				current.x += x - lastX;
				current.y += y - lastY;
				lastX = x;
				lastY = y;
				invalidate();
			}
			return true;
		default:
			return true;
		}
	}

	/** Sets the paint for the item and places a new item in the middle once the view has a size. */
	private void applyPaint(TextItem item) {
		if (item.centred && getWidth() > 0) {
			item.x = getWidth() / 2f;
			item.y = getHeight() / 2f;
			item.centred = false;
		}
		textPaint.setTypeface(item.typeface);
		textPaint.setColor(item.color);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(Math.max(40f, Math.min(getWidth(), getHeight()) / 10f));
	}

	/** The item's text box with a small margin, around its centre point. */
	private RectF measure(TextItem item) {
		applyPaint(item);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float halfW = textPaint.measureText(item.text) / 2 + 10;
		float halfH = (fm.descent - fm.ascent) / 2 + 6;
		bounds.set(item.x - halfW, item.y - halfH, item.x + halfW, item.y + halfH);
		return bounds;
	}
}
