/*
 * Lets the user choose among three background theme groups (app colours, bundled nature images and
 * custom images), previews the chosen group on the content layout, and saves the choice. Custom
 * slots are kept as a list of Theme entries, each either an image path or an "add" placeholder.
 * Filling a slot runs a chain of activities keyed by request codes 1001 (pick), 1002 (crop) and
 * 1003 (effect), with pendingPosition naming the slot that the final result fills. Every save
 * writes the theme name to AppPreferences, returns RESULT_OK and finishes. Back navigation can
 * also save when the active custom theme's slots changed.
 */
package com.welvelix.musicplayer.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.adapter.ThemeAdapter;
import com.welvelix.musicplayer.adapter.ThemeImageAdapter;
import com.welvelix.musicplayer.adapter.ThemesAdapter;
import com.welvelix.musicplayer.core.AppPreferences;
import com.welvelix.musicplayer.core.AppUtils;
import com.welvelix.musicplayer.core.ColorGenerator;
import com.welvelix.musicplayer.core.MediaFileUtils;
import com.welvelix.musicplayer.core.MusicActivity;
import com.welvelix.musicplayer.core.StoragePaths;
import com.welvelix.musicplayer.custom.MyLinearLayoutManager;
import com.welvelix.musicplayer.databinding.DatabaseIssueDialogLayoutBinding;
import com.welvelix.musicplayer.databinding.SortListBaseBinding;
import com.welvelix.musicplayer.models.Theme;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class ThemesActivity extends MusicActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Binding for the themes layout. Its first, second and third radios and panels are matched in
     * onCreate to theme names 0, 2 and 1 respectively.
     */
    private SortListBaseBinding screenBinding;
    private ThemeAdapter appThemeAdapter;
    /**
     * Three preview drawables built from random colours in onCreate; the app-theme radio shows a
     * random one of them.
     */
    private ArrayList<Drawable> appThemeDrawables;
    private ThemesAdapter customAdapter;
    /**
     * Custom theme slots in adapter order. Entries with isAdd() true are empty placeholders with
     * no path.
     */
    private ArrayList<Theme> customThemes;
    /**
     * Picked image URI, kept so the crop step can be reopened if the effect step reports failure.
     */
    private Uri pendingImageUri;
    /**
     * Slot index set by onAddClick and read when request 1003 returns; it must stay valid across
     * the whole activity chain.
     */
    private int pendingPosition;
    private ThemeImageAdapter natureAdapter;
    /**
     * Theme name loaded from preferences in onCreate and never reassigned here, so it reflects the
     * saved theme, not the radio currently checked.
     */
    private String selectedTheme;
    /**
     * Set only when the saved theme is the custom one and a slot is filled or deleted;
     * onBackPressed then saves again instead of leaving with no result.
     */
    private boolean customChanged = false;

    /**
     * Lists are created here so they exist before onCreate clears and fills them.
     */
    public ThemesActivity(){
        appThemeDrawables = new ArrayList<>();
        customThemes = new ArrayList<>();
    }
    /**
     * Shown when a custom save is requested but every slot is still a placeholder.
     */
    private void showStopSharingDialog() {
        Dialog databaseDialog = new Dialog(activity);
        databaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        databaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DatabaseIssueDialogLayoutBinding databaseIssueDialogLayoutBinding = (DatabaseIssueDialogLayoutBinding)
                DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.database_issue_dialog_layout, null, false);
        databaseDialog.setContentView(databaseIssueDialogLayoutBinding.getRoot());
        databaseIssueDialogLayoutBinding.title.setText(activity.getString(R.string.no_images_in_custom_themes));
        // Back and outside taps do not close the dialog; tapping the container is the only way
        // out.
        databaseDialog.setCancelable(false);
        databaseIssueDialogLayoutBinding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                databaseDialog.dismiss();
            }
        });
        // A dialog needs a live activity window, so it is not shown once the activity is
        // finishing.
        if (!activity.isFinishing()) {
            databaseDialog.show();
        }
    }
    /**
     * Persists the given theme name, sets the shared StoragePaths.isScanning flag, and closes with
     * RESULT_OK so the caller can react to the new theme.
     */
    private void showUserStoppedDialog(String themeType) {
        AppPreferences.getInstance(activity).setThemeValue(themeType);
        StoragePaths.isScanning = true;
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void showConnectionLostDialog() {
        // Prefers the MediaStore image picker. If no activity can handle it, the code falls back
        // to GET_CONTENT for any image type, wrapped in a chooser.
        Intent imagePickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (!AppUtils.hasActivityFor(activity, imagePickIntent)) {
            imagePickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            imagePickIntent.setType("image/*");
            imagePickIntent = Intent.createChooser(imagePickIntent, getString(R.string.select_image));
        }
        startActivityForResult(imagePickIntent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed steps return a code other than RESULT_OK and simply end the chain.
        // Any slot already filled stays as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                try {
                    Uri selectedImage = data.getData();
                    pendingImageUri = selectedImage;
                    // The content URI is resolved to a file path because the crop activity
                    // receives a path extra, not a URI.
                    String imagePath = MediaFileUtils.getPath(activity, selectedImage);
                    Intent intent2 = new Intent(activity, CropThemectivity.class);
                    intent2.putExtra("imagePath", imagePath);
                    startActivityForResult(intent2, 1002);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Unable to open this image", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 1002) {
                // The crop activity returns the path of its output, which is passed on to the
                // effect step.
                String imagePath = data.getStringExtra("imagePath");
                Intent intent2 = new Intent(activity, ThemeEffectActivity.class);
                intent2.putExtra("imagePath", imagePath);
                startActivityForResult(intent2, 1003);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else if (requestCode == 1003) {
                if (data.getBooleanExtra("isSuccess", false)) {
                    Theme theme = new Theme();
                    theme.setAdd(false);
                    theme.setPath(data.getStringExtra("imagePath"));
                    // Replaces the placeholder at the remembered slot. For example, with
                    // pendingPosition 1 the slots [image, add, add] become [image, image, add].
                    customThemes.set(pendingPosition, theme);
                    customAdapter.notifyItemChanged(pendingPosition);
                    if (selectedTheme.equals(StoragePaths.themeNames[2])) {
                        customChanged = true;
                    }
                } else {
                    // When the effect step fails, the crop step is reopened on the same picked
                    // image, so the user can retry without picking again.
                    if (pendingImageUri != null) {
                        String imagePath = MediaFileUtils.getPath(activity, pendingImageUri);
                        Intent intent2 = new Intent(activity, CropThemectivity.class);
                        intent2.putExtra("imagePath", imagePath);
                        startActivityForResult(intent2, 1002);
                    } else {
                        return;
                    }
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Extra handling applies only when the saved theme is custom and its slots were edited in
        // this session.
        if (selectedTheme.equals(StoragePaths.themeNames[2])) {
            if (customChanged) {
                boolean isEmpty = true;
                // The loop stops at the first real image. For example, [add, image, add] gives
                // isEmpty false and re-saves the custom theme, while [add, add, add] gives isEmpty
                // true and falls back to the app theme (name 0).
                for (int i2 = 0; i2 < customThemes.size(); i2++) {
                    if (!customThemes.get(i2).isAdd()) {
                        isEmpty = false;
                        break;
                    }
                    isEmpty = true;
                }
                // Both branches return before super.onBackPressed, so the activity finishes
                // through showUserStoppedDialog with RESULT_OK.
                if (isEmpty) {
                    showUserStoppedDialog(StoragePaths.themeNames[0]);
                    return;
                } else {
                    showUserStoppedDialog(StoragePaths.themeNames[2]);
                    return;
                }
            }
        }
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCheckedChanged(CompoundButton login_radio, boolean isChecked) {
        // Unchecking the other radios calls this listener again with isChecked false, which is
        // ignored here. That keeps the three radios mutually exclusive without recursion.
        if (isChecked) {
            if (login_radio.getId() == R.id.radioButtonAppTheme) {
                screenBinding.thirdRadio.setChecked(false);
                screenBinding.secondRadio.setChecked(false);
                screenBinding.contentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in_theme));
                // The index range depends on the list size; with the three drawables from
                // onCreate, nextInt(3) picks index 0, 1 or 2.
                ViewCompat.setBackground(screenBinding.contentLayout, appThemeDrawables.get(new Random().nextInt(appThemeDrawables.size())));
            }
            if (login_radio.getId() == R.id.radioButtonNature) {
                screenBinding.firstRadio.setChecked(false);
                screenBinding.secondRadio.setChecked(false);
                screenBinding.contentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in_theme));
                screenBinding.contentLayout.setBackgroundResource(StoragePaths.backgroundRes[new Random().nextInt(StoragePaths.backgroundRes.length)]);
            }
            if (login_radio.getId() == R.id.radioButtonCustom) {
                screenBinding.firstRadio.setChecked(false);
                screenBinding.thirdRadio.setChecked(false);
                // Only real images are candidates for the preview, so placeholders are filtered
                // out first.
                ArrayList<Theme> customs = new ArrayList<>();
                for (int i2 = 0; i2 < customThemes.size(); i2++) {
                    if (!customThemes.get(i2).isAdd()) {
                        customs.add(customThemes.get(i2));
                    }
                }
                if (!customs.isEmpty()) {
                    screenBinding.contentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in_theme));
                    // The file is decoded through AppUtils.decodeScaledFile rather than at full
                    // size before it is wrapped as a drawable.
                    Bitmap bitmap = AppUtils.decodeScaledFile(customs.get(new Random().nextInt(customs.size())).getPath());
                    Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
                    screenBinding.contentLayout.setBackground(drawable);
                } else {
                    Toast.makeText(activity, getString(R.string.warning_theme_select), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the click first; the cases below then save or navigate.
        super.onClick(v);
        String type = null;
        switch (v.getId()) {
            case R.id.flSaveAppTheme:
                type = StoragePaths.themeNames[0];
                showUserStoppedDialog(type);
                break;
            case R.id.flSaveCustom:
                // A custom save needs at least one real image; if every slot is a placeholder, the
                // no-images dialog is shown and the activity stays open.
                boolean added = true;
                for (int i = 0; i < customThemes.size(); i++) {
                    if (!customThemes.get(i).isAdd()) {
                        added = false;
                        break;
                    }
                }
                if (!added) {
                    type = StoragePaths.themeNames[2];
                    showUserStoppedDialog(type);
                } else {
                    showStopSharingDialog();
                }
                break;
            case R.id.flSaveNature:
                type = StoragePaths.themeNames[1];
                showUserStoppedDialog(type);
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The layout is drawn behind the status bar, and on Lollipop and later the status bar is
        // made transparent so the themed background shows through it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        screenBinding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.activity_themes, null, false);
        setContentView(screenBinding.getRoot());


        // The saved theme's radio is checked before the change listeners are attached further
        // down, so this initial check does not trigger a preview animation or background change.
        selectedTheme = AppPreferences.getInstance(activity).getThemeValue();
        if (selectedTheme.equals(StoragePaths.themeNames[0])) {
            screenBinding.firstRadio.setChecked(true);
        } else if (selectedTheme.equals(StoragePaths.themeNames[1])) {
            screenBinding.thirdRadio.setChecked(true);
        } else if (selectedTheme.equals(StoragePaths.themeNames[2])) {
            screenBinding.secondRadio.setChecked(true);
        }

        AppUtils.mirrorForRtl(activity, screenBinding.backImage);
        screenBinding.backImage.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.menuImage.setImageTintList(AppUtils.getSubTitleColorStateList(activity));
        screenBinding.titleText.setTextColor(AppUtils.getSubTitleColor(activity));
        screenBinding.firstPanel.setOnClickListener(this);
        screenBinding.thirdPanel.setOnClickListener(this);
        screenBinding.secondPanel.setOnClickListener(this);
        screenBinding.backImage.setOnClickListener(this);


        // Starts from the currently applied theme background; the radio handlers replace it later.
        AppUtils.applyThemeBackground(activity, screenBinding.contentLayout);
        appThemeDrawables.clear();
        appThemeDrawables.add(AppUtils.getRandomDefaultBitmap(ColorGenerator.defaultGenerator.getRandomColor()));
        appThemeDrawables.add(AppUtils.getRandomDefaultBitmap(ColorGenerator.defaultGenerator.getRandomColor()));
        appThemeDrawables.add(AppUtils.getRandomDefaultBitmap(ColorGenerator.defaultGenerator.getRandomColor()));
        appThemeAdapter = new ThemeAdapter(activity, appThemeDrawables);
        screenBinding.firstList.setAdapter(appThemeAdapter);
        screenBinding.firstList.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The nature list and the nature radio preview draw from the same
        // StoragePaths.backgroundRes array.
        natureAdapter = new ThemeImageAdapter(activity, StoragePaths.backgroundRes);
        screenBinding.thirdList.setAdapter(natureAdapter);
        screenBinding.thirdList.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        screenBinding.firstRadio.setOnCheckedChangeListener(this);
        screenBinding.thirdRadio.setOnCheckedChangeListener(this);
        screenBinding.secondRadio.setOnCheckedChangeListener(this);
        // Clearing keeps slots from being added twice if onCreate runs again on this instance.
        customThemes.clear();
        File file = new File(StoragePaths.themesDir);
        if (file.exists()) {
            // listFiles returns null when the path cannot be listed; that case falls back to three
            // placeholders, like a missing directory.
            File[] files = file.listFiles();
            if (files != null) {
                for (File file2 : files) {
                    Theme theme = new Theme();
                    theme.setAdd(false);
                    theme.setPath(file2.getAbsolutePath());
                    customThemes.add(theme);
                }
                // pad with "add" placeholders so there are always at least three slots
                int cousumeadd = 3 - customThemes.size();
                if (cousumeadd > 0) {
                    for (int i2 = 0; i2 < cousumeadd; i2++) {
                        Theme theme2 = new Theme();
                        theme2.setAdd(true);
                        customThemes.add(theme2);
                    }
                }
            } else {
                for (int i4 = 0; i4 < 3; i4++) {
                    Theme theme3 = new Theme();
                    theme3.setAdd(true);
                    customThemes.add(theme3);
                }
            }
        } else {
            for (int i3 = 0; i3 < 3; i3++) {
                Theme theme4 = new Theme();
                theme4.setAdd(true);
                customThemes.add(theme4);
            }
        }

        screenBinding.secondList.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        customAdapter = new ThemesAdapter(activity, customThemes);
        screenBinding.secondList.setAdapter(customAdapter);

        // The adapter reports slot taps through this listener; both callbacks index into
        // customThemes by adapter position.
        customAdapter.setThemeListener(new OnCustomThemeListener() {
            @Override
            public void onAddClick(int position) {
                // The position is stored before launching, because the picked image only comes
                // back later through onActivityResult.
                pendingPosition = position;
                // The picker chain is started only when AppUtils.isIntentResolvable() returns
                // true; otherwise AppUtils.isMediaScanJobPending is called with this activity.
                if (AppUtils.isIntentResolvable()) {
                    showConnectionLostDialog();
                } else {
                    AppUtils.isMediaScanJobPending(activity);
                }
            }

            @Override
            public void onDeleteClick(int position) {
                File themeImage = new File(customThemes.get(position).getPath());
                // Deleted file names are kept as a comma-separated preference: an empty value
                // becomes "a.jpg", then "a.jpg,b.jpg" after a second delete. The name is recorded
                // even if the file is already gone.
                String themedelete=AppPreferences.getInstance(activity).getThemeDelete();
                if(themedelete.isEmpty()){
                    AppPreferences.getInstance(activity).setThemeDelete(themeImage.getName());
                }else{
                    AppPreferences.getInstance(activity).setThemeDelete(themedelete+","+themeImage.getName());
                }
                if (themeImage.exists()) {
                    themeImage.delete();
                }
                // The slot turns back into a placeholder at the same position, so the slot count
                // stays fixed.
                Theme theme = new Theme();
                theme.setAdd(true);
                customThemes.set(position, theme);
                customAdapter.notifyItemChanged(position);
                if (selectedTheme.equals(StoragePaths.themeNames[2])) {
                    customChanged = true;
                }
            }
        });

    }

    /**
     * Callback contract between ThemesAdapter and this activity. Both methods receive the slot's
     * position in customThemes; an add tap starts the image chain for that slot, and a delete tap
     * removes its file and resets the slot to a placeholder.
     */
    public interface OnCustomThemeListener {
        void onAddClick(int plistId);

        void onDeleteClick(int lastClickedId);
    }
}
