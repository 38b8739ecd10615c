/*
 * Shows hidden videos in a grid. A tapped video opens in VideoDetailActivity, or in select mode
 * the user marks videos and unlocks them through VideoLibrary.unlockVideos while a progress view
 * counts moved and failed files. The select button's text holds the mode: the Select string means
 * browsing and the Cancel string means selecting, and onBackPressed, registered with MainActivity,
 * leaves select mode. Stored videos are loaded through the shared loadCallback on onResume (unless
 * MyApplication.skipLoad is set) and again once an unlock finishes. loadCallback refills the
 * grid's list and, if any file failed, shows hiddenDialog. The banner is set up, resumed, paused
 * and destroyed the same way as on the albums screen.
 */
package com.lanvozo.lockvideos.fragment;

import app.cynebex.HideVideoUtils;
import app.video.VideoLibrary;
import app.vault.VideoItem;

import com.lanvozo.lockvideos.R;
import com.lanvozo.lockvideos.adapter.HiddenVideoAdapter;
import com.lanvozo.lockvideos.listener.BackPressListener;
import app.listeners.DeleteProgressListener;
import app.listeners.StoredListListener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.lanvozo.lockvideos.MainActivity;
import com.lanvozo.lockvideos.VideoDetailActivity;
import com.lanvozo.lockvideos.app.MyApplication;
import com.lanvozo.lockvideos.view.TextViewPlus;

import java.util.ArrayList;

public class ListHiddenVideosFragment extends Fragment implements BackPressListener {
    /**
     * The adapter is backed by this list object, so loads clear and refill it in place rather than
     * replacing it.
     */
    private ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
    private HiddenVideoAdapter adapter;
    private GridView gridView;
    private RelativeLayout selectButtonLayout;
    private TextViewPlus selectButtonText;
    /**
     * Set on both a normal and a long click. When not in select mode, it is the item passed to the
     * detail screen.
     */
    private VideoItem selectedVideo;
    private Handler handler = new Handler();

    /**
     * These count moved and failed files for the current unlock. Both are reset to zero when an
     * unlock starts, and failedCount is reset again after hiddenDialog has been shown.
     */
    int processedCount;
    int failedCount;

    private LinearLayout progressLayout;
    private TextViewPlus progressText;
    /**
     * The detail screen is started through getActivity().startActivityForResult, so its result
     * goes to the activity's onActivityResult, not this fragment's.
     */
    public static int requestCode = 1001;

    /**
     * Built in onCreateView and shown from loadCallback when the last unlock had failures.
     */
    private AlertDialog.Builder hiddenDialog;

    /**
     * A new builder is created each time an unlock finishes.
     */
    private AlertDialog.Builder deleteDialog;
    /**
     * This is static, so it is shared by every instance. It is reset in onCreateView, so the interstitial is
     * requested at most once per view creation.
     */
    private static boolean dialogShown = false;

    private AdView adView;

    public ListHiddenVideosFragment() {

    }

    // Banner height in dp, chosen from the screen height in dp.
    private float computeAdHeight() {
        Resources r = getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // Strict comparisons: exactly 720 dp gets 50 and exactly 400 dp gets 32. For example, 800
        // px at density 1.5 is about 533 dp, which also gets 50.
        float screenHeight = metrics.heightPixels / metrics.density;

        if (screenHeight > 720) {
            return 90;
        } else if (screenHeight > 400) {
            return 50;
        } else {
            return 32;
        }
    }

