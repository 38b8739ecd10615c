package ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's banner base class: a plain view with its lifecycle calls. No ad
 * network is reachable here.
 */
public abstract class AdViewController extends FrameLayout {
    protected AdViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
