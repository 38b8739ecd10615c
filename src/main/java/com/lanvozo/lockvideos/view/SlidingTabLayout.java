/*
 * Builds a horizontal row of text tabs from a ViewPager adapter and paints a coloured bar under
 * the current one. setViewPager fills the inner strip with one equal-width TextView per page, in
 * page order. It wires each tab's tap to the pager and passes page and scroll events to the
 * strip's moveTo, which stores a position and offset and redraws. The bar is painted only once a
 * TabColorizer is set.
 */
package com.lanvozo.lockvideos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One tab per page title of a ViewPager's adapter. A tap on a tab selects its page, and an
 * indicator under the selected tab follows page changes and swipes.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * Asked on every strip draw for the bar colour of the page index under the bar.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * The scroll view's only child; tabs are added in page order, so a child index equals a page
     * index.
     */
    private final TabStrip tabStrip;
    private TabColorizer tabColorizer;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the strip to the full width of this view, so the weighted tabs share all of it
        // rather than shrinking to their text.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        // Repaints the bar in the new colours; with no colorizer the strip draws no bar.
        tabStrip.invalidate();
    }

    /**
     * The pager must already have an adapter, because its count and titles are read here; existing
     * tabs are removed first.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            // These are raw pixels, 24 above and 24 below, not scaled by density.
            tab.setPadding(0, 24, 0, 24);
            // Each listener captures its own copy, so every tab selects its own page.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip evenly: two tabs in a 1080 px strip get 540
            // px each.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Position is the left page of a swipe and offset its fraction (0 to 1) toward the
                // next one, so the bar slides between the two tabs.
                tabStrip.moveTo(position, offset);
            }

            @Override
            public void onPageSelected(int position) {
                tabStrip.moveTo(position, 0);
            }
        });
        // Places the bar on the current page at once, before any scroll event arrives.
        tabStrip.moveTo(pager.getCurrentItem(), 0);
    }

    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw unless this is cleared, and the bar is drawn there.
            setWillNotDraw(false);
        }

        void moveTo(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // getChildAt returns null for an index with no tab, so nothing is drawn then.
            View tab = getChildAt(position);
            if (tab == null || tabColorizer == null) {
                return;
            }
            // With a 540 px tab at left 0 and offset 0.5, the bar starts at 270 and ends at 810,
            // halfway to the next tab.
            float left = tab.getLeft() + offset * tab.getWidth();
            paint.setColor(tabColorizer.getIndicatorColor(position));
            // An 8 px bar along the strip's bottom edge, one tab wide.
            canvas.drawRect(left, getHeight() - 8, left + tab.getWidth(), getHeight(), paint);
        }
    }
}
