/*
 * Runs a swipeable onboarding pager with two pages when RECORD_AUDIO is granted and three when it
 * is not, the extra one being the permission page. The permission flag is read first, and the
 * adapter, the indicator dots and the background colour stops are all sized from it, so their
 * lengths must match. While the user scrolls, a page listener blends the background between
 * neighbouring colour stops. On selection it updates the dots, the colour and the arrow button.
 * Activity and permission results are forwarded to the fragment of the current page.
 */
package com.welvelix.musicplayer.voiceAssistant;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.databinding.ActivityVoiceAccessibilityOnBoardBinding;

import java.util.ArrayList;

public class VoiceAccessibilityOnBoardActivity extends AppCompatActivity {

    private ActivityVoiceAccessibilityOnBoardBinding binding;
    OnBoardPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * One dot per page; dot i is highlighted when page i is current.
     */
    ImageView[] indicators;
    private int currentPage = 0;
    public boolean micPermissionGranted = false;

    /**
     * Example with permission granted: indicators holds dot1 and dot3, so position 1 highlights
     * dot3.
     */
    void updateIndicators(int position) {

        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(
                    i == position ? R.drawable.indicator_selected : R.drawable.indicator_unselected
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the fragment of the page currently on screen receives the result.
        Fragment fragment = currentPageFragment();
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Fragment fragment = currentPageFragment();
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * FragmentPagerAdapter tags the fragments it adds as android:switcher:<pager id>:<item id>, so
     * this lookup finds the instance the fragment manager holds. Before that instance exists, it
     * falls back to the adapter's own list entry.
     */
    private Fragment currentPageFragment() {
        int position = viewPager.getCurrentItem();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + viewPager.getId() + ":" + pagerAdapter.getItemId(position));
        return fragment != null ? fragment : pagerAdapter.getItem(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(
                // Draw behind status bar (like full screen)
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transparent status bar
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_voice_accessibility_on_board, null, false);
        setContentView(binding.getRoot());

        // Checking permission

        micPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

        // Must come after micPermissionGranted is set, because the adapter's constructor reads
        // that field to decide whether to add a third page.
        pagerAdapter = new OnBoardPagerAdapter(getSupportFragmentManager());

        // On API levels up to Lollipop the chevron is tinted opaque white before use.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {

            Drawable drawable = AppUtils2.tintDrawable(ContextCompat.getDrawable(this, R.drawable.ic_chevron_right_24dp), 0xFFFFFFFF);
            binding.btnBack.setImageDrawable(drawable);
        }

        if (micPermissionGranted) {

            // Only two pages, so hide the middle indicator
            binding.ivDot2.setVisibility(View.GONE);

            indicators = new ImageView[]{
                    binding.ivDot1,
                    binding.ivDot3
            };
        } else {
            // Mic permission not granted

            // All indicators
            indicators = new ImageView[]{
                    binding.ivDot1,
                    binding.ivDot2,
                    binding.ivDot3
            };
        }

        viewPager = binding.viewPager;
        viewPager.setAdapter(pagerAdapter);

        if (!micPermissionGranted) {
            // mic permission is not granted

            // Open the permission section directly when asked for it

            String action = getIntent().getAction();
            // && binds tighter than ||, so the pager opens on the permission page either when the
            // launching action matches the denied action or when
            // AppUtils2.shouldShowPermissionSection returns true.
            if (action != null && action.equals(StoragePaths.recordPermissionDeniedAction)
                    || AppUtils2.shouldShowPermissionSection(this)) {

                // Index 2 exists only in this branch, where the permission page was added as the
                // third page. The pager moves there once the page listener below is added, so the
                // dot and colour follow.
                currentPage = 2;
                // The arrow is hidden because page 2 is the last page here.
                binding.btnBack.setVisibility(View.GONE);
            } else {
                viewPager.setCurrentItem(currentPage);
            }
        }

        updateIndicators(currentPage);

        final int cyanColor = ContextCompat.getColor(this, R.color.cyan);
        final int pumpkinColor = ContextCompat.getColor(this, R.color.pumpkin_color);
        final int lavenderColor = ContextCompat.getColor(this, R.color.lavender_purple);

        // One stop per page, in page order, matching the colours set in onPageSelected.
        final int[] stops = micPermissionGranted ? new int[]{cyanColor, lavenderColor} : new int[]{cyanColor, pumpkinColor, lavenderColor};

        // Page listener
        final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                // Blends toward the next stop, or stays on the same stop on the last page so the
                // index never runs past the end. Example with three stops: position 1 at offset
                // 0.5 gives a colour halfway between pumpkin and lavender, and position 2 blends
                // lavender into itself.
                final int colorUpdate = (position == stops.length - 1) ?
                        position : position + 1;

                viewPager.setBackgroundColor((int) argbEvaluator.evaluate(positionOffset, stops[position], stops[colorUpdate]));
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with swipes, so the arrow button always advances from
                // the page actually shown.
                currentPage = position;
                updateIndicators(position);

                switch (position) {

                    case 0:
                        viewPager.setBackgroundColor(cyanColor);
                        break;
                    case 1:
                        // When permission is granted, page 1 is the last page, so it takes
                        // lavender; otherwise it takes pumpkin.
                        viewPager.setBackgroundColor(micPermissionGranted ? lavenderColor : pumpkinColor);
                        break;
                    case 2:
                        viewPager.setBackgroundColor(lavenderColor);
                        break;
                }

                // Hide arrow on the last page
                binding.btnBack.setVisibility(position == stops.length - 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // btnBack moves the pager one page forward with a smooth scroll, and onPageSelected hides
        // it on the last page.
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentPage = currentPage + 1;
                viewPager.setCurrentItem(currentPage, true);
            }
        });
        viewPager.setCurrentItem(currentPage);
    }

    // Sections Pager Adapter
    public class OnBoardPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> fragments = new ArrayList<>();

        private OnBoardPagerAdapter(FragmentManager fm) {
            // Behaviour 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT: only the page on screen is
            // resumed, while the others stay started.
            super(fm, 1);

            fragments.clear();

            // Pages are created up front and kept in this list, and getItem returns these same
            // instances rather than building new ones.
            fragments.add(OnBoardPermissionFragment.newInstance(1));
            fragments.add(OnBoardPermissionFragment.newInstance(2));

            /**
             * Add permissions section if mic permission is not granted
             */

            if (!micPermissionGranted) {
                // The page built with argument 3 exists only when permission is missing, which
                // makes getCount 3 instead of 2.
                fragments.add(OnBoardPermissionFragment.newInstance(3));
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "SECTION 1";
                case 1:
                    return "SECTION 2";
                case 2:
                    return "SECTION 3";
            }
            return null;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }
    }

}
