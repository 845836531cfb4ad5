package christmas.christmastree.xmas.photoeditor.com.nj.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * The Effect tool's 21 looks, applied to the bitmap it wraps. Effect 0 is the picture unchanged;
 * most others are colour matrices, a few work on the pixels. Each call returns a new bitmap.
 */
public class PhotoThumb {

	private final Bitmap bitmap;

	/** Colour matrices of effects 1 to 20; null marks the effects done by hand below. */
	private static final float[][] MATRICES = {
			// 1 grey
			{ 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0 },
			// 2 sepia
			{ 0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0 },
			// 3 negative
			{ -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 },
			// 4 warm
			{ 1.2f, 0, 0, 0, 10, 0, 1.05f, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0 },
			// 5 cool
			{ 0.85f, 0, 0, 0, 0, 0, 1, 0, 0, 5, 0, 0, 1.25f, 0, 15, 0, 0, 0, 1, 0 },
			// 6 high contrast
			{ 1.8f, 0, 0, 0, -102, 0, 1.8f, 0, 0, -102, 0, 0, 1.8f, 0, -102, 0, 0, 0, 1, 0 },
			// 7 faded
			{ 0.6f, 0.1f, 0.1f, 0, 60, 0.1f, 0.6f, 0.1f, 0, 60, 0.1f, 0.1f, 0.6f, 0, 60, 0, 0, 0, 1, 0 },
			// 8 vignette
			null,
			// 9 posterize
			null,
			// 10 black and white
			null,
			// 11 vintage
			{ 0.9f, 0.5f, 0.1f, 0, 0, 0.3f, 0.8f, 0.1f, 0, 0, 0.2f, 0.3f, 0.5f, 0, 0, 0, 0, 0, 1, 0 },
			// 12 polaroid
			{ 1.438f, -0.062f, -0.062f, 0, 0, -0.122f, 1.378f, -0.122f, 0, 0, -0.016f, -0.016f, 1.483f, 0, 0, 0, 0, 0, 1, 0 },
			// 13 rose
			{ 1.1f, 0.2f, 0.2f, 0, 20, 0, 0.8f, 0, 0, 0, 0.1f, 0.1f, 0.9f, 0, 20, 0, 0, 0, 1, 0 },
			// 14 emerald
			{ 0.7f, 0, 0, 0, 0, 0.1f, 1.1f, 0.1f, 0, 20, 0, 0.1f, 0.8f, 0, 0, 0, 0, 0, 1, 0 },
			// 15 night
			{ 0.4f, 0.1f, 0.1f, 0, 0, 0.1f, 0.4f, 0.1f, 0, 0, 0.2f, 0.2f, 0.9f, 0, 30, 0, 0, 0, 1, 0 },
			// 16 bright
			{ 1.2f, 0, 0, 0, 40, 0, 1.2f, 0, 0, 40, 0, 0, 1.2f, 0, 40, 0, 0, 0, 1, 0 },
			// 17 dark
			{ 0.6f, 0, 0, 0, -10, 0, 0.6f, 0, 0, -10, 0, 0, 0.6f, 0, -10, 0, 0, 0, 1, 0 },
			// 18 technicolor
			{ 1.91f, -0.85f, -0.09f, 0, 0, -0.23f, 1.38f, -0.15f, 0, 0, -0.23f, -0.44f, 1.67f, 0, 0, 0, 0, 0, 1, 0 },
			// 19 swapped channels
			{ 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0 },
			// 20 vivid
			null };

	public PhotoThumb(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap ApplyEfffectToImg(int i) {
		switch (i) {
		case 0:
			return bitmap.copy(Bitmap.Config.ARGB_8888, true);
		case 8:
			return vignette();
		case 9:
			return posterize(4);
		case 10:
			return threshold();
		case 20:
			ColorMatrix vivid = new ColorMatrix();
			vivid.setSaturation(2.2f);
			return filtered(vivid);
		default:
			return filtered(new ColorMatrix(MATRICES[i - 1]));
		}
	}

	private Bitmap filtered(ColorMatrix cm) {
		return LightenEffect.filtered(bitmap, cm);
	}

	/** Darkens towards the corners with a radial gradient sized to the picture. */
	private Bitmap vignette() {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, 0, 0, null);
		float radius = (float) Math.hypot(w, h) / 2;
		Paint paint = new Paint();
		paint.setShader(new RadialGradient(w / 2f, h / 2f, radius,
				new int[] { Color.TRANSPARENT, Color.TRANSPARENT, Color.argb(220, 0, 0, 0) },
				new float[] { 0f, 0.45f, 1f }, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, w, h, paint);
		return result;
	}

	/** Reduces each channel to the given number of levels. */
	private Bitmap posterize(int levels) {
		int[] px = pixels();
		float step = 255f / (levels - 1);
		for (int k = 0; k < px.length; k++) {
			int c = px[k];
			int r = Math.round(Math.round(((c >> 16) & 0xff) / step) * step);
			int g = Math.round(Math.round(((c >> 8) & 0xff) / step) * step);
			int b = Math.round(Math.round((c & 0xff) / step) * step);
			px[k] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
		}
		return fromPixels(px);
	}

	/** Pure black and white, split at mid-grey luminance. */
	private Bitmap threshold() {
		int[] px = pixels();
		for (int k = 0; k < px.length; k++) {
			int c = px[k];
			int lum = (299 * ((c >> 16) & 0xff) + 587 * ((c >> 8) & 0xff) + 114 * (c & 0xff)) / 1000;
			px[k] = (c & 0xff000000) | (lum >= 128 ? 0xffffff : 0);
		}
		return fromPixels(px);
	}

	private int[] pixels() {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] px = new int[w * h];
		bitmap.getPixels(px, 0, w, 0, 0, w, h);
		return px;
	}

	private Bitmap fromPixels(int[] px) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(px, 0, w, 0, 0, w, h);
		return result;
	}
}
