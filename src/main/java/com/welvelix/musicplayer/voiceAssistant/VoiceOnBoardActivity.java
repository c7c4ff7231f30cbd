/*
 * Shows a two-page swipeable onboarding screen whose pages come from OnBoardPageFragment, with two
 * dot indicators, a next button and a background that blends from pumpkin to lavender as the user
 * swipes. currentPage is shared by the page-change listener, which updates it and the indicators,
 * and by the next button, which increments it and scrolls. The RECORD_AUDIO request made from the
 * second page comes back to this activity, which opens VoiceAssistantActivity on a grant and
 * finishes itself either way.
 */
package com.welvelix.musicplayer.voiceAssistant;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.databinding.MainPagerBinding;

public class VoiceOnBoardActivity extends AppCompatActivity {

    SectionsPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * Index of the shown page; onPageSelected keeps it in step so the next button advances from
     * the right place.
     */
    int currentPage = 0;
    private MainPagerBinding binding;

    /**
     * Marks the indicator whose index equals currentPage as selected and all others as unselected;
     * it reads indicators, so it must run after that array is set.
     */
    void updateIndicators(int currentPage) {

        for (int i = 0; i < indicators.length; i++) {

            indicators[i].setBackgroundResource(
                    i == currentPage
                            ? R.drawable.indicator_selected
                            : R.drawable.indicator_unselected
            );
        }
    }

    ImageView[] indicators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // draw the layout behind the status bar
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // inflate the layout
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_voice_on_board, null, false);
        setContentView(binding.getRoot());

        // Create the adapter that will return a fragment for each of the two
        // sections of the activity.
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // On API 21 and below, the chevron drawable is tinted white through AppUtils2.tintDrawable
        // before it is shown.
        if (Build.VERSION.SDK_INT <= 21) {
            binding.btnMenu.setImageDrawable(AppUtils2.tintDrawable(
                    ContextCompat.getDrawable(this, R.drawable.ic_chevron_right_24dp),
                    Color.WHITE));
        }

        // The indicator array is built before the first updateIndicators call, which would
        // otherwise hit a null array.
        indicators = new ImageView[]{binding.ivLeft, binding.ivRight};

        // set up the ViewPager with the sections adapter.
        viewPager = binding.viewPager;
        viewPager.setAdapter(pagerAdapter);

        updateIndicators(currentPage);

        final int PUMPKIN_COLOR = ContextCompat.getColor(this, R.color.pumpkin_color);
        final int LAVENDER_COLOR = ContextCompat.getColor(this, R.color.lavender_purple);
        final int[] COLORS = new int[]{PUMPKIN_COLOR, LAVENDER_COLOR};

        ArgbEvaluator evaluator = new ArgbEvaluator();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Blends from this page's color to the next by the scroll fraction: at position 0
                // with offset 0.5, the result is halfway between pumpkin and lavender. At the last
                // position both ends are lavender, so the index never runs past COLORS.
                int colorUpdate = (Integer) evaluator.evaluate(
                        positionOffset,
                        COLORS[position],
                        COLORS[position == COLORS.length - 1 ? position : position + 1]
                );

                viewPager.setBackgroundColor(colorUpdate);
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateIndicators(currentPage);

                // set the page's background color and hide the next button on the last page
                switch (position) {
                    // Snaps to the exact page color once a page settles, replacing whatever the
                    // last scroll fraction produced.
                    case 0:
                        viewPager.setBackgroundColor(PUMPKIN_COLOR);
                        break;
                    case 1:
                        viewPager.setBackgroundColor(LAVENDER_COLOR);
                        break;
                }

                binding.btnMenu.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        binding.btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on onPageSelected keeping currentPage current; from page 0 this scrolls
                // to page 1, where the button is then hidden.
                currentPage++;
                viewPager.setCurrentItem(currentPage, true);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Whatever the answer, the activity closes; only a granted first result leads on to
        // VoiceAssistantActivity, and an empty result array counts as not granted.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(VoiceOnBoardActivity.this, VoiceAssistantActivity.class));
        }

        finish();
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        private SectionsPagerAdapter(FragmentManager fm) {
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
            // state; the other page stops at started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives section 1 (the intro) and position 1 gives section 2 (the
            // permission page), matching OnBoardPageFragment's sectionAt - 1 test.
            return OnBoardPageFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "SECTION 1";
                case 1:
                    return "SECTION 2";
            }
            return null;
        }
    }

}
