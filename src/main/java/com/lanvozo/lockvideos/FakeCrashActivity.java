package com.lanvozo.lockvideos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shown at launch while fake crash is on: it looks like the app has stopped. A long press on the
 * message is the way in to the passcode screen.
 */
public class FakeCrashActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fake_crash);
        findViewById(R.id.crashOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.crashMessage).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(FakeCrashActivity.this, PassCodeActivity.class));
                finish();
                return true;
            }
        });
    }
}
