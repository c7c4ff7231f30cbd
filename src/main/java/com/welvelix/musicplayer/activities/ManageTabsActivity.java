/*
 * Lets the user reorder the main music tabs by dragging them in a list, then save the order. The
 * saved order is a list of indices into allTabTitles, whose fill order in onCreate gives each tab
 * its number. onCreate maps the stored indices to titles for the adapter, and saving maps the
 * adapter's titles back with indexOf. Moves only set hasChanges, and back with unsaved changes
 * shows a confirm dialog instead of leaving.
 */
package com.welvelix.musicplayer.activities;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.adapter.TabManageAdapter;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.custom.ListDividerDecoration;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.ConfirmExitDialogBinding;
import com.welvelix.musicplayer.databinding.RecyclerLayoutBinding;
import com.welvelix.musicplayer.touch.SwipeDragCallback;
import com.welvelix.musicplayer.touch.SwipeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ManageTabsActivity extends ShareOverlayActivity
        implements SwipeListener, TabManageAdapter.OnItemMovedListener, View.OnClickListener {

    private RecyclerLayoutBinding screenBinding;
    private ItemTouchHelper itemTouchHelper;
    private TabManageAdapter adapter;
    /**
     * Titles in the user's current order; handed to the adapter, whose items are read back on
     * save.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * All tab titles in canonical order; a title's position here is the number stored in
     * preferences.
     */
    private ArrayList<String> allTabTitles = new ArrayList<>();

    private boolean hasChanges = false;

    /**
     * Hands the holder to the ItemTouchHelper, starting both a drag and a swipe for it by hand.
     */
    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {

        itemTouchHelper.startDrag(viewHolder);
        itemTouchHelper.startSwipe(viewHolder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);

        activity = this;

        // Content draws under the status bar, which is made transparent on API 21 and up.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        screenBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_manage_tabs, null, false);
        setContentView(screenBinding.getRoot());

        // The add order fixes each tab's index, so reordering these lines would change the meaning
        // of every saved position string.
        allTabTitles.add(getString(R.string.playlist));      //->0
        allTabTitles.add(getString(R.string.songs));        //->1
        allTabTitles.add(getString(R.string.artist));       //->2
        allTabTitles.add(getString(R.string.album));        //->3
        allTabTitles.add(getString(R.string.folders));      //->4
        allTabTitles.add(getString(R.string.genres));       //->5

        AppUtils.applyThemeBackground(activity, screenBinding.rootLayout);

        AppUtils.mirrorForRtl(activity, screenBinding.imageView);

        screenBinding.imageView.setImageTintList(AppUtils.getSubTitleColorStateList(activity));

        screenBinding.iconView.setImageTintList(AppUtils.getSubTitleColorStateList(activity));

        screenBinding.titleText.setTextColor(AppUtils.getSubTitleColor(activity));

        // Each stored value must be an index from 0 to 5, or allTabTitles.get throws. For example,
        // stored indices 1, 0, 2 give the songs, playlist and artist titles in that order.
        Integer[] arr = AppUtils.parseIntegerList(AppPreferences.getInstance(activity).getFragmentPositions());

        List<Integer> list = new ArrayList<Integer>(Arrays.asList(arr));

        for (int i = 0; i < list.size(); i++) {

            int index = list.get(i);

            tabTitles.add(allTabTitles.get(index));
        }

        screenBinding.recyclerView.setLayoutManager(new MyLinearLayoutManager(this));

        screenBinding.recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        screenBinding.recyclerView.addItemDecoration(new ListDividerDecoration(this, 1));

        adapter = new TabManageAdapter(this, tabTitles, this, this);

        screenBinding.recyclerView.setAdapter(adapter);

        SwipeDragCallback callback = new SwipeDragCallback(this, adapter);

        itemTouchHelper = new ItemTouchHelper(callback);

        itemTouchHelper.attachToRecyclerView(screenBinding.recyclerView);

        screenBinding.imageView.setOnClickListener(this);
        screenBinding.contentFrame.setOnClickListener(this);
    }

    /**
     * Any move, even one that ends where it started, marks the list as changed.
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {

        hasChanges = true;
    }

    Dialog confirmDialog;

    /**
     * Builds the confirm-exit dialog once and reuses it; show is skipped if it is already up.
     * Cancel only closes the dialog, while OK closes it and finishes without saving the new order.
     */
    private void registerShareReceiver() {

        if (confirmDialog == null) {

            confirmDialog = new Dialog(activity);
            confirmDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ConfirmExitDialogBinding binding = ConfirmExitDialogBinding.inflate(getLayoutInflater(), null, false);
            confirmDialog.setContentView(binding.getRoot());
            confirmDialog.setCancelable(false);

            binding.tvConfirm.setText(getString(R.string.Manage_My_Music_Tabs));
            binding.tvMessage.setText(getString(R.string.manage_bottom_tab_warning));

            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    int id = v.getId();

                    if (id == R.id.btnCancel) {

                        confirmDialog.dismiss();

                    } else if (id == R.id.btnOK) {

                        confirmDialog.dismiss();
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            };

            binding.llConfirm.setOnClickListener(listener);
            binding.llCancel.setOnClickListener(listener);
        }

        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @Override
    public void onBackPressed() {

        if (hasChanges) {

            registerShareReceiver();

        } else {

            super.onBackPressed();

            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Saving writes the adapter's order as indices: with songs dragged above playlist, the loop
     * gives 1, 0 and so on. indexOf returns the first match, so titles must stay distinct. Saving
     * finishes with RESULT_OK; the back icon goes through onBackPressed, so unsaved changes still
     * prompt.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.flSaveRearrangement) {

            Integer[] arr = new Integer[allTabTitles.size()];

            for (int i = 0; i < adapter.items.size(); i++) {

                arr[i] = allTabTitles.indexOf(adapter.items.get(i));
            }

            String data = AppUtils.joinIntegers(arr);
            AppPreferences.getInstance(this).setFragmentPositions(data);

            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, getString(R.string.saved_poitions), 0).show();

            setResult(Activity.RESULT_OK);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        } else if (id == R.id.ivBack) {

            onBackPressed();
        }
    }

}
