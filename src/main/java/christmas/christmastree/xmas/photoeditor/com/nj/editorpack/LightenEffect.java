package christmas.christmastree.xmas.photoeditor.com.nj.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.Utils;

/**
 * The slider adjustments (brightness, contrast, saturation, warmth, sharpness). It keeps the image
 * Utils.tempbitmap held when it was made, and every call returns a new bitmap made from that image,
 * so moving a slider again replaces the last result instead of adding to it. 50 is neutral on the
 * 0..100 sliders.
 */
public class LightenEffect {

	private final Bitmap source;

	public LightenEffect(Context context) {
		source = Utils.tempbitmap;
	}

	/** Adds (p - 50) * 2.55 to every colour channel: 0 is about half darker, 100 half lighter. */
	public Bitmap doBrightness(int p) {
		float offset = (p - 50) * 2.55f;
		ColorMatrix cm = new ColorMatrix(new float[] {
				1, 0, 0, 0, offset,
				0, 1, 0, 0, offset,
				0, 0, 1, 0, offset,
				0, 0, 0, 1, 0 });
		return filtered(cm);
	}

	/**
	 * Scales the distance of each channel from mid-grey: by p / 50 below 50 (0 gives flat grey),
	 * by 1 + (p - 50) / 25 above it (100 gives three times the spread). 46..54 leave it as it is,
	 * the band the editors' preview shows unchanged.
	 */
	public Bitmap adjustedContrast(int p) {
		float scale = p > 45 && p < 55 ? 1 : p < 50 ? p / 50f : 1 + (p - 50) / 25f;
		float offset = 128 * (1 - scale);
		ColorMatrix cm = new ColorMatrix(new float[] {
				scale, 0, 0, 0, offset,
				0, scale, 0, 0, offset,
				0, 0, scale, 0, offset,
				0, 0, 0, 1, 0 });
		return filtered(cm);
	}

	/** 0 is grey, 1 the image unchanged, 2 twice as saturated. */
	public Bitmap setSaturation(float factor) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(factor);
		return filtered(cm);
	}

	/**
	 * Tones the image by raising each channel in proportion to its own level: a channel is
	 * multiplied by 1 + depth * tone / 255, so a tone of 20 at depth 3 lifts it by about a quarter.
	 * Larger red and green tones warm the image, a larger blue tone cools it.
	 */
	public Bitmap createSepiaToningEffect(int depth, double red, double green, double blue) {
		ColorMatrix cm = new ColorMatrix();
		cm.setScale((float) (1 + depth * red / 255), (float) (1 + depth * green / 255),
				(float) (1 + depth * blue / 255), 1);
		return filtered(cm);
	}

	/**
	 * Unsharp mask against the 3x3 mean: each pixel moves away from (above 50) or towards (below
	 * 50) the mean of its neighbourhood. 100 adds twice the difference, 0 gives the mean itself.
	 */
	public Bitmap sharpenImage(int p) {
		int w = source.getWidth(), h = source.getHeight();
		if (p == 50) {
			return source.copy(Bitmap.Config.ARGB_8888, true);
		}
		float amount = p < 50 ? (p - 50) / 50f : (p - 50) / 25f;

		int[] in = new int[w * h];
		int[] out = new int[w * h];
		source.getPixels(in, 0, w, 0, 0, w, h);

		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int sr = 0, sg = 0, sb = 0;
				for (int dy = -1; dy <= 1; dy++) {
					int row = Math.min(h - 1, Math.max(0, y + dy)) * w;
					for (int dx = -1; dx <= 1; dx++) {
						int c = in[row + Math.min(w - 1, Math.max(0, x + dx))];
						sr += (c >> 16) & 0xff;
						sg += (c >> 8) & 0xff;
						sb += c & 0xff;
					}
				}
				int c = in[y * w + x];
				int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
				r = clamp(r + amount * (r - sr / 9f));
				g = clamp(g + amount * (g - sg / 9f));
				b = clamp(b + amount * (b - sb / 9f));
				out[y * w + x] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
			}
		}

		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(out, 0, w, 0, 0, w, h);
		return result;
	}

	private Bitmap filtered(ColorMatrix cm) {
		return filtered(source, cm);
	}

	/** A new bitmap: the source drawn through the colour matrix. */
	static Bitmap filtered(Bitmap source, ColorMatrix cm) {
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(result).drawBitmap(source, 0, 0, paint);
		return result;
	}

	private static int clamp(float v) {
		return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
	}
}