    private void initViews(View view) {
        gridView = (GridView) view.findViewById(R.id.gridView);
        adapter = new HiddenVideoAdapter(getActivity(), 0, videos);

        selectButtonLayout = (RelativeLayout) view.findViewById(R.id.selectButtonLayout);
        selectButtonText = (TextViewPlus) view.findViewById(R.id.selectButtonText);
        selectButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's visible text decides the mode. A tap while it reads Select switches
                // it to Cancel, shows the hint toast and puts the adapter into select mode.
                if (selectButtonText.getText().toString().equals(getResources().getString(R.string.select))) {
                    selectButtonText.setText(getResources().getString(R.string.cancel));

                    HideVideoUtils.showShortToast(getActivity().getResources().getString(R.string.hint), getActivity());
                    if (adapter != null) {
                        adapter.setSelectMode(true);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A tap while the button reads Cancel first leaves select mode. The adapter's
                    // selected items then decide whether anything is unlocked.
                    if (adapter != null) {
                        adapter.setSelectMode(false);
                        adapter.notifyDataSetChanged();

                    }
                    // With nothing selected, only the button text is restored.
                    if (adapter.getSelectedItems() == null || adapter.getSelectedItems().size() == 0) {
                        selectButtonText.setText(getResources().getString(R.string.select));
                    } else {
                        // Unlocking starts only when external storage is both available and
                        // mounted. Otherwise the toast text under R.string.network is shown and
                        // nothing is moved.
                        if (HideVideoUtils.isExternalStorageAvailable() && HideVideoUtils.isExternalStorageMounted()) {
                            // The total is fixed before the unlock starts and is final so the
                            // progress runnables can read it.
                            final int total = adapter.getSelectedItems().size();
                            // Reset before calling unlockVideos, because onFileMoved and onError
                            // only ever increment these counters.
                            failedCount = 0;
                            processedCount = 0;
                            progressText.setText("");
                            // Any UI change made inside this listener is posted through
                            // runOnUiThread, apart from the deleteDialog builder setup.
                            VideoLibrary.getInstance(getActivity()).unlockVideos(adapter.getSelectedItems(), new DeleteProgressListener() {
                                @Override
                                public void onFinished() {
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Reloads the grid through loadCallback. That callback
                                            // hides the progress view and shows hiddenDialog if
                                            // failedCount is above zero.
                                            VideoLibrary.getInstance(getActivity()).loadStored(loadCallback);

                                        }
                                    });

                                    deleteDialog = new AlertDialog.Builder(getActivity());

                                    deleteDialog.setTitle(getResources().getString(R.string.deleting));
                                    deleteDialog.setMessage(getResources().getString(R.string.deleting));
                                    deleteDialog.setNegativeButton(getResources().getString(R.string.ok),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            });
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Dismissing the dialog leads to
                                            // onDeleteDialogDismissed, which may request the
                                            // interstitial.
                                            deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    onDeleteDialogDismissed();
                                                }
                                            });
                                            // Any exception from show is printed and not rethrown.
                                            try {
                                                deleteDialog.show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });

                                }

                                @Override
                                public void onError(int code) {
                                    // A failure only raises the counter. The progress text shows
                                    // it at the next onFileMoved.
                                    failedCount++;
                                }

                                @Override
                                public void onFileMoved(String path, String mimeType) {
                                    processedCount++;
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // The progress string receives, in order: files done
                                            // (moved plus failed), total, moved, failed. For
                                            // example, 3 moved and 1 failed out of 5 gives 4, 5,
                                            // 3, 1.
                                            progressText.setText(getResources().getString(R.string.progress,
                                                    processedCount + failedCount, total, processedCount, failedCount));
                                        }
                                    });

                                }
                            });
                            // The progress view is shown once unlockVideos has returned, and is
                            // hidden again by loadCallback.
                            progressLayout.setVisibility(View.VISIBLE);
                        } else {
                            HideVideoUtils.showShortToast(getResources().getString(R.string.network), getActivity());
                        }

                        // The button returns to Select whether the unlock started or the storage
                        // toast was shown. Select mode was already turned off above.
                        selectButtonText.setText(getResources().getString(R.string.select));
                    }
                }
            }
        });

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedVideo = videos.get(position);

                if (selectButtonText.getText().toString().equals(getResources().getString(R.string.select))) {
                    Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                    // putExtra only accepts this item because VideoItem is Parcelable or
                    // Serializable.
                    intent.putExtra("video_data", selectedVideo);
                    getActivity().startActivityForResult(intent, requestCode);
                    getActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                } else {
                    // In select mode, a tap toggles the item's selected flag and redraws only that
                    // cell, not the whole grid.
                    videos.get(position).setSelected(!videos.get(position).isSelected());
                    refreshItem(position);
                }
            }

        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                selectedVideo = videos.get(position);
                // Returning false leaves the long click unconsumed, so the context menu registered
                // on the grid can still open.
                return false;
            }
        });
        setupAd(view);
        registerForContextMenu(gridView);

        // These must be assigned before onResume, because loadCallback and the skipLoad branch
        // both use progressLayout.
        progressLayout = (LinearLayout) view.findViewById(R.id.loadingLayout);
        progressText = (TextViewPlus) view.findViewById(R.id.progressText);
    }

    private void setupAd(View view) {
        RelativeLayout adContainer = (RelativeLayout) view.findViewById(R.id.adContainer);
        if (!MyApplication.isProVersion && HideVideoUtils.isNetworkAvailable(getActivity())) {
            adContainer.setVisibility(View.VISIBLE);
            adView = (AdView) view.findViewById(R.id.adView);
            ViewGroup.LayoutParams params = adView.getLayoutParams();
            float adHeight = computeAdHeight();
            int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight,
                    getResources().getDisplayMetrics());
            params.height = pixels;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            adView.setLayoutParams(params);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    // The banner is hidden only while the fragment is still attached.
                    if (getActivity() != null && isAdded()) {
                        adView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdLoaded() {
                    // The superclass is called only while getActivity() is non-null and isAdded()
                    // holds.
                    if (getActivity() != null && isAdded()) {
                        super.onAdLoaded();
                    }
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
            adContainer.setVisibility(View.GONE);
        }
    }

    private void onDeleteDialogDismissed() {
        // Nothing happens when detached or when isProVersion is set. Otherwise the dialogShown
        // flag limits showInterstitial to one call until the flag is cleared.
        if (getActivity() == null || !isAdded() || MyApplication.isProVersion) {
            return;
        }
        if (dialogShown) {
            return;
        }
        showInterstitial();
        dialogShown = true;
    }

    public void showInterstitial() {
    }

    /**
     * Stores the index in the fragment's arguments under the "position" key.
     */
    public static ListHiddenVideosFragment newInstance(int index) {
        ListHiddenVideosFragment fragment = new ListHiddenVideosFragment();
        Bundle args = new Bundle();
        args.putInt("position", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // In select mode, a back press restores Select, clears every item's selected flag, leaves
        // select mode and returns true to consume the press. Otherwise it returns false so the
        // host activity handles back itself.
        if (selectButtonText.getText().toString().equals(getResources().getString(R.string.cancel))) {
            selectButtonText.setText(getResources().getString(R.string.select));
            if (videos != null && adapter != null) {
                for (VideoItem item : videos) {
                    item.setSelected(false);
                }

                adapter.setSelectMode(false);
                adapter.notifyDataSetChanged();
            }

            return true;
        }
        return false;
    }

    /**
     * This single listener is used both for onResume loads and for the reload after an unlock, so
     * failure handling happens in every case where the stored list is reloaded.
     */
    private StoredListListener loadCallback = new StoredListListener() {
        @Override
        public void onLoadEmpty() {
            // failedCount is reset only after show succeeds. If show throws, the count stays and
            // the dialog is tried again on the next load.
            if (failedCount > 0) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            hiddenDialog.show();
                            failedCount = 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
            // The list is emptied and the progress view hidden directly here, while onLoaded posts
            // its list update to the UI thread.
            videos.clear();
            adapter.notifyDataSetChanged();
            progressLayout.setVisibility(View.GONE);
        }

        @Override
        public void onLoaded(final ArrayList files) {
            // The new files are copied into the adapter's list on the UI thread.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    videos.clear();
                    videos.addAll(files);
                    adapter.notifyDataSetChanged();
                    Log.v("debug", "load finish()");
                }
            });


            // Same failure check as in onLoadEmpty: the unlock's failures surface once the reload
            // finishes.
            if (failedCount > 0) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            hiddenDialog.show();
                            failedCount = 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
            // Unlike the list update above, this visibility change runs directly on the thread
            // that called onLoaded.
            progressLayout.setVisibility(View.GONE);
        }

        @Override
        public void onLoadStarted() {
            // The progress view is shown during plain reloads as well as during unlocks.
            progressLayout.setVisibility(View.VISIBLE);
        }

    };



    // Re-binds the cell shown for the given position.
    private void refreshItem(final int item) {
        // Posted, so the redraw runs after the click handling has returned.
        handler.post(new Runnable() {

            @Override
            public void run() {
                int firstListItemPosition = gridView.getFirstVisiblePosition();
                // getChildAt takes an index among the visible children. For example, position 14
                // with the first visible position at 12 gives child 2. For an off-screen position
                // it returns null, and getView then receives no view to reuse.
                View view = gridView.getChildAt(item - firstListItemPosition);
                gridView.getAdapter().getView(item, view, gridView);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View views, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, views, menuInfo);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hidden_videos, container, false);

        initViews(view);

        // Built after initViews. setCancelable(false) means back or an outside tap does not
        // dismiss it, and the OK button has a null listener, so OK just closes it.
        hiddenDialog = new AlertDialog.Builder(getActivity());

        hiddenDialog.setTitle(getResources().getString(R.string.hidden_title));
        hiddenDialog.setMessage(getResources().getString(R.string.hidden_message));
        hiddenDialog.setCancelable(false);
        hiddenDialog.setNegativeButton(getResources().getString(R.string.ok), null);
        ((MainActivity) getActivity()).setBackHandler(this);
        dialogShown = false;
        if (MyApplication.isProVersion) {
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears the stored-list listener in the shared library, so it does not keep calling back
        // into this fragment's views after they are gone.
        VideoLibrary.getInstance(getActivity()).setStoredListener(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // When skipLoad is set, no reload happens and the progress view is simply hidden.
        if (!MyApplication.skipLoad) {
            VideoLibrary.getInstance(getActivity()).loadStored(loadCallback);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
        super.onResume();
        // adView is null when no banner was set up. If isProVersion is now true, the banner is
        // hidden instead of resumed.
        if (adView != null) {
            if (MyApplication.isProVersion) {
                adView.setVisibility(View.GONE);
            } else {
                adView.resume();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner when the fragment is destroyed.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass handles the pause.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
}
