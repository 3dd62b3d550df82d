package com.dorrinor.photoframe.men.jacket.photo.frame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.FontRequest;
import android.support.v4.provider.FontsContractCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.turkialkhateeb.materialcolorpicker.ColorChooserDialog;
import com.turkialkhateeb.materialcolorpicker.ColorListener;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import effects.scripts.BrightnessScript;
import effects.scripts.SaturationScript;
import effects.scripts.SepiaScript;
import effects.scripts.ThresholdScript;
import styles.Styleable;
import utils.AdIdEntry;
import utils.ConnectionDetector;
import utils.ImageUtils;

/**
 * All editor state lives in fields of the activity. Listeners and the inner tasks read and write
 * these fields on the UI thread, except EffectTask.doInBackground, which reads and advances
 * currentBuffer on a background thread.
 */
public class FramesActivity extends AppCompatActivity {

    /**
     * File names listed from Global.framesDir in onCreate. A gallery position indexes this array
     * both when a thumbnail is drawn and when a frame is picked, so the adapter and the click
     * handler must agree on its order.
     */
    public String[] frameNames;
    String admobBannerId;
    /**
     * Keeps the bitmap decoded by loadPhoto before any EXIF rotation is applied.
     */
    Bitmap decodedBitmap;
    /**
     * The save button and the save branch of the leave screen act only while this is null. Picking
     * a frame sets it back to null.
     */
    File savedFile;
    Gallery framesGallery;
    FrameLayout previewLayout;
    SeekBar brightnessSeekBar;
    SeekBar depthSeekBar;
    SeekBar intensitySeekBar;
    SeekBar thresholdSeekBar;
    SeekBar saturationSeekBar;

    public Typeface typeface;
    String[] fontFamilies;
    String stickerText, fontFamily;
    int screenWidth, screenHeight;
    private StickerView stickerView;
    private TextSticker textSticker;
    private boolean flag = false;
    private Handler fontHandler = null;
    /**
     * Each effect gets its own RenderScript context. The brightness, sepia and threshold
     * allocations are sized from photo when they are set up.
     */
    private RenderScript brightnessRs, sepiaRs, thresholdRs, blendRs;
    private Allocation brightnessIn, sepiaIn, thresholdIn, blendIn, brightnessOut, sepiaOut, thresholdOut;
    /**
     * Ring of bufferCount output allocations. Each one is created over the matching entry of
     * blendBitmaps, so copying it out fills that bitmap.
     */
    private Allocation[] blendOuts;
    /**
     * Number of saturation output buffers, so currentBuffer cycles through 0, 1 and 2.
     */
    private final int bufferCount = 3;
    /**
     * Index of the next saturation buffer to write. onCreate moves it from 0 to 1 before the first
     * run, and each EffectTask run advances it modulo bufferCount.
     */
    private int currentBuffer;
    String facebookBannerId, facebookInterstitialId, admobInterstitialId;
    private BrightnessScript brightnessScript;
    private SepiaScript sepiaScript;
    private ThresholdScript thresholdScript;
    private SaturationScript saturationScript;
    private Bitmap[] blendBitmaps;
    Global global;
    private com.google.android.gms.ads.AdView adMobBanner;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private com.facebook.ads.AdView facebookBanner;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    private StartAppAd startAppAd;
    private Banner startAppBanner;
    /**
     * Set by loadPhotoRotated. Because they are static, they outlive this instance and are shared
     * by every FramesActivity.
     */
    public static int rotatedWidth, rotatedHeight;
    public static Matrix rotationMatrix;
    int count = 0;

    ImageUtils imageUtils = null;
    String photoPath;
    ImageView textButton, frameButton, eraserButton, flipButton, saveButton;
    View photoView;
    ViewGroup galleryImageLayout;
    /**
     * photo is the working bitmap that filters, flips and erasing replace. originalPhoto keeps the
     * bitmap first loaded in onCreate.
     */
    Bitmap photo, originalPhoto;
    ImageView frameImage, brightnessButton, sepiaButton, thresholdButton, saturationButton, textColorButton;

    /**
     * Static holder for the text sticker that the color picker changes. It is read again from
     * stickerView's current sticker each time it is used.
     */
    private static TextSticker selectedTextSticker;

    LinearLayout mainBottomBar, moreEffectsBar, brightnessBar, sepiaBar, thresholdBar, saturationBar;
    /**
     * pendingIntent, pendingRequestCode and finishAfterLaunch describe the screen to open once the
     * interstitial step ends. launchWithAds sets them and showPendingIntent consumes them.
     */
    Intent pendingIntent;
    int pendingRequestCode;
    Boolean finishAfterLaunch;


    String tag = "";
    ConnectionDetector connectionDetector;
    int photoIndex;
    /**
     * True while an editing panel may be open. hidePanels clears it before a capture, and any
     * panel button sets it again, even when that button closes its panel.
     */
    boolean panelsShown = true;

    /**
     * Sets starting values for the ad, buffer and pending-launch state. No ad objects or effect
     * task exist until onCreate or the saturation bar creates them.
     */
    public FramesActivity() {
        super();
        currentBuffer = 0;
        connectionDetector = null;
        photoIndex = 0;
        effectTask = null;
        startAppAd = null;
        startAppBanner = null;
        adMobBanner = null;
        adMobInterstitial = null;
        facebookBanner = null;
        facebookInterstitial = null;
        pendingIntent = null;
        pendingRequestCode = 0;
        finishAfterLaunch = false;
        bannerFailCount = 0;
        adCounter = 0;
    }

