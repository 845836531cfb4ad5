/*
 * Lists the fonts of Utils.arrayString as one black-on-white TextView per entry, each showing the
 * file name without its .ttf ending and drawn in that font, loaded from assets.
 */
package christmas.christmastree.xmas.photoeditor.com.nj.canvastext;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.Utils;

/**
 * The Edit Text tool's font list: one row per font of Utils.arrayString, its name written in that
 * font.
 */
public class fontlistAdapter extends BaseAdapter {

	private final Context context;

	public fontlistAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return Utils.arrayString.length;
	}

	@Override
	public Object getItem(int position) {
		return Utils.arrayString[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any TextView handed back is reused, and every property is set again below, so a reused
		// row does not keep an earlier font or text.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				context.getResources().getDisplayMetrics());
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setTextColor(Color.BLACK);
		tv.setBackgroundColor(Color.WHITE);
		// For example, SerifItalic.ttf shows as SerifItalic. replace drops every .ttf in the name,
		// not only the one at the end.
		tv.setText(Utils.arrayString[position].replace(".ttf", ""));
		// A Typeface is created from the asset on every call, so the position must be a valid
		// index into Utils.arrayString.
		tv.setTypeface(Utils.FileStreamTypeface(context, position));
		return tv;
	}
}
