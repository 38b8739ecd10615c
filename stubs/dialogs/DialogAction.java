package dialogs;

/**
 * Stand-in for the dialog library's button names.
 */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
