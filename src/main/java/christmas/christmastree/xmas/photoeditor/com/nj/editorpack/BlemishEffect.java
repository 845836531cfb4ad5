package christmas.christmastree.xmas.photoeditor.com.nj.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.Utils;

/**
 * The blemish brush: blurs small patches of Utils.tempbitmap with a box blur. The editor draws each
 * patch back where it was taken from.
 */
public class BlemishEffect {

	public BlemishEffect(Context context) {
	}

	/**
	 * Returns a bitmap of the rect's size holding the pixels of Utils.tempbitmap under it, each one
	 * the mean of the (2 * radius + 1) square around it. Reads past the image edge repeat the edge
	 * pixel.
	 */
	public Bitmap fastblur(RectF r, int radius) {
		Bitmap src = Utils.tempbitmap;
		int iw = src.getWidth(), ih = src.getHeight();
		int left = (int) Math.floor(r.left), top = (int) Math.floor(r.top);
		int w = Math.max(1, Math.round(r.width())), h = Math.max(1, Math.round(r.height()));

		// The part of the image the blur reads: the patch grown by the radius, kept inside the image.
		int x0 = clamp(left - radius, iw), x1 = clamp(left + w - 1 + radius, iw);
		int y0 = clamp(top - radius, ih), y1 = clamp(top + h - 1 + radius, ih);
		int rw = x1 - x0 + 1, rh = y1 - y0 + 1;
		int[] region = new int[rw * rh];
		src.getPixels(region, 0, rw, x0, y0, rw, rh);

		int n = 2 * radius + 1;
		// Horizontal pass over every row of the region, for the patch's columns.
		int[][] rows = new int[rh * w][4];
		for (int y = 0; y < rh; y++) {
			for (int i = 0; i < w; i++) {
				int[] sum = rows[y * w + i];
				for (int d = -radius; d <= radius; d++) {
					add(sum, region[y * rw + clamp(left + i + d, iw) - x0]);
				}
			}
		}

		// Vertical pass over those sums gives the patch.
		int[] out = new int[w * h];
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int a = 0, red = 0, g = 0, b = 0;
				for (int d = -radius; d <= radius; d++) {
					int[] s = rows[(clamp(top + j + d, ih) - y0) * w + i];
					a += s[0];
					red += s[1];
					g += s[2];
					b += s[3];
				}
				int count = n * n;
				out[j * w + i] = ((a / count) << 24) | ((red / count) << 16) | ((g / count) << 8)
						| (b / count);
			}
		}

		Bitmap patch = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		patch.setPixels(out, 0, w, 0, 0, w, h);
		return patch;
	}

	private static void add(int[] sum, int c) {
		sum[0] += c >>> 24;
		sum[1] += (c >> 16) & 0xff;
		sum[2] += (c >> 8) & 0xff;
		sum[3] += c & 0xff;
	}

	private static int clamp(int v, int size) {
		return v < 0 ? 0 : v >= size ? size - 1 : v;
	}
}
