/*
 * Lets the user place any number of stickers from the assets folder over the photo held in
 * Utils.tempbitmap, then bakes them into it. onCreate lists the folder, builds one thumbnail per
 * name in the horizontal strip and tags each thumbnail with its index in list. onStickerClick
 * reads that tag back, decodes a larger copy and adds it as a new SingleFingerView centred in
 * flStickers, recording it in stickers. The apply button walks stickers to hide every handle,
 * draws rlContent into a new bitmap and stores it in Utils.tempbitmap before finishing with
 * RESULT_OK.
 */
package christmas.christmastree.xmas.photoeditor.com.stickers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import christmas.christmastree.xmas.photoeditor.R;
import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.BitmapCompression;
import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.Utils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Places stickers from assets/stickers over the photo in Utils.tempbitmap. A strip entry adds its
 * sticker as a new SingleFingerView; apply leaves the photo with its stickers in Utils.tempbitmap.
 */
public class MultiStickersActivity extends Activity {

	/**
	 * Both the strip (decoded for 100 by 100) and a placed sticker (decoded for 300 by 300) read
	 * the same FOLDER + "/" + name path.
	 */
	static final String FOLDER = "stickers";

	RelativeLayout rlContent;
	FrameLayout flStickers;
	LinearLayout llStrip;
	/**
	 * Indices here are the tags set on the strip thumbnails, so list order must not change after
	 * onCreate.
	 */
	ArrayList<HsItem> list = new ArrayList<HsItem>();
	/**
	 * Every placed sticker in the order it was added; used to hide handles before a new one is
	 * selected and before the capture.
	 */
	ArrayList<SingleFingerView> stickers = new ArrayList<SingleFingerView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_stickers);

		TextView header = (TextView) findViewById(R.id.tvStickers);
		header.setTypeface(Typeface.createFromAsset(getAssets(), "harington.ttf"));

		rlContent = (RelativeLayout) findViewById(R.id.rl_content_stickers);
		flStickers = (FrameLayout) findViewById(R.id.fl_stickers);
		llStrip = (LinearLayout) findViewById(R.id.ll_stickers);
		((ImageView) findViewById(R.id.iv_pic_stickers)).setImageBitmap(Utils.tempbitmap);

		// If listing fails, the exception is only printed, list stays empty and the strip has no
		// entries.
		try {
			for (String name : getAssets().list(FOLDER))
				list.add(new HsItem(name, true));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 70 dp per thumbnail side, so at density 2 each one is 140 px square; the 5 px margins
		// below are raw pixels, not scaled.
		int side = (int) (70 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < list.size(); i++) {
			ImageView iv = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
			params.setMargins(5, 5, 5, 5);
			iv.setLayoutParams(params);
			iv.setScaleType(ScaleType.FIT_CENTER);
			try {
				// A failed decode leaves this thumbnail blank, but it still gets a tag and
				// listener, so a click retries with the larger decode.
				iv.setImageBitmap(BitmapCompression.decodeSampledBitmapFromAssets(this, FOLDER + "/" + list.get(i).path, 100, 100));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The position in list, read back by onStickerClick.
			iv.setTag(i);
			iv.setOnClickListener(onStickerClick);
			llStrip.addView(iv);
		}

		findViewById(R.id.btnApplyStickers).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Handles are hidden first so that the drawing below holds no handle circles.
				for (SingleFingerView sfv : stickers)
					sfv.hidePushView();
				// The result has rlContent's on-screen size, not the photo's own size, and holds
				// the photo with every sticker as laid out.
				Bitmap result = Bitmap.createBitmap(rlContent.getWidth(), rlContent.getHeight(), Bitmap.Config.ARGB_8888);
				rlContent.draw(new Canvas(result));
				// Utils.tempbitmap is the shared handoff: the caller is expected to read it after
				// RESULT_OK.
				Utils.tempbitmap = result;
				setResult(RESULT_OK);
				finish();
			}
		});

		// Back finishes through onBackPressed with no result set, leaving Utils.tempbitmap
		// unchanged.
		findViewById(R.id.btnBackStickers).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	OnClickListener onStickerClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			HsItem item = list.get((Integer) v.getTag());
			Bitmap bmp;
			try {
				// On a failed decode the click returns before any view is added, so stickers never
				// holds an empty view.
				bmp = BitmapCompression.decodeSampledBitmapFromAssets(MultiStickersActivity.this, FOLDER + "/" + item.path, 300, 300);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			SingleFingerView sfv = new SingleFingerView(MultiStickersActivity.this);
			flStickers.addView(sfv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			// setDrawable caps the longer side at 300 px and never enlarges: a 600 by 300 bitmap
			// gives f = 0.5 and a 300 by 150 view.
			sfv.setDrawable(new BitmapDrawable(getResources(), bmp));
			// Only the newest sticker shows its handle; touching an older one later swaps the
			// handles through SingleFingerView's own selection.
			for (SingleFingerView other : stickers)
				other.hidePushView();
			sfv.showPushView();
			// Added after the loop, so the handle just shown is not hidden again.
			stickers.add(sfv);
		}
	};
}