    /**
     * Builds the whole editor inside one try block, so any exception during setup prints its trace
     * and closes the screen instead of leaving it half built.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            connectionDetector = new ConnectionDetector(FramesActivity.this);
            setContentView(R.layout.activity_frames_new);
            tag = FramesActivity.class.getSimpleName();
            imageUtils = new ImageUtils();
            global = (Global) getApplicationContext();
            // The frame list must be read before the gallery adapter is attached, because getCount
            // returns its length.
            frameNames = imageUtils.listFileNames(Global.framesDir);
            LinearLayout llAds = findViewById(R.id.llAds);
            // Ads are requested only with a connection and a loaded ad configuration. Otherwise
            // every ad field stays null, and the lifecycle methods skip them.
            if (connectionDetector.isConnected() && Global.adConfig != null) {
                loadBannerAds(llAds);
                loadInterstitial();
            }
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            screenHeight = displaymetrics.heightPixels;
            screenWidth = displaymetrics.widthPixels;
            stickerView = findViewById(R.id.sticker_view);
            // Three handle icons delete, scale and flip the touched sticker. The second
            // constructor argument picks the corner where each icon is drawn.
            BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
            deleteIcon.setIconEvent(new DeleteIconEvent());
            BitmapStickerIcon scaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
            scaleIcon.setIconEvent(new ZoomIconEvent());
            BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
            flipIcon.setIconEvent(new FlipHorizontallyEvent());
            stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon));
            stickerView.setBackgroundColor(Color.TRANSPARENT);
            stickerView.setLocked(false);
            stickerView.setConstrained(true);
            // Any touch unlocks the sticker view again, undoing the lock that hidePanels sets
            // before a capture. Returning false lets the view still handle the touch itself.
            stickerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    stickerView.setLocked(false);
                    return false;
                }
            });
            fontFamilies = getResources().getStringArray(R.array.family_names);
            galleryImageLayout = findViewById(R.id.galleryImageLayout);
            previewLayout = findViewById(R.id.camera_preview1);
            frameImage = findViewById(R.id.imgFrames);
            textColorButton = findViewById(R.id.btn_BackColor);
            frameButton = findViewById(R.id.frame);
            eraserButton = findViewById(R.id.effect_eraser);
            flipButton = findViewById(R.id.flipImg);
            textButton = findViewById(R.id.text);
            saveButton = findViewById(R.id.save);
            brightnessButton = findViewById(R.id.brightness);
            sepiaButton = findViewById(R.id.sepia);
            thresholdButton = findViewById(R.id.threshold);
            saturationButton = findViewById(R.id.saturation);
            brightnessSeekBar = findViewById(R.id.sb_bright);
            depthSeekBar = findViewById(R.id.sb_depth);
            intensitySeekBar = findViewById(R.id.sb_intensity);
            thresholdSeekBar = findViewById(R.id.sb_threshold);
            saturationSeekBar = findViewById(R.id.sb_saturation);
            brightnessBar = findViewById(R.id.topBar_Brightness);
            sepiaBar = findViewById(R.id.topBar_Sepia);
            thresholdBar = findViewById(R.id.topBar_Threshold);
            saturationBar = findViewById(R.id.topBar_Saturation);
            mainBottomBar = findViewById(R.id.bottombar_Main);
            moreEffectsBar = findViewById(R.id.bottombar_MoreEffects);

            // The more-effects button swaps the main bottom bar for the extra effects bar and
            // hides the frame gallery.
            findViewById(R.id.btnShow).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (moreEffectsBar != null) {
                        moreEffectsBar.setVisibility(View.VISIBLE);
                    }
                    if (mainBottomBar != null) {
                        mainBottomBar.setVisibility(View.GONE);
                    }
                    if (framesGallery != null) {
                        framesGallery.setVisibility(View.GONE);
                    }
                }
            });

            // The back button of the effects bar restores the main bar and closes all four effect
            // bars, but it leaves the frame gallery as it is.
            findViewById(R.id.btnHide).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (moreEffectsBar != null) {
                        moreEffectsBar.setVisibility(View.GONE);
                    }
                    if (mainBottomBar != null) {
                        mainBottomBar.setVisibility(View.VISIBLE);
                    }
                    if (sepiaBar != null) {
                        sepiaBar.setVisibility(View.GONE);
                    }
                    if (thresholdBar != null) {
                        thresholdBar.setVisibility(View.GONE);
                    }
                    if (saturationBar != null) {
                        saturationBar.setVisibility(View.GONE);
                    }
                    if (brightnessBar != null) {
                        brightnessBar.setVisibility(View.GONE);
                    }
                }
            });


            // Only a selected text sticker can be recolored. Otherwise a toast asks for a
            // selection and the picker is not opened.
            textColorButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    framesGallery.setVisibility(View.GONE);
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        selectedTextSticker = (TextSticker) stickerView.getCurrentSticker();
                        showColorPicker();
                    } else {
                        Toast.makeText(FramesActivity.this, "Select Text", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Each of the four effect buttons closes the gallery and the other three bars and then
            // toggles its own bar, so at most one bar is open afterwards.
            brightnessButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    framesGallery.setVisibility(View.GONE);
                    sepiaBar.setVisibility(View.GONE);
                    thresholdBar.setVisibility(View.GONE);
                    saturationBar.setVisibility(View.GONE);
                    if (brightnessBar.getVisibility() == View.VISIBLE) {
                        brightnessBar.setVisibility(View.GONE);
                    } else {
                        brightnessBar.setVisibility(View.VISIBLE);
                    }
                    panelsShown = true;
                }
            });

            sepiaButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    framesGallery.setVisibility(View.GONE);
                    brightnessBar.setVisibility(View.GONE);
                    thresholdBar.setVisibility(View.GONE);
                    saturationBar.setVisibility(View.GONE);
                    if (sepiaBar.getVisibility() == View.VISIBLE) {
                        sepiaBar.setVisibility(View.GONE);
                    } else {
                        sepiaBar.setVisibility(View.VISIBLE);
                    }
                    panelsShown = true;
                }
            });

            thresholdButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    framesGallery.setVisibility(View.GONE);
                    brightnessBar.setVisibility(View.GONE);
                    sepiaBar.setVisibility(View.GONE);
                    saturationBar.setVisibility(View.GONE);
                    if (thresholdBar.getVisibility() == View.VISIBLE) {
                        thresholdBar.setVisibility(View.GONE);
                    } else {
                        thresholdBar.setVisibility(View.VISIBLE);
                    }
                    panelsShown = true;
                }
            });

            saturationButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    framesGallery.setVisibility(View.GONE);
                    brightnessBar.setVisibility(View.GONE);
                    sepiaBar.setVisibility(View.GONE);
                    thresholdBar.setVisibility(View.GONE);
                    if (saturationBar.getVisibility() == View.VISIBLE) {
                        saturationBar.setVisibility(View.GONE);
                    } else {
                        saturationBar.setVisibility(View.VISIBLE);
                    }
                    panelsShown = true;
                }
            });
            // The caller must supply the extras index_photo and pic. Without an extras bundle this
            // throws, and the outer catch closes the screen.
            Intent launchIntent = getIntent();
            photoIndex = launchIntent.getExtras().getInt("index_photo");
            photoPath = launchIntent.getExtras().getString("pic");
            photo = loadPhoto(photoPath);
            global = (Global) getApplicationContext();
            // Global keeps the photo together with its first width and height. The erase result is
            // later redrawn at this stored size, so the effect allocations still fit it.
            global.setPhoto(photo);
            global.setPhotoWidth(photo.getWidth());
            global.setPhotoHeight(photo.getHeight());
            global.setPhotoPath(photoPath);

            // EditorImageView draws the working photo inside previewLayout. Later code changes the
            // shown bitmap through the static setBitmap and then removes and re-adds this view.
            photoView = new EditorImageView(this, photo);
            previewLayout.addView(photoView);
            originalPhoto = photo;
            framesGallery = findViewById(R.id.myGallery);
            framesGallery.setAdapter(new GalleryAdapter(this));
            // Picking a frame decodes that file at full size and sets it as frameImage's
            // background. Clearing savedFile lets a save act again.
            framesGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BitmapDrawable draw = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(Global.framesDir + "/" + frameNames[position]));
                    frameImage.setBackground(draw);
                    savedFile = null;


                }
            });


            // The filters are set up only after photo exists, because their allocations copy its
            // pixels and size. These setProgress calls run before any listener is attached, so
            // they place the bars without applying an effect.
            initBrightnessScript();
            brightnessSeekBar.setProgress(0);
            initSepiaScript();
            depthSeekBar.setProgress(20);
            intensitySeekBar.setProgress(50);
            initThresholdScript();
            thresholdSeekBar.setProgress(20);
            // The saturation bitmaps take photo's width, height and config. They must exist before
            // initBlendScript wraps each one in an allocation.
            blendBitmaps = new Bitmap[bufferCount];
            for (int i = 0; i < bufferCount; i++) {
                blendBitmaps[i] = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), photo.getConfig());
            }
            // Moves currentBuffer from 0 to 1, so the first saturation result lands in buffer 1,
            // the next in 2 and then in 0.
            currentBuffer = (currentBuffer + 1) % bufferCount;
            initBlendScript();
            saturationSeekBar.setProgress(50);

            // Brightness takes progress divided by 255, so progress 51 gives 0.2. The filter
            // output overwrites photo, and the preview is then given the updated bitmap.
            brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    brightnessScript.setBrightness((float) (i / 255.0));
                    updateBrightness();
                    EditorImageView.setBitmap(photo);
                    previewLayout.removeView(photoView);
                    previewLayout.addView(photoView);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Depth comes from this bar and intensity from the other sepia bar, both divided by
            // 255. With the starting positions 20 and 50 that is about 0.078 and 0.196.
            depthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    sepiaScript.setDepth((float) (i / 255.0));
                    sepiaScript.setIntensity((float) (intensitySeekBar.getProgress() / 255.0));
                    updateSepia();
                    EditorImageView.setBitmap(photo);
                    previewLayout.removeView(photoView);
                    previewLayout.addView(photoView);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Sets both sepia values again on every change, so the filter always uses the current
            // position of both bars, whichever one moved.
            intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    sepiaScript.setDepth((float) (depthSeekBar.getProgress() / 255.0));
                    sepiaScript.setIntensity((float) (i / 255.0));
                    updateSepia();
                    EditorImageView.setBitmap(photo);
                    previewLayout.removeView(photoView);
                    previewLayout.addView(photoView);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Threshold also takes progress divided by 255, so the starting position 20 gives
            // about 0.078, and the result overwrites photo like the other filters.
            thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    thresholdScript.setThreshold((float) (i / 255.0));
                    updateThreshold();
                    EditorImageView.setBitmap(photo);
                    previewLayout.removeView(photoView);
                    previewLayout.addView(photoView);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Saturation maps progress to 2 * i / 100, so the starting position 50 gives 1.0 and
            // 100 gives 2.0. The work runs in EffectTask off the UI thread, and each change
            // cancels the previous task.
            saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    startEffectTask((float) (2.0 * (i / 100.0)));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // The frame button closes every effect bar and toggles the frame gallery.
            frameButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    brightnessBar.setVisibility(View.GONE);
                    sepiaBar.setVisibility(View.GONE);
                    thresholdBar.setVisibility(View.GONE);
                    saturationBar.setVisibility(View.GONE);
                    if (framesGallery.getVisibility() == View.VISIBLE) {
                        framesGallery.setVisibility(View.GONE);
                    } else {
                        framesGallery.setVisibility(View.VISIBLE);
                    }
                    panelsShown = true;
                }
            });


            // Flipping replaces photo with a mirrored bitmap and copies it into every effect
            // input, so later filters start from the flipped picture. A failure is printed and the
            // preview is left unchanged.
            flipButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        framesGallery.setVisibility(View.GONE);
                        brightnessBar.setVisibility(View.GONE);
                        sepiaBar.setVisibility(View.GONE);
                        thresholdBar.setVisibility(View.GONE);
                        saturationBar.setVisibility(View.GONE);

                        photo = imageUtils.flipBitmap(photo);
                        reloadEffectInputs();
                        EditorImageView.setBitmap(photo);
                        previewLayout.removeView(photoView);
                        previewLayout.addView(photoView);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Called for what it stores in the static rotatedWidth, rotatedHeight and
            // rotationMatrix. It decodes a tiny copy of the same file, and its return value is not
            // kept.
            loadPhotoRotated(photoPath);


            // The erased photo comes back through onActivityResult under request code 6.
            eraserButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(FramesActivity.this, EraseActivity.class);
                        // The eraser starts from the photo as it is now, with every earlier edit.
                        global.setPhoto(photo);
                        startActivityForResult(intent, 6);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // The text screen returns the text, font index and color under request code 1, and
            // loadFonts then builds the sticker from them.
            textButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    framesGallery.setVisibility(View.GONE);
                    brightnessBar.setVisibility(View.GONE);
                    sepiaBar.setVisibility(View.GONE);
                    thresholdBar.setVisibility(View.GONE);
                    saturationBar.setVisibility(View.GONE);

                    Intent intent = new Intent(getApplicationContext(), TextActivity.class);
                    startActivityForResult(intent, 1);

                }
            });


            // When a panel may be open, hidePanels first closes the gallery and bars and locks the
            // stickers. galleryImageLayout is then captured to a bitmap and saved.
            saveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (savedFile == null) {
                        if (panelsShown) {
                            hidePanels();
                        }
                        saveAndShare(ImageUtils.captureView(galleryImageLayout));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }


    }

    /**
     * Runs the filter on brightnessIn and overwrites photo's pixels with the output. In this class
     * brightnessIn is filled only at setup and by reloadEffectInputs, so a brightness change
     * replaces an earlier sepia or threshold result instead of adding to it.
     */
    protected void updateBrightness() {
        brightnessScript.filter();
        brightnessOut.copyTo(photo);
    }

