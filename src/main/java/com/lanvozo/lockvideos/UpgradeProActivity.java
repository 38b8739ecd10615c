/*
 * Shows the upgrade screen: a list of feature rows built from string resources and drawn through
 * ItemStateAdapter, plus buy and close buttons. The buy button writes BillingClient.purchase's
 * result straight into the shared MyApplication.isProVersion flag, which the settings screen reads
 * to unlock its gated rows, and shows a toast when the result is false. When the flag is already
 * set at creation, both buttons are hidden and the label shows the pro text.
 */
package com.lanvozo.lockvideos;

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

public class UpgradeProActivity extends Activity {
    private TextViewPlus buyButton;
    private TextViewPlus closeButton;
    private ItemStateAdapter adapter;
    private ListView featureList;
    private ArrayList <ItemState> items = new ArrayList();
    private TextViewPlus proLabel;

    /**
     * Only logs the request code, result code and intent; nothing here acts on a result.
     */
    protected void onActivityResult(int i, int i2, Intent intent) {
        Log.d("UpgradeProActivity", "onActivityResult(" + i + "," + i2 + "," + intent);
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_upgrade_pro);
        featureList = findViewById(R.id.featureList);
        // items is still empty when the adapter is created. It is filled below, and
        // notifyDataSetChanged after setAdapter refreshes the list from it.
        adapter = new ItemStateAdapter(this, 0, items);
        // Each row takes a label, two flags and a note. The first three rows pass true as the
        // first flag, the last four pass false, and all pass true as the second.
        items.add( new ItemState(getResources().getString(R.string.first_feature), true, true, ""));
        items.add( new ItemState(getResources().getString(R.string.second_feature), true, true, ""));
        items.add( new ItemState(getResources().getString(R.string.third_feature), true, true, getResources().getString(R.string.third_feature_note)));
        items.add( new ItemState(getResources().getString(R.string.fourth_feature), false, true, getResources().getString(R.string.pro_feature_note)));
        items.add(new ItemState( getResources().getString(R.string.fifth_feature), false, true, getResources().getString(R.string.pro_feature_note)));
        items.add(new ItemState( getResources().getString(R.string.sixth_feature), false, true, getResources().getString(R.string.pro_feature_note)));
        items.add(new ItemState( getResources().getString(R.string.seventh_feature), false, true, getResources().getString(R.string.seventh_feature_note)));
        featureList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UpgradeProActivity.this.finish();
                UpgradeProActivity.this.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
            }
        });
        buyButton = findViewById(R.id.buyButton);
        this.buyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The shared flag takes purchase's return value on every tap, so a false result
                // also leaves it false and triggers the unpaid toast.
                MyApplication.isProVersion = BillingClient.purchase(UpgradeProActivity.this);
                if (!MyApplication.isProVersion) {
                    HideVideoUtils.showShortToast(getResources().getString(R.string.purchase_unpaid), UpgradeProActivity.this);
                }
            }
        });
        // Checked only once at creation, so a purchase completed on this screen leaves the buttons
        // visible until the screen is opened again.
        if (MyApplication.isProVersion) {
            this.buyButton.setVisibility(View.GONE);
            this.closeButton.setVisibility(View.GONE);
            this.proLabel = findViewById(R.id.proLabel);
            this.proLabel.setText(getResources().getString(R.string.pro_version_text));
        }
    }
}
