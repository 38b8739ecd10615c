package dialogs;

/**
 * Stand-in for the dialog library's theme: the light one is the platform's light alert dialog.
 */
public enum Theme {
    LIGHT(android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

    final int style;

    Theme(int style) {
        this.style = style;
    }
}
