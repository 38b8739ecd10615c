package com.lanvozo.lockvideos;

import res.AnimRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import adapters.ItemStateAdapter;

import app.cynebex.HideVideoUtils;
import app.vault.ItemState;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import billing.BillingClient;

import com.lanvozo.lockvideos.app.MyApplication;
import com.lanvozo.lockvideos.view.TextViewPlus;

import java.util.ArrayList;

/**
 * Lists free and pro features. For pro users the buy and close buttons are hidden and a pro label
 * is shown instead.
 */
public class UpgradeProActivity extends Activity {
    private TextViewPlus buyButton;
    private TextViewPlus closeButton;
    private ItemStateAdapter adapter;
    private ListView featureList;
    private ArrayList <ItemState> items = new ArrayList();
    private TextViewPlus proLabel;

    /**
     * The result is only logged, and nothing on this screen depends on it.
     */
    protected void onActivityResult(int i, int i2, Intent intent) {
        Log.d("UpgradeProActivity", "onActivityResult(" + i + "," + i2 + "," + intent);
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(AnimRes.closeEnter, AnimRes.closeExit);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.activityUpgradePro);
        featureList = (ListView) findViewById(IdRes.featureList);
        adapter = new ItemStateAdapter(this, 0, items);
        // Seven rows in total. The first three pass true as the second argument and the rest pass
        // false, and rows four to six share proFeatureNote.
        items.add( new ItemState(getResources().getString(StringRes.firstFeature), true, true, ""));
        items.add( new ItemState(getResources().getString(StringRes.secondFeature), true, true, ""));
        items.add( new ItemState(getResources().getString(StringRes.thirdFeature), true, true, getResources().getString(StringRes.thirdFeatureNote)));
        items.add( new ItemState(getResources().getString(StringRes.fourthFeature), false, true, getResources().getString(StringRes.proFeatureNote)));
        items.add(new ItemState( getResources().getString(StringRes.fifthFeature), false, true, getResources().getString(StringRes.proFeatureNote)));
        items.add(new ItemState( getResources().getString(StringRes.sixthFeature), false, true, getResources().getString(StringRes.proFeatureNote)));
        items.add(new ItemState( getResources().getString(StringRes.seventhFeature), false, true, getResources().getString(StringRes.seventhFeatureNote)));
        // The rows are added after the adapter is created, and notifyDataSetChanged runs once they
        // are all in.
        featureList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        closeButton = (TextViewPlus) findViewById(IdRes.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UpgradeProActivity.this.finish();
                // The close animation is set right after finish, matching onBackPressed.
                UpgradeProActivity.this.overridePendingTransition(AnimRes.closeEnter, AnimRes.closeExit);
            }
        });
        buyButton = (TextViewPlus) findViewById(IdRes.buyButton);
        this.buyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyApplication.isProVersion = BillingClient.purchase(UpgradeProActivity.this);
                if (!MyApplication.isProVersion) {
                    HideVideoUtils.showShortToast(getResources().getString(StringRes.purchaseUnpaid), UpgradeProActivity.this);
                }
            }
        });
        // With both buttons hidden, pro users leave this screen with the back key, which plays the
        // same close animation.
        if (MyApplication.isProVersion) {
            this.buyButton.setVisibility(View.GONE);
            this.closeButton.setVisibility(View.GONE);
            this.proLabel = (TextViewPlus) findViewById(IdRes.proLabel);
            this.proLabel.setText(getResources().getString(StringRes.proVersionText));
        }
    }
}
