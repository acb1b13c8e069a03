/*
 * Hosts a three-page pager (articles, tweets, settings) with a row of section buttons kept in step
 * with the current page. On first launch it seeds default category preferences and shows a
 * three-step tutorial overlay. The section buttons and the tutorial button drive the pager through
 * onClick. Page changes come back through onPageSelected, which updates the button selection and
 * tells the adapter which fragment became visible. Preference flags record whether the defaults
 * and the tutorial are done, so both are skipped once those flags are set.
 */
package com.ar.oe.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ar.oe.R;
import com.ar.oe.adapters.MainAdapter;
import com.ar.oe.bo.Category;
import com.ar.oe.utils.JSONFilesManager;
import com.ar.oe.utils.PreferencesHelper;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

    /**
     * Name of the one website category that the first-launch defaults leave without a saved value.
     */
    private static final String REDDIT = "Reddit";

    // Main content
    private ViewPager mPager;
    private MainAdapter mAdapter;
    /**
     * Current tutorial step, from 0 to 2; each tap on the tutorial button advances both this step
     * and the pager by one.
     */
    private int mTutoPage = 0;

    // Section buttons
    private View mFeedButton;
    private View mTwitterButton;
    private View mSettingsButton;

    // Tutorial
    private View mTutoContainer;
    private TextView mTutoText;
    private TextView mTutoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        // The buttons are looked up before the pager is attached, since onPageSelected sets their
        // selection and would otherwise hit null fields.
        initSectionsButtons();
        setPager();
        checkFirstLaunch();
        initTuto();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.feed_button :
                // Changing the page also calls onPageSelected, which repeats this selection and,
                // for the first two pages, notifies the adapter.
                mPager.setCurrentItem(0);
                mFeedButton.setSelected(true);
                mTwitterButton.setSelected(false);
                mSettingsButton.setSelected(false);
                break;
            case R.id.twitter_button :
                mPager.setCurrentItem(1);
                mFeedButton.setSelected(false);
                mTwitterButton.setSelected(true);
                mSettingsButton.setSelected(false);
                break;
            case R.id.settings_button :
                mPager.setCurrentItem(2);
                mFeedButton.setSelected(false);
                mTwitterButton.setSelected(false);
                mSettingsButton.setSelected(true);
                break;
            // This listener is only registered when the tutorial is not done, so the tutorial
            // fields used below are always set when this branch runs.
            case R.id.tuto_button :
                switch (mTutoPage){
                    // Step 0 becomes step 1: the second text is shown and the pager moves to the
                    // tweets page.
                    case 0:
                        mTutoText.setText(getResources().getString(R.string.tuto_text_2));
                        mPager.setCurrentItem(1);
                        mTutoPage = 1;
                        break;
                    case 1:
                        mTutoText.setText(getResources().getString(R.string.tuto_text_3));
                        mTutoButton.setText(getResources().getString(R.string.finish));
                        mPager.setCurrentItem(2);
                        mTutoPage = 2;
                        break;
                    // On the last step, completion is persisted before the fade so the tutorial is
                    // not shown again. GONE is applied only when the fade ends, so the overlay
                    // then stops taking space and touches.
                    case 2:
                        PreferencesHelper.setTutoDone(this);
                        mTutoContainer.animate()
                                .alpha(0)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        mTutoContainer.setVisibility(View.GONE);
                                    }
                                });
                        break;
                }
            default:break;
        }
    }

    @Override
    public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
        // Nothing to do
    }

    @Override
    public void onPageSelected(final int position) {
        // This runs for both swipes and button taps. Only the articles and tweets pages notify the
        // adapter; the settings page just updates the buttons.
        switch (position){
            case 0:
                mFeedButton.setSelected(true);
                mTwitterButton.setSelected(false);
                mSettingsButton.setSelected(false);
                mAdapter.onArticlesFragmentSelected();
                break;
            case 1:
                mFeedButton.setSelected(false);
                mTwitterButton.setSelected(true);
                mSettingsButton.setSelected(false);
                mAdapter.onTweetsFragmentSelected();
                break;
            case 2:
                mFeedButton.setSelected(false);
                mTwitterButton.setSelected(false);
                mSettingsButton.setSelected(true);
                break;
            default:break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Nothing to do
    }

    // Methods
    private void setPager(){
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.addOnPageChangeListener(this);
        mAdapter = new MainAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        // With three pages, a limit of 3 keeps every page's fragment alive, so none is torn down
        // when moving between them.
        mPager.setOffscreenPageLimit(3);
        mPager.setCurrentItem(0);
    }

    private void initTuto(){
        // The overlay is faded in and its button wired only while the tutorial flag is unset;
        // otherwise the three tutorial fields stay null.
        if(!PreferencesHelper.getTutoDone(this)){
            mTutoContainer = findViewById(R.id.tutorial_container);
            mTutoContainer.animate()
                    .alpha(1)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mTutoContainer.setVisibility(View.VISIBLE);
                        }
                    });
            mTutoText = (TextView) findViewById(R.id.tuto_text);
            mTutoButton = (TextView) findViewById(R.id.tuto_button);
            mTutoButton.setOnClickListener(this);
        }
    }

    /**
     * On first launch this enables English, every game category and the English website
     * categories. French websites and French are also enabled when the device language is French.
     * The Reddit website is left out. The flag is set last, so an exception before that point
     * repeats the seeding on the next launch.
     */
    private void checkFirstLaunch(){
        // Check if it's the first launch
        if(!PreferencesHelper.getFirstLaunch(this)){
            PreferencesHelper.saveItem(this, "en", true);
            ArrayList<Category> gamesList = JSONFilesManager.getCategoriesList(this, "game", null);
            ArrayList<Category> websitesList = new ArrayList<>();
            for(Category game : gamesList){
                PreferencesHelper.saveItem(this, game.getName(), true);
            }

            // For example, a device set to French enables fr and both the French and English
            // websites; any other language enables the English websites only.
            if(Locale.getDefault().getLanguage().equals("fr")){
                websitesList.addAll(JSONFilesManager.getCategoriesList(this, "website", "fr"));
                PreferencesHelper.saveItem(this, "fr", true);
            }
            websitesList.addAll(JSONFilesManager.getCategoriesList(this, "website", "en"));
            for(Category website : websitesList){
                // Matched by exact name against REDDIT.
                if(!website.getName().equals(REDDIT)){
                    PreferencesHelper.saveItem(this, website.getName(), true);
                }
            }

            PreferencesHelper.setFirstLaunch(this);
        }
    }

    private void initSectionsButtons(){
        mFeedButton = findViewById(R.id.feed_button);
        mTwitterButton = findViewById(R.id.twitter_button);
        mSettingsButton = findViewById(R.id.settings_button);

        mFeedButton.setOnClickListener(this);
        mTwitterButton.setOnClickListener(this);
        mSettingsButton.setOnClickListener(this);

        mFeedButton.setSelected(true);
        mTwitterButton.setSelected(true);
        mSettingsButton.setSelected(true);

        // The final state marks only the feed button as selected, matching page 0, which setPager
        // selects.
        mFeedButton.setSelected(true);
        mTwitterButton.setSelected(false);
        mSettingsButton.setSelected(false);
    }

}
