package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import christmas.christmastree.xmas.photoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Start screen: picks a photo with the system's image picker, copies it to a file the editor can
 * decode, and opens Imagemake on it.
 */
public class MainActivity extends Activity {

	private static final int REQ_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		TextView title = (TextView) findViewById(R.id.txtMainTitle);
		title.setTypeface(Typeface.createFromAsset(getAssets(), "harington.ttf"));

		findViewById(R.id.btnPickPhoto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("image/*");
				startActivityForResult(pick, REQ_PICK);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQ_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// The picker hands back a content URI; the editor decodes from a file path.
		File photo = new File(getCacheDir(), "picked_photo");
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(photo);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Constants.selected_image_path = photo.getAbsolutePath();
		startActivity(new Intent(this, Imagemake.class));
	}
}