    /**
     * Same pattern as updateBrightness, with the sepia allocations. copyTo needs photo to keep the
     * size the allocations were made with.
     */
    protected void updateSepia() {
        sepiaScript.filter();
        sepiaOut.copyTo(photo);
    }

    /**
     * Same pattern again, for threshold: the thresholded input replaces photo's pixels.
     */
    protected void updateThreshold() {
        thresholdScript.filter();
        thresholdOut.copyTo(photo);
    }

    /** A flipped or erased photo becomes what the effects start from. */
    private void reloadEffectInputs() {
        brightnessIn.copyFrom(photo);
        sepiaIn.copyFrom(photo);
        thresholdIn.copyFrom(photo);
        blendIn.copyFrom(photo);
    }

    /**
     * Builds an input allocation from photo, an output of the same type, and the script from raw
     * resource brightness, then wires the input and output into the script.
     */
    private void initBrightnessScript() {
        brightnessRs = RenderScript.create(this);
        brightnessIn = Allocation.createFromBitmap(brightnessRs, photo, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        brightnessOut = Allocation.createTyped(brightnessRs, brightnessIn.getType());
        brightnessScript = new BrightnessScript(brightnessRs, getResources(), R.raw.brightness);
        brightnessScript.setInput(brightnessIn);
        brightnessScript.setOutput(brightnessOut);
        brightnessScript.setScript(brightnessScript);
    }

    /**
     * Same setup as initBrightnessScript, using the sepia raw resource and its own context.
     */
    private void initSepiaScript() {
        sepiaRs = RenderScript.create(this);
        sepiaIn = Allocation.createFromBitmap(sepiaRs, photo, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        sepiaOut = Allocation.createTyped(sepiaRs, sepiaIn.getType());
        sepiaScript = new SepiaScript(sepiaRs, getResources(), R.raw.sepia);
        sepiaScript.setInput(sepiaIn);
        sepiaScript.setOutput(sepiaOut);
        sepiaScript.setScript(sepiaScript);
    }

    /**
     * Same setup again, with the thresholding raw resource.
     */
    private void initThresholdScript() {
        thresholdRs = RenderScript.create(this);
        thresholdIn = Allocation.createFromBitmap(thresholdRs, photo, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        thresholdOut = Allocation.createTyped(thresholdRs, thresholdIn.getType());
        thresholdScript = new ThresholdScript(thresholdRs, getResources(), R.raw.thresholding);
        thresholdScript.setInput(thresholdIn);
        thresholdScript.setOutput(thresholdOut);
        thresholdScript.setScript(thresholdScript);
    }

    /**
     * Needs stickerText and fontFamily to be set first, as onActivityResult does. It asks the
     * Google Fonts provider for the family and, on success, adds a centered text sticker in that
     * typeface.
     */
    private void loadFonts() {

        GoogleFontBuilder builder = new GoogleFontBuilder(fontFamily);
        String query = builder.build();
        FontRequest request = new FontRequest(
                "com.google.android.gms.fonts", "com.google.android.gms", query, R.array.com_google_android_gms_fonts_certs);
        FontsContractCompat.requestFont(this, request, new FontsContractCompat.FontRequestCallback() {
                    @Override
                    public void onTypefaceRetrieved(Typeface typeface) {
                        // Add a new text sticker using the downloaded font
                        FramesActivity.this.typeface = typeface;
                        textSticker = new TextSticker(FramesActivity.this);
                        textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
                        textSticker.setText(stickerText);
                        textSticker.setTypeface(FramesActivity.this.typeface);
                        textSticker.setTextAlign(android.text.Layout.Alignment.ALIGN_CENTER);
                        // When a custom style shader is set, it replaces the plain text color.
                        if (TextSettings.customStyle != null) {
                            textSticker.setShader(TextSettings.customStyle);
                        } else {
                            textSticker.setTextColor(TextSettings.textColor);
                        }
                        textSticker.resizeText();
                        stickerView.addSticker(textSticker);
                    }

                    @Override
                    public void onTypefaceRequestFailed(int i) {
                        Toast.makeText(
                                FramesActivity.this,
                                getString(R.string.request_failed, i),
                                Toast.LENGTH_LONG)
                                .show();

                    }
                },
                getFontHandler());
    }

    /**
     * Creates one background HandlerThread on first use and reuses it for every later font
     * request. onDestroy quits its looper.
     */
    private Handler getFontHandler() {
        if (fontHandler == null) {
            HandlerThread fontThread = new HandlerThread("fonts");
            fontThread.start();
            fontHandler = new Handler(fontThread.getLooper());
        }
        return fontHandler;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                try {
                    stickerText = data.getStringExtra("text");
                    // fontIndex indexes fontFamilies. An index outside the array throws, the catch
                    // prints it, and no sticker is made.
                    TextSettings.fontIndex = data.getExtras().getInt("textTypeface");
                    fontFamily = fontFamilies[TextSettings.fontIndex];
                    TextSettings.textColor = data.getExtras().getInt("textColor");
                    loadFonts();


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Code "11" saves exactly as the save button does. Code "12" recycles photo and closes
            // the screen. Any other code does nothing.
            if (requestCode == 5) {
                String code = data.getStringExtra("code");
                if (code.equals("11")) {
                    try {
                        if (savedFile == null) {
                            if (panelsShown) {
                                hidePanels();
                            }
                            saveAndShare(ImageUtils.captureView(galleryImageLayout));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (code.equals("12")) {
                    if (photo != null) {
                        photo.recycle();
                    }
                    System.gc();
                    finish();
                }
            }
            if (requestCode == 6) {
                try {
                    // The erased bitmap from Global is drawn onto a fresh bitmap of the stored
                    // photo width and height. Anything beyond that size is cut off, so photo keeps
                    // the size the effect allocations need.
                    int photoWidth = global.getPhotoWidth();
                    int photoHeight = global.getPhotoHeight();
                    Bitmap erasedImage = global.getPhoto();
                    Bitmap finalImage = Bitmap.createBitmap(photoWidth, photoHeight, erasedImage.getConfig()); // create final bitmap image
                    Canvas canvas = new Canvas(finalImage);
                    canvas.drawBitmap(erasedImage, 0, 0, null); // draw bitmap

                    Matrix matrix = new Matrix();
                    // With an identity matrix this is a plain copy of finalImage at the same size.
                    photo = Bitmap.createBitmap(finalImage, 0, 0, finalImage.getWidth(), finalImage.getHeight(), matrix, true);
                    reloadEffectInputs();
                    EditorImageView.setBitmap(photo);


                    previewLayout.removeView(photoView);
                    previewLayout.addView(photoView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Closes the gallery and all four effect bars and locks the sticker view. A later touch on the
     * sticker view unlocks it.
     */
    private void hidePanels() {
        try {
            if (framesGallery != null) {
                framesGallery.setVisibility(View.GONE);
            }
            if (brightnessBar != null) {
                brightnessBar.setVisibility(View.GONE);
            }
            if (sepiaBar != null) {
                sepiaBar.setVisibility(View.GONE);
            }
            if (thresholdBar != null) {
                thresholdBar.setVisibility(View.GONE);
            }
            if (saturationBar != null) {
                saturationBar.setVisibility(View.GONE);
            }
            if (stickerView != null) {
                stickerView.setLocked(true);
            }
            panelsShown = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Decodes the photo at a sample size chosen from its byte length, then turns it upright using
     * its EXIF orientation.
     */
    public Bitmap loadPhoto(String path) {
        File f = new File(path);
        // Pick a sample size from the file size to keep the decoded bitmap small
        long length = folderSize(f) / 10000;
        int size = 1;
        // The bands are: up to 50 keeps 1, 51 to 250 gives 2, 251 to 1499 gives 4, 1500 to 2999
        // gives 8, 3000 to 4500 gives 12, and above 4500 gives 16.
        if (length > 50) {
            if (length > 50 && length <= 250) {
                size = 2;
            } else if (length > 250 && length < 1500) {
                size = 4;
            } else if (length >= 1500 && length < 3000) {
                size = 8;
            } else if (length >= 3000 && length <= 4500) {
                size = 12;
            } else if (length >= 4500) {
                size = 16;
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = size;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Keeps the unrotated decode in decodedBitmap before a rotated copy is made.
        decodedBitmap = bitmap;
        Bitmap rotatedBitmap;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {

            e.printStackTrace();
        }
        // A missing orientation tag counts as normal. A 90 or 270 degree turn swaps width and
        // height, so a 1000 by 750 decode comes out 750 by 1000.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } else {
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            } else {
                if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270);
                    rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                } else {
                    // Any other orientation gets a zero rotation, but the bitmap still goes
                    // through createBitmap so every branch returns the same kind of result.
                    matrix.postRotate(0);
                    rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                }
            }
        }
        return rotatedBitmap;
    }


    /**
     * Returns 0 for null or a missing path and the byte length for a plain file. For a directory
     * it walks breadth-first, adding each entry's length and queueing subdirectories, and
     * unreadable or empty directories add nothing.
     */
    public long folderSize(File dir) {
        if (dir == null || !dir.exists())
            return 0;
        if (!dir.isDirectory())
            return dir.length();
        long dirSize = 0;
        List<File> files = new LinkedList<File>();
        files.add(dir);
        while (!files.isEmpty()) {
            File file = files.remove(0);
            if (!file.exists())
                continue;
            File[] listFiles = file.listFiles();
            if (listFiles == null || listFiles.length == 0)
                continue;
            for (File child : listFiles) {
                dirSize += child.length();
                if (child.isDirectory())
                    files.add(child);
            }
        }
        return dirSize;
    }


    /**
     * The first pass reads only the image bounds, so calculateInSampleSize can pick a power of two
     * for a 30 by 30 target. The second pass decodes at that reduced size.
     */
    public Bitmap loadPhotoRotated(String path) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int reqWidth = 30;
        int reqHeight = 30;
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        try {
            // Applies the EXIF rotation to the small bitmap and stores its size and matrix in the
            // static fields. If EXIF cannot be read, the unrotated bitmap is returned and those
            // fields keep their old values.
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            rotatedWidth = bitmap.getWidth();
            rotatedHeight = bitmap.getHeight();
            rotationMatrix = matrix;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Doubles the sample size while both halved sides, divided by it, stay above the target. For
     * 4000 by 3000 and a 30 by 30 target, the halves are 2000 and 1500 and the loop runs 1 to 64,
     * stopping when 1500 / 64 = 23, so the decode is about 62 by 46. Images already within the
     * target get 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    /**
     * Writes finalBitmap as a PNG into the app folder under external storage and tells the media
     * scanner about it. It then stores the path in Global.savedImagePath and opens ShareActivity,
     * closing this screen afterwards.
     */
    private void saveAndShare(Bitmap finalBitmap) {

        FileOutputStream out = null;
        try {
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            // The file name is the current local time down to the second, with the png extension.
            String currentDate = format.format(date);

            String root = Environment.getExternalStorageDirectory() + getResources().getString(R.string.app_file_path);

            String fileName = currentDate + ".png";
            // Creates the folder chain when it is missing. If the file still cannot be opened, the
            // stream constructor throws FileNotFoundException, which is printed, and nothing is
            // shared.
            new File(root).mkdirs();

            String finalPath = root + "/" + fileName;
            out = new FileOutputStream(finalPath);
            // PNG is lossless, so the quality value 100 does not change the output.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            File imageFile = new File(finalPath);
            // The scan broadcast lets media apps find the new file.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            final Uri contentUri = Uri.fromFile(imageFile);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
            Global.savedImagePath = finalPath;
            // With ads, the share screen opens after the interstitial step with request code 0 and
            // exit true, so this activity then finishes. Without ads it starts and finishes
            // directly.
            if (connectionDetector.isConnected() && Global.adConfig != null) {
                launchWithAds(intent, 0, true);
            } else {
                startActivity(intent);
                finish();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ConfirmLeaveBeforeSave.class);
        startActivityForResult(intent, 5);
    }

    /**
     * Supplies one frame thumbnail per entry of frameNames, and the item and id of each entry are
     * just its position.
     */
    public class GalleryAdapter extends BaseAdapter {
        int backgroundRes;
        private Context context;

        public GalleryAdapter(Context context) {
            this.context = context;

            // The styled attributes are obtained and recycled right away, and the background is
            // always the box drawable.
            TypedArray typedArray = obtainStyledAttributes(Styleable.Gallery1);
            this.backgroundRes =
                    R.drawable.box;

            typedArray.recycle();
        }

        @Override
        public int getCount() {
            return frameNames.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call builds a fresh ImageView. It decodes the frame file at an eighth of each
            // side and stretches it into 180 by 150 pixels with 5 pixels of padding.
            ImageView imageView = new ImageView(context);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            Bitmap thumbnail = BitmapFactory.decodeFile(Global.framesDir + "/" + frameNames[position], options);
            imageView.setImageBitmap(thumbnail);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new Gallery.LayoutParams(180, 150));
            imageView.setPadding(5, 5, 5, 5);
            imageView.setBackgroundResource(backgroundRes);
            return imageView;
        }
    }


    /**
     * Wraps photo as the saturation input and each blend bitmap as one output allocation. The
     * SaturationScript uses this same context.
     */
    private void initBlendScript() {
        blendRs = RenderScript.create(this);
        blendIn = Allocation.createFromBitmap(blendRs, photo);
        blendOuts = new Allocation[bufferCount];
        for (int i = 0; i < bufferCount; i++) {
            blendOuts[i] = Allocation.createFromBitmap(blendRs, blendBitmaps[i]);
        }
        saturationScript = new SaturationScript(blendRs);
    }


    /**
     * Holds the latest saturation task, which startEffectTask cancels before starting the next
     * one.
     */
    private EffectTask effectTask = null;

    /**
     * cancel(false) does not interrupt a run already inside doInBackground, so that run finishes
     * and its result still reaches the screen through onCancelled. execute uses AsyncTask's serial
     * executor on current Android versions, so runs do not overlap.
     */
    private void startEffectTask(float multiplier) {
        if (effectTask != null) {
            effectTask.cancel(false);
        }
        effectTask = new EffectTask();
        effectTask.execute(multiplier);
    }

    /**
     * The picked color also becomes the default color for new text stickers. A selected text
     * sticker gets the color, loses any custom shader, and is redrawn.
     */
    public void showColorPicker() {
        final ColorChooserDialog dialog = new ColorChooserDialog(FramesActivity.this);
        dialog.setTitle(R.string.title_color);
        dialog.setColorListener(new ColorListener() {
            @Override
            public void OnColorClick(View v, int color) {
                TextSettings.textColor = color;
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    selectedTextSticker = (TextSticker) stickerView.getCurrentSticker();
                    selectedTextSticker.setTextColor(TextSettings.textColor);
                    TextSettings.customStyle = null;
                    selectedTextSticker.setShader(TextSettings.customStyle);
                    stickerView.replace(selectedTextSticker);
                    stickerView.invalidate();
                }
            }
        });
        dialog.show();
    }


    @Override
    public void onPause() {
        if (adMobBanner != null) {
            adMobBanner.pause();
        }

        if (startAppAd != null)
            startAppAd.onPause();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
        if (startAppAd != null)
            startAppAd.onResume();
    }

    @Override
    public void onDestroy() {
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }
        if (facebookBanner != null) {
            facebookBanner.destroy();
            facebookBanner = null;
        }
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        if (fontHandler != null) {
            fontHandler.getLooper().quit();
        }
        super.onDestroy();
    }

    /**
     * Counts AdMob and Facebook banner failures since the last fallback to a StartApp banner.
     */
    int bannerFailCount;
    int adCounter;


    /**
     * Replaces the container's content with a smart banner for admobBannerId, which loadBannerAds
     * sets first. With Global.useAdMobExtras set, the request also carries Global's extras bundle.
     */
    public void loadAdMobBanner(final LinearLayout admobLayout) {
        admobLayout.removeAllViews();
        adMobBanner = new com.google.android.gms.ads.AdView(this);
        adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adMobBanner.setAdUnitId(admobBannerId);
        admobLayout.addView(adMobBanner);
        com.google.android.gms.ads.AdRequest adRequest;
        if (Global.useAdMobExtras)
            adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, Global.getAdMobExtras())
                    .addTestDevice(getResources().getString(R.string.a_TestDeviceID))
                    .build();
        else
            adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.a_TestDeviceID))
                    .build();
        adMobBanner.loadAd(adRequest);
        adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Each failure counts toward the fallback limit and asks loadBannerAds for the
                // next network on the same container.
                bannerFailCount = bannerFailCount + 1;
                loadBannerAds(admobLayout);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
    }

    /**
     * Builds an AdMob interstitial for admobInterstitialId, which loadInterstitial sets first.
     * Closing the ad opens the pending screen.
     */
    public void loadAdMobInterstitial() {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(FramesActivity.this);
        adMobInterstitial.setAdUnitId(admobInterstitialId);
        com.google.android.gms.ads.AdRequest adRequest;
        if (Global.useAdMobExtras)
            adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, Global.getAdMobExtras())
                    .addTestDevice(getResources().getString(R.string.a_TestDeviceID))
                    .build();
        else
            adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.a_TestDeviceID))
                    .build();
        adMobInterstitial.loadAd(adRequest);
        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // If AdMob is still the current network, the waiting screen opens at once.
                // Otherwise the current network's interstitial is loaded. The number then moves
                // from 1 to 2 when Facebook is enabled, or else to 3 when StartApp is.
                if (Global.getInstance().interstitialNetwork == 1)
                    showPendingIntent();
                else loadInterstitial();
                Global.getInstance().interstitialNetwork = (Global.getInstance().interstitialNetwork == 1 && Global.adConfig.isFacebookInterstitialEnabled() && Global.adConfig.isFacebookEnabled() ? 2 : Global.getInstance().interstitialNetwork);
                Global.getInstance().interstitialNetwork = (Global.getInstance().interstitialNetwork == 1 && Global.adConfig.isStartAppInterstitialEnabled() && Global.adConfig.isStartAppEnabled() ? 3 : Global.getInstance().interstitialNetwork);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                showPendingIntent();
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
    }

    /**
     * Three cases apply. A positive request code starts the screen for a result and keeps this
     * one. finishAfterLaunch starts it and closes this one. Otherwise it just starts it. Every
     * case clears the pending fields, and with no intent only the finish flag is honoured.
     */
    public void showPendingIntent() {
        if (pendingIntent != null) {
            if (pendingRequestCode > 0) {
                startActivityForResult(pendingIntent, pendingRequestCode);
                pendingIntent = null;
                pendingRequestCode = 0;
            } else if (finishAfterLaunch) {
                startActivity(pendingIntent);
                pendingRequestCode = 0;
                pendingIntent = null;
                finishAfterLaunch = false;
                finish();
            } else {
                startActivity(pendingIntent);
                pendingRequestCode = 0;
                pendingIntent = null;
                finishAfterLaunch = false;
            }
        } else {
            if (finishAfterLaunch)
                finish();
        }
    }

    /**
     * Replaces the container's content with a 50-pixel-high Facebook banner for facebookBannerId.
     * An error counts toward the fallback limit and asks for the next network.
     */
    public void loadFacebookBanner(final LinearLayout adContainer) {
        adContainer.removeAllViews();
        facebookBanner = new com.facebook.ads.AdView(FramesActivity.this, facebookBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adContainer.addView(facebookBanner);
        facebookBanner.loadAd();
        facebookBanner.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                bannerFailCount = bannerFailCount + 1;
                loadBannerAds(adContainer);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
    }

    /**
     * The listener is attached before loading, so a dismissal or an error is always seen.
     * Dismissing the ad opens the pending screen.
     */
    public void loadFacebookInterstitial() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(FramesActivity.this, facebookInterstitialId);
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                showPendingIntent();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Mirrors the AdMob failure path: the waiting screen opens if Facebook is still
                // current, or else the current network loads. The number then moves from 2 to 1,
                // or else to 3.
                if (Global.getInstance().interstitialNetwork == 2)
                    showPendingIntent();
                else loadInterstitial();
                Global.getInstance().interstitialNetwork = (Global.getInstance().interstitialNetwork == 2 && Global.adConfig.isAdMobInterstitialEnabled() && Global.adConfig.isAdMobEnabled() ? 1 : Global.getInstance().interstitialNetwork);
                Global.getInstance().interstitialNetwork = (Global.getInstance().interstitialNetwork == 2 && Global.adConfig.isStartAppInterstitialEnabled() && Global.adConfig.isStartAppEnabled() ? 3 : Global.getInstance().interstitialNetwork);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }
        });
        facebookInterstitial.loadAd();
    }

    /**
     * Loads a StartApp ad in automatic mode. A failure moves the number from 3 to 2, or else to 1,
     * and then loads that network. With no other network enabled it stays 3 and StartApp is asked
     * again.
     */
    public void loadStartAppAd() {
        startAppAd = new StartAppAd(FramesActivity.this);
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Global.getInstance().interstitialNetwork = (Global.getInstance().interstitialNetwork == 3 && Global.adConfig.isFacebookInterstitialEnabled() && Global.adConfig.isFacebookEnabled() ? 2 : Global.getInstance().interstitialNetwork);
                Global.getInstance().interstitialNetwork = (Global.getInstance().interstitialNetwork == 3 && Global.adConfig.isAdMobInterstitialEnabled() && Global.adConfig.isAdMobEnabled() ? 1 : Global.getInstance().interstitialNetwork);
                loadInterstitial();
            }
        });
    }

    /**
     * Adds a full-width StartApp banner while connected. A failure calls loadBannerAds without
     * counting toward the limit.
     */
    public void loadStartAppBanner(final LinearLayout adContainer) {
        try {
            if (connectionDetector.isConnected()) {
                adContainer.removeAllViews();
                startAppBanner = new Banner(FramesActivity.this, new BannerListener() {
                    @Override
                    public void onReceiveAd(View view) {
                    }

                    @Override
                    public void onFailedToReceiveAd(View view) {
                        loadBannerAds(adContainer);
                    }

                    @Override
                    public void onClick(View view) {
                    }
                });
                LinearLayout.LayoutParams bannerParameters =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                adContainer.addView(startAppBanner, bannerParameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rotates between the enabled banner networks; falls back to StartApp after too many failures
    public void loadBannerAds(final LinearLayout adContainer) {
        // For example, with a limit of 3, the third counted failure leads to a StartApp banner and
        // resets the count to 0. Otherwise the number moves from 1 to 2 or else 3, from 2 to 3 or
        // else 1, and from 3 to 1 or else 2, skipping disabled networks.
        try {
            if (connectionDetector.isConnected()) {
                if (bannerFailCount >= Global.adConfig.getBannerFailLimit()) {
                    loadStartAppBanner(adContainer);
                    bannerFailCount = 0;
                } else {

                    if (Global.getInstance().bannerNetwork == 1 && Global.adConfig.isAdMobBannerEnabled() && Global.adConfig.isAdMobEnabled()) {
                        // The AdMob and Facebook ids are looked up under a resource key followed
                        // by this class's simple name. A missing or empty id skips the load, but
                        // the network still rotates.
                        AdIdEntry adMobIdEntry = Global.adIdStore.findAdId(getResources().getString(R.string.admob_banner) + tag);
                        if (adMobIdEntry != null && !adMobIdEntry.getId().equalsIgnoreCase("")) {
                            admobBannerId = adMobIdEntry.getId();
                            loadAdMobBanner(adContainer);
                        }
                        Global.getInstance().bannerNetwork = (Global.getInstance().bannerNetwork == 1 && Global.adConfig.isFacebookBannerEnabled() && Global.adConfig.isFacebookEnabled() ? 2 : Global.getInstance().bannerNetwork);
                        Global.getInstance().bannerNetwork = (Global.getInstance().bannerNetwork == 1 && Global.adConfig.isStartAppBannerEnabled() && Global.adConfig.isStartAppEnabled() ? 3 : Global.getInstance().bannerNetwork);

                    } else if (Global.getInstance().bannerNetwork == 2 && Global.adConfig.isFacebookBannerEnabled() && Global.adConfig.isFacebookEnabled()) {
                        AdIdEntry facebookIdEntry = Global.adIdStore.findAdId(getResources().getString(R.string.fb_banner) + tag);
                        if (facebookIdEntry != null && !facebookIdEntry.getId().equalsIgnoreCase("")) {
                            facebookBannerId = facebookIdEntry.getId();
                            loadFacebookBanner(adContainer);
                        }
                        Global.getInstance().bannerNetwork = (Global.getInstance().bannerNetwork == 2 && Global.adConfig.isStartAppBannerEnabled() && Global.adConfig.isStartAppEnabled() ? 3 : Global.getInstance().bannerNetwork);
                        Global.getInstance().bannerNetwork = (Global.getInstance().bannerNetwork == 2 && Global.adConfig.isAdMobBannerEnabled() && Global.adConfig.isAdMobEnabled() ? 1 : Global.getInstance().bannerNetwork);

                    } else if (Global.getInstance().bannerNetwork == 3 && Global.adConfig.isStartAppBannerEnabled() && Global.adConfig.isStartAppEnabled()) {
                        loadStartAppBanner(adContainer);
                        Global.getInstance().bannerNetwork = (Global.getInstance().bannerNetwork == 3 && Global.adConfig.isAdMobBannerEnabled() && Global.adConfig.isAdMobEnabled() ? 1 : Global.getInstance().bannerNetwork);
                        Global.getInstance().bannerNetwork = (Global.getInstance().bannerNetwork == 3 && Global.adConfig.isFacebookBannerEnabled() && Global.adConfig.isFacebookEnabled() ? 2 : Global.getInstance().bannerNetwork);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads only the network named by interstitialNetwork when it is enabled and, for AdMob and
     * Facebook, when an id is stored for this screen. It never changes the network number.
     */
    public void loadInterstitial() {
        if (Global.adConfig.isAdMobInterstitialEnabled() && Global.getInstance().interstitialNetwork == 1 && Global.adConfig.isAdMobEnabled()) {
            AdIdEntry adMobIdEntry = Global.adIdStore.findAdId(getResources().getString(R.string.admob_inter) + tag);
            if (adMobIdEntry != null && !adMobIdEntry.getId().equalsIgnoreCase("")) {
                admobInterstitialId = adMobIdEntry.getId();
                loadAdMobInterstitial();
            }
        } else if (Global.adConfig.isFacebookInterstitialEnabled() && Global.getInstance().interstitialNetwork == 2 && Global.adConfig.isFacebookEnabled()) {
            AdIdEntry facebookIdEntry = Global.adIdStore.findAdId(getResources().getString(R.string.fb_inter) + tag);
            if (facebookIdEntry != null && !facebookIdEntry.getId().equalsIgnoreCase("")) {
                facebookInterstitialId = facebookIdEntry.getId();
                loadFacebookInterstitial();
            }
        } else if (Global.adConfig.isStartAppInterstitialEnabled() && Global.getInstance().interstitialNetwork == 3 && Global.adConfig.isStartAppEnabled()) {
            loadStartAppAd();
        }
    }

    /**
     * Shows the interstitial of the current network if one is ready, then moves the rotation on.
     * From 1 it prefers 2, then 3. From 2 it prefers 3, then 1. From 3 it prefers 1, then 2.
     * Disabled networks are skipped, and the value stays put if no other network is enabled. When
     * the current network has no interstitial ready, or no enabled network matches, the waiting
     * intent is launched here directly.
     */
    public void showInterstitial() {
        // When the config asks for it, StartApp's automatic interstitial is turned off while this
        // method shows one and turned back on at the end.
        if (Global.adConfig.shouldPauseAutoInterstitial())
            StartAppAd.disableAutoInterstitial();
        if (Global.getInstance().interstitialNetwork == 1 && Global.adConfig.isAdMobInterstitialEnabled() && Global.adConfig.isAdMobEnabled()) {
            if (adMobInterstitial != null && adMobInterstitial.isLoaded())
                adMobInterstitial.show();
            else
                showPendingIntent();
            Global.getInstance().interstitialNetwork = (Global.getInstance().interstitialNetwork == 1 && Global.adConfig.isFacebookInterstitialEnabled() && Global.adConfig.isFacebookEnabled() ? 2 : Global.getInstance().interstitialNetwork);
            Global.getInstance().interstitialNetwork = (Global.getInstance().interstitialNetwork == 1 && Global.adConfig.isStartAppInterstitialEnabled() && Global.adConfig.isStartAppEnabled() ? 3 : Global.getInstance().interstitialNetwork);
        } else if (Global.getInstance().interstitialNetwork == 2 && Global.adConfig.isFacebookInterstitialEnabled() && Global.adConfig.isFacebookEnabled()) {
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded())
                facebookInterstitial.show();
            else
                showPendingIntent();
            Global.getInstance().interstitialNetwork = (Global.getInstance().interstitialNetwork == 2 && Global.adConfig.isStartAppInterstitialEnabled() && Global.adConfig.isStartAppEnabled() ? 3 : Global.getInstance().interstitialNetwork);
            Global.getInstance().interstitialNetwork = (Global.getInstance().interstitialNetwork == 2 && Global.adConfig.isAdMobInterstitialEnabled() && Global.adConfig.isAdMobEnabled() ? 1 : Global.getInstance().interstitialNetwork);
        } else if (Global.getInstance().interstitialNetwork == 3 && Global.adConfig.isStartAppInterstitialEnabled() && Global.adConfig.isStartAppEnabled()) {
            if (startAppAd != null && startAppAd.isReady()) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        showPendingIntent();
                    }

                    @Override
                    public void adDisplayed(Ad ad) {

                    }

                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        showPendingIntent();
                    }
                });
            } else {
                showPendingIntent();
            }
            Global.getInstance().interstitialNetwork = (Global.getInstance().interstitialNetwork == 3 && Global.adConfig.isAdMobInterstitialEnabled() && Global.adConfig.isAdMobEnabled() ? 1 : Global.getInstance().interstitialNetwork);
            Global.getInstance().interstitialNetwork = (Global.getInstance().interstitialNetwork == 3 && Global.adConfig.isFacebookInterstitialEnabled() && Global.adConfig.isFacebookEnabled() ? 2 : Global.getInstance().interstitialNetwork);
        } else {
            showPendingIntent();
        }
        // Starts loading an interstitial for the network that is now current, ready for the next
        // launch.
        loadInterstitial();
        if (Global.adConfig.shouldPauseAutoInterstitial())
            StartAppAd.enableAutoInterstitial();
    }

    /**
     * Stores the target first, so every branch ends in showPendingIntent, either now or when an
     * interstitial closes, fails or is skipped. A request code above 0 starts it for a result, and
     * exit closes this screen afterwards.
     */
    public void launchWithAds(Intent intent, int requestCode, boolean exit) {
        try {
            pendingIntent = intent;
            pendingRequestCode = requestCode;
            finishAfterLaunch = exit;
            if (connectionDetector.isConnected()) {
                // The wait dialog runs only if at least one network has both its SDK and its
                // interstitial enabled. Otherwise the screen opens at once and Global is told ads
                // are off for this package.
                if ((Global.adConfig.isFacebookEnabled() && Global.adConfig.isFacebookInterstitialEnabled()) || (Global.adConfig.isStartAppEnabled() && Global.adConfig.isStartAppInterstitialEnabled()) || (Global.adConfig.isAdMobEnabled() && Global.adConfig.isAdMobInterstitialEnabled())) {
                    InterstitialProgressTask task = new InterstitialProgressTask();
                    task.execute();
                } else {
                    showPendingIntent();
                    Global.handleAdsDisabled(getPackageName());
                }
            } else {
                showPendingIntent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing. Its single View parameter matches the form that a layout's android:onClick
     * attribute requires.
     */
    public void NoClick(View v) {
    }

    /**
     * Shows a non-cancelable wait dialog and starts a load if no interstitial is ready. It then
     * waits one second off the UI thread, closes the dialog and calls showInterstitial.
     */
    private class InterstitialProgressTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog = new ProgressDialog(FramesActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (progressDialog != null) {
                    progressDialog.setMessage(getResources().getString(R.string.msg_ads));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
                // A load starts only when none of the three networks has an ad ready, so a ready
                // ad is never replaced.
                if ((adMobInterstitial == null || !adMobInterstitial.isLoaded()) && ((facebookInterstitial == null || !facebookInterstitial.isAdLoaded())) && (startAppAd == null || !startAppAd.isReady()))
                    loadInterstitial();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // showInterstitial runs about one second after a fresh load starts. An ad not
                // ready by then is skipped, and the pending screen opens directly.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showInterstitial();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    // Applies the saturation effect into a rotating set of output buffers
    private class EffectTask extends AsyncTask<Float, Void, Integer> {
        /**
         * Marks a run that passed the cancel check, so a buffer already written before cancel
         * still reaches the screen.
         */
        Boolean started = false;

        @Override
        protected Integer doInBackground(Float... params) {
            if (!isCancelled()) {
                started = true;
                // The target is read before currentBuffer advances, so the bitmap just handed to
                // the view is not the one the next run writes. For example, currentBuffer 1 writes
                // buffer 1 and leaves 2 for the next run.
                int blendTarget = currentBuffer;
                saturationScript.setSaturation(params[0]);
                saturationScript.run(blendIn, blendOuts[blendTarget]);
                blendOuts[blendTarget].copyTo(blendBitmaps[blendTarget]);
                currentBuffer = (currentBuffer + 1) % bufferCount;
                return blendTarget;
            } else {
                // -1 tells showResult to leave the preview as it is.
                return -1;
            }
        }

        void showResult(Integer blendTarget) {
            if (blendTarget != -1) {
                // The result is shown from its buffer and never copied into photo, so flips,
                // erasing and the other filters start from photo without the saturation change.
                EditorImageView.setBitmap(blendBitmaps[blendTarget]);
                previewLayout.removeView(photoView);
                previewLayout.addView(photoView);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            showResult(result);
        }

        @Override
        protected void onCancelled(Integer result) {
            // A task cancelled before it ran gets a null result and started stays false, so only
            // runs that wrote a buffer are shown.
            if (started) {
                showResult(result);
            }
        }
    }

}
