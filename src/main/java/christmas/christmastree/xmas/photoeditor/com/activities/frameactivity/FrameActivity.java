/*
 * Shows Utils.tempbitmap with a strip of thumbnails, one per file in the asset folder. Tapping a
 * thumbnail decodes that frame and stretches it over the photo on screen as a preview. Apply draws
 * the frame over a copy of the photo and stores the copy back in Utils.tempbitmap. The thumbnail
 * tag carries the asset name from the strip to the tap, and the field frame carries the decoded
 * frame from the tap to apply.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.frameactivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import christmas.christmastree.xmas.photoeditor.R;
import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.BitmapCompression;
import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.Utils;

import java.io.IOException;

/**
 * Lays a frame picture from assets/photoframes over Utils.tempbitmap, stretched to the photo;
 * apply leaves there the photo with the frame, at the photo's own resolution.
 */
public class FrameActivity extends Activity {

	static final String FOLDER = "photoframes";

	ImageView ivPhoto;
	ImageView ivFrame;
	/** The chosen frame, null until one is tapped. */
	Bitmap frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_frame);
		TextView title = (TextView) findViewById(R.id.tv_frame_title);
		title.setTypeface(Typeface.createFromAsset(getAssets(), "harington.ttf"));

		ivPhoto = (ImageView) findViewById(R.id.iv_frame_photo);
		ivPhoto.setImageBitmap(Utils.tempbitmap);
		ivFrame = (ImageView) findViewById(R.id.iv_frame_overlay);

		// 70 dp in pixels, e.g. 140 px at density 2; the 5-unit margins below are raw pixels.
		int size = (int) (70 * getResources().getDisplayMetrics().density);
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_frames);
		try {
			// If listing or a decode throws, the exception is printed and the strip keeps only the
			// thumbnails made before the failure.
			for (String name : getAssets().list(FOLDER)) {
				ImageView iv = new ImageView(this);
				iv.setScaleType(ScaleType.FIT_CENTER);
				// Thumbnails are sampled down no further than 100 × 100, since they only fill a 70
				// dp box.
				iv.setImageBitmap(BitmapCompression.decodeSampledBitmapFromAssets(this, FOLDER + "/" + name, 100, 100));
				iv.setTag(name);
				iv.setOnClickListener(onFrameClick);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.setMargins(5, 5, 5, 5);
				ll.addView(iv, params);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		findViewById(R.id.btn_frame_apply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no frame chosen the photo stays as it was, with no result.
				if (frame != null) {
					Bitmap photo = Utils.tempbitmap;
					Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
					// A null source rect takes the whole frame, and the destination is the photo's
					// full bounds, so the frame is stretched to the photo's exact size; bitmap
					// filtering smooths that scaling.
					new Canvas(result).drawBitmap(frame, null, new Rect(0, 0, photo.getWidth(), photo.getHeight()),
							new Paint(Paint.FILTER_BITMAP_FLAG));
					Utils.tempbitmap = result;
					setResult(RESULT_OK);
				}
				finish();
			}
		});

		findViewById(R.id.btn_frame_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	View.OnClickListener onFrameClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Decoded at a sample that keeps it at least the photo's size where the asset
				// allows, so the stretch on apply scales it down rather than up. On failure the
				// frame chosen before, if any, stays chosen.
				frame = BitmapCompression.decodeSampledBitmapFromAssets(FrameActivity.this, FOLDER + "/" + v.getTag(),
						Utils.tempbitmap.getWidth(), Utils.tempbitmap.getHeight());
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			ivFrame.setImageBitmap(frame);
			// Stretch the frame over the area of the view where the photo is shown.
			RectF shown = new RectF(0, 0, ivPhoto.getDrawable().getIntrinsicWidth(),
					ivPhoto.getDrawable().getIntrinsicHeight());
			// Passing the photo's bounds through the photo view's image matrix gives the rectangle
			// where the photo appears on screen.
			ivPhoto.getImageMatrix().mapRect(shown);
			Matrix m = new Matrix();
			m.setRectToRect(new RectF(0, 0, ivFrame.getDrawable().getIntrinsicWidth(),
					ivFrame.getDrawable().getIntrinsicHeight()), shown, Matrix.ScaleToFit.FILL);
			ivFrame.setImageMatrix(m);
		}
	};
}
