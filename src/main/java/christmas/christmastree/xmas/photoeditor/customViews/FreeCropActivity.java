package christmas.christmastree.xmas.photoeditor.customViews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import christmas.christmastree.xmas.photoeditor.R;
import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.Utils;

/**
 * Free-hand crop: the finger draws an outline over Utils.tempbitmap, and apply leaves there the
 * photo inside it, transparent outside and cut to the outline's bounds.
 */
public class FreeCropActivity extends Activity {

	CutOutView cutView;
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_free_crop);
		title = (TextView) findViewById(R.id.tv_crop_title);
		title.setTypeface(Typeface.createFromAsset(getAssets(), "harington.ttf"));

		cutView = (CutOutView) findViewById(R.id.cut_view);
		cutView.setBitmap(Utils.tempbitmap);

		findViewById(R.id.btn_crop_apply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing marked leaves the photo as it was, with no result.
				Bitmap result = cutView.getResult();
				if (result != null) {
					Utils.tempbitmap = result;
					setResult(RESULT_OK);
				}
				finish();
			}
		});

		findViewById(R.id.btn_crop_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
