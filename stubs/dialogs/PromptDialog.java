/*
 * The Builder collects the settings, and show() builds and shows the dialog. A button exists only
 * when its text was set, and a color is applied only when it was set. A click first calls the
 * adapter's onPositive or onNegative, then the matching ClickCallback.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Stand-in for a dialog library's prompt dialog, built on the platform's AlertDialog: a title, a
 * text, and a positive and a negative button that report to callbacks.
 */
public class PromptDialog extends AlertDialog {
    private final Builder builder;

    private PromptDialog(Builder builder) {
        super(builder.context, builder.theme.style);
        this.builder = builder;
        setTitle(colored(builder.title, builder.titleColor));
        setContentText(builder.content);
        setCancelable(builder.cancelable);
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, click(DialogAction.POSITIVE));
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, click(DialogAction.NEGATIVE));
        }
    }

    public void setContentText(CharSequence text) {
        setMessage(colored(text, builder.contentColor));
    }

    private OnClickListener click(final DialogAction action) {
        return new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean positive = action == DialogAction.POSITIVE;
                if (builder.callback != null) {
                    if (positive) {
                        builder.callback.onPositive(PromptDialog.this);
                    } else {
                        builder.callback.onNegative(PromptDialog.this);
                    }
                }
                ClickCallback clickCallback = positive ? builder.onPositive : builder.onNegative;
                if (clickCallback != null) {
                    clickCallback.onClick(PromptDialog.this, action);
                }
            }
        };
    }

    private static CharSequence colored(CharSequence text, Integer color) {
        if (text == null || color == null) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public interface ClickCallback {
        void onClick(PromptDialog dialog, DialogAction action);
    }

    public static class ButtonCallbackAdapter {
        public void onPositive(PromptDialog dialog) {
        }

        public void onNegative(PromptDialog dialog) {
        }
    }

    public static class Builder {
        private final Context context;
        private Theme theme = Theme.LIGHT;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private Integer titleColor;
        private Integer contentColor;
        private boolean cancelable = true;
        private ButtonCallbackAdapter callback;
        private ClickCallback onPositive;
        private ClickCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentRes(int content) {
            return content(context.getString(content));
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder positiveTextRes(int positiveText) {
            return positiveText(context.getString(positiveText));
        }

        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder contentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder callback(ButtonCallbackAdapter callback) {
            this.callback = callback;
            return this;
        }

        public Builder onPositive(ClickCallback onPositive) {
            this.onPositive = onPositive;
            return this;
        }

        public Builder onNegative(ClickCallback onNegative) {
            this.onNegative = onNegative;
            return this;
        }

        public PromptDialog show() {
            PromptDialog dialog = new PromptDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
