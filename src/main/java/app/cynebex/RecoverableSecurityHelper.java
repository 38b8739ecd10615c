package app.cynebex;

import android.app.RecoverableSecurityException;
import android.app.RemoteAction;

public final class RecoverableSecurityHelper {
    private RecoverableSecurityHelper() {
    }

    // The action that asks the user for the access the exception lacked.
    public static RemoteAction getRecoveryAction(RecoverableSecurityException e) {
        return e.getUserAction();
    }
}
