/*
 * Shows one hidden video that arrives in the launching intent under "video_data": its thumbnail,
 * title and duration, with actions to play, share, delete or unlock it. onCreate reads the item,
 * wires every view in setupViews, restores the persisted click counter and, for non-pro users,
 * preloads an interstitial ad. Play and overlay clicks share clickCount, and on even counts an ad
 * is tried once per screen; when the ad shows, its dismiss callback starts playback in place of
 * the click. Playback, sharing and the ad callbacks all read videoData, so it must be set before
 * setupViews runs. The counter is written back to preferences in onDestroy.
 */
package com.lanvozo.lockvideos;

import app.vault.VideoItem;

import app.cynebex.ThumbnailLoader;
import app.cynebex.HideVideoUtils;

import app.listeners.DeleteProgressListener;
import listener.ImageLoadListener;

import app.video.VideoLibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.google.android.gms.ads.AdView;
import com.lanvozo.lockvideos.app.MyApplication;
import com.lanvozo.lockvideos.view.TextViewPlus;

import java.io.File;
import java.util.ArrayList;

/**
 * Video preview/detail screen. Shows thumbnail with play overlay,
 * delete (unlock) button, and displays video metadata.
 */
public class VideoDetailActivity extends Activity {

    private TextViewPlus playButton;
    private AdView adView;
    private FrameLayout overlayView;
    /**
     * Request code passed to startActivityForResult when the external player is launched;
     * onActivityResult does nothing beyond the superclass call.
     */
    public static int requestCode = 1000;
    /**
     * confirmDialog is built once in setupViews and reused on every info click, while errorDialog
     * is built again each time an unlock finishes.
     */
    private AlertDialog.Builder confirmDialog, errorDialog;
    private VideoItem videoData;
    private ImageView thumbnailView;
    private TextViewPlus titleText;
    private TextViewPlus shareButton, unlockButton, infoButton;
    private TextViewPlus sizeText;
    private ThumbnailLoader thumbnailLoader;
    /**
     * Click counter shared by the play button and the overlay; it is stored under
     * "displayincount", so the even-click ad rule continues from where the previous detail screen
     * left off.
     */
    private int clickCount;
    /**
     * Preloaded ad, null while none is ready and set back to null after one is dismissed or fails
     * to show; showInterstitial checks it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Once set, no further click or exit ad is tried on this screen; onCreate resets it for each
     * new instance.
     */
    private boolean interstitialShown;
    private boolean resume = false;

    /**
     * Picks a banner height in dp from the screen height in dp: 1920 px at density 2.625 is about
     * 731 dp and gives 90, 1280 px at density 2.0 is 640 dp and gives 50, and anything at or under
     * 400 dp gets 32.
     */
    private float computeAdHeightDp() {
        android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
        float screenHeightDp = metrics.heightPixels / metrics.density;

        if (screenHeightDp > 720) {
            return 90; // Large tablets/high-resolution
        } else if (screenHeightDp > 400) {
            return 50; // Normal phones
        } else {
            return 32; // Small phones
        }
    }

