package badge;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for a badge library's view: a small label laid over a corner of another view, on the
 * platform's own widgets.
 */
public class BadgeView extends TextView {
    public enum Position {
        RIGHT_TOP(Gravity.TOP | Gravity.RIGHT);

        final int gravity;

        Position(int gravity) {
            this.gravity = gravity;
        }
    }

    public BadgeView(Context context) {
        super(context);
        setTextSize(10);
        setTextColor(Color.WHITE);
        setPadding(8, 2, 8, 2);
    }

    // Wraps the target in a frame, in the target's place, and lays the badge over it.
    public void attachTo(View target, int margin, Position position) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(target, new FrameLayout.LayoutParams(targetParams.width, targetParams.height));
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, position.gravity);
        badgeParams.setMargins(margin, margin, margin, margin);
        frame.addView(this, badgeParams);
        parent.addView(frame, index, targetParams);
    }
}
