/*
 * Shows the working bitmap from Utils.tempbitmap under an adjustable-opacity overlay picked from a
 * horizontal strip of thumbnails listed from the "bokeh" asset folder. onCreate wires the views,
 * lists the asset names and starts addThumbsToHs, which fills list and queues one UI-thread
 * runnable per entry to build each thumbnail. Tapping a thumbnail decodes its full image into
 * ivMask, and the seek bar sets that view's alpha. Apply snapshots rl_content, overlay included,
 * back into Utils.tempbitmap and finishes with RESULT_OK.
 */
package christmas.christmastree.xmas.photoeditor.com.nj.mask;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import christmas.christmastree.xmas.photoeditor.R;
import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.BitmapCompression;
import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.Utils;
import christmas.christmastree.xmas.photoeditor.com.stickers.HsItem;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MaskActivity extends Activity implements OnSeekBarChangeListener{

	ImageView ivImage;
	ImageView ivMask;
	HorizontalScrollView hs;
	LinearLayout ll;
	/**
	 * Screen size in pixels, used as the decode target for a chosen mask, with 100 taken off the
	 * height.
	 */
	int w;
	int h;
	RelativeLayout rl_content;
	TextView txtHeader;
	ArrayList<HsItem> list = new ArrayList<HsItem>();
	String[] names;
	String folderName;
	int bmWidth;
	int bmHeight;
	/**
	 * Most recently decoded full-size overlay shown in ivMask.
	 */
	Bitmap mask;
	DisplayImageOptions optsThumb;
	DisplayImageOptions optsFull;

	/**
	 * Written on the background thread before any thumbnail runnable is posted, then read by those
	 * runnables for each thumbnail's size.
	 */
	int thumbSize ;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_mask);
		txtHeader=(TextView) findViewById(R.id.masktv);
		Typeface type = Typeface.createFromAsset(getAssets(),"harington.ttf");
		txtHeader.setTypeface(type);
		// Must run before any thumbnail can be tapped, since the remote branch of onMaskClick uses
		// the ImageLoader singleton configured here.
		initImageLoader();
		
		ivMask = (ImageView) findViewById(R.id.iv_mask);

		SeekBar sb = (SeekBar) findViewById(R.id.seekBar1we);
		sb.incrementProgressBy(5);
		sb.setOnSeekBarChangeListener(this);
		// The listener is registered first and ivMask is already found, so this initial value goes
		// straight through onProgressChanged to the mask's alpha.
		sb.setProgress(200);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		w = metrics.widthPixels;
		h = metrics.heightPixels;

		ivImage = (ImageView) findViewById(R.id.ivImage);
		// Utils.tempbitmap has to be set before this activity starts, since its width and height
		// are read right away.
		ivImage.setImageBitmap(Utils.tempbitmap);
		bmWidth = Utils.tempbitmap.getWidth();
		bmHeight = Utils.tempbitmap.getHeight();
		hs = (HorizontalScrollView)findViewById(R.id.horizontalScrollView100);
		ll = (LinearLayout)findViewById(R.id.llh00);
		ll.setPadding(10, 10, 10, 10);
		folderName = "bokeh";
		names = getNames(folderName);
		rl_content = (RelativeLayout)findViewById(R.id.rl_content00);
		new addThumbsToHs().execute();
		
		Button apply = (Button) findViewById(R.id.btn_apply00);
		apply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Capture the image with the mask overlay as the new working bitmap
				rl_content.setDrawingCacheEnabled(true);
				// The drawing cache is copied before caching is turned off, because disabling it
				// discards the cache bitmap.
				Utils.tempbitmap = Bitmap.createBitmap(rl_content.getDrawingCache()); 
				rl_content.setDrawingCacheEnabled(false);
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		
		findViewById(R.id.btnBack00).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();				
			}
		});
	}

	/**
	 * Returns the asset file names in folderName, or null if listing throws.
	 */
	private String[] getNames(String folderName) {
		String[] names = null;
		try {
			names = getAssets().list(folderName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return names;
	}

	OnClickListener onMaskClick = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// The tag is the list index set when the thumbnail was built, boxed as an Integer, so
			// it is parsed back through its string form.
			int id = Integer.parseInt(""+v.getTag());
			HsItem item = list.get(id);
			File f = new File(item.path);
			final String fileName = f.getName();
			// Available items are decoded straight from assets or local storage; any other item is
			// fetched by URL through ImageLoader.
			if(item.isAvailable){
				try{
					// Sampled to fit the mask into w by h-100; the helper closes both asset streams.
					mask = BitmapCompression.decodeSampledBitmapFromAssets(MaskActivity.this, folderName+"/"+item.path, w, h-100);
				}catch(IOException e){
					// When the asset cannot be opened, the same path is tried as a local file.
					mask = BitmapCompression.decodeSampledBitmapFromLocal(MaskActivity.this, item.path, w, h-100);
				}
				ivMask.setImageBitmap(mask);
			}else{
				// The full image loads into the tapped thumbnail; on completion the thumbnail gets
				// a circular copy, the original is saved as PNG under files/bokehs, and only after
				// that write succeeds is it shown as the mask.
				ImageLoader.getInstance().displayImage(item.path, (ImageView) v, optsFull, new ImageLoadingListener()
				{
					@Override
					public void onLoadingStarted(String imageUri, View view) {}
					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						((ImageView)view).setImageBitmap(BitmapCompression.getCircularBitmap(loadedImage));
						try
						{
							FileOutputStream out = new FileOutputStream(getFilesDir() + "/bokehs/"+fileName);
							loadedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
							out.close();
							ivMask.setImageBitmap(loadedImage);
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {}
				});
			}

		}
	};

	/**
	 * Computes the thumbnail size and fills list off the UI thread, but decoding and view creation
	 * are posted to the UI thread.
	 */
	class addThumbsToHs extends AsyncTask<Void, Void, Void>{

		int margin;
		int tag;
		Bitmap bmp = null;

		@Override
		protected Void doInBackground(Void... pars) {
			if(Looper.myLooper() == null)
				Looper.prepare();

			// Thumbnail size follows the width of the border drawable
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(), R.drawable.hs_image_border, opts);
			thumbSize = opts.outWidth;
			// Example: a border drawable 120 px wide on a device whose Utils.height is 800 gives
			// thumbSize 105.
			if(Utils.height < 1000)
				thumbSize -= 15;

			for (String path: names) {
				list.add(new HsItem(path, true));
			}
			
			for (int i = 0; i < list.size(); i++) {
				// Runnables run in posting order, so the shared tag field counts 0, 1, 2 across
				// them and each view's tag matches its list index, which i would not once the loop
				// moved on.
				runOnUiThread(new Runnable(){
					public void run() {
						try {
							// Decoded at about 100 by 100 and then stretched to thumbSize by
							// FIT_XY.
							bmp = BitmapCompression.decodeSampledBitmapFromAssets(getApplicationContext(), folderName+"/" + list.get(tag).path, 100, 100);
						} catch (IOException e) {
							bmp =BitmapCompression. decodeSampledBitmapFromLocal(MaskActivity.this, list.get(tag).path, 100, 100);
						}

						LinearLayout ll = new LinearLayout(MaskActivity.this);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
						params.setMargins(5, 5, 5, 5);
						ll.setPadding(1, 1, 1, 1);
						ll.setGravity(Gravity.CENTER);
						ll.setLayoutParams(params);
						ImageView iv = new ImageView(MaskActivity.this);
						iv.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
						iv.setScaleType(ScaleType.FIT_XY);
						iv.setImageBitmap(bmp);
						iv.setTag(tag);
						tag++;
						iv.setOnClickListener(onMaskClick);
						ll.addView(iv);

						// Qualified because the local ll shadows the strip container field.
						MaskActivity.this.ll.addView(ll);

					}
				});
			}
			return null;
		}
	}

	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// ImageView.setAlpha(int) takes 0 to 255, so progress 0 hides the mask and 255 shows it
		// fully opaque.
		ivMask.setAlpha(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	
	/**
	 * optsFull keeps the image unscaled for masks; optsThumb scales exactly and becomes the
	 * default, with a weak-reference memory cache.
	 */
	private void initImageLoader() 
	{
		optsFull = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnLoading(R.drawable.loading)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		optsThumb = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(R.drawable.loading)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(optsThumb)
				.memoryCache(new WeakMemoryCache());	
		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
	}
	
}
