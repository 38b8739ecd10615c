/*
 * Lists the albums that VideoLibrary loads, opens ListVideosActivity for a tapped album, and shows
 * a banner ad only when MyApplication.isProVersion is false and a network is available.
 * onCreateView inflates the layout, and initViews binds the adapter to the albums list, sets up
 * the banner and finds the loading overlay. Each onResume starts a loadAll whose listener refills
 * that same list in place and shows or hides the overlay. onPause, onResume and onDestroy pass
 * each lifecycle step on to the AdView, which is null when no banner was set up.
 */
package com.lanvozo.lockvideos.fragment;

import app.cynebex.HideVideoUtils;
import app.video.VideoLibrary;
import app.vault.Folder;

import com.lanvozo.lockvideos.R;
import com.lanvozo.lockvideos.adapter.AlbumAdapter;
import app.listeners.AlbumLoadListener;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.lanvozo.lockvideos.ListVideosActivity;
import com.lanvozo.lockvideos.app.MyApplication;

import java.util.ArrayList;

public class ListAlbumsFragment extends Fragment {

    /**
     * The adapter is built over this exact list object, so loads clear and refill it in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<Folder> albums = new ArrayList<Folder>();

    private AlbumAdapter adapter;
    private ListView listView;
    private FrameLayout loadingLayout;

    private AdView adView;
    private RelativeLayout adContainer;
    private Handler handler = new Handler();

    public ListAlbumsFragment() {

    }

    // Banner height in dp, chosen from the screen height in dp.
    private float computeAdHeight() {
        Resources r = getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // Pixels divided by density give dp. For example, 1920 px at density 3.0 is 640 dp, which
        // is not above 720 but is above 400, so the banner gets 50.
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
        listView = (ListView) view.findViewById(R.id.listView);
        // The adapter holds the albums field itself, so it shows the list's new contents once
        // notifyDataSetChanged is called.
        adapter = new AlbumAdapter(getActivity(), 0, albums);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent viewIntent = new Intent(getActivity(), ListVideosActivity.class);
                // The clicked position indexes albums directly, which matches the rows because the
                // adapter is backed by that list. The folder's name travels under the "album_url"
                // key.
                viewIntent.putExtra("album_url", albums.get(position).getName());
                getActivity().startActivity(viewIntent);
                getActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
            }
        });
        setupAd(view);
        // This must be assigned before onResume starts a load, because every load callback touches it.
        loadingLayout = (FrameLayout) view.findViewById(R.id.loadingLayout);
    }

    private void setupAd(View view) {
        adContainer = (RelativeLayout) view.findViewById(R.id.adContainer);
        // Both conditions are checked once, when the view is created. If either fails, the
        // container is hidden and adView stays null, and the lifecycle methods test for that
        // before using it.
        if (!MyApplication.isProVersion && HideVideoUtils.isNetworkAvailable(getActivity())) {
            adContainer.setVisibility(View.VISIBLE);
            adView = (AdView) view.findViewById(R.id.adView);
            ViewGroup.LayoutParams params = adView.getLayoutParams();
            float adHeight = computeAdHeight();
            // Converts the chosen dp height to pixels for this display. For example, 50 dp at
            // density 3.0 is 150 px, and the int cast truncates any fraction. The width is then
            // set to fill the parent.
            int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight,
                    getResources().getDisplayMetrics());
            params.height = pixels;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            adView.setLayoutParams(params);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    // A failed load can arrive after the screen has gone, so the banner is hidden
                    // only while getActivity() is non-null and isAdded() holds.
                    if (getActivity() != null && isAdded()) {
                        adView.setVisibility(View.GONE);
                    }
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
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the index in the fragment's arguments under the "position" key.
     */
    public static ListAlbumsFragment newInstance(int index) {
        ListAlbumsFragment fragment = new ListAlbumsFragment();
        Bundle args = new Bundle();
        args.putInt("position", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        // A load runs on every onResume call. onLoaded replaces the contents, so repeated calls do not
        // duplicate albums.
        VideoLibrary.getInstance(getActivity()).loadAll(new AlbumLoadListener() {
            @Override
            public void onLoadEmpty() {
                // An empty result clears the albums shown earlier and hides the spinner.
                albums.clear();
                adapter.notifyDataSetChanged();
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoaded(ArrayList albums) {
                // The qualified name is needed because the parameter named albums hides the field.
                // Clearing before addAll makes the list the adapter holds equal to the newly
                // loaded one.
                ListAlbumsFragment.this.albums.clear();
                ListAlbumsFragment.this.albums.addAll(albums);
                adapter.notifyDataSetChanged();
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoadStarted() {
                // The loadEmpty and loaded callbacks both hide the overlay again, so it is visible
                // only while a load is in progress.
                loadingLayout.setVisibility(View.VISIBLE);
            }
        });
        super.onResume();
        // If isProVersion is now true, the banner is hidden instead of resumed.
        if (adView != null) {
            if (MyApplication.isProVersion) {
                adView.setVisibility(View.GONE);
            } else {
                adView.resume();
            }
        }
        // Hiding the container as well means a banner set up while isProVersion was false does not
        // stay on screen after it turns true.
        if (adContainer != null && MyApplication.isProVersion) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_albums, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the banner when the fragment is destroyed. adView is null when no banner was
        // set up.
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
