/*
 * Gives the main screen's pager one fragment a title. Position 0 builds the albums fragment and
 * any other position the private-videos fragment, each given its position. The length of titles
 * sets the page count.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanvozo.lockvideos.fragment.ListAlbumsFragment;
import com.lanvozo.lockvideos.fragment.ListHiddenVideosFragment;

/**
 * The main screen's two pages: the device's albums, then the private videos.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;

    public TabPagerAdapter(FragmentManager fragmentManager, String[] titles) {
        super(fragmentManager);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // With a third title, position 2 would show the private list a second time.
        return position == 0 ? ListAlbumsFragment.newInstance(position) : ListHiddenVideosFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
