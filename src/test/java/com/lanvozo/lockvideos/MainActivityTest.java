/*
 * Robolectric tests of the main screen: the permission prompt and result, the two tabs, the
 * drawer's items and badges, back-press handling and the rate dialog. Each test drops the static
 * VideoLibrary, and grantedMain grants the four permissions before setup so the tabs are built at
 * once. pressBack feeds key events in the order a window would, so the activity's tracking of the
 * back key is exercised.
 */
package com.lanvozo.lockvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.video.VideoLibrary;

import com.lanvozo.lockvideos.app.MyApplication;
import com.lanvozo.lockvideos.fragment.ListAlbumsFragment;
import com.lanvozo.lockvideos.fragment.ListHiddenVideosFragment;
import com.lanvozo.lockvideos.view.SlidingTabLayout;

import badge.BadgeView;
import dialogs.PromptDialog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Order matters: the grant results passed to onRequestPermissionsResult line up with this
     * array.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK};

    /**
     * Granting before setup skips the permission dialog.
     */
    static MainActivity grantedMain() {
        shadowOf(Screens.app()).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // A back press as the window delivers it: the down, then an up that is tracked when the down
    // was left to the activity.
    static void pressBack(MainActivity main) {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        if (main.onKeyDown(KeyEvent.KEYCODE_BACK, down) && (down.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0) {
            main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
        }
    }

    @Before
    public void freshLibrary() {
        VideoLibrary.instance = null;
    }

    @Test
    public void withoutPermissionTheDialogAsksAndAllGrantedGivesTheTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.tab_view_pager);
        // The pager has no adapter until permissions are granted.
        assertNull(pager.getAdapter());
        PromptDialog dialog = (PromptDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // 101 is the request code the activity used, and the result below is delivered with it.
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);

        int granted = PackageManager.PERMISSION_GRANTED;
        // All four granted, in PERMISSIONS order, builds the two tab pages without finishing.
        main.onRequestPermissionsResult(101, PERMISSIONS, new int[]{granted, granted, granted, granted});
        assertEquals(2, pager.getAdapter().getCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void belowApi33TheStoragePermissionGivesTheTabs() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static, so it is set by reflection and restored in finally for later tests;
        // below 33 the storage permission takes the media-video one's place.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            shadowOf(Screens.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(2, ((ViewPager) main.findViewById(R.id.tab_view_pager)).getAdapter().getCount());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void oneDeniedPermissionFinishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int granted = PackageManager.PERMISSION_GRANTED;
        // A single denial, here the first, is enough to finish with no tabs.
        main.onRequestPermissionsResult(101, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, granted, granted, granted});
        assertTrue(main.isFinishing());
        assertNull(((ViewPager) main.findViewById(R.id.tab_view_pager)).getAdapter());
    }

    @Test
    public void tabsShowThePageTitlesAndATapSelectsItsPage() {
        MainActivity main = grantedMain();
        ViewPager pager = main.findViewById(R.id.tab_view_pager);
        // Page 0 is the albums list and page 1 the hidden videos.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof ListAlbumsFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof ListHiddenVideosFragment);
        // The layout's only child is the tab strip, holding one TextView per page.
        ViewGroup strip = (ViewGroup) ((SlidingTabLayout) main.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        assertEquals(main.getString(R.string.tab_videos), ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals(main.getString(R.string.tab_private_videos), ((TextView) strip.getChildAt(1)).getText().toString());
        // A tab tap moves the pager to that page.
        strip.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndTheFreeHideIconOffersTheUpgrade() throws Exception {
        MainActivity main = grantedMain();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's image buttons are clicked so that the drawer toggle among them opens
            // the drawer.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // 60 steps of 16 ms, about 960 ms, give the slide time to end.
        for (int frame = 0; frame < 60; frame++) {
            // Robolectric draws no frames, so the drawer's slide is stepped here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        ViewGroup upgrade = (ViewGroup) main.findViewById(R.id.title_upgrade).getParent();
        // Each badge is the second child next to its item's title.
        assertEquals("PRO", ((BadgeView) upgrade.getChildAt(1)).getText().toString());
        ViewGroup feature = (ViewGroup) main.findViewById(R.id.examplefeature).getParent();
        assertEquals("NEW", ((BadgeView) feature.getChildAt(1)).getText().toString());

        main.findViewById(R.id.item_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        main.findViewById(R.id.item_upgrade).performClick();
        assertEquals(UpgradeProActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        main.findViewById(R.id.item_share).performClick();
        Intent chooser = Screens.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        main.findViewById(R.id.item_hide_app_icon).performClick();
        // In the free version, hiding the icon first shows a prompt and starts nothing.
        assertNull(Screens.nextStarted());
        ((PromptDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(UpgradeProActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // The static flag switches to the pro path, where the hide-icon item opens its screen
        // directly.
        MyApplication.isProVersion = true;
        main.findViewById(R.id.item_hide_app_icon).performClick();
        assertEquals(HideAppIconActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void backLeavesSelectModeFirstThenClosesOnASecondPress() throws Exception {
        MainActivity main = grantedMain();
        TextView select = main.findViewById(R.id.selectButtonText);
        main.findViewById(R.id.selectButtonLayout).performClick();
        assertEquals(main.getString(R.string.cancel), select.getText().toString());
        int toasts = ShadowToast.shownToastCount();
        pressBack(main);
        assertEquals(main.getString(R.string.select), select.getText().toString());
        // Leaving select mode uses the press without showing a toast.
        assertEquals(toasts, ShadowToast.shownToastCount());

        pressBack(main);
        // The first press outside select mode only warns; the second finishes.
        assertEquals("Press again to close application !", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theRateDialogShowsAtTheSetStartAndNotAgainOnceAnswered() {
        // Four launches show no dialog; the fifth shows the rate dialog.
        for (int start = 1; start < 5; start++) {
            grantedMain();
            assertNull(ShadowDialog.getLatestDialog());
        }
        grantedMain();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Intent store = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Its positive button opens the app's store page.
        assertEquals("market://details?id=com.lanvozo.lockvideos", store.getDataString());

        // Clearing the latest dialog means a sixth launch showing none proves an answered dialog
        // stays away.
        ShadowDialog.reset();
        grantedMain();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
