package christmas.christmastree.xmas.photoeditor.customViews;

import android.os.Bundle;

/**
 * Paint crop: the free-hand crop screen with a broad brush instead of an outline; apply keeps
 * the painted part of the photo at its full size.
 */
public class PaintAndCropActivity extends FreeCropActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText("Paint Crop");
		cutView.setMode(CutOutView.MODE_BRUSH);
	}
}
