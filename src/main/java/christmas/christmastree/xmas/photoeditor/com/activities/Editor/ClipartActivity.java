/*
 * Runs a photo editor around one committed image, bitmap, shown in ivImgPhoto, while each tool
 * keeps its pending preview in the shared Utils.tempbitmap. Tapping a tool thumb makes onClick
 * store the tool's index in backPage and show that tool's panel. The Apply button calls
 * performActivityChange, which promotes Utils.tempbitmap to bitmap when isapply is set and
 * otherwise copies bitmap back over it, then returns backPage to 99. Tools that run as child
 * activities hand their output back through Utils.tempbitmap to onActivityResult. Thumbnail strips
 * and seek-bar adjustments are built in AsyncTasks that pass views back to the UI thread, and Save
 * renders the frame to a JPEG before opening a viewer.
 */
package christmas.christmastree.xmas.photoeditor.com.activities.Editor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GestureOverlayView.OnGesturePerformedListener;
import android.gesture.GestureStroke;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import christmas.christmastree.xmas.photoeditor.R;
import christmas.christmastree.xmas.photoeditor.com.activities.callouts.CallOutActivity;
import christmas.christmastree.xmas.photoeditor.com.activities.collage.SinglePhotoViewerScreen;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IF1977Filter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFAmaroFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFBrannanFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFEarlybirdFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFHefeFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFHudsonFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFImageSepiaFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFInkwellFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFLomoFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFLordKelvinFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFNashvilleFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFRiseFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFSierraFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFSutroFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFToasterFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFValenciaFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFWaldenFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.filter.IFXprollFilter;
import christmas.christmastree.xmas.photoeditor.com.activities.frameactivity.FrameActivity;
import christmas.christmastree.xmas.photoeditor.com.drawactivity.DrawActivity;
import christmas.christmastree.xmas.photoeditor.com.multitouch.TouchListener;
import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.BitmapCompression;
import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.MyCropListAdapter;
import christmas.christmastree.xmas.photoeditor.com.nj.BitmapUtils.Utils;
import christmas.christmastree.xmas.photoeditor.com.nj.canvastext.DrawText;
import christmas.christmastree.xmas.photoeditor.com.nj.canvastext.fontlistAdapter;
import christmas.christmastree.xmas.photoeditor.com.nj.editorpack.DrawingView;
import christmas.christmastree.xmas.photoeditor.com.nj.editorpack.FocusTouch;
import christmas.christmastree.xmas.photoeditor.com.nj.editorpack.HsBoundRuntime;
import christmas.christmastree.xmas.photoeditor.com.nj.editorpack.LightenEffect;
import christmas.christmastree.xmas.photoeditor.com.nj.editorpack.PhotoThumb;
import christmas.christmastree.xmas.photoeditor.com.nj.editorpack.RotationAdjust;
import christmas.christmastree.xmas.photoeditor.com.nj.mask.MaskActivity;
import christmas.christmastree.xmas.photoeditor.com.stickers.MultiStickersActivity;
import christmas.christmastree.xmas.photoeditor.customViews.FreeCropActivity;
import christmas.christmastree.xmas.photoeditor.customViews.PaintAndCropActivity;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage.ResponseListener;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity is its own listener for the rotate and flip buttons, the tool and effect thumbs,
 * gestures on the overlay, the adjustment seek bar, touches on flmat and ivMatrix, and GPUImage's
 * response callback for filtered thumbnails.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ClipartActivity extends Activity implements OnClickListener,
		OnGesturePerformedListener, OnSeekBarChangeListener, OnTouchListener,
		ResponseListener<Bitmap> {

	/**
	 * Takes Utils.tempbitmap the first time the blur tool (index 19) opens, and is set again only
	 * while it is still null.
	 */
	Bitmap blrtemp;
	/**
	 * The last full-size effect result picked from the effect thumbs in onClick.
	 */
	Bitmap blur;
	LinearLayout gpu;
	SeekBar sbContrast, sbblurr;
	LightenEffect lightenEffect;
	FrameLayout fl_main, flSubMain, flExtraSupport, flExtraSupport1,
			flmat;
	/**
	 * Static so that the static getFrameBitmap can snapshot it. It holds the view from the most
	 * recently created instance, because findById assigns it on each onCreate.
	 */
	static FrameLayout flImgEditor;
	GestureOverlayView glView;
	/**
	 * Public and static, so other classes can reach the main photo view. It shows either the
	 * committed bitmap or the current tool's preview.
	 */
	public static ImageView ivImgPhoto;
	ImageView ivExtraSupport, ivExtraSupport1;
	/**
	 * Set to this instance in onCreate and used as the context for mGpuImage.
	 */
	public static Activity mContext;
	/**
	 * Request codes for child activities. onActivityResult accepts all three, plus REQ_CROP_IMAGE,
	 * and handles each of them the same way.
	 */
	private static int REQ_CALLOUT = 147, REQ_FRAME = 143,
			REQ_STICKERS = 2015;
	ImageView btnLeftRotate, btnRightRotate, btnHorizantalFlip,
			btnVerticalFlip;
	LinearLayout HsBackground, llBackground;

	ImageView btnDoneText;
	LinearLayout rlForText;

	public static final String IMAGE_PATH = "path";
	public static final String OUTPUT_Y = "outputY";
	public static final String OUTPUT_X = "outputX";
	/**
	 * The internal-storage file that onCreate assigns to mFileTemp before any save. captureImage
	 * replaces it with a file in the external folder.
	 */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	public static File mFileTemp;
	private String mPath;
	String[] names;
	LinearLayout llText, llDraw, llDrawView, llDrawStroke, llDrawColor,
			llPaperResult, llRotate, llForFont;
	HorizontalScrollView HsList;
	Button btnEditText, btnAddText, btnDeleteText, btnFontText, btnColorText;
	DrawingView dv;
	PhotoThumb photoThumb;

	DrawText pictureView;
	EditText edText;
	LinearLayout llBlemish, llShapeList;
	/**
	 * Index of the open tool in ivThumb, as set by onClick, or 99 for the main screen.
	 * performActivityChange switches on it to close the right panel. onBackPressed checks it for
	 * the text tool (14), and the seek-bar code uses it to pick an adjustment.
	 */
	int backPage = 99;
	RotationAdjust rotationAdjust;
	/**
	 * Start and end scale factors for the flip preview animations, where 1 is unflipped and -1 is
	 * mirrored. After each flip the pair for that axis is swapped, so the next animation starts
	 * from the mirrored state.
	 */
	float pX1 = 1.0f, pX2 = -1.0f, pY1 = 1.0f, pY2 = -1.0f;
	/**
	 * p_starting is the angle at which the rotation preview rests, and p_current stays at
	 * p_starting + 90. temp and xTemp hold a value while the flip factors are swapped.
	 */
	float p_starting, p_current, temp, xTemp;
	public final float length = 0;
	TextView txtHeader;
	int width, height;
	FrameLayout flMatrix, flTextWork;
	/**
	 * matrix is the shape-crop transform applied to ivmat, and savedMatrix is its copy taken at
	 * the start of a drag or pinch. Each move rebuilds matrix from that copy plus the total
	 * change, instead of adding small steps.
	 */
	Matrix matrix = new Matrix(), m = new Matrix();
	Matrix matrix1 = new Matrix();
	PointF start = new PointF();
	PointF mid = new PointF();
	Matrix savedMatrix = new Matrix();
	/**
	 * Gesture state for shape crop. DRAG moves the image, ZOOM scales it, and NONE ignores moves
	 * until a finger goes down again.
	 */
	int mode = DRAG;
	private float oldDist = 1f;
	static final int NONE = 5;
	static final int DRAG = 6;
	static final int ZOOM = 7;
	/**
	 * Set to 1 when the blur tool opens. captureImage then writes the rendered flSubMain instead
	 * of Utils.tempbitmap.
	 */
	int value;
	CropImageView croppedView;
	FrameLayout flcroppedView;
	LinearLayout llCrop, llCropAspectRatio, llShapeCrop;
	Button btnApply;
	LinearLayout hsThumbList, llThumb, hsThumbResult, llThumbResult;
	ImageView ivMatrix, ivmat;
	LinearLayout hsThumbPaper;
	LinearLayout blurr;
	ListView lvFont;
	LinearLayout llContrast;
	Uri imageUri;
	Bitmap bit;
	LinearLayout llHsList;
	GPUImage mGpuImage;
	Button save;
	/**
	 * isShapeCrop turns on the shape-crop gestures in onTouch and is cleared when that panel
	 * closes. isapply tells performActivityChange to keep the preview rather than drop it.
	 */
	boolean isShapeCrop = false;
	boolean isapply = false;
	Animation r_l;

	/**
	 * Loaded in onCreate and shown by the Save button once it is ready.
	 */
	private InterstitialAd mInterstitialAd;

	/**
	 * The screen size must be read before findById, because findById sizes the square frames from
	 * width. loadImage then needs Utils.tempbitmap to already hold the image. The same sizes are
	 * also written to Utils.width and Utils.height for other classes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clipart_activity);

		// Loading starts at creation so that the ad has time to be ready by the time Save is
		// pressed.
		showGoogleInterstitial();

		DisplayMetrics metrics = new DisplayMetrics();
		bit = getIntent().getParcelableExtra("bmp");
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = Utils.width = metrics.widthPixels;
		height = Utils.height = metrics.heightPixels;
		imageUri = getIntent().getData();
		findById();

		txtHeader.setText("Photo Editor");
		Typeface face = Typeface.createFromAsset(getAssets(), "harington.ttf");
		txtHeader.setTypeface(face);

		// Default output file in internal storage, which captureImage reassigns.
		mFileTemp = new File(getFilesDir(), ClipartActivity.TEMP_PHOTO_FILE_NAME);

		// Overwritten just below by loadImage with Utils.tempbitmap.
		bitmap = Constants.startBmp;

		mContext = ClipartActivity.this;

		addFilters();
		// A single GPUImage that onclickFilterApply reuses for full-size filter results.
		mGpuImage = new GPUImage(mContext);

		llHsList = (LinearLayout) findViewById(R.id.llhsList);
		HsList = (HorizontalScrollView) findViewById(R.id.hsFilterList);

		gpu = (LinearLayout) findViewById(R.id.gp);


		loadImage();

		initHsThumbList();
		try {
			// Lists the bg asset folder. addBGToHs builds one thumb per entry, and onBGClick
			// indexes this array by thumb tag. If listing fails, names stays null.
			names = getAssets().list("bg");
		} catch (IOException e) {
			e.printStackTrace();
		}

		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	/**
	 * Filters in the order addFilters adds them. Position k pairs with thumbName[k] and with
	 * ivFilterEffect index k + 1.
	 */
	List<GPUImageFilter> fList = new ArrayList<GPUImageFilter>();
	/**
	 * Running counter that response uses to label and tag filter thumbs. addFilters resets it to
	 * 0, and so does the thumb task when it ends.
	 */
	private int i;

	/**
	 * The 18 filters are added in the same order as the 18 names in thumbName. Reordering one list
	 * without the other mislabels the thumbs and applies the wrong filter.
	 */
	private void addFilters() {
		fList.add(new IF1977Filter(getApplicationContext()));
		fList.add(new IFAmaroFilter(getApplicationContext()));
		fList.add(new IFBrannanFilter(getApplicationContext()));
		fList.add(new IFEarlybirdFilter(getApplicationContext()));
		fList.add(new IFHefeFilter(getApplicationContext()));
		fList.add(new IFHudsonFilter(getApplicationContext()));
		fList.add(new IFInkwellFilter(getApplicationContext()));
		fList.add(new IFLomoFilter(getApplicationContext()));
		fList.add(new IFLordKelvinFilter(getApplicationContext()));
		fList.add(new IFNashvilleFilter(getApplicationContext()));
		fList.add(new IFRiseFilter(getApplicationContext()));
		fList.add(new IFSierraFilter(getApplicationContext()));
		fList.add(new IFSutroFilter(getApplicationContext()));
		fList.add(new IFToasterFilter(getApplicationContext()));
		fList.add(new IFValenciaFilter(getApplicationContext()));
		fList.add(new IFWaldenFilter(getApplicationContext()));
		fList.add(new IFXprollFilter(getApplicationContext()));
		fList.add(new IFImageSepiaFilter(getApplicationContext()));

		i = 0;
	}

	/**
	 * Binds the layout's views and wires their listeners. width must already be set, because the
	 * main frame and both rotate/flip preview frames are made into width-by-width squares centred
	 * in their parents.
	 */
	private void findById() {
		// Main ViewGroups Find By Id--------------------------------

		ivImgPhoto = (ImageView) findViewById(R.id.ivImgPhotoo);
		flImgEditor = (FrameLayout) findViewById(R.id.flIImgEditorr);
		fl_main = (FrameLayout) findViewById(R.id.fl_mainn);
		flSubMain = (FrameLayout) findViewById(R.id.fl_sub_mainn);
		flSubMain.setLayoutParams(new FrameLayout.LayoutParams(width, width,
				Gravity.CENTER));
		// Added to fl_main hidden. Stroke and colour selections in onClick change its stroke and
		// paint, and performActivityChange hides it again on every exit.
		dv = new DrawingView(this, 2);
		fl_main.addView(dv);
		dv.setVisibility(View.INVISIBLE);
		ivExtraSupport = (ImageView) findViewById(R.id.ivExtraSupportt);
		flExtraSupport = (FrameLayout) findViewById(R.id.flExtraSupportt);
		ivExtraSupport1 = (ImageView) findViewById(R.id.ivExtraSupport11);
		flExtraSupport1 = (FrameLayout) findViewById(R.id.flExtraSupport11);
		flExtraSupport.setLayoutParams(new FrameLayout.LayoutParams(width,
				width, Gravity.CENTER));
		flExtraSupport1.setLayoutParams(new FrameLayout.LayoutParams(width,
				width, Gravity.CENTER));
		txtHeader = (TextView) findViewById(R.id.txtedHeaderr);
		btnApply = (Button) findViewById(R.id.btnApplyy);
		btnApply.setOnClickListener(onclickApply);

		save = (Button) findViewById(R.id.btnApply11);
		save.setOnClickListener(onclickSave);
		// MainScreen ViewGroups Find By Id-----------------------------------------------
		hsThumbList = (LinearLayout) findViewById(R.id.hsThumbImagee);
		llThumb = (LinearLayout) findViewById(R.id.llhorizonListt);
		hsThumbResult = (LinearLayout) findViewById(R.id.hsThumbResultt);
		llThumbResult = (LinearLayout) findViewById(R.id.llhorizonresutt);
		hsThumbPaper = (LinearLayout) findViewById(R.id.hsThumbPaperr);
		llPaperResult = (LinearLayout) findViewById(R.id.llpaperthumbss);

		// Thumb Layouts Find By Id--------------------------------------------
		llBlemish = (LinearLayout) findViewById(R.id.llBlemishh);
		llblurStrokeList = (LinearLayout) findViewById(R.id.llblurStrokeListt);
		glView = (GestureOverlayView) findViewById(R.id.gestureOverlayView11);
		// Finished gestures on the overlay arrive at onGesturePerformed.
		glView.addOnGesturePerformedListener(this);

		llRotate = (LinearLayout) findViewById(R.id.llRotatee);
		btnLeftRotate = (ImageView) findViewById(R.id.btnRotateLeftt);
		btnRightRotate = (ImageView) findViewById(R.id.btnRotateRightt);
		btnHorizantalFlip = (ImageView) findViewById(R.id.btnFlipHorizantall);
		btnVerticalFlip = (ImageView) findViewById(R.id.btnFlipVerticall);

		// onClick tells these four buttons apart by view id at its end.
		btnLeftRotate.setOnClickListener(this);
		btnRightRotate.setOnClickListener(this);
		btnHorizantalFlip.setOnClickListener(this);
		btnVerticalFlip.setOnClickListener(this);

		// Text Layout Find By Id -------------------------------------

		llText = (LinearLayout) findViewById(R.id.llTextt);
		edText = (EditText) findViewById(R.id.edTextt);
		btnAddText = (Button) findViewById(R.id.btnAddTextt);
		btnAddText.setOnClickListener(onclickbtnaddText);
		btnEditText = (Button) findViewById(R.id.btnEditTextt);
		btnEditText.setOnClickListener(onclickbtnEditText);
		btnDeleteText = (Button) findViewById(R.id.btnDeleteTextt);
		btnDeleteText.setOnClickListener(onclickbtnDeleteText);
		btnDoneText = (ImageView) findViewById(R.id.btnTextDonee);
		btnDoneText.setOnClickListener(onclickbtnDoneText);
		btnFontText = (Button) findViewById(R.id.btnFontTextt);
		btnFontText.setOnClickListener(onclickbtnFontText);
		btnColorText = (Button) findViewById(R.id.btnColoTextt);
		btnColorText.setOnClickListener(onclickbtnColor);
		rlForText = (LinearLayout) findViewById(R.id.rlForTextt);
		llForFont = (LinearLayout) findViewById(R.id.llForFontt);
		flTextWork = (FrameLayout) findViewById(R.id.flTextWorkk);
		lvFont = (ListView) findViewById(R.id.lvTextFontt);

		// The list position is passed straight to setTextTypeface, so the adapter's item order
		// decides which typeface index is set. Picking a font also closes all the text panels.
		lvFont.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				pictureView.setTextTypeface(position);
				flTextWork.setVisibility(View.GONE);
				llForFont.setVisibility(View.GONE);
				rlForText.setVisibility(View.GONE);
			}
		});

		ivmat = (ImageView) findViewById(R.id.imageVieww);
		flmat = (FrameLayout) findViewById(R.id.flmatContenorr);

		// Touches on flmat and ivMatrix go to onTouch, which acts only while focus mode or
		// shape-crop mode is on.
		flmat.setOnTouchListener(this);
		llContrast = (LinearLayout) findViewById(R.id.llContrastt);
		sbContrast = (SeekBar) findViewById(R.id.sbContrastt);
		sbContrast.setOnSeekBarChangeListener(this);
		blurr = (LinearLayout) findViewById(R.id.blurr);
		sbblurr = (SeekBar) findViewById(R.id.sbblurr);

		llCrop = (LinearLayout) findViewById(R.id.llCropp);
		llCropAspectRatio = (LinearLayout) findViewById(R.id.llCropAspectRatioo);
		croppedView = (CropImageView) findViewById(R.id.CropImageVieww);
		flcroppedView = (FrameLayout) findViewById(R.id.flCropVieww);
		llDraw = (LinearLayout) findViewById(R.id.llDraww);
		llDrawView = (LinearLayout) findViewById(R.id.llDrawVieww);
		llDrawStroke = (LinearLayout) findViewById(R.id.llDrawStrokee);
		llDrawColor = (LinearLayout) findViewById(R.id.llDrawColorr);
		llBackground = (LinearLayout) findViewById(R.id.llBackgroundd);
		HsBackground = (LinearLayout) findViewById(R.id.hsBackgroundd);

		llShapeCrop = (LinearLayout) findViewById(R.id.llShapeCropp);
		llShapeList = (LinearLayout) findViewById(R.id.llShapeListt);

		flMatrix = (FrameLayout) findViewById(R.id.flmatrixContenorr);
		ivMatrix = (ImageView) findViewById(R.id.ivMatrixx);
		ivMatrix.setOnTouchListener(this);
	}

	/**
	 * Shows Utils.tempbitmap unscaled and centred in a width-by-width square through a translate
	 * matrix. With width 1080 and an 800x600 bitmap, x = 140 and y = 240. A 1200-wide bitmap gives
	 * x = -60, so the centres still line up. The same matrix goes to a new TouchListener, so later
	 * drags start from the centred position. Utils.tempbitmap must not be null here, because its
	 * size is read.
	 */
	private void loadImage() {

		ivImgPhoto.setScaleType(ScaleType.CENTER);
		bitmap = Utils.tempbitmap;

		ivImgPhoto.setImageBitmap(null);
		ivImgPhoto.setImageBitmap(bitmap);

		TouchListener listener = new TouchListener();
		int x = (width - bitmap.getWidth()) / 2;
		int y = (width - bitmap.getHeight()) / 2;

		Matrix m = new Matrix();
		m.postTranslate(x, y);
		listener.setMatrix(m);
		ivImgPhoto.setImageMatrix(m);
		ivImgPhoto.setOnTouchListener(listener);
	}

	/**
	 * Builds the tool strip with one thumb per entry of Utils.stickerThumbResId. onClick
	 * recognises a tool by the clicked view's position in ivThumb, so this order is the tool index
	 * stored in backPage.
	 */
	private void initHsThumbList() {
		HsBoundRuntime hscall = new HsBoundRuntime(this);
		for (int i = 0, len = Utils.stickerThumbResId.length; i < len; i++)
			llThumb.addView(hscall.initStickerThumbList(i, ivThumb));
	}

	/**
	 * Builds the aspect-ratio choices from Utils.cropArr. onClick passes the position of the
	 * tapped entry in llArr to RotationAdjust.cropView. Callers clear llArr and the layout first
	 * so that the entries are not doubled.
	 */
	private void initHsCropList() {
		HsBoundRuntime hscall = new HsBoundRuntime(this);
		for (int i = 0, len = Utils.cropArr.length; i < len; i++)
			llCropAspectRatio.addView(hscall.HSCropList(i, llArr));
	}
	/**
	 * From the text tool (backPage 14), back starts a fresh copy of this activity. From any other
	 * state it opens Imagemake. Both routes finish this instance so that it is not left on the
	 * back stack.
	 */
	@Override
	public void onBackPressed() {
		if (backPage == 14) {
			Intent intent = new Intent(ClipartActivity.this, ClipartActivity.class);
			startActivity(intent);
			finish();
		}
		else {
			Intent intent = new Intent(ClipartActivity.this, Imagemake.class);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * Closes the tool panel that backPage names and returns the header and buttons to the main
	 * screen. It then commits or discards the preview and sets backPage to 99. A second call in a
	 * row therefore runs as case 99 and leaves for MainActivity.
	 */
	public void performActivityChange() {
		txtHeader.setText("Photo Editor");
		Typeface face = Typeface.createFromAsset(getAssets(), "harington.ttf");
		txtHeader.setTypeface(face);
		save.setVisibility(View.VISIBLE);
		btnApply.setVisibility(View.GONE);
		// Each case hides its tool's panel and shows the tool strip again. Indices not listed here
		// do nothing in this switch.
		switch (backPage) {

			case 1:
				hsThumbList.setVisibility(View.VISIBLE);
				HsList.setVisibility(View.GONE);
				llHsList.setVisibility(View.GONE);
				break;
			case 3:
				hsThumbList.setVisibility(View.VISIBLE);
				llCrop.setVisibility(View.GONE);
				croppedView.setVisibility(View.GONE);
				flcroppedView.setVisibility(View.GONE);
				// Clearing llArr and its views lets initHsCropList rebuild the ratios without
				// duplicates when crop opens again.
				llArr.clear();
				llCropAspectRatio.removeAllViews();
				break;
			case 4:
				hsThumbList.setVisibility(View.VISIBLE);
				HsBackground.setVisibility(View.GONE);
				break;

			case 8:
				hsThumbList.setVisibility(View.VISIBLE);
				llContrast.setVisibility(View.GONE);
				break;

			case 9:
				hsThumbList.setVisibility(View.VISIBLE);
				llContrast.setVisibility(View.GONE);
				break;

			case 10:
				hsThumbList.setVisibility(View.VISIBLE);
				llContrast.setVisibility(View.GONE);
				// Saturation raised the maximum to 512, so it is put back to 100 for the other
				// adjustments.
				sbContrast.setMax(100);
				break;

			case 11:
				hsThumbList.setVisibility(View.VISIBLE);
				llContrast.setVisibility(View.GONE);
				break;

			case 12:
				hsThumbList.setVisibility(View.VISIBLE);
				llContrast.setVisibility(View.GONE);
				break;

			case 13:
			// Cases 13 and 14 have no break and fall into case 15. Closing the text tool therefore
			// also runs the shape-crop cleanup and clears isShapeCrop. pictureView must exist at
			// this point.
			case 14:
				pictureView.setNullBorder();
				llText.setVisibility(View.GONE);
				flTextWork.setVisibility(View.GONE);
			case 15:
				hsThumbList.setVisibility(View.VISIBLE);
				llShapeCrop.setVisibility(View.GONE);
				flmat.setVisibility(View.GONE);
				ivmat.setVisibility(View.GONE);
				llShapeList.removeAllViews();
				isShapeCrop = false;
				break;
			case 16:
				hsThumbList.setVisibility(View.VISIBLE);
				llRotate.setVisibility(View.GONE);
				ivImgPhoto.setVisibility(View.VISIBLE);
				break;

			case 18:
				hsThumbList.setVisibility(View.VISIBLE);
				hsThumbResult.setVisibility(View.GONE);
				// Emptying ivThumbEffect and its layout makes the next visit rebuild the effect
				// list from index 0, so positions keep matching the effect indices that onClick
				// uses.
				ivThumbEffect.clear();
				llThumbResult.removeAllViews();
				break;

			case 19:
				hsThumbList.setVisibility(View.VISIBLE);
				blurr.setVisibility(View.GONE);
				break;

			// Main screen: the activity leaves for MainActivity. finish only schedules the close,
			// so the commit or discard code below still runs.
			case 99:
				setResult(RESULT_CANCELED);
				Intent i = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(i);
				finish();
				break;
		}

		// Apply path: onclickApply sets isapply, so the tool's pending result in Utils.tempbitmap
		// becomes the new bitmap. Without isapply the else branch does the reverse. It pushes
		// bitmap back into Utils.tempbitmap, which discards the preview, and it clears Utils.bmp
		// and the point buffers.
		if (isapply) {

			// Rotation and scale animations that change nothing, with fillAfter, replace the
			// transforms left on the preview frames by rotate and flip. Without them the frames
			// would stay turned or mirrored the next time the tool opens. Each button press has
			// already replaced Utils.tempbitmap.
			if (isRotate) {
				ivImgPhoto.setImageBitmap(null);
				ivExtraSupport.setImageBitmap(null);
				ivExtraSupport1.setImageBitmap(null);
				flExtraSupport.setVisibility(View.GONE);
				flExtraSupport1.setVisibility(View.GONE);
				isRotate = false;

				RotateAnimation anim = new RotateAnimation(0f, 0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(300);
				anim.setFillAfter(true);
				anim.setFillEnabled(true);
				ivExtraSupport.startAnimation(anim);

				ScaleAnimation anim4 = new ScaleAnimation(1f, 1f, 1f, 1f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				anim4.setDuration(500);
				anim4.setFillAfter(true);
				anim4.setFillEnabled(true);
				flExtraSupport1.startAnimation(anim4);
			}
			// The crop result comes from the crop view. If getCroppedImage throws,
			// Utils.tempbitmap keeps the image shown before cropping.
			if (backPage == 3) {
				try {
					Utils.tempbitmap = croppedView.getCroppedImage();
				} catch (Exception e) {
				}
			}

			// Draw and text results are taken by snapshotting flImgEditor, so the overlay views
			// must still be attached when getFrameBitmap runs. They are removed only afterwards.
			if(backPage == 13)
			{
				Utils.tempbitmap = getFrameBitmap();
				llDrawView.setVisibility(View.GONE);
				if (dv != null) {
					dv.destroyDrawingCache();
					llDrawView.removeAllViews();
				}
			}

			else if(backPage == 14)
			{
				// Refreshed first so that the snapshot below is taken after the text view has
				// redrawn.
				if (pictureView != null) {
					pictureView.refreshViewForDraw();
				}
				Utils.tempbitmap = getFrameBitmap();
				if (pictureView != null) {
					pictureView.destroyDrawingCache();
					llDrawView.removeAllViews();
				}
				llDrawView.setVisibility(View.GONE);
			}

			// The preview becomes the committed image that later tools start from.
			bitmap = Utils.tempbitmap;
			isapply = false;
			ivImgPhoto.setImageBitmap(bitmap);
			dv.setVisibility(View.INVISIBLE);
			// For these tools the scale type is set back to CENTER, the same as loadImage sets.
			if (backPage == 2 || backPage == 3 || backPage == 16 || backPage == 13 || backPage == 14) {
				ivImgPhoto.setImageBitmap(Utils.tempbitmap);
				ivImgPhoto.setScaleType(ScaleType.CENTER);
				bitmap = Utils.tempbitmap;
			}

		} else {
			// Discard path: the same rotate/flip preview reset as on the commit path, then the
			// committed image is shown again.
			if (isRotate) {
				ivExtraSupport.setImageBitmap(null);
				ivExtraSupport1.setImageBitmap(null);
				flExtraSupport.setVisibility(View.GONE);
				flExtraSupport1.setVisibility(View.GONE);
				isRotate = false;

				RotateAnimation anim = new RotateAnimation(0f, 0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(300);
				anim.setFillAfter(true);
				anim.setFillEnabled(true);
				ivExtraSupport.startAnimation(anim);

				ScaleAnimation anim4 = new ScaleAnimation(1f, 1f, 1f, 1f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				anim4.setDuration(500);
				anim4.setFillAfter(true);
				anim4.setFillEnabled(true);
				flExtraSupport1.startAnimation(anim4);
				flExtraSupport.setVisibility(View.GONE);
			}

			dv.setVisibility(View.INVISIBLE);
			ivImgPhoto.setImageBitmap(bitmap);
			Utils.tempbitmap = bitmap;

			Utils.bmp = null;
			Utils.mPointBuffer.clear();
			Utils.PointBuffer.clear();

			if(backPage == 13)
			{
				llDrawView.setVisibility(View.GONE);
				if (dv != null) {
					dv.destroyDrawingCache();
					llDrawView.removeAllViews();
				}
			}
			else if(backPage == 14)
			{
				llDrawView.setVisibility(View.GONE);
				if (pictureView != null) {
					pictureView.destroyDrawingCache();
					llDrawView.removeAllViews();
				}
			}
		}
		// Every exit returns to the main-screen state.
		backPage = 99;
	}

	/**
	 * Offers three crop modes in a popup under the tool thumb. List positions 0 to 2 match the
	 * cases in itemCropclick, and the icons are in the same order. The width is 220 px, or 280 px
	 * on screens taller than 1000 px and 160 px on screens shorter than 490 px, so a 1920 px tall
	 * screen gets 280.
	 */
	private void showCropPopUp(View v) {
		ArrayList<String> al = new ArrayList<String>();
		al.add("Crop ");
		al.add("Free Hand");
		al.add("Draw ");
		String[] p_contents = new String[al.size()];
		al.toArray(p_contents);

		popup = new PopupWindow(ClipartActivity.this);
		popup.setBackgroundDrawable(new BitmapDrawable(BitmapFactory
				.decodeResource(this.getResources(), R.drawable.crop_pop_up)));
		LinearLayout llO = new LinearLayout(getApplicationContext());
		llO.setPadding(5, 5, 5, 30);
		ListView lv = new ListView(getApplicationContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lv.setLayoutParams(params);
		lv.setOnItemClickListener(itemCropclick);
		MyCropListAdapter adapter = new MyCropListAdapter(this, p_contents,
				new int[] { R.drawable.crop_pop, R.drawable.freehand_pop,
						R.drawable.draw_pop });
		lv.setAdapter(adapter);
		llO.addView(lv);
		popup.setFocusable(true);
		popup.setWidth(220);
		if (height > 1000) {
			popup.setWidth(280);
		} else if (height < 490) {
			popup.setWidth(160);
		}
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setContentView(llO);
		popup.showAsDropDown(v, 5, 5);
	}

	/**
	 * Clicks are matched by object identity against several lists in turn. A tool thumb or an
	 * effect thumb returns as soon as it matches. The stroke, colour and ratio lists are each
	 * walked in full, so the tapped entry is marked and the rest unmarked. The rotate and flip
	 * buttons are matched by id at the end.
	 */
	@Override
	public void onClick(View v) {
		btnApply.setBackgroundResource(R.drawable.verificatioketch);
		for (int i = 0; i < ivThumb.size(); i++) {
			if (v == ivThumb.get(i)) {
				// backPage is set before the switch. Tools that open a popup or a child activity
				// overwrite it with 99, because they leave no panel for performActivityChange to
				// close.
				backPage = i;
				switch (i) {
					case 0:
						backPage = 99;
						btnApply.setBackgroundResource(R.drawable.verificatioketch);
						showCropPopUp(v);
						break;
					case 1:
						txtHeader.setText("Filter");
						hsThumbList.setVisibility(View.GONE);
						HsList.setVisibility(View.VISIBLE);
						sbContrast.setVisibility(View.VISIBLE);
						llHsList.setVisibility(View.VISIBLE);
						save.setVisibility(View.GONE);
						btnApply.setVisibility(View.VISIBLE);
						// The filter thumbs are built only once, and reopening the tool reuses the
						// existing strip.
						if (llHsList.getChildCount() < 1) {
							new addFilterThumbsToHs().execute();
						}
						break;
					case 3:
						backPage = 3;
						txtHeader.setText("CROP");
						hsThumbList.setVisibility(View.GONE);
						llCrop.setVisibility(View.VISIBLE);
						save.setVisibility(View.GONE);
						btnApply.setVisibility(View.VISIBLE);
						// The crop starts from a snapshot of flImgEditor, so anything drawn over
						// the photo is cropped along with it.
						Utils.tempbitmap = getFrameBitmap();
						croppedView.setImageBitmap(Utils.tempbitmap);
						croppedView.setVisibility(View.VISIBLE);
						flcroppedView.setVisibility(View.VISIBLE);
						if (llArr.size() > 0) {
							llArr.clear();
							llCropAspectRatio.removeAllViews();
						}
						initHsCropList();
						break;

					case 4:
						txtHeader.setText("Background");
						hsThumbList.setVisibility(View.GONE);
						save.setVisibility(View.GONE);
						btnApply.setVisibility(View.VISIBLE);
						HsBackground.setVisibility(View.VISIBLE);
						llBackground.removeAllViews();
						// Old background thumbs are removed first because the task adds one thumb
						// per asset every time it runs.
						new addBGToHs().execute();
						break;

					case 5:
						btnApply.setBackgroundResource(R.drawable.verificatioketch);
						backPage = 99;
						Intent it_sticker = new Intent(getApplicationContext(),
								MultiStickersActivity.class);
						startActivityForResult(it_sticker, REQ_STICKERS);
						break;

					case 7:
						btnApply.setBackgroundResource(R.drawable.verificatioketch);
						backPage = 99;
						Intent it_callout = new Intent(getApplicationContext(),
								CallOutActivity.class);
						startActivityForResult(it_callout, REQ_CALLOUT);
						break;

					// Adjustments 8 to 12 all reset Utils.tempbitmap to the committed bitmap
					// before a new LightenEffect is made. Brightness, contrast, warmth and
					// sharpness open at 50, the middle of the 0 to 100 bar.
					case 8:
						txtHeader.setText("Brightness");
						sbContrast.setProgress(50);
						save.setVisibility(View.GONE);
						btnApply.setVisibility(View.VISIBLE);
						hsThumbList.setVisibility(View.GONE);
						llContrast.setVisibility(View.VISIBLE);
						Utils.tempbitmap = bitmap;
						lightenEffect = new LightenEffect(this);
						break;
					case 9:
						txtHeader.setText("Contrast");
						sbContrast.setProgress(50);
						hsThumbList.setVisibility(View.GONE);
						llContrast.setVisibility(View.VISIBLE);
						save.setVisibility(View.GONE);
						btnApply.setVisibility(View.VISIBLE);
						Utils.tempbitmap = bitmap;
						lightenEffect = new LightenEffect(this);
						break;
					case 10:
						txtHeader.setText("Saturation");
						hsThumbList.setVisibility(View.GONE);
						llContrast.setVisibility(View.VISIBLE);
						save.setVisibility(View.GONE);
						btnApply.setVisibility(View.VISIBLE);
						Utils.tempbitmap = bitmap;
						// setLightenonSeekBar divides progress by 256, so a maximum of 512 maps
						// the bar to a factor from 0.0 to 2.0, and 256 opens it at 1.0.
						sbContrast.setMax(512);
						sbContrast.setProgress(256);
						lightenEffect = new LightenEffect(this);
						break;
					case 11:
						txtHeader.setText("Warmth");
						hsThumbList.setVisibility(View.GONE);
						llContrast.setVisibility(View.VISIBLE);
						save.setVisibility(View.GONE);
						btnApply.setVisibility(View.VISIBLE);
						Utils.tempbitmap = bitmap;
						sbContrast.setProgress(50);
						lightenEffect = new LightenEffect(this);
						break;
					case 12:
						txtHeader.setText("Sharpness");
						sbContrast.setProgress(50);
						hsThumbList.setVisibility(View.GONE);
						llContrast.setVisibility(View.VISIBLE);
						btnApply.setVisibility(View.VISIBLE);
						save.setVisibility(View.GONE);
						Utils.tempbitmap = bitmap;
						lightenEffect = new LightenEffect(this);
						break;

					case 13:
						backPage = 99;
						btnApply.setBackgroundResource(R.drawable.verificatioketch);
						Intent it = new Intent(getApplicationContext(), DrawActivity.class);
						// Draw opens as a child activity under REQ_CALLOUT with no transition, and
						// its result comes back through onActivityResult.
						startActivityForResult(it, REQ_CALLOUT);
						overridePendingTransition(0,0);

						break;

					case 14:
						txtHeader.setText("Edit Text");
						hsThumbList.setVisibility(View.GONE);
						llText.setVisibility(View.VISIBLE);
						save.setVisibility(View.GONE);
						btnApply.setVisibility(View.VISIBLE);
						llDrawView.setVisibility(View.VISIBLE);
						// Any earlier text layer is removed before a new DrawText is added, so
						// llDrawView holds one text view.
						if (pictureView != null) {
							llDrawView.removeAllViews();
							pictureView.destroyDrawingCache();
						}
						pictureView = new DrawText(this);
						pictureView.setDrawingCacheEnabled(true);
						llDrawView.addView(pictureView);

						break;
					case 15:
						btnApply.setBackgroundResource(R.drawable.verificatioketch);
						backPage = 99;
						Intent it_mask = new Intent(getApplicationContext(),
								MaskActivity.class);
						startActivityForResult(it_mask, REQ_CALLOUT);

						break;
					case 16:
						txtHeader.setText("Orientation");
						hsThumbList.setVisibility(View.GONE);
						llRotate.setVisibility(View.VISIBLE);
						save.setVisibility(View.GONE);
						btnApply.setVisibility(View.VISIBLE);
						// Orientation works on a preview. ivImgPhoto is hidden and the committed
						// bitmap is shown in ivExtraSupport. The angles and flip factors are
						// reset, and isFirst makes the first flip set up its own frame even if
						// isFlip is still set from an earlier visit.
						isRotate = true;
						rotationAdjust = new RotationAdjust(this);
						ivImgPhoto.setVisibility(View.GONE);
						flExtraSupport.setVisibility(View.VISIBLE);
						isFirst = true;
						Utils.tempbitmap = bitmap;

						r_l = AnimationUtils.loadAnimation(this,
								R.anim.r_left);

						p_starting = 0;
						p_current = 90;

						pX1 = 1;
						pX2 = -1;
						pY1 = 1;
						pY2 = -1;

						ivExtraSupport.setImageBitmap(bitmap);

						Utils.tempbitmap = bitmap;
						break;
					case 17:
						btnApply.setBackgroundResource(R.drawable.verificatioketch);
						backPage = 99;
						Intent it_frame = new Intent(getApplicationContext(),
								FrameActivity.class);
						startActivityForResult(it_frame, REQ_FRAME);
						break;
					case 18:
						txtHeader.setText("EFFECT");
						hsThumbList.setVisibility(View.GONE);
						hsThumbResult.setVisibility(View.VISIBLE);
						save.setVisibility(View.GONE);
						btnApply.setVisibility(View.VISIBLE);
						// The effect strip is rendered from a 100x100 thumbnail of
						// Utils.tempbitmap, so each thumb applies its effect to 100x100 pixels.
						photoThumb = new PhotoThumb(
								getApplicationContext(),
								ThumbnailUtils.extractThumbnail(
										Utils.tempbitmap, 100,
										100));
						new addThumbHs().execute();
						break;
					case 19:
						// value = 1 switches captureImage to saving the rendered frame.
						value = 1;
						if (blrtemp == null) {
							blrtemp = Utils.tempbitmap;
						}
						save.setVisibility(View.GONE);
						hsThumbList.setVisibility(View.GONE);
						blurr.setVisibility(View.VISIBLE);
						btnApply.setVisibility(View.VISIBLE);
						break;

				}
				return;
			}
		}
		// For effect thumbs, the list position is the effect index passed to ApplyEfffectToImg.
		// The result is shown and kept as the pending preview.
		for (int i = 0; i < ivThumbEffect.size(); i++) {
			if (v == ivThumbEffect.get(i)) {
				ivImgPhoto.setImageBitmap(null);
				// The full committed bitmap, even while the thumb chain's photoThumb wraps 100x100.
				Bitmap bm = new PhotoThumb(getApplicationContext(), bitmap).ApplyEfffectToImg(i);
				ivImgPhoto.setImageBitmap(bm);
				blur = bm;
				Utils.tempbitmap = bm;
				return;
			}
		}
		for (int i = 0; i < llBlurStroke.size(); i++) {
			if (v == llBlurStroke.get(i)) {
				llBlurStroke.get(i).setBackgroundResource(R.drawable.crop_selection);
				// Blur stroke entry k sets a width of (k + 1) * 20, so the first entry gives 20
				// and the third gives 60.
				Utils.BLUR_STROKE_WIDTH = ((i + 1) * 20);
				dv.setStroke((i + 1) * 20);
			} else {
				llBlurStroke.get(i).setBackgroundResource(
						R.drawable.crop_deselection);
			}
		}

		for (int i = 0; i < llArr.size(); i++) {
			if (v == llArr.get(i)) {
				RotationAdjust.cropView(i, croppedView);
				llArr.get(i).setBackgroundResource(R.drawable.crop_selection);
			} else {

				llArr.get(i).setBackgroundResource(R.drawable.crop_deselection);
			}
		}

		for (int i = 0; i < llStroke.size(); i++) {
			if (v == llStroke.get(i)) {
				// The list position is passed as the stroke or colour index, and DrawingView
				// decides what each index means.
				dv.setStroke(i);
				llStroke.get(i).setBackgroundResource(R.drawable.crop_selection);
			} else {
				llStroke.get(i)
						.setBackgroundResource(R.drawable.crop_deselection);
			}
		}

		for (int i = 0; i < llColor.size(); i++) {
			if (v == llColor.get(i)) {
				dv.setPaintColor(i);
				llColor.get(i).setBackgroundResource(R.drawable.crop_selection);
			} else {
				llColor.get(i)
						.setBackgroundResource(R.drawable.crop_deselection);
			}
		}

		for (int i = 0; i < llRedeyeStroke.size(); i++) {
			if (v == llRedeyeStroke.get(i)) {
				llRedeyeStroke.get(i).setBackgroundResource(
						R.drawable.crop_selection);
				// Redeye entries take the gesture stroke width from Utils.mstrokeWidth at the same
				// position and also pass that position to dv.setStroke.
				Utils.DEFAULT_GESTURE_STROKE_WIDTH = Utils.mstrokeWidth[i];
				dv.setStroke(i);
			} else {
				llRedeyeStroke.get(i).setBackgroundResource(
						R.drawable.crop_deselection);
			}
		}

		int id = v.getId();

		// Rotate left lowers both angles by 90 and animates from p_current to p_starting. From the
		// reset values 0 and 90 they become -90 and 0, so the frame turns from 0 to -90, and the
		// next press turns it from -90 to -180. If a flip preview is showing, the rotate frame
		// comes back with the current image and reset angles first. Utils.tempbitmap is replaced
		// by RotateBitmap(2).
		if (id == R.id.btnRotateLeftt) {
			isFirst = false;

			if (isFlip) {

				flExtraSupport.setVisibility(ImageView.VISIBLE);
				flExtraSupport1.setVisibility(ImageView.GONE);

				ivExtraSupport.setImageBitmap(Utils.tempbitmap);
				ivExtraSupport1.setImageBitmap(null);
				isFlip = false;
				p_starting = 0;
				p_current = 90;
			}

			p_starting -= 90;
			p_current -= 90;
			RotateAnimation anim2 = new RotateAnimation(p_current,
					p_starting, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			anim2.setDuration(300);
			anim2.setFillAfter(true);
			anim2.setFillEnabled(true);
			ivExtraSupport.startAnimation(anim2);

			Utils.tempbitmap = RotationAdjust.RotateBitmap(2);
			return;

		}

		else if (id == R.id.btnRotateRightt) {

			// Rotate right animates from p_starting to p_current, then moves both up by 90,
			// keeping p_current = p_starting + 90. After one left press (-90, 0), a right press
			// turns the frame from -90 to 0 and leaves the angles at 0 and 90, so the preview
			// carries on from where it rests.
			isFirst = false;
			if (isFlip) {
				flExtraSupport.setVisibility(ImageView.VISIBLE);
				flExtraSupport1.setVisibility(ImageView.GONE);
				ivExtraSupport.setImageBitmap(Utils.tempbitmap);
				ivExtraSupport1.setImageBitmap(null);
				isFlip = false;
				p_starting = 0;
				p_current = 90;
			}

			RotateAnimation anim = new RotateAnimation(p_starting, p_current,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(300);
			anim.setFillAfter(true);
			p_starting += 90;
			p_current = p_starting + 90;
			anim.setFillEnabled(true);
			ivExtraSupport.startAnimation(anim);
			Utils.tempbitmap = RotationAdjust.RotateBitmap(1);
			return;
		}

		else if (id == R.id.btnFlipHorizantall) {

			// The first flip, or the first after a rotation, switches to flExtraSupport1 with the
			// current image and resets all factors to unflipped.
			if (!isFlip || isFirst) {
				flExtraSupport1.setVisibility(ImageView.VISIBLE);
				flExtraSupport.setVisibility(ImageView.GONE);
				ivExtraSupport1.setImageBitmap(Utils.tempbitmap);
				ivExtraSupport.setImageBitmap(null);
				isFirst = false;
				isFlip = true;
				pX1 = 1;
				pX2 = -1;
				pY1 = 1;
				pY2 = -1;
			}

			// A horizontal flip animates x from pX1 to pX2 and y from pY1 to -pY2, which keeps y
			// where it is. From fresh it runs x from 1 to -1 with y staying at 1, and swapping pX
			// makes the next press go from -1 to 1. After a vertical flip, y runs from -1 to -1,
			// so that mirroring stays visible.
			ScaleAnimation anim3 = new ScaleAnimation(pX1, pX2, pY1, -pY2,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim3.setDuration(500);
			anim3.setFillAfter(true);
			anim3.setFillEnabled(true);
			flExtraSupport1.startAnimation(anim3);
			flExtraSupport1.setSaveEnabled(true);

			xTemp = pX2;
			pX2 = pX1;
			pX1 = xTemp;

			// flipImage receives 2 for horizontal and 1 for vertical, and its result becomes the
			// pending image.
			Utils.tempbitmap = rotationAdjust.flipImage(2);
			return;
		}

		else if (id == R.id.btnFlipVerticall) {
			if (!isFlip || isFirst) {
				flExtraSupport1.setVisibility(ImageView.VISIBLE);
				flExtraSupport.setVisibility(ImageView.GONE);
				ivExtraSupport1.setImageBitmap(Utils.tempbitmap);
				ivExtraSupport.setImageBitmap(null);
				isFirst = false;
				isFlip = true;
				pX1 = 1;
				pX2 = -1;
				pY1 = 1;
				pY2 = -1;
			}

			// A vertical flip does the same as the horizontal case on the other axis. y runs from
			// pY1 to pY2 and x from pX1 to -pX2. After one horizontal flip (pX1 -1, pX2 1), x
			// holds at -1 while y goes from 1 to -1.
			ScaleAnimation anim4 = new ScaleAnimation(pX1, -pX2, pY1, pY2,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim4.setDuration(500);
			anim4.setFillAfter(true);
			anim4.setFillEnabled(true);

			flExtraSupport1.startAnimation(anim4);
			flExtraSupport1.setSaveEnabled(true);

			temp = pY2;
			pY2 = pY1;
			pY1 = temp;

			Utils.tempbitmap = rotationAdjust.flipImage(1);
			return;
		}

	}

	/**
	 * Starts the chain of addThumbToHs tasks that fills the effect strip.
	 */
	private void initEffectThumbList() {
		new addThumbToHs().execute();
	}

	/**
	 * Renders effect i on photoThumb. While the effect strip is being built, photoThumb wraps the
	 * 100x100 thumbnail made in onClick.
	 */
	public Bitmap addViewToHS(int i) {
		return photoThumb.ApplyEfffectToImg(i);
	}

	/**
	 * Shows a progress dialog while the effect chain starts. Its background step only starts the
	 * first addThumbToHs, so the dialog closes once the chain is under way, not when all the
	 * thumbs are in.
	 */
	private class addThumbHs extends AsyncTask<Void, Void, Bitmap> {

		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ClipartActivity.this);
			pd.setTitle("Please Wait..");
			pd.setMessage("Loading effect's...");
			pd.show();
		}

		@Override
		protected Bitmap doInBackground(Void... arg0) {
			initEffectThumbList();
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			pd.dismiss();
		}
	}

	/**
	 * Snapshots flImgEditor, with every child view on it, through its drawing cache. The result is
	 * built with createBitmap before destroyDrawingCache releases the cache. postInvalidate only
	 * schedules a redraw, so the snapshot shows the last completed draw.
	 */
	public static Bitmap getFrameBitmap() {
		flImgEditor.postInvalidate();
		flImgEditor.setDrawingCacheEnabled(true);
		flImgEditor.buildDrawingCache();
		Bitmap bm = Bitmap.createBitmap(flImgEditor.getDrawingCache());
		flImgEditor.destroyDrawingCache();
		return bm;
	}

	/**
	 * Puts the "Original" entry at the head of the filter strip. Its layout goes into
	 * ivFilterEffect at index 0, which onclickFilterApply skips, and tapping its image shows the
	 * committed bitmap. The image's parent in lay_thumb must be a FrameLayout for the cast into
	 * hsViewsFilterList to work.
	 */
	public void addDefaultThumb() {

		LinearLayout layout = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(lp);
		layout.setGravity(Gravity.CENTER);
		int hslaypadding = (int) getResources().getDimension(
				R.dimen.effect_thumb_padding);
		int lhslaypadding = (int) getResources().getDimension(
				R.dimen.effect_thumb_paddingleft);
		layout.setPadding(lhslaypadding, hslaypadding, lhslaypadding,
				hslaypadding);

		View child = getLayoutInflater().inflate(R.layout.lay_thumb, null);

		LinearLayout fl = (LinearLayout) child.findViewById(R.id.llThumb);

		ImageView iv = (ImageView) child.findViewById(R.id.ivThumb);
		iv.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, 100, 100));
		TextView tvEffect = (TextView) child.findViewById(R.id.tvEffectName);
		tvEffect.setText("Original");
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ivImgPhoto.setImageBitmap(bitmap);
			}
		});
		fl.setTag(0);
		fl.setOnClickListener(onclickFilterApply);

		ivFilterEffect.add(fl);

		layout.addView(child);
		hsViewsFilterList.add((FrameLayout) iv.getParent());
		llHsList.addView(layout);

	}

	/**
	 * Tappable filter entries, where index 0 is Original and index k + 1 is fList[k]. A new list
	 * is made each time the filter thumbs are built.
	 */
	ArrayList<LinearLayout> ivFilterEffect;

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * For each stroke, the current frame is snapshotted into Utils.tempbitmap and drawn onto a
	 * fresh ARGB_4444 bitmap. A blank TextView is then placed on flImgEditor at every stroke
	 * point, using the point as its left and top margins. Points come as x,y pairs, so [10, 20,
	 * 30, 40] places views at (10, 20) and (30, 40). Only the left and top of the 2-by-2 rectangle
	 * are used.
	 */
	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {

		RectF r = new RectF();

		ArrayList<GestureStroke> gestureStrokes = gesture.getStrokes();

		for (GestureStroke ges : gestureStrokes) {

			Utils.tempbitmap = getFrameBitmap();
			Bitmap overlayBitmap = Bitmap.createBitmap(
					Utils.tempbitmap.getWidth(),
					Utils.tempbitmap.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(overlayBitmap);
			canvas.drawBitmap(Utils.tempbitmap, 0, 0, null);

			float[] pts = ges.points;

			for (int i = 0; i < pts.length; i += 2) {

				float x = pts[i];
				float y = pts[i + 1];
				r.set(x, y, x + 2, y + 2);

				TextView tv = new TextView(getApplicationContext());
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, Gravity.TOP);
				params.setMargins((int) r.left, (int) r.top, 0, 0);
				tv.setText("  ");

				flImgEditor.addView(tv, params);

			}
			ivImgPhoto.setImageBitmap(overlayBitmap);
			ivImgPhoto.setScaleType(ScaleType.CENTER);

		}

	}

	/**
	 * Saves the edited image as a JPEG at quality 100 and points mFileTemp at the saved file
	 * instead of the internal temp file. Returns false when the file could not be written.
	 */
	@SuppressWarnings("resource")
	@SuppressLint("SimpleDateFormat")
	private boolean captureImage() {

		// Renders flSubMain, with its background and children, into Imagemake.bitsave at its
		// current size. flSubMain must have been laid out, because a zero size makes createBitmap
		// throw.
		Imagemake.bitsave = Bitmap.createBitmap(flSubMain.getWidth(),
				flSubMain.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(Imagemake.bitsave);

		flSubMain.draw(canvas);

		File dir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Christmas Day Photo Editor 2018/");

		// The result of mkdirs is ignored. It returns false when the folder already exists, and a
		// failed write below makes captureImage return false.
		dir.mkdirs();
		// The name carries the time to the second, so two saves in the same second write to the
		// same file.
		final SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmmss");
		final String date = sdf.format(Calendar.getInstance().getTime());
		mPath = "image_edit" + date + ".jpg";

		// write the bytes in file
		if (value == 1) {
			// With value 1 (the blur tool has been opened), the rendered frame is written.
			// Otherwise Utils.tempbitmap is written, which leaves out anything drawn only on
			// flSubMain, such as its background.
			mFileTemp = new File(dir, mPath);
			OutputStream output;
			try {
				output = new FileOutputStream(mFileTemp);
				Imagemake.bitsave.compress(Bitmap.CompressFormat.JPEG, 100, output);

				output.flush();
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			mFileTemp = new File(dir, mPath);
			OutputStream output;
			try {
				output = new FileOutputStream(mFileTemp);
				Utils.tempbitmap.compress(
						Bitmap.CompressFormat.JPEG, 100, output);

				output.flush();
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * isFlip marks that the flip frame flExtraSupport1 is showing, and isRotate that the
	 * orientation tool is open. isFirst marks that no rotate or flip has been pressed since the
	 * tool opened, and isFocus switches onTouch over to FocusTouch handling.
	 */
	boolean isFlip = false, isRotate = false, isFirst = false, isFocus = false;
	/**
	 * The committed image. After start-up, only performActivityChange and onActivityResult replace
	 * it; tools write their previews to Utils.tempbitmap.
	 */
	Bitmap bitmap;

	/**
	 * Runs after the effect chain ends and rebuilds photoThumb from the full committed bitmap in
	 * place of the 100x100 thumbnail.
	 */
	private class loadEffectBitmap extends AsyncTask<Void, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bitmap doInBackground(Void... arg0) {
			photoThumb = new PhotoThumb(getApplicationContext(), bitmap);
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
		}
	}

	/**
	 * Nothing is done while the bar moves, and work starts when the finger lifts.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Each release starts one processing task, which keeps the adjustment off the UI thread.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		new dolightenBg(seekBar.getProgress()).execute();
	}

	/**
	 * setLightenonSeekBar runs on a worker thread, and onPostExecute shows the result. For
	 * contrast, progress from 46 to 54 shows the committed bitmap as a neutral zone around 50.
	 * Utils.tempbitmap still holds the adjusted image there, and that image is what Apply commits.
	 */
	private class dolightenBg extends AsyncTask<Void, Void, Bitmap> {

		ProgressDialog pd = null;
		int p;

		public dolightenBg(int progress) {
			this.p = progress;
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ClipartActivity.this);
			pd.setTitle("Please Wait..");
			pd.setMessage("Processing Image");
			pd.show();
		}

		@Override
		protected Bitmap doInBackground(Void... arg0) {
			setLightenonSeekBar(p);
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (backPage == 9) {
				if (p > 45 && p < 55) {
					ivImgPhoto.setImageBitmap(bitmap);
				} else {
					ivImgPhoto
							.setImageBitmap(Utils.tempbitmap);
				}
			} else {
				ivImgPhoto.setImageBitmap(Utils.tempbitmap);
			}
			pd.dismiss();

		}
	}

	/**
	 * Writes the adjusted image for the open tool into Utils.tempbitmap, computed from progress p.
	 * Saturation uses p / 256, so 256 gives 1.0 and 128 gives 0.5. Warmth uses integer division,
	 * so p = 40 passes 20 and 5, and p = 80 passes 20 as its last value. For warmth, p from 45 to
	 * 55 leaves Utils.tempbitmap as it was.
	 */
	public void setLightenonSeekBar(int p) {
		switch (backPage) {
			case 8:
				Utils.tempbitmap = lightenEffect.doBrightness(p);
				break;
			case 9:
				Utils.tempbitmap = lightenEffect.adjustedContrast(p);
				break;
			case 10:
				float sat = p / 256.0f;
				Utils.tempbitmap = lightenEffect.setSaturation(sat);
				break;
			case 11:
				if (p < 45) {
					Utils.tempbitmap = lightenEffect.createSepiaToningEffect(3, p / 2,
							p / 8, 1.0);
				} else if (p > 55) {
					Utils.tempbitmap = lightenEffect.createSepiaToningEffect(3, 1.0, 1.0,
							p / 4);
				}
				break;
			case 12:
				Utils.tempbitmap = lightenEffect.sharpenImage(p);
				break;
		}
	}

	/**
	 * Returning true keeps the rest of the gesture coming to this view. When neither mode is on,
	 * false lets the event go to other handlers.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Focus mode hands every phase of the gesture to FocusTouch and shows FocusTouch's matrix.
		if (isFocus) {
			ivmat.setVisibility(View.VISIBLE);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN: {
					FocusTouch.touchstart(v, event);
					break;
				}

				case MotionEvent.ACTION_UP:
					FocusTouch.touchup(v, event);
					break;

				case MotionEvent.ACTION_MOVE:
					FocusTouch.touchmove(v, event);
					break;

				case MotionEvent.ACTION_POINTER_DOWN: {
					FocusTouch.pointerDown(v, event);
					break;
				}

				case MotionEvent.ACTION_POINTER_UP: {
					FocusTouch.pointerup(v, event);
					break;
				}

			}

			ivmat.setImageMatrix(FocusTouch.matrix);
			return true;
		} else if (isShapeCrop) {
			ivmat.setVisibility(View.VISIBLE);

			switch (event.getAction() & MotionEvent.ACTION_MASK) {

				// During a drag, each move resets matrix to the saved copy and adds the total
				// offset from the first touch, so small errors do not build up.
				case MotionEvent.ACTION_DOWN:
					savedMatrix.set(matrix);
					start.set(event.getX(), event.getY());
					mode = DRAG;
					lastEvent = null;
					break;

				// A second finger switches to zoom and records the starting spacing, the midpoint
				// and the positions of both pointers.
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = ZOOM;
					lastEvent = new float[4];
					lastEvent[0] = event.getX(0);
					lastEvent[1] = event.getX(1);
					lastEvent[2] = event.getY(0);
					lastEvent[3] = event.getY(1);
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					mode = NONE;
					lastEvent = null;
					break;

				case MotionEvent.ACTION_MOVE:
					if (mode == DRAG) {
						matrix.set(savedMatrix);
						matrix.postTranslate(event.getX() - start.x, event.getY()
								- start.y);
					} else if (mode == ZOOM && event.getPointerCount() == 2) {
						// The scale is the current spacing divided by the starting spacing,
						// applied about the saved midpoint, so 100 px growing to 150 px gives 1.5.
						// At 10 px or less the saved matrix is kept as it is, so fingers that
						// nearly touch do not cause extreme scales.
						float newDist = spacing(event);
						matrix.set(savedMatrix);
						if (newDist > 10f) {
							float scale = (newDist / oldDist);
							matrix.postScale(scale, scale, mid.x, mid.y);
						}
					}
					break;
			}

			ivmat.setImageMatrix(matrix);
			return true;
		}
		return false;
	}

	/**
	 * Straight-line distance between pointers 0 and 1, so the event must carry two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	float[] lastEvent = null;

	/**
	 * Writes the average position of pointers 0 and 1 into the caller's PointF.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// System.gc is only a request for a collection.
		System.gc();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child leaves the editor untouched.
		if (resultCode != RESULT_OK) {
			return;
		}

		// The result is read from Utils.tempbitmap, not from data, and becomes the committed
		// bitmap. Callout, draw and mask all arrive as REQ_CALLOUT.
		if (requestCode == REQ_CROP_IMAGE || requestCode == REQ_CALLOUT
				|| requestCode == REQ_STICKERS || requestCode == REQ_FRAME) {
			btnApply.setBackgroundResource(R.drawable.done_btn_selector);
			bitmap = Utils.tempbitmap;
			ivImgPhoto.setImageBitmap(bitmap);
			backPage = 99;
		}

	}

	/**
	 * Loads a file scaled to fit a width-by-width square. A bounds-only pass reads the size first.
	 * The sample factor is the larger of the two integer ratios to width, so a 4000x3000 image
	 * with width 1080 gives max(3, 2) = 3. Any failure returns null.
	 */
	private Bitmap getResizedBitmap(String imgPath) {

		Bitmap resizedBitmap = null;
		try {
			InputStream in = new FileInputStream(imgPath);
			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			in.close();

			int inWidth = options.outWidth;
			int inHeight = options.outHeight;

			InputStream in1 = new FileInputStream(imgPath);
			options = new BitmapFactory.Options();
			options.inSampleSize = Math.max(inWidth / Utils.width, inHeight / Utils.width);

			Bitmap roughBitmap = BitmapFactory.decodeStream(in1, null, options);

			Matrix m = new Matrix();
			RectF inRect = new RectF(0, 0, roughBitmap.getWidth(),
					roughBitmap.getHeight());
			// CENTER fitting gives equal x and y scales and keeps the aspect ratio. A 1333x1000
			// rough bitmap fitted to 1080 scales by about 0.81, to 1080x810.
			RectF outRect = new RectF(0, 0, Utils.width, Utils.width);
			m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
			float[] values = new float[9];
			m.getValues(values);
			float scale_x = values[0];
			float scale_y = values[4];
			resizedBitmap = Bitmap.createScaledBitmap(roughBitmap,
					(int) (roughBitmap.getWidth() * scale_x),
					(int) (roughBitmap.getHeight() * scale_y), true);

		} catch (Exception e) {

		}

		return resizedBitmap;
	}

	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();

		// Compute the scaling factors to fit the new height and width,
		// respectively.
		// To cover the final image, the final scaling will be the bigger
		// of these two.
		float xScale = (float) newWidth / sourceWidth;
		float yScale = (float) newHeight / sourceHeight;
		float scale = Math.max(xScale, yScale);

		// Now get the size of the source bitmap when scaled
		float scaledWidth = scale * sourceWidth;
		float scaledHeight = scale * sourceHeight;

		// Let's find out the upper left coordinates if the scaled bitmap
		// should be centered in the new size give by the parameters
		float left = (newWidth - scaledWidth) / 2;
		// For a 200x100 source and a 100x100 target, the scale is max(0.5, 1.0) = 1.0. The size
		// stays 200x100 and left is -50, so 50 px are cut from each side.
		float top = (newHeight - scaledHeight) / 2;

		// The target rectangle for the new, scaled version of the source
		// bitmap
		RectF targetRect = new RectF(left, top, left + scaledWidth, top
				+ scaledHeight);

		// Finally, we create a new bitmap of the specified size and draw our
		// new,
		// scaled bitmap onto it.
		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight,
				source.getConfig());
		Canvas canvas = new Canvas(dest);
		canvas.drawBitmap(source, null, targetRect, null);

		return dest;
	}

	boolean addEffectThumbsAsync = true;

	/**
	 * Receives filtered thumbnails from getBitmapForMultipleFilters while addFilterThumbsToHs is
	 * working in the background, so the views are built inside runOnUiThread.
	 */
	@Override
	public void response(final Bitmap item) {
		if (addEffectThumbsAsync) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					LinearLayout layout = new LinearLayout(getApplicationContext());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					layout.setLayoutParams(lp);
					layout.setGravity(Gravity.CENTER);

					int hslaypadding = (int) getResources().getDimension(
							R.dimen.effect_thumb_padding);
					int lhslaypadding = (int) getResources().getDimension(
							R.dimen.effect_thumb_paddingleft);
					layout.setPadding(lhslaypadding, hslaypadding, lhslaypadding,
							hslaypadding);

					View child = getLayoutInflater().inflate(R.layout.lay_thumb, null);
					LinearLayout fl = (LinearLayout) child.findViewById(R.id.llThumb);

					ImageView iv = (ImageView) child.findViewById(R.id.ivThumb);
					iv.setImageBitmap(item);
					TextView tvEffect = (TextView) child.findViewById(R.id.tvEffectName);
					// i counts the delivered thumbs. The k-th one is labelled thumbName[k] and
					// tagged k + 1, matching its index in ivFilterEffect after Original. The
					// thumbs must arrive in fList order for the labels to be right.
					tvEffect.setText(thumbName[i]);
					fl.setTag(++i);

					fl.setOnClickListener(onclickFilterApply);

					if (addEffectThumbsAsync) {
						ivFilterEffect.add(fl);
						layout.addView(child);
						hsViewsFilterList.add((FrameLayout) iv.getParent());
						llHsList.addView(layout);
					}
				}
			});
		}
	}

	/**
	 * onPreExecute runs on the UI thread, so the Original entry is added before any filtered
	 * thumb. The background step filters a 100x100 thumbnail of the committed bitmap with the
	 * filters in fList and hands each result to response.
	 */
	private class addFilterThumbsToHs extends AsyncTask<Void, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ivFilterEffect = new ArrayList<LinearLayout>();
			addDefaultThumb();
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Resets the thumb counter for the next build.
			i = 0;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			GPUImage.getBitmapForMultipleFilters(ThumbnailUtils
							.extractThumbnail(bitmap, 100, 100), fList,
					ClipartActivity.this);
			return null;
		}
	}

	/**
	 * Each task builds one thumb. The background step renders effect counter, and onPostExecute
	 * adds the thumb and starts the next task. Because they run one after another, positions in
	 * ivThumbEffect equal the effect indices that onClick uses.
	 */
	private class addThumbToHs extends AsyncTask<Void, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bitmap doInBackground(Void... arg0) {
			return addViewToHS(counter);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			LinearLayout layout = new LinearLayout(getApplicationContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			layout.setLayoutParams(lp);
			layout.setGravity(Gravity.CENTER);

			int hslaypadding = (int) getResources().getDimension(
					R.dimen.effect_thumb_padding);
			int lhslaypadding = (int) getResources().getDimension(
					R.dimen.effect_thumb_paddingleft);
			layout.setPadding(lhslaypadding, hslaypadding, lhslaypadding,
					hslaypadding);

			ImageView imageView = new ImageView(getApplicationContext());

			int hsdp = (int) getResources().getDimension(R.dimen.hse_image_size);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(hsdp, hsdp));
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setImageBitmap(result);
			imageView.setBackgroundResource(R.drawable.image_thumb_round);
			layout.addView(imageView);
			ivThumbEffect.add(imageView);
			imageView.setOnClickListener(ClipartActivity.this);
			llThumbResult.addView(layout);
			counter++;
			// At counter 20 the thumb is added, counter becomes 21 and the chain stops, giving
			// effects 0 to 20. Then counter returns to 0 and loadEffectBitmap swaps photoThumb to
			// the full image.
			if (counter < 21) {
				new addThumbToHs().execute();
			} else {
				counter = 0;

				new loadEffectBitmap().execute();
			}
		}
	}

	/**
	 * Requests an interstitial ad with the unit id from resources, and the listener only logs each
	 * ad event.
	 */
	public void showGoogleInterstitial() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.i("Ads", "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.i("Ads", "onAdFailedToLoad");
			}

			@Override
			public void onAdOpened() {
				Log.i("Ads", "onAdOpened");
			}

			@Override
			public void onAdLeftApplication() {
				Log.i("Ads", "onAdLeftApplication");
			}

			@Override
			public void onAdClosed() {
				Log.i("Ads", "onAdClosed");
			}
		});

	}

	/**
	 * Option rows for blur stroke, stroke, colour, crop ratio and redeye stroke. onClick matches
	 * the tapped row by identity, gives it the crop_selection background and gives the others
	 * crop_deselection.
	 */
	LinearLayout llblurStrokeList;
	ArrayList<LinearLayout> llBlurStroke = new ArrayList<LinearLayout>();
	ArrayList<LinearLayout> llStroke = new ArrayList<LinearLayout>();
	ArrayList<LinearLayout> llColor = new ArrayList<LinearLayout>();
	PopupWindow popup;

	ArrayList<LinearLayout> llArr = new ArrayList<LinearLayout>();

	ArrayList<LinearLayout> llRedeyeStroke = new ArrayList<LinearLayout>();
	/**
	 * ivThumbEffect holds the effect thumbs in effect order, and hsViewsFilterList collects the
	 * frames around the filter thumbs.
	 */
	ArrayList<ImageView> ivThumbEffect = new ArrayList<ImageView>();
	ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<FrameLayout>();

	/**
	 * Filters the committed bitmap rather than the last preview, so choosing another filter
	 * replaces the previous one instead of stacking on it. The loop starts at 1 to skip Original,
	 * so entry 2 applies fList[1], Amaro. The full-size render runs on the UI thread.
	 */
	OnClickListener onclickFilterApply = new OnClickListener() {

		@Override
		public void onClick(View v) {

			for (int i = 1; i < ivFilterEffect.size(); i++) {
				if (v == ivFilterEffect.get(i)) {
					Utils.filterIndex = i - 1;
					Utils.tempbitmap = bitmap;

					mGpuImage.setFilter(fList.get(Utils.filterIndex));
					mGpuImage.setImage(Utils.tempbitmap);

					Utils.tempbitmap = mGpuImage.getBitmapWithFilterApplied();
					ivImgPhoto.setImageBitmap(Utils.tempbitmap);
				}
			}
		}
	};

	OnClickListener onclickbtnColor = new OnClickListener() {

		@Override
		public void onClick(View v) {

			flTextWork.setVisibility(View.GONE);
			// Opens the colour picker starting at blue, and only OK changes the text colour.
			AmbilWarnaDialog dialog = new AmbilWarnaDialog(
					ClipartActivity.this, Color.BLUE,
					new AmbilWarnaDialog.OnAmbilWarnaListener() {

						@Override
						public void onOk(AmbilWarnaDialog dialog, int color) {

							pictureView.setTextColor(color);
						}

						@Override
						public void onCancel(AmbilWarnaDialog dialog) {
						}
					});

			dialog.show();

		}
	};

	OnClickListener onclickbtnaddText = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Opens the typing panel at the normal text height and sets add mode, so that Done
			// creates a new text item.
			flTextWork.setVisibility(View.VISIBLE);
			int height = (int) getResources().getDimension(
					R.dimen.middle_fortext_height);
			ViewGroup.LayoutParams layoutParams = flTextWork.getLayoutParams();
			layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParams.height = height;
			flTextWork.setLayoutParams(layoutParams);
			rlForText.setVisibility(View.VISIBLE);
			llForFont.setVisibility(View.GONE);

			isAddText = true;
		}
	};
	/**
	 * Boxed Boolean: true means add mode, and false means edit mode.
	 */
	Boolean isAddText = false;

	OnClickListener onclickbtnEditText = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Edit mode loads the current text into the box with the cursor at its end, and Done
			// replaces that text in place.
			isAddText = false;
			flTextWork.setVisibility(View.VISIBLE);
			int height = (int) getResources().getDimension(
					R.dimen.middle_fortext_height);
			ViewGroup.LayoutParams layoutParams = flTextWork.getLayoutParams();
			layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParams.height = height;
			flTextWork.setLayoutParams(layoutParams);
			llForFont.setVisibility(View.GONE);
			rlForText.setVisibility(View.VISIBLE);

			edText.setText(pictureView.edval);
			edText.setSelection(edText.getText().length());

		}
	};

	OnClickListener onclickbtnDoneText = new OnClickListener() {

		@Override
		public void onClick(View v) {
			flTextWork.setVisibility(View.GONE);
			llForFont.setVisibility(View.GONE);
			rlForText.setVisibility(View.GONE);

			// In add mode a new item is created before the typed text is set on it. In edit mode
			// the current item's text is replaced. Afterwards the box is emptied and the keyboard
			// hidden.
			if (isAddText) {
				pictureView.addText();
				pictureView.setTypeText(edText.getText() + "");
			} else
				pictureView.setTypeText(edText.getText() + "");

			edText.setText("");

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);

		}
	};
	OnClickListener onclickbtnDeleteText = new OnClickListener() {

		@Override
		public void onClick(View v) {
			pictureView.removeText();

		}
	};

	OnClickListener onclickbtnFontText = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The font panel is taller than the typing panel, and each time it opens a new adapter
			// is set.
			flTextWork.setVisibility(View.VISIBLE);
			int height = (int) getResources().getDimension(
					R.dimen.middle_fortextfont_height);
			ViewGroup.LayoutParams layoutParams = flTextWork.getLayoutParams();
			layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParams.height = height;
			flTextWork.setLayoutParams(layoutParams);
			llForFont.setVisibility(View.VISIBLE);
			rlForText.setVisibility(View.GONE);
			fontlistAdapter adapter = new fontlistAdapter(ClipartActivity.this);
			lvFont.setAdapter(adapter);

		}
	};

	OnItemClickListener itemCropclick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {

			// Position 0 crops inline on this screen, starting from Utils.tempbitmap as it stands;
			// the tool-strip crop snapshots the frame first. Positions 1 and 2 open free-hand crop
			// and paint crop as child activities under REQ_CROP_IMAGE, with no transition, and
			// onActivityResult takes their result.
			popup.dismiss();
			switch (position) {
				case 0:
					backPage = 3;
					txtHeader.setText("Crop");
					hsThumbList.setVisibility(View.GONE);
					llCrop.setVisibility(View.VISIBLE);
					save.setVisibility(View.INVISIBLE);
					btnApply.setVisibility(View.VISIBLE);

					croppedView.setImageBitmap(Utils.tempbitmap);
					croppedView.setVisibility(View.VISIBLE);
					flcroppedView.setVisibility(View.VISIBLE);
					if (llArr.size() > 0) {
						llArr.clear();
						llCropAspectRatio.removeAllViews();
					}
					initHsCropList();
					btnApply.setBackgroundResource(R.drawable.verificatioketch);

					break;

				case 1:

					Intent it_free_crop = new Intent(getApplicationContext(),
							FreeCropActivity.class);
					startActivityForResult(it_free_crop, REQ_CROP_IMAGE);
					overridePendingTransition(0, 0);
					break;

				case 2:
					Intent it_paint_crop = new Intent(getApplicationContext(),
							PaintAndCropActivity.class);
					startActivityForResult(it_paint_crop, REQ_CROP_IMAGE);
					overridePendingTransition(0, 0);
					break;
				default:
					break;

			}

		}
	};

	/**
	 * Request code shared by free-hand crop and paint crop, which onActivityResult accepts along
	 * with the other codes.
	 */
	private int REQ_CROP_IMAGE = 777;

	/**
	 * Tool thumbs in tool-index order. onClick uses a thumb's position in this list as backPage.
	 */
	ArrayList<ImageView> ivThumb = new ArrayList<ImageView>();

	/**
	 * Index of the next effect thumb for the addThumbToHs chain to build.
	 */
	int counter = 0;
	/**
	 * Labels for fList in the same order, which response picks by its running counter.
	 */
	String[] thumbName = { "1977", "Amaro", "Brannan", "Earlybird", "Hefe",
			"Hudson", "Inkwell", "Lomo", "Lord Kelvin", "Nashville", "Rise",
			"Sierra", "Sutro", "Toaster", "Valencia", "Walden", "Xp roll",
			"Sepia" };

	OnClickListener onclickApply = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// isapply must be set before the call, because performActivityChange reads it to
			// choose commit over discard and then clears it.
			isapply = true;
			performActivityChange();
		}

	};

	OnClickListener onclickSave = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The ad is shown only if it has finished loading; the editor is left once the image
			// is saved.
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			if (!captureImage()) {
				Toast.makeText(getApplicationContext(), "The photo could not be saved", Toast.LENGTH_SHORT).show();
				return;
			}
			// captureImage has pointed mFileTemp at the file it just wrote, so the viewer receives
			// that path.
			Intent i = new Intent(getApplicationContext(), SinglePhotoViewerScreen.class);
			i.putExtra("image_path", mFileTemp.getAbsolutePath());
			startActivity(i);
			finish();

		}
	};

	/**
	 * Builds the background strip off the UI thread. One sample size, taken from the bounds of
	 * hs_image_border for a 100x100 target, is used for every asset, and each asset is decoded,
	 * scaled to 100x100 and made circular. tag is incremented on the UI thread, so tags run 0, 1,
	 * 2 in names order, matching onBGClick's names[tag].
	 */
	private class addBGToHs extends AsyncTask<Void, Void, Void> {

		Bitmap bmp;
		int sampleSize, tag;

		@Override
		protected Void doInBackground(Void... params) {

			if (Looper.myLooper() == null) {
				Looper.prepare();
			}

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;

			BitmapFactory.decodeResource(getResources(),
					R.drawable.hs_image_border, opts);
			sampleSize = opts.inSampleSize = BitmapCompression.calculateInSampleSize(opts,
					100, 100);

			BitmapFactory.Options ops = new BitmapFactory.Options();
			ops.inSampleSize = sampleSize;

			for (String name : names) {

				try {
					InputStream in = getAssets().open("bg/" + name);
					bmp = BitmapCompression.getCircularBitmap(Bitmap
							.createScaledBitmap(BitmapFactory.decodeStream(
									in, new Rect(),
									ops), 100, 100, false));
					in.close();
				} catch (IOException e) {
					// If an asset fails to open, bmp keeps the previous asset's thumb. A view is
					// still added, so tag numbering stays in line with names.
					e.printStackTrace();
				}
				// The UI thread may run this after the loop has moved on, so it keeps its own thumb.
				final Bitmap thumb = bmp;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LinearLayout ll = new LinearLayout(
								getApplicationContext());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								90, 90);
						params.setMargins(5, 5, 5, 5);
						ll.setLayoutParams(params);
						ll.setGravity(Gravity.CENTER);
						ImageView iv = new ImageView(getApplicationContext());
						iv.setLayoutParams(new LayoutParams(100, 100));
						iv.setScaleType(ScaleType.CENTER_CROP);

						iv.setImageBitmap(thumb);
						iv.setTag(tag);
						tag++;
						iv.setOnClickListener(onBGClick);
						ll.addView(iv);
						llBackground.addView(ll);
					}
				});
			}
			return null;
		}
	}

	/**
	 * The tag holds the asset's position in names. That asset is decoded to fit width by width and
	 * set as flSubMain's background. API 16 and above use setBackground, and older versions use
	 * setBackgroundDrawable. Failures are only logged.
	 */
	OnClickListener onBGClick = new OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = Integer.parseInt("" + v.getTag());
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					flSubMain.setBackground(new BitmapDrawable(getResources(),
							BitmapCompression
									.decodeSampledBitmapFromAssets(
											ClipartActivity.this,
											"bg/" + names[id], width, width)));
				} else {
					flSubMain
							.setBackgroundDrawable(new BitmapDrawable(
									BitmapCompression
											.decodeSampledBitmapFromAssets(
													ClipartActivity.this,
													"bg/" + names[id], width,
													width)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
}
