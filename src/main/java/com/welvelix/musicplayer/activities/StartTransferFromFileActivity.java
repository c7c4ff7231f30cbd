/*
 * Receives one or more shared files from a share intent, turns each shared URI into a local file
 * path, and passes the usable paths to the share flow inherited from ShareOverlayActivity.
 * onCreate does all the work: it sets the orientation, inflates the layout, then reads either a
 * list of stream URIs or a single stream URI depending on the intent action. URIs recognised by
 * MediaFileUtils.isGoogleUri are skipped, and so are paths that are null, empty or point to an
 * empty or missing file. If no path survives, or anything throws, registerShareReceiver shows the
 * error dialog instead.
 */
package com.welvelix.musicplayer.activities;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.MediaFileUtils;
import com.welvelix.musicplayer.core.ShareOverlayActivity;
import com.welvelix.musicplayer.databinding.RelativeLayoutBinding;
import com.welvelix.musicplayer.databinding.SleepTimerInstructionBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

// this activity receives files that another app hands over to us through a share intent
public class StartTransferFromFileActivity extends ShareOverlayActivity {

    private RelativeLayoutBinding screenBinding;

    // hands the file paths extracted from the share intent over to the share flow
    private void handOverFiles(ArrayList<String> paths) {
        ((ShareOverlayActivity) activity).startShare("a", paths, null, true);
    }

    // shows an error dialog telling the user that the selected file can't be shared, and closes the activity on tap
    private void registerShareReceiver() {
        final Dialog dialog = new Dialog(this);
        // requestFeature has to run before setContentView on the dialog, so this call must stay
        // ahead of the content being set below.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Because the dialog is not cancelable, back presses and outside taps leave it open;
        // tapping the root view is the only way out, and that also finishes this activity.
        dialog.setCancelable(false);
        final SleepTimerInstructionBinding btSleepTimerInstructionBinding = SleepTimerInstructionBinding.inflate(getLayoutInflater(), null, false);
        dialog.setContentView(btSleepTimerInstructionBinding.getRoot());
        btSleepTimerInstructionBinding.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StartTransferFromFileActivity.this.finish();
            }
        });
        btSleepTimerInstructionBinding.tvSubtitle.setText(getString(R.string.Error));
        btSleepTimerInstructionBinding.tvTitle.setText(getString(R.string.cant_share_selected_file));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only API level 26 leaves the orientation unspecified; every other level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must be assigned before handOverFiles runs, because that method reaches the share flow
        // through this field.
        activity = this;
        screenBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_start_transfer_from_files_player, null, false);
        setContentView(screenBinding.getRoot());
        // With no intent, neither the share flow nor the error dialog is started, and only the
        // inflated layout stays on screen.
        if (getIntent() != null) {
            try {
                // Only SEND_MULTIPLE reads a URI list; any other action, including a plain SEND,
                // is treated as a single stream extra.
                if ("android.intent.action.SEND_MULTIPLE".equals(getIntent().getAction())) {
                    ArrayList<Uri> streamUris = getIntent().getParcelableArrayListExtra("android.intent.extra.STREAM");
                    if (streamUris != null && !streamUris.isEmpty()) {
                        final ArrayList<String> extractedPaths = new ArrayList<String>();
                        for (Uri uri : streamUris) {
                            final String uriInfo = "Uri:=" + uri;
                            if (!MediaFileUtils.isGoogleUri(uri)) {
                                final String extractedPath = MediaFileUtils.getPath(this, uri);
                                // A File that does not exist reports length 0, so missing files
                                // are dropped here too. For example, three URIs where one is a
                                // Google URI and one resolves to a missing file give a single
                                // path.
                                if (extractedPath != null && !extractedPath.isEmpty() && new File(extractedPath).length() > 0) {
                                    extractedPaths.add(extractedPath);
                                }
                            }
                        }
                        if (!extractedPaths.isEmpty()) {
                            handOverFiles(extractedPaths);
                            // Returning here skips the error dialog at the end of the try block.
                            return;
                        }
                    }
                } else {
                    Uri streamUri = getIntent().getParcelableExtra("android.intent.extra.STREAM");
                    final String uriInfo = "Uri:=" + streamUri;
                    if (streamUri != null && !MediaFileUtils.isGoogleUri(streamUri)) {
                        // The retriever is opened on the shared URI before the path is resolved.
                        // An exception from openFileDescriptor or setDataSource is not caught by
                        // the inner try, so it runs the finally block and then reaches the outer
                        // catch, which shows the error dialog.
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        ParcelFileDescriptor fileDescriptor = null;
                        try {
                            fileDescriptor = getContentResolver().openFileDescriptor(streamUri, "r");
                            mediaMetadataRetriever.setDataSource(fileDescriptor.getFileDescriptor());
                            // Failures while reading metadata are only printed, so they do not
                            // stop the path lookup that follows.
                            try {
                                mediaMetadataRetriever.extractMetadata(7);
                                mediaMetadataRetriever.extractMetadata(1);
                                mediaMetadataRetriever.extractMetadata(2);
                                mediaMetadataRetriever.extractMetadata(9);
                                mediaMetadataRetriever.extractMetadata(16);
                                final String dateText = "" + mediaMetadataRetriever.extractMetadata(5);
                                final String mimeTypeText = "" + mediaMetadataRetriever.extractMetadata(12);
                                final String trackCountText = "" + mediaMetadataRetriever.extractMetadata(10);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        } finally {
                            // Nesting the finally blocks closes the descriptor even if release
                            // throws. An exception from close itself also ends up in the outer
                            // catch.
                            try {
                                mediaMetadataRetriever.release();
                            } finally {
                                if (fileDescriptor != null) {
                                    fileDescriptor.close();
                                }
                            }
                        }
                        final String path = MediaFileUtils.getPath(this, streamUri);
                        if (path != null && !path.isEmpty() && new File(path).length() > 0) {
                            final ArrayList<String> extractedPaths = new ArrayList<String>();
                            extractedPaths.add(path);
                            handOverFiles(extractedPaths);
                            return;
                        }
                    }
                }
                // Reached whenever no path was handed over: no URIs, every URI filtered out, or a
                // null single URI.
                registerShareReceiver();
            } catch (Throwable e) {
                e.printStackTrace();
                registerShareReceiver();
            }
        }
    }
}
