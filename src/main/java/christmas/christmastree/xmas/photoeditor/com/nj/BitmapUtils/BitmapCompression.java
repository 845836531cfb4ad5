/*
 * Decoding reads only the picture bounds first, picks a sample size from them with
 * calculateInSampleSize, then decodes again at that size. getCircularBitmap stands apart and masks
 * a bitmap to a circle.
 */
package christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures from assets or files at a power-of-two sample size that still covers the
 * requested size, and cuts round thumbnails.
 */
public class BitmapCompression {

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;
		// Doubles the sample while one more halving would still leave both sides at or above the
		// request. E.g. 4000 × 3000 requested at 1000 × 1000: sample 2 leaves 2000 × 1500, while
		// sample 4 would give a height of 750, so 2 is returned.
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmapFromAssets(Context context, String assetPath, int reqWidth,
			int reqHeight) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = context.getAssets().open(assetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		}
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		// The asset is opened a second time because the bounds pass has used up the first stream;
		// a missing asset throws IOException from either open.
		try (InputStream in = context.getAssets().open(assetPath)) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}

	public static Bitmap decodeSampledBitmapFromLocal(Context context, String filePath, int reqWidth,
			int reqHeight) {
		if (filePath.startsWith("file://")) {
			filePath = filePath.substring("file://".length());
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/** The picture inside the largest centred circle; the corners are transparent. */
	public static Bitmap getCircularBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// The shader paints the bitmap's own pixels under the circle, whose radius is half the
		// shorter side. A 300 × 200 picture keeps a circle of radius 100 centred at (150, 100),
		// leaving the 50 px strips on the left and right transparent.
		new Canvas(output).drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
		return output;
	}
}