    /**
     * The banner container is shown only for non-pro users with a network connection; otherwise it
     * is hidden and adView stays null, which is why the lifecycle methods check adView before
     * pause, resume and destroy.
     */
    private void setupAds() {
        final RelativeLayout adLayout;
        adLayout = findViewById(R.id.adContainer);
        if (!MyApplication.isProVersion && HideVideoUtils.isNetworkAvailable(this)) {
            adLayout.setVisibility(View.VISIBLE);
            adView = findViewById(R.id.adView);
            ViewGroup.LayoutParams params = adView.getLayoutParams();
            float screenHeightDp = computeAdHeightDp();
            // Converts the dp height to pixels with the current density, so 50 dp at density 3.0
            // becomes 150 px; the width is then forced to match the parent.
            int heightPx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    screenHeightDp,
                    getResources().getDisplayMetrics()
            );
            params.height = heightPx;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            adView.setLayoutParams(params);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    // A failed load hides only the ad view itself; the container keeps its
                    // visibility.
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                }
            });


            AdRequest.Builder builder;
            if (HideVideoUtils.isTestDevice) {
                builder = new AdRequest.Builder();
            } else {
                builder = new AdRequest.Builder();
            }
            AdRequest adRequest = builder.build();

            adView.loadAd(adRequest);
        } else {
            adLayout.setVisibility(View.GONE);
        }

    }

    private void initAds() {
        loadInterstitialAd();
    }

    /**
     * Looks up and wires every view; it reads videoData directly for the duration text and the
     * share, delete and unlock actions, and builds the banner through setupAds partway through.
     */
    private void setupViews() {
        titleText = findViewById(R.id.tv_title);

        shareButton = findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Uri videoUri;
                File uriFile = new File(videoData.getFilePath());
                // On Android N and later a content URI from the app's FileProvider is shared, with
                // the package name plus ".provider" as authority; if that lookup throws, for
                // example because the file lies outside the provider's configured paths, a plain
                // file URI is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        videoUri = FileProvider.getUriForFile(
                                VideoDetailActivity.this,
                                getApplicationContext()
                                        .getPackageName()
                                        + ".provider", uriFile);
                    } catch (Exception e) {
                        videoUri = Uri.fromFile(
                                new File(videoData.getFilePath()));
                        // Setting a VM policy built from an empty builder keeps the file URI in
                        // the intent from raising FileUriExposedException.
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        builder.detectFileUriExposure();
                    }
                } else {
                    videoUri = Uri.fromFile(new File(videoData.getFilePath()));
                }

                // The chooser lets the user pick the receiving app each time; the URI travels as
                // EXTRA_STREAM under a generic video MIME type.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(Intent.createChooser(shareIntent, "Share Video File"));
            }
        });

        confirmDialog = new AlertDialog.Builder(this);
        confirmDialog.setTitle(getResources().getString(R.string.confirm_title));
        confirmDialog.setMessage(getResources().getString(R.string.confirm_message));
        // The confirmation cannot be dismissed by tapping outside; only its two buttons close it.
        confirmDialog.setCancelable(false);
        // The button labelled ok deletes the video through VideoLibrary only when external storage
        // is both available and mounted; a successful delete shows a toast and closes the screen,
        // while a false result leaves the screen open with no message.
        confirmDialog.setNegativeButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (HideVideoUtils.isExternalStorageAvailable() && HideVideoUtils.isExternalStorageMounted()) {
                            VideoLibrary vm = VideoLibrary
                                    .getInstance(VideoDetailActivity.this);
                            if (vm.deleteVideo(videoData)) {
                                HideVideoUtils.showShortToast(getResources()
                                        .getString(R.string.deleted_message), VideoDetailActivity.this);
                                VideoDetailActivity.this.finish();
                            }
                        } else {
                            HideVideoUtils.showShortToast(getResources().getString(R.string.storage_error), VideoDetailActivity.this);
                        }
                    }
                });
        // Cancel only closes the dialog and leaves the video in place.
        confirmDialog.setNeutralButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
        setupAds();

        thumbnailLoader = ThumbnailLoader.getInstance(this);
        playButton = findViewById(R.id.btn_play);
        unlockButton = findViewById(R.id.btn_unlock);
        thumbnailView = findViewById(R.id.img_thumbnail);
        overlayView = findViewById(R.id.frame_overlay);
        sizeText = findViewById(R.id.tv_size);
        // The view held in sizeText shows the formatted duration taken from getDurationMs.
        sizeText.setText(HideVideoUtils.formatDuration(Long.valueOf(videoData.getDurationMs())));

        infoButton = findViewById(R.id.btn_info);
        // The info button opens the delete confirmation built above.
        infoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.show();
            }
        });
        // When the item has no display name, the title keeps the text from the layout.
        if (videoData.getDisplayName() != null) {
            titleText.setText(videoData.getDisplayName());
        }
        // Unlock passes just the current item, wrapped in a one-element list, to
        // VideoLibrary.unlockVideos; per-file and progress callbacks are ignored and only
        // completion is handled.
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HideVideoUtils.isExternalStorageAvailable() && HideVideoUtils.isExternalStorageMounted()) {
                    ArrayList<VideoItem> videoFileEntryList = new ArrayList<>();
                    videoFileEntryList.add(videoData);
                    VideoLibrary vm = VideoLibrary
                            .getInstance(VideoDetailActivity.this);
                    vm.unlockVideos(videoFileEntryList, new DeleteProgressListener() {
                        @Override
                        public void onFileMoved(String path, String mimeType) {

                        }

                        @Override
                        public void onFinished() {

                            // The dialog is built here but its listener and show run through
                            // runOnUiThread, so showing works whichever thread calls onFinished.
                            errorDialog = new AlertDialog.Builder(
                                    VideoDetailActivity.this);
                            errorDialog
                                    .setTitle(getResources().getString(R.string.unlock_complete));
                            errorDialog.setMessage(
                                    getResources().getString(R.string.unlock_complete));

                            errorDialog.setNegativeButton(
                                    getResources().getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                        }
                                    });

                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Closing the completion dialog, by its button or otherwise,
                                    // first tries the exit ad and then finishes the screen.
                                    errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            showExitInterstitial();
                                            finish();
                                        }
                                    });
                                    // An exception from show is only printed; the dismiss listener
                                    // then never runs, so the screen neither shows the exit ad nor
                                    // finishes.
                                    try {
                                        errorDialog.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }

                        @Override
                        public void onProgress(int percent) {

                        }
                    });
                } else {
                    HideVideoUtils.showShortToast(getResources().getString(
                            R.string.storage_error), VideoDetailActivity.this);
                }
            }
        });


        if (videoData != null) {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Worked example: with 3 stored from an earlier screen, the first click makes
                    // 4, which is even with no ad shown yet, so an ad is tried; if one is ready,
                    // playback waits for its dismiss callback, otherwise the video opens at once.
                    // The next click makes 5 and always plays directly.
                    clickCount++;
                    Log.v("debug", "showInAds " + clickCount + "" + interstitialShown);
                    if (clickCount % 2 == 0 && !interstitialShown) {
                        if (showInterstitial()) {
                            interstitialShown = true;
                        } else {
                            playVideo(videoData.getFilePath());
                        }

                    } else {
                        playVideo(videoData.getFilePath());
                    }
                }
            });

            overlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCount++;
                    Log.v("debug", "showInAds " + clickCount + "" + interstitialShown);
                    // As on the play button, the video plays at once when no ad is shown.
                    if (clickCount % 2 == 0 && !interstitialShown) {

                        if (showInterstitial()) {
                            interstitialShown = true;
                        } else {
                            playVideo(videoData.getFilePath());
                        }

                    } else {
                        playVideo(videoData.getFilePath());
                    }

                }
            });
            // Loads the thumbnail from the video's path into the image view; failed or cancelled
            // loads fall back to the placeholder drawable, and the trailing 0 and true are passed
            // to ThumbnailLoader.display as they stand.
            thumbnailLoader.display(videoData.getFilePath(),
                    thumbnailView, new ImageLoadListener() {

                        @Override
                        public void onLoadFailed() {
                            thumbnailView
                                    .setImageDrawable(getResources().getDrawable(R.drawable.thumbnail_placeholder));
                        }

                        @Override
                        public void onLoadFinished(boolean loaded) {

                        }

                        @Override
                        public void onLoadCancelled() {
                            thumbnailView.setImageDrawable(getResources().getDrawable(R.drawable.thumbnail_placeholder));
                        }
                    }, 0, true);
        }

    }

    /**
     * The ad arrives asynchronously, so interstitialAd stays null until onAdLoaded runs, and
     * showInterstitial returns false before then.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.interstitial_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        // No retry is scheduled after a failed load; a new request is made only
                        // after an ad has been dismissed.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The used ad is dropped, the video starts, and a new ad is
                                // requested, so another one is ready for later. After the exit
                                // ad the screen has finished, so nothing more happens.
                                interstitialAd = null;
                                if (isFinishing()) return;
                                Toast.makeText(VideoDetailActivity.this, "Please wait to play video", Toast.LENGTH_LONG).show();
                                playVideo(videoData.getFilePath());
                                loadInterstitialAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // The play click took the ad's turn, so the video starts now.
                                interstitialAd = null;
                                if (!isFinishing()) playVideo(videoData.getFilePath());
                            }
                        });
                    }
                });
    }


    /**
     * Called after an unlock completes: tries an ad only for non-pro users with none shown yet
     * from this screen, and sets the flag even when no ad was ready, so it tries at most once per
     * screen.
     */
    private void showExitInterstitial() {
        if (!MyApplication.isProVersion) {
            if (!interstitialShown) {
                showInterstitial();
                interstitialShown = true;
            }
        }
    }

    /**
     * Opens the file at videoData's path in another app via ACTION_VIEW; on N and later it sends a
     * FileProvider content URI with a temporary read grant, and if the URI lookup throws it
     * relaxes the VM policy and sends a file URI, as sharing does.
     */
    private void playVideo(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(videoData.getFilePath());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            try {
                Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                intent.setDataAndType(uri, "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
                intent.setDataAndType(Uri.parse("file://" + videoData.getFilePath()),
                        "video/*");
                startActivityForResult(intent, requestCode);
            }
        } else {
            // Before Android N a file URI is passed to the other app directly.
            intent.setDataAndType(Uri.parse("file://" + videoData.getFilePath()),
                    "video/*");
            startActivityForResult(intent, requestCode);
        }

    }

    /**
     * Shows an interstitial ad if it has been preloaded.
     *
     * @return true if the ad was displayed
     */

    public boolean showInterstitial() {
        Log.v("debug", "displayGInterstitial");
        // Returns false when no ad has loaded yet, so callers play at once; true only means show
        // was called, and the outcome arrives through the FullScreenContentCallback set in
        // loadInterstitialAd.
        if (interstitialAd == null) {
            return false;
        }
        Log.v("debug", "displayGInterstitial1");
        interstitialAd.show(this);
        return true;
    }

    /**
     * Returns the stored click count used to decide when to show ads.
     */
    public int getDisplayCount() {
        // The count is kept as a string preference: an empty value reads as 0, and any other value
        // is parsed as an integer, so a non-numeric value would throw NumberFormatException.
        String value = HideVideoUtils.getStringPref("displayincount", this);
        if (value.equals("")) {
            return 0;
        } else {
            return Integer.valueOf(HideVideoUtils.getStringPref("displayincount",
                    this));
        }

    }

    /**
     * Saves the given click count for this screen.
     */
    public void saveDisplayCount(int val) {
        // Called from onDestroy, so the next detail screen continues counting from this value.
        HideVideoUtils.savePref(String.valueOf(val), this,
                "displayincount");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The custom transition is applied after the default back handling has finished the
        // activity.
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        HideVideoUtils.applyLanguage(VideoDetailActivity.this);
        setContentView(R.layout.activity_video_detail);

        if (getIntent() != null) {
            // The item must arrive as a parcelable under "video_data"; setupViews, called just
            // below, dereferences it.
            videoData = (VideoItem) getIntent().getParcelableExtra("video_data");
        }
        resume = false;
        setupViews();

        // Listeners read these fields only when clicked, so setting them after setupViews still
        // takes effect before any click.
        interstitialShown = false;
        clickCount = getDisplayCount();
        // Pro users skip the preload, so interstitialAd stays null and every play click opens the
        // video directly.
        if (!MyApplication.isProVersion) {
            initAds();
        }

    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Saving here keeps the ad cadence going across screens; it also runs when the screen
        // finishes after a delete or an unlock.
        saveDisplayCount(clickCount);
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        // The banner is paused and resumed with the activity only when setupAds created it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        if (resume) {
            resume = false;
            playVideo(videoData.getFilePath());
            overridePendingTransition(R.anim.activity_enter,
                    R.anim.activity_exit);
        }
    }
}
