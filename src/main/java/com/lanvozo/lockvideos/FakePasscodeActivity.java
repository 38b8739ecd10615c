/*
 * Edits the fake passcode: the field starts with the stored value, and Save writes the typed text
 * into SettingsStore and closes the screen. PassCodeActivity ignores an empty fake code, so saving
 * an empty field turns the decoy off.
 */
package com.lanvozo.lockvideos;

import app.vault.SettingsStore;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.json.JSONException;

/**
 * Pro screen: a fake passcode opens the app without the private list. An empty one clears it.
 */
public class FakePasscodeActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fake_passcode);
        final EditText input = findViewById(R.id.fakePasscodeInput);
        input.setText(SettingsStore.load(this).getFakePasscode());
        findViewById(R.id.fakePasscodeSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsStore store = SettingsStore.load(FakePasscodeActivity.this);
                store.setFakePasscode(input.getText().toString());
                try {
                    store.save(FakePasscodeActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // finish() sits after the try block, so the screen closes whether or not the save
                // threw.
                finish();
            }
        });
    }
}
