package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import android.graphics.Bitmap;

/** What MainActivity hands to the first editor. */
public class Constants {
	public static Bitmap startBmp;
	public static String selected_image_path;
}
