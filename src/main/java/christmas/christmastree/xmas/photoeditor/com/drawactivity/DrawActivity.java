/*
 * Shows Utils.tempbitmap under a DrawingView and builds two rows of choices: one swatch per
 * DrawingView.COLORS entry and one label per Utils.mstrokeWidth entry. Each choice carries its
 * index as its tag, and a tap passes that index to the DrawingView and moves the highlight. Apply
 * maps the area of the view that shows the photo onto the photo's pixels, replays the drawing onto
 * a copy of the photo and stores the copy back in Utils.tempbitmap.
 */
package christmas.christmastree.xmas.photoeditor.com.drawactivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import christmas.christmastree.xmas.photoeditor.R;
import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.Utils;
import christmas.christmastree.xmas.photoeditor.com.nj.editorpack.DrawingView;

import java.util.ArrayList;

/**
 * Finger drawing over Utils.tempbitmap with a choice of colour and stroke width; apply leaves
 * there the photo with the drawing, at the photo's own resolution.
 */
public class DrawActivity extends Activity {

	ImageView ivPhoto;
	DrawingView dv;
	/**
	 * Both lists are kept in the same order as the colours and widths they show, so a list index
	 * equals the tag and the index handed to the DrawingView.
	 */
	ArrayList<View> colorViews = new ArrayList<View>();
	ArrayList<View> strokeViews = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_draw);
		TextView title = (TextView) findViewById(R.id.tv_draw_title);
		title.setTypeface(Typeface.createFromAsset(getAssets(), "harington.ttf"));

		ivPhoto = (ImageView) findViewById(R.id.iv_draw_photo);
		ivPhoto.setImageBitmap(Utils.tempbitmap);
		// The drawing covers the whole photo view, lying over it.
		dv = new DrawingView(this, 1);
		((FrameLayout) findViewById(R.id.fl_draw)).addView(dv, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		int size = (int) (40 * getResources().getDisplayMetrics().density);
		LinearLayout llColors = (LinearLayout) findViewById(R.id.ll_draw_colors);
		for (int i = 0; i < DrawingView.COLORS.length; i++) {
			FrameLayout item = new FrameLayout(this);
			// The 6 px padding leaves a rim round the swatch, where the selection background set
			// by mark shows as a border.
			item.setPadding(6, 6, 6, 6);
			View swatch = new View(this);
			swatch.setBackgroundColor(DrawingView.COLORS[i]);
			item.addView(swatch, new FrameLayout.LayoutParams(size, size));
			item.setTag(i);
			item.setOnClickListener(onColorClick);
			llColors.addView(item, itemParams());
			colorViews.add(item);
		}

		LinearLayout llStrokes = (LinearLayout) findViewById(R.id.ll_draw_strokes);
		for (int i = 0; i < Utils.mstrokeWidth.length; i++) {
			TextView item = new TextView(this);
			// The label shows the width value, but the tag, and what setStroke receives, is its
			// index in the array.
			item.setText(String.valueOf(Utils.mstrokeWidth[i]));
			item.setTextColor(Color.WHITE);
			item.setGravity(Gravity.CENTER);
			item.setMinWidth(size);
			item.setMinHeight(size);
			item.setPadding(6, 6, 6, 6);
			item.setTag(i);
			item.setOnClickListener(onStrokeClick);
			llStrokes.addView(item, itemParams());
			strokeViews.add(item);
		}
		// These calls only set the starting highlights, on the first colour and the second width;
		// nothing is sent to the DrawingView here.
		mark(colorViews, 0);
		mark(strokeViews, 1);

		findViewById(R.id.btn_draw_apply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Applies even when nothing was drawn, and the result is then an unchanged copy of
				// the photo.
				Utils.tempbitmap = compose();
				setResult(RESULT_OK);
				finish();
			}
		});

		findViewById(R.id.btn_draw_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	View.OnClickListener onColorClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int i = (Integer) v.getTag();
			dv.setPaintColor(i);
			mark(colorViews, i);
		}
	};

	View.OnClickListener onStrokeClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int i = (Integer) v.getTag();
			dv.setStroke(i);
			mark(strokeViews, i);
		}
	};

	private LinearLayout.LayoutParams itemParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 5);
		return params;
	}

	private void mark(ArrayList<View> views, int chosen) {
		for (int i = 0; i < views.size(); i++) {
			views.get(i).setBackgroundResource(i == chosen ? R.drawable.crop_selection : R.drawable.crop_deselection);
		}
	}

	/** The photo with the drawing, the area of the view showing the photo mapped onto its pixels. */
	private Bitmap compose() {
		Bitmap photo = Utils.tempbitmap;
		// A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable bitmap;
		// the bitmap that was shown is left as it was.
		Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
		RectF shown = new RectF(0, 0, ivPhoto.getDrawable().getIntrinsicWidth(),
				ivPhoto.getDrawable().getIntrinsicHeight());
		ivPhoto.getImageMatrix().mapRect(shown);
		Matrix toPhoto = new Matrix();
		// Maps the on-screen photo rectangle onto the photo's pixels. E.g. a 2000 × 1000 photo
		// shown at (0, 250)–(1000, 750) is scaled by 2 and shifted up by 250, so a stroke at view
		// point (500, 500) lands on photo pixel (1000, 500). Strokes outside that rectangle fall
		// off the bitmap.
		toPhoto.setRectToRect(shown, new RectF(0, 0, photo.getWidth(), photo.getHeight()),
				Matrix.ScaleToFit.FILL);
		Canvas canvas = new Canvas(result);
		canvas.concat(toPhoto);
		// The drawing view draws in its own coordinates, which are used here as the photo view's;
		// the mapping holds only while both views share the same origin and size.
		dv.draw(canvas);
		return result;
	}
}
