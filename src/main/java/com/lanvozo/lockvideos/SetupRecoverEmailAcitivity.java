/*
 * Lets the user pick or type a recovery email and save it to the "email" preference. onCreate
 * fills a spinner with device account names that match the platform email pattern. It prefills the
 * text field with the saved email, or else the first such account, and wires Save and Cancel. Save
 * stores only text that matches the email pattern and otherwise shows an error on the field. The
 * targetActivity extra decides whether saving also starts MainActivity: it does when the extra is
 * absent, while a caller such as the settings screen just sees this activity finish.
 */
package com.lanvozo.lockvideos;

import app.cynebex.HideVideoUtils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.lanvozo.lockvideos.view.MySpinner;
import com.lanvozo.lockvideos.view.TextViewPlus;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SetupRecoverEmailAcitivity extends Activity {
    private TextViewPlus cancelButton;
    private boolean ignoreSpinnerSelection;
    private Intent launchIntent;
    private TextViewPlus saveButton;
    /**
     * Stays empty unless the launch intent carries a "targetActivity" extra, and the save handler
     * tests it for emptiness.
     */
    private String targetActivity = "";

    private void prepareEmailFields() {
    }

    /**
     * Starts MainActivity without finishing this one; callers call finish themselves.
     */
    private void returnToMain() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.ignoreSpinnerSelection = true;
        setContentView(R.layout.activity_setup_recover_email);
        this.launchIntent = getIntent();
        final EditText editText = findViewById(R.id.emailInput);
        // The extra is copied only when present, so launches without it keep the empty default.
        if (!(this.launchIntent == null || this.launchIntent.getStringExtra("targetActivity") == null)) {
            this.targetActivity = this.launchIntent.getStringExtra("targetActivity");
        }
        prepareEmailFields();
        editText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == 66) {
                    keyEvent.getAction();
                }
                return false;
            }
        });
        final ArrayList arrayList = new ArrayList();
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        // Only account names that are email addresses are offered; with none, the spinner is empty
        // and no account prefill happens.
        for (Account account : AccountManager.get(this).getAccounts()) {
            if (pattern.matcher(account.name).matches()) {
                arrayList.add(account.name);
            }
        }
        MySpinner mySpinner = findViewById(R.id.accountSpinner);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinner_item, arrayList);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mySpinner.setAdapter(arrayAdapter);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                if (!SetupRecoverEmailAcitivity.this.ignoreSpinnerSelection) {
                    editText.setText((CharSequence) arrayList.get(i));
                    Log.v("debug", "onItemSelected------------");
                    SetupRecoverEmailAcitivity.this.ignoreSpinnerSelection = false;
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.v("debug", "onNothingSelected------------");
            }
        });
        // Copies the chosen account name into the text field on selection, so the field always
        // holds what will be validated and saved.
        mySpinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                editText.setText((CharSequence) arrayList.get(i));
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // A saved email takes priority over accounts, and with neither the field is left empty.
        if (HideVideoUtils.getStringPref("email", this) == null || HideVideoUtils.getStringPref("email", this).equals("")) {
            if (arrayList.size() != 0) {
                editText.setText((CharSequence) arrayList.get(0));
                Log.v("debug", "onItemSelected2------------");
            }
        } else {
            editText.setText(HideVideoUtils.getStringPref("email", this));
            Log.v("debug", "onItemSelected1------------");
        }
        this.saveButton = findViewById(R.id.saveButton);
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The text is read on each tap, so manual edits made after a spinner pick are what
                // get validated and saved.
                if (Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString()).matches()) {
                    HideVideoUtils.savePref(editText.getText().toString(), SetupRecoverEmailAcitivity.this, "email");
                    // With no targetActivity, MainActivity is started before finishing; with one,
                    // finishing alone returns to the caller.
                    if (SetupRecoverEmailAcitivity.this.targetActivity.equals("")) {
                        SetupRecoverEmailAcitivity.this.returnToMain();
                    }
                    SetupRecoverEmailAcitivity.this.finish();
                    return;
                }
                editText.setError(SetupRecoverEmailAcitivity.this.getResources().getString(R.string.invalid_email));
            }
        });
        this.cancelButton = findViewById(R.id.cancelButton);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Cancel saves nothing and always starts MainActivity, whatever targetActivity
                // holds.
                SetupRecoverEmailAcitivity.this.finish();
                SetupRecoverEmailAcitivity.this.returnToMain();
            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }
}
