/*
 * Builds one speech-bubble image for CallOutActivity: the user picks a bubble style from a grid,
 * types text, and sets its size, font and colour, and Apply captures fl_Bubble into a bitmap.
 * Tapping a row in the frame list chooses folder index n. onItemClick then refills the shared list
 * with asset bubbles from "bb"+n, followed by files saved under CallOuts/callout n. The grid
 * adapter and bubbleClick both index into that same list. Images load through the Universal Image
 * Loader singleton that initImageLoader configures. On Apply the capture goes into bm_cache and
 * Utils.resetbitmap, and the activity finishes with RESULT_OK for CallOutActivity to read.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.callouts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import christmas.christmastree.xmas.photoeditor.R;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class CallOutEditorActivity extends Activity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener
{
	EditText et_name;
	TextView caledit;
	SeekBar sb;
	TextView tv_name;
	Button txt_color;
	RelativeLayout rl_bitmap;
	ListView lv_frames;
	GridView gv_bubbles;
	String frameList[];
	FrameLayout fl_Bubble;
	/**
	 * bubbleName and folderNo start as bb0 and 0 and are set together in onItemClick, keeping
	 * asset folder bb<n> paired with local folder callout<n>.
	 */
	String b_list[],bubbleName="bb0";
	int folderNo;
	CustomFrameGridAdapter gridAdapter;
	private ImageLoader imageLoader;
	/**
	 * Holds the last captured bubble; CallOutActivity sets it back to null once it has added the
	 * callout.
	 */
	public static Bitmap bm_cache;
	/**
	 * Shared data for the bubble grid and bubbleClick: asset URIs come first, then local file
	 * URIs, so positions at or past b_list's length refer to local files.
	 */
	ArrayList<HsItem> list=new ArrayList<HsItem>();
	DisplayImageOptions optsThumb, optsFull;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_callout_editor);
		
		
		caledit=(TextView)findViewById(R.id.caledit);
		Typeface face = Typeface.createFromAsset(getAssets(), "harington.ttf");
		caledit.setTypeface(face);

		
		initImageLoader();
		imageLoader = ImageLoader.getInstance();
		
		sb = (SeekBar) findViewById(R.id.seekBar111);
		// Set before the listener is attached, so onProgressChanged does not fire here and the
		// text keeps size 35 until the bar is moved.
		sb.setProgress(30);
		sb.incrementProgressBy(1);
		sb.setOnSeekBarChangeListener(seekbarListener);
		
		Button apply = (Button) findViewById(R.id.apply_btnnn);
		apply.setOnClickListener(this);
		
		et_name = (EditText) findViewById(R.id.person_name);   
		
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setTextSize(35);
		
		txt_color=(Button)findViewById(R.id.button1);
		
		lv_frames = (ListView) findViewById(R.id.listView_frames);
		lv_frames.setFastScrollEnabled(true);
		lv_frames.setScrollingCacheEnabled(true);
		
		gv_bubbles = (GridView) findViewById(R.id.gridView_bubbles);
		gv_bubbles.setFastScrollEnabled(true);
		gv_bubbles.setScrollingCacheEnabled(true);
		
		fl_Bubble = (FrameLayout) findViewById(R.id.fl_bubble);
		rl_bitmap = (RelativeLayout) findViewById(R.id.rl1);
		
		et_name.addTextChangedListener(this);
		
		try {
			frameList = getAssets().list("frames");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// Rows are drawn on a semi-transparent black, the colour passed as colorCode.
		CustomFrameListAdapter adapter = new CustomFrameListAdapter(CallOutEditorActivity.this, frameList, "frames", 0x88000000);
		lv_frames.setAdapter(adapter);
		lv_frames.setOnItemClickListener(this);
		
		try {
			b_list = getAssets().list(bubbleName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Assets are added before local files, so an asset bubble's grid position equals its index
		// in b_list.
		for(String path : b_list) {
			list.add(new HsItem("assets://"+bubbleName+"/"+path,true));
		}
		
		// Local files come from CallOuts/callout<n>, the folder the bubbles of folder n are saved in.
		File root = new File(getFilesDir()+"/CallOuts/callout"+folderNo);
		
		if(!root.exists())
			root.mkdirs();

		File[] localList = root.listFiles();
		for(File path : localList) {
			list.add(new HsItem("file://"+path.getAbsolutePath(),true));
		}

		// The adapter reads the activity's list directly, so refilling list and calling
		// notifyDataSetChanged is enough to refresh the grid.
		gridAdapter = new CustomFrameGridAdapter(getApplicationContext(),"bb0",0x88FFFFFF);
		gv_bubbles.setAdapter(gridAdapter);
		
		try {
			// The preview starts with the first bubble of the current folder.
			fl_Bubble.setBackgroundDrawable(new BitmapDrawable(getAssets().open(bubbleName+"/"+b_list[0])));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		gv_bubbles.setOnItemClickListener(bubbleClick);
		
		Spinner sp = (Spinner) findViewById(R.id.spinner1);  
		sp.setAdapter(new fontAdapter());          
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) 
			{            
				// The spinner position goes to the same Utils.FileStreamTypeface call that
				// fontAdapter uses for its rows, so the row shown and the font applied match.
				tv_name.setTypeface(Utils.FileStreamTypeface(getApplicationContext(),position));             
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)

			{

			}

		});
		
		txt_color.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 

			{

            // The picker opens with blue preselected; only onOk changes the text colour, and
            // cancel leaves it unchanged.
            AmbilWarnaDialog dialog = new AmbilWarnaDialog(CallOutEditorActivity.this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {

                @Override

                public void onOk(AmbilWarnaDialog dialog, int color) 

                {

                    // color is the color selected by the user.

                	tv_name.setTextColor(color);

                }



                @Override

                public void onCancel(AmbilWarnaDialog dialog) {

                    // cancel was selected by the user

                }

            });



            dialog.show();
				
			}
		});
	}

	@Override
	public void onClick(View v) 
	{
		// The drawing cache is enabled only for this capture and is disabled again once the bitmap
		// is made.
		fl_Bubble.setDrawingCacheEnabled(true);
		Bitmap bmp = Bitmap.createBitmap(fl_Bubble.getDrawingCache());
		
		if(bmp == null) {
			Toast.makeText(this, "Bitmap null", Toast.LENGTH_SHORT).show();
		}
		
		// Utils.resetbitmap is what CallOutActivity wraps into the new callout; bm_cache keeps a
		// reference to the same bitmap.
		bm_cache = bmp;
		Utils.resetbitmap = bmp;
		
		fl_Bubble.setDrawingCacheEnabled(false);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		// Copies the whole current text into the preview on every edit; the ""+ turns the
		// CharSequence into a String.
		tv_name.setText(""+s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
		
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		
	}
	
	class fontAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			// The row count comes from Utils.arrayString, which shares one position index with the
			// typefaces from Utils.FileStreamTypeface.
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
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			Log.d("main", "fontAdapter");
			// A new row is built on every call; convertView is not reused.
			LinearLayout ll = new LinearLayout(getApplicationContext());
			ll.setBackgroundColor(Color.BLACK);
			ll.setGravity(Gravity.CENTER);

			TextView tv = new TextView(CallOutEditorActivity.this);
			
			try
			{
				// If a typeface fails to load, the error is logged and the row still shows its
				// name in the default face.
				tv.setTypeface(Utils.FileStreamTypeface(getApplicationContext(),position));
			} catch(Exception e)
				{
					e.printStackTrace();
				}
			
			tv.setText(""+Utils.arrayString[position]);
			tv.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 10, 0, 10);
			tv.setLayoutParams(lp);

			tv.setGravity(Gravity.CENTER);

			ll.addView(tv);
		
			return ll;
		}	
	}
	
	public class CustomFrameGridAdapter extends BaseAdapter
	{
		Context c;
		int colorCode;
		String folderName;
		
		public CustomFrameGridAdapter(Context c, String folderName, int colorCode)
		{
			this.c = c;
			this.folderName = folderName;
			this.colorCode = colorCode;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public Object getItem(int position) {
			return list.get(position).path;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			Log.d("main", "GridAdapter");
			LinearLayout l = new LinearLayout(c);
			l.setGravity(Gravity.CENTER);
			
			ImageView iv = new ImageView(c);
			// Each grid cell is 150 px tall and padded, with the adapter's colour behind the
			// image.
			l.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 150));
			l.setPadding(10, 5, 10, 5);
			l.setBackgroundColor(colorCode);

			HsItem item = list.get(position);
			
			// Items flagged isAvailable load with optsFull (unscaled, with a placeholder); the
			// others load with optsThumb.
			if(item.isAvailable) {
				imageLoader.displayImage(item.path,iv, optsFull);
			} else {
				imageLoader.displayImage(item.path,iv, optsThumb);
			}
			
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			l.addView(iv);
			
			return l;
		}
	}
	
	private void initImageLoader() 
    {
		// optsFull keeps images unscaled and shows R.drawable.loading while loading; optsThumb
		// scales to exactly fit the target view. Both use ARGB_4444 and cache on disk.
		optsFull = new DisplayImageOptions.Builder().cacheOnDisk(true)
			.imageScaleType(ImageScaleType.NONE).showImageOnLoading(R.drawable.loading)
			.bitmapConfig(Bitmap.Config.ARGB_4444)
			.build();
		
		optsThumb = new DisplayImageOptions.Builder().cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_4444)
			.build();
		
        // The singleton is configured on each activity creation, with optsThumb as the default
        // options and a weak-reference memory cache.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
			.defaultDisplayImageOptions(optsThumb).memoryCache(new WeakMemoryCache());
        
        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);        
    }
	
	AdapterView.OnItemClickListener bubbleClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				final int position, long id) {
			
			final HsItem item = list.get(position);
			// fileName is the last path segment, reused as the name of the file saved in the local
			// folder.
			final File f = new File(item.path);
			final String fileName = f.getName();
			
			if(item.isAvailable) {
				try {
					fl_Bubble.setBackgroundDrawable(new BitmapDrawable(getAssets().open(bubbleName+"/"+b_list[position])));
				} catch(Exception e1) {
					Bitmap bmp = BitmapFactory.decodeFile(item.path.replace("file://", ""));
					fl_Bubble.setBackgroundDrawable(new BitmapDrawable(bmp));
				}
			} else {
				// Loads the full image into the tapped cell's ImageView, the first child of the
				// LinearLayout that the grid adapter builds.
				imageLoader.displayImage(item.path,(ImageView)((LinearLayout)view).getChildAt(0), 
					optsFull, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View loadingView) {}

						@Override
						public void onLoadingFailed(String imageUri, View loadingView, FailReason failReason) {}

						@Override
						public void onLoadingComplete(String imageUri,
								View loadingView, Bitmap loadedImage) {
							try {
								File dir = new File(getFilesDir()+"/CallOuts/callout"+folderNo);
								
								if(!dir.exists())
									dir.mkdirs();
								
								// Saves the image as a PNG at quality 100 into callout<folderNo>,
								// the folder that onItemClick lists for this frame.
								loadedImage.compress(Bitmap.CompressFormat.PNG, 100,
										new FileOutputStream(getFilesDir()+"/CallOuts/callout"+folderNo+"/"+fileName));
								
								fl_Bubble.setBackgroundDrawable(new BitmapDrawable(loadedImage));
						
								// Replacing the item with an available file URI makes later taps
								// on this cell take the direct branch above.
								list.set(position, new HsItem("file://"+getFilesDir()+"/CallOuts/callout"+folderNo+"/"+fileName, true));
							} catch(FileNotFoundException e) { e.printStackTrace(); }
						}

						@Override
						public void onLoadingCancelled(String imageUri, View loadingView) {}
				});
			}
		}
	};
	
	public class CustomFrameListAdapter extends BaseAdapter
	{
		Context c;
		int colorCode;
		String folderName, list[];
		
		public CustomFrameListAdapter(Context c, String[] files, String folderName, int colorCode) 
		{
			list = files;
			this.c = c;
			this.folderName = folderName;
			this.colorCode = colorCode;
		}
		
		@Override
		public int getCount() {
			return list.length;
		}
		
		@Override
		public Object getItem(int position) {
			return list[position];
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			Log.d("main", "ListAdapter");
			LinearLayout l = new LinearLayout(c);
			l.setGravity(Gravity.CENTER);
			
			ImageView iv = new ImageView(c);
			// Rows are 100 px tall, with the adapter's colour behind the thumbnail.
			l.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 100));
			l.setPadding(10, 5, 10, 5);
			l.setBackgroundColor(colorCode);

			imageLoader.displayImage("assets://"+folderName+"/"+list[position],iv, optsThumb);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
			l.addView(iv);
			
			return l;
		}
	}
	
	SeekBar.OnSeekBarChangeListener seekbarListener = new SeekBar.OnSeekBarChangeListener() 
	{
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) { }
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) { }

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// Progress becomes the text size directly in sp, so progress 0 gives size 0.
			tv_name.setTextSize(progress);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Clearing first means the grid shows only the bubbles of the newly chosen folder.
		list.clear();
		
		// Row n selects asset folder bb<n> and local folder callout<n>; for example, row 2 gives
		// bb2 and CallOuts/callout2.
		bubbleName = "bb"+position;
		folderNo = position;
		
		try {
			b_list = getAssets().list(bubbleName);
		} catch(IOException e) {
			Log.d("main", "Exce: "+e);
		}
		
		for(String path : b_list) {
			list.add(new HsItem("assets://"+bubbleName+"/"+path,true));
		}
		
		File root = new File(getFilesDir()+"/CallOuts/callout"+position);

		if(!root.exists())
			root.mkdirs();
		
		File[] localList = root.listFiles();
		for(File path : localList) {
			list.add(new HsItem("file://"+path.getAbsolutePath(),true));
		}
		
		try {
			// Resets the preview to the first bubble of the new folder so it matches the refreshed
			// grid.
			fl_Bubble.setBackgroundDrawable(new BitmapDrawable(getAssets().open(bubbleName+"/"+b_list[0])));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		gridAdapter.notifyDataSetChanged();
	}
	
}
