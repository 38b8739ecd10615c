/*
 * Hosts the app's main screen: a two-tab pager of videos and private videos, a side drawer whose
 * items open other screens or links, and a double-press-to-exit back key. On API 23 and above,
 * onCreate asks for the video and network permissions in a non-cancelable dialog and attaches the
 * tab adapter only once onRequestPermissionsResult sees every one granted. If any is denied, the
 * activity finishes. Fragments can claim the back key first through setBackHandler, and the drawer
 * toggle, created in onCreate, is later used by onPostCreate, onConfigurationChanged and
 * onOptionsItemSelected.
 */
package com.lanvozo.lockvideos;

import adapter.TabPagerAdapter;
import badge.BadgeView;
import dialogs.DialogAction;
import dialogs.PromptDialog;
import dialogs.Theme;
import com.lanvozo.lockvideos.listener.BackPressListener;
import app.vault.LabeledCount;
import app.cynebex.HideVideoUtils;
import app.cynebex.RateAppDialog;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.lanvozo.lockvideos.app.MyApplication;
import com.lanvozo.lockvideos.view.SlidingTabLayout;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private String[] tabTitles ;
	SlidingTabLayout tabLayout;
	PromptDialog.Builder upgradeDialog;
	PromptDialog permissionDialog;
	private Toolbar toolbar;
	/**
	 * True for six seconds after a first back press; a second back press during that window is
	 * passed to the superclass instead of being consumed.
	 */
	private boolean backPressedOnce;
	/**
	 * Posts the delayed reset of backPressedOnce; created with the activity, so the reset runs on
	 * the thread that built it.
	 */
	private Handler handler = new Handler();
	/**
	 * Asked first in onKeyDown on every back press; if it returns true, the press is consumed
	 * before the double-press logic runs.
	 */
	private BackPressListener backHandler;
    ViewPager viewPager;

	/**
	 * Must list the same permissions as requestAppPermissions, so that granting everything there
	 * makes this true. INTERNET, ACCESS_NETWORK_STATE and WAKE_LOCK are normal permissions,
	 * granted at install when declared in the manifest, so the video permission is the one the
	 * user decides.
	 */
	private boolean hasAllPermissions() {
		return  ContextCompat.checkSelfPermission(this,
				videoPermission())
				== PackageManager.PERMISSION_GRANTED &&
		ContextCompat.checkSelfPermission(this,
						Manifest.permission.INTERNET)
						== PackageManager.PERMISSION_GRANTED &&
		ContextCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_NETWORK_STATE)
						== PackageManager.PERMISSION_GRANTED&&
				ContextCompat.checkSelfPermission(this,
						Manifest.permission.WAKE_LOCK)
						== PackageManager.PERMISSION_GRANTED;
	}
	private void requestAppPermissions() {
		// Request code 101 must match the case in onRequestPermissionsResult, which is the only
		// place that attaches the tab adapter after a grant.
		ActivityCompat.requestPermissions(this, new String[]
						{videoPermission(),
								Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_NETWORK_STATE,
								Manifest.permission.WAKE_LOCK},
				101);
	}
	// READ_MEDIA_VIDEO exists from API 33; below it the videos are read with READ_EXTERNAL_STORAGE.
	private static String videoPermission() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_VIDEO
				: Manifest.permission.READ_EXTERNAL_STORAGE;
	}
	public void setBackHandler(BackPressListener backHandler){
		this.backHandler = backHandler;
	}

	/**
	 * Binds click handlers to the drawer rows already inflated from activity_main, so it must run
	 * after setContentView; onCreate calls it near its end.
	 */
	public void setupMenuItems(){
		BadgeView upgradePro = new BadgeView(this);
		upgradePro.setText("PRO");
		upgradePro.setBackgroundColor(getResources().getColor(R.color.badge_background));
		upgradePro.attachTo(findViewById(R.id.title_upgrade), 5, BadgeView.Position.RIGHT_TOP);
		findViewById(R.id.item_hide_app_icon).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the pro version opens the hide-icon screen directly; otherwise a
				// light-themed prompt is built on each click.
				if(MyApplication.isProVersion){

					Intent i = new Intent(MainActivity.this, HideAppIconActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.hide_app_entry_exit, R.anim.hide_app_zoom_exit);
				}else{
					// Hiding the app icon needs the pro version, so offer the upgrade
					upgradeDialog = new PromptDialog.Builder(MainActivity.this)
							 .title(MainActivity.this.getResources().getString(R.string.hide_app_icon))
						.content(getResources().getString(R.string.hide_app_icon_tips))
						.positiveText(MainActivity.this.getResources().getString(R.string.hide_app_icon))
						.negativeText(getResources().getString(R.string.upgrade)).theme(Theme.LIGHT)
						.callback(new PromptDialog.ButtonCallbackAdapter() {
									  @Override
									  public void onNegative(PromptDialog dialog) {

										  dialog.dismiss();
										  super.onNegative(dialog);
									  }

									  // The positive button opens the upgrade screen and then
									  // dismisses the prompt; the negative button only dismisses
									  // it.
									  @Override
									  public void onPositive (PromptDialog dialog) {
											Intent i = new Intent(MainActivity.this, UpgradeProActivity.class);
											startActivity(i);
											overridePendingTransition(R.anim.hide_app_entry_exit, R.anim.hide_app_zoom_exit);
											dialog.dismiss();
					}
		});

				upgradeDialog.show();
				}
				
			}
		});
		BadgeView newBadge = new BadgeView(this);
		newBadge.setText("NEW");
		newBadge.setBackgroundColor(getResources().getColor(R.color.badge_background));
		newBadge.attachTo(findViewById(R.id.examplefeature), 5, BadgeView.Position.RIGHT_TOP);
		findViewById(R.id.item_settings).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, SettingsActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.hide_app_entry_exit, R.anim.hide_app_zoom_exit);
			}
		});
		
		findViewById(R.id.item_rate).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                  // Open Play Store for rating
    			startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.lanvozo.lockvideos")));
    			
    			overridePendingTransition(R.anim.hide_app_entry_exit, R.anim.hide_app_zoom_exit);
			}
		});
		
		findViewById(R.id.item_share).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Sends the app name as subject and the name plus a store link as text, through a
				 // chooser titled with the app name, so the user picks the target app.
				 Intent shareIntent = new Intent(Intent.ACTION_SEND);
                 shareIntent.setType("text/plain");
                 shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
                 shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)+": \n"+
                		"https://play.google.com/store/apps/details?id=com.lanvozo.lockvideos");
                 startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
			}
		});
		
		findViewById(R.id.item_policy).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://apps.example/Policy.html")));
    			
    			overridePendingTransition(R.anim.hide_app_entry_exit, R.anim.hide_app_zoom_exit);
			}
		});
		
		findViewById(R.id.item_upgrade).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other drawer items, this starts the upgrade screen without the custom
				// transition.
				Intent i = new Intent(MainActivity.this, UpgradeProActivity.class);
				startActivity(i);
			}
		});
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the request code; no result is handled here.
        Log.v("debug","onActivityResult-------"+requestCode);

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps the drawer toggle's icon state in step with the new configuration; drawerToggle is
		// set in onCreate, so this relies on onCreate having completed.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView and before the tab titles are read from resources.
		HideVideoUtils.applyLanguage(this);
		setContentView(R.layout.activity_main);
		// Two titles, so the pager adapter is given two tabs: videos and private videos.
		tabTitles = new String[] { getResources().getString(R.string.tab_videos),
				getResources().getString(R.string.tab_private_videos) };
		drawerLayout = findViewById(R.id.drawer_layout);
		toolbar = findViewById(R.id.toolbar);
		
		// The toolbar becomes the action bar only when the layout provides it; the drawer toggle
		// below is still given this reference.
		if(toolbar!=null)
		{
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_drawer_menu);
		
		}
		viewPager = findViewById(R.id.tab_view_pager);

		tabLayout = findViewById(R.id.sliding_tabs);
		// Returns white for every position, so all tab indicators share one color.
		tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
		    
		    @Override
		    public int getIndicatorColor(int position) {
		        return Color.WHITE;
		    }
		});

		// Runtime permissions start at API 23, so on older versions the permissions are taken as
		// granted at install and the tabs are attached at once.
		if (Build.VERSION.SDK_INT > 22) {
		    if(!hasAllPermissions()){

                (permissionDialog = new PromptDialog.Builder(this)
                        .titleColor(getResources().getColor(R.color.dialog_color))
                        .contentColor(getResources().getColor(R.color.dialog_color)).theme(Theme.LIGHT).cancelable(false)

				.contentRes(R.string.storage_rational_content)
				.positiveTextRes(R.string.storage_rational_grant_now)
				.onPositive(new PromptDialog.ClickCallback() {
					@Override
					public void onClick(PromptDialog dialog, DialogAction action) {
						requestAppPermissions();
					}
				})
				.onNegative(new PromptDialog.ClickCallback() {
					@Override
					public void onClick(PromptDialog dialog, DialogAction action) {
						MainActivity.this.finish();
					}
				})
				.show())
				.setContentText(getResources().getString(R.string.text_appearance));

		permissionDialog.show();
		Log.v("debug", "checkIfAlreadyhavePermission ok");
	    } else {
				// Every permission is already held, so the adapter can be attached immediately.
				viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabTitles));
		tabLayout.setViewPager(viewPager);
	    }
	
		} else {
			viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabTitles));
			tabLayout.setViewPager(viewPager);
		}
		
		//Create Side Drawer
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.icon,
				R.string.rating);
		drawerLayout.setDrawerListener(drawerToggle);
		
		ArrayList<LabeledCount>menuItems = new ArrayList<>();
		menuItems.add(new LabeledCount(getResources().getString(R.string.hide_app_icon_menu), R.drawable.ic_drawer_hide ));
		menuItems.add(new LabeledCount(getResources().getString(R.string.helphide), R.drawable.ic_drawer_help ));
		menuItems.add(new LabeledCount(getResources().getString(R.string.rdhai), R.drawable.ic_drawer_info ));
		menuItems.add(new LabeledCount(getResources().getString(R.string.policy), R.drawable.ic_drawer_policy ));
		
		setupMenuItems();

		// Called last in onCreate, after the drawer and tabs are set up.
		RateAppDialog.maybeShowRateDialog(MainActivity.this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: a first back press at time 0 shows a toast, sets the flag and returns true. A
		// second press at 4 seconds finds the flag set and falls through to super.onKeyDown,
		// leaving the back handling to the framework. A press at 7 seconds finds it cleared by the
		// 6000 ms reset and shows the toast again.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(backHandler.onBackPressed())return true;
				// A second back press within 6 seconds closes the app
				if(backPressedOnce==false){
					HideVideoUtils.showShortToast("Press again to close application !", MainActivity.this);
					backPressedOnce = true;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							backPressedOnce = false;
						}
					}, 6000);
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle handles the home button first; the android.R.id.home case opens the drawer
		// only if the toggle did not consume the event.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		switch (item.getItemId()) {
		case android.R.id.home:
			drawerLayout.openDrawer(Gravity.START);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.v("debug","requestCode "+requestCode);
        // Only request code 101, sent by requestAppPermissions, is handled here; any other code
        // goes to the superclass.
        switch (requestCode) {
           case 101: {
                // If request is cancelled, the result arrays are empty.
			   if (grantResults != null && grantResults.length > 0) {
				   boolean permissionsNotAllowed = false;
				   // Checks every result: one denial, for example granted, denied, granted,
				   // granted, calls finish and keeps the adapter unset. finish is called once for
				   // each denied entry.
				   for (int n = 0; n < grantResults.length; n++) {
					   if (grantResults[n] != PackageManager.PERMISSION_GRANTED) {
						   Log.v("debug"," not granted "+permissions[n]);
						   permissionsNotAllowed = true;
						   finish();
					   }
				   }

				   // The tabs are attached only when every requested permission was granted; an
				   // empty result array neither attaches them nor finishes.
				   if(!permissionsNotAllowed){
					   viewPager.setAdapter(new TabPagerAdapter(
							   getSupportFragmentManager(), tabTitles));
					   tabLayout.setViewPager(viewPager);
				   }
            }
			break;
            }

                default:super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch reaching the activity clears the pending first back press, so the next back
		// press shows the toast again instead of passing through.
		backPressedOnce = false;
		return super.onTouchEvent(event);
	}
}
