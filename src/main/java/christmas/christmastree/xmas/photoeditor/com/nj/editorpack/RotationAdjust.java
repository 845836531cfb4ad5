package christmas.christmastree.xmas.photoeditor.com.nj.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.Utils;

import com.edmodo.cropper.CropImageView;

/**
 * The Orientation tool's turns and mirrors of Utils.tempbitmap, and the crop view's aspect
 * ratio from Utils.cropArr.
 */
public class RotationAdjust {

	public RotationAdjust(Context context) {
	}

	/** 1 turns Utils.tempbitmap a quarter clockwise, 2 a quarter counter-clockwise. */
	public static Bitmap RotateBitmap(int direction) {
		Matrix m = new Matrix();
		m.postRotate(direction == 1 ? 90 : -90);
		return transformed(Utils.tempbitmap, m);
	}

	/** 2 mirrors Utils.tempbitmap left to right, 1 top to bottom. */
	public Bitmap flipImage(int type) {
		Matrix m = new Matrix();
		if (type == 2) {
			m.postScale(-1, 1);
		} else {
			m.postScale(1, -1);
		}
		return transformed(Utils.tempbitmap, m);
	}

	/** "Free" lets the crop frame take any shape; "a:b" holds it to width a by height b. */
	public static void cropView(int i, CropImageView view) {
		String ratio = Utils.cropArr[i];
		int colon = ratio.indexOf(':');
		if (colon < 0) {
			view.setFixedAspectRatio(false);
		} else {
			view.setAspectRatio(Integer.parseInt(ratio.substring(0, colon)),
					Integer.parseInt(ratio.substring(colon + 1)));
			view.setFixedAspectRatio(true);
		}
	}

	private static Bitmap transformed(Bitmap src, Matrix m) {
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
	}
}
