/*
 * Runs a small state machine over one input field. step holds the prompt on screen, and each OK
 * press passes the text to onEntered, which checks it and moves on through showStep. An unlock
 * opens MainActivity and sets MyApplication.skipLoad when the fake code matched. A new code must
 * be typed twice before setPassCode stores it.
 */
package com.lanvozo.lockvideos;

import app.cynebex.HideVideoUtils;
import app.vault.SettingsStore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvozo.lockvideos.app.MyApplication;

/**
 * Unlocks the app with the stored passcode, or with the fake one, which opens it without the
 * private list. With no passcode stored, or with CHANGE_PASSWORD_ACTION, it takes a new passcode
 * twice; a change asks for the current one first.
 */
public class PassCodeActivity extends Activity {
    public enum PassCodeAction {
        CHANGE_PASSWORD_ACTION
    }

    /**
     * The values double as indexes into the prompts array in showStep, so their order must match
     * that array.
     */
    private static final int UNLOCK = 0, CURRENT = 1, NEW = 2, REPEAT = 3;

    private int step;
    private boolean changing;
    private String newPassCode;
    private TextView promptText;
    private TextView errorText;
    private EditText passCodeInput;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        HideVideoUtils.applyLanguage(this);
        setContentView(R.layout.activity_pass_code);
        promptText = findViewById(R.id.passcodePrompt);
        errorText = findViewById(R.id.passcodeError);
        passCodeInput = findViewById(R.id.passcodeInput);
        // The action arrives as the enum constant's name. Any other value, or no extra at all,
        // means this is not a change.
        changing = PassCodeAction.CHANGE_PASSWORD_ACTION.toString().equals(getIntent().getStringExtra("pass_code_action"));
        // Having no stored passcode wins over the action, so even a change request starts at NEW.
        if (HideVideoUtils.getPassCode(this).equals("")) {
            showStep(NEW, 0);
        } else {
            showStep(changing ? CURRENT : UNLOCK, 0);
        }
        findViewById(R.id.passcodeOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEntered(passCodeInput.getText().toString());
            }
        });
    }

    private void onEntered(String code) {
        String stored = HideVideoUtils.getPassCode(this);
        switch (step) {
            case UNLOCK:
                String fake = SettingsStore.load(this).getFakePasscode();
                // The fake code counts only when it is non-empty, so an unset decoy never matches
                // an empty entry.
                if (code.equals(stored) || (!fake.equals("") && code.equals(fake))) {
                    // True only when the entry matched the fake code and not the real one. If both
                    // codes are the same, the real unlock wins.
                    MyApplication.skipLoad = !code.equals(stored);
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    showStep(UNLOCK, R.string.passcode_wrong);
                }
                break;
            case CURRENT:
                // A right current code moves on to NEW. A wrong one stays at CURRENT and shows the
                // error.
                showStep(code.equals(stored) ? NEW : CURRENT, code.equals(stored) ? 0 : R.string.passcode_wrong);
                break;
            case NEW:
                newPassCode = code;
                // An empty new code is refused at once. Any other code is kept in newPassCode for
                // the repeat step to compare against.
                showStep(code.equals("") ? NEW : REPEAT, code.equals("") ? R.string.passcode_empty : 0);
                break;
            default:
                // A mismatch goes back to NEW, not REPEAT, so both entries must be typed again.
                if (!code.equals(newPassCode)) {
                    showStep(NEW, R.string.passcode_mismatch);
                    return;
                }
                HideVideoUtils.setPassCode(this, code);
                // The first run goes on to the recovery email, which then opens MainActivity.
                if (!changing) {
                    startActivity(new Intent(this, SetupRecoverEmailAcitivity.class));
                }
                finish();
        }
    }

    /**
     * Sets the step, shows its prompt by index, shows the error text (0 means none) and clears the
     * field, so a rejected entry never stays typed in.
     */
    private void showStep(int next, int error) {
        step = next;
        int[] prompts = {R.string.passcode_enter, R.string.passcode_current, R.string.passcode_new, R.string.passcode_repeat};
        promptText.setText(prompts[next]);
        errorText.setText(error == 0 ? "" : getString(error));
        passCodeInput.setText("");
    }
}
