package com.ar.oe.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ar.oe.fragments.ArticlesFragment;
import com.ar.oe.fragments.SettingsFragment;
import com.ar.oe.fragments.TweetsFragment;

/**
 * Three fixed pages, each created once and kept, so the activity can forward page-selection events
 * to the same fragment the pager shows.
 */
public class MainAdapter extends FragmentPagerAdapter {

    private ArticlesFragment mArticlesFragment;
    private TweetsFragment mTweetsFragment;
    private SettingsFragment mSettingsFragment;

    public MainAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // This count must match the positions handled in getItem and in
        // MainActivity.onPageSelected.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // Null is returned for any position outside 0 to 2, which getCount never allows.
        Fragment f = null;
        switch (position){
            case 0 :
                if(mArticlesFragment == null){
                    mArticlesFragment = ArticlesFragment.newInstance();
                }
                f = mArticlesFragment;
                break;
            case 1 :
                if(mTweetsFragment == null){
                    mTweetsFragment = TweetsFragment.newInstance();
                }
                f = mTweetsFragment;
                break;
            case 2 :
                if(mSettingsFragment == null){
                    mSettingsFragment = SettingsFragment.newInstance();
                }
                f = mSettingsFragment;
                break;
            default:break;
        }
        return f;
    }

    /**
     * Informs the Articles Fragment that it has been selected.
     * Called when its page has been selected in the pager.
     */
    public void onArticlesFragmentSelected(){
        // The field stays null until getItem has created page 0, and in that case the call is
        // skipped.
        if(mArticlesFragment != null){
            mArticlesFragment.onFragmentSelected();
        }
    }

    /**
     * Informs the Tweets Fragment that it has been selected.
     * Called when its page has been selected in the pager.
     */
    public void onTweetsFragmentSelected(){
        if(mTweetsFragment != null){
            mTweetsFragment.onFragmentSelected();
        }
    }
}
