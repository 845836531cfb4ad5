package christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;

import christmas.christmastree.xmas.photoeditor.R;

import java.util.ArrayList;

/**
 * State shared by the editors and the screens they start. tempbitmap is the working copy every
 * tool edits and every child screen hands back; resetbitmap is the callout editor's bubble.
 */
public class Utils {

	public static Bitmap tempbitmap, resetbitmap, bmp;
	public static int width, height, filterIndex;
	public static int BLUR_STROKE_WIDTH = 20;

	/** Stroke widths in pixels; DrawingView picks them by index. */
	public static int[] mstrokeWidth = { 5, 10, 20, 35 };
	public static int DEFAULT_GESTURE_STROKE_WIDTH = mstrokeWidth[1];

	public static ArrayList<PointF> mPointBuffer = new ArrayList<PointF>();
	public static ArrayList<PointF> PointBuffer = new ArrayList<PointF>();

	/** The editors' tool strip: entry i is tool i of their onClick switch. */
	public static int[] mThumbResId = { R.drawable.tool_crop, R.drawable.tool_filter,
			R.drawable.tool_focus, R.drawable.tool_crop_frame, R.drawable.tool_background,
			R.drawable.tool_stickers, R.drawable.tool_blemish, R.drawable.tool_callout,
			R.drawable.tool_brightness, R.drawable.tool_contrast, R.drawable.tool_saturation,
			R.drawable.tool_warmth, R.drawable.tool_sharpness, R.drawable.tool_draw,
			R.drawable.tool_text, R.drawable.tool_mask, R.drawable.tool_orientation,
			R.drawable.tool_frame, R.drawable.tool_effect, R.drawable.tool_blur };
	public static int[] stickerThumbResId = mThumbResId;

	/** Crop aspect ratios, width:height; the first entry leaves the frame free. */
	public static String[] cropArr = { "Free", "1:1", "3:4", "4:3", "16:9" };

	/** Font files under assets/fonts. */
	public static String[] arrayString = { "Sans.ttf", "SerifItalic.ttf", "MonoBold.ttf" };

	public static Typeface FileStreamTypeface(Context context, int position) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/" + arrayString[position]);
	}
}
