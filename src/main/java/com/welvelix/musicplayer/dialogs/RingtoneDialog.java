/*
 * Offers two ways to use a song as a ringtone: set the given audio Uri directly through
 * AppUtils2.setAsRingtone, or open RingdroidEditActivity to cut the file first. newInstance stores
 * the Uri and Song in the arguments, and onCreateView reads them back. The cut option is shown
 * only when the song's file extension is supported; otherwise a warning is shown. A single onClick
 * handles every registered view by id and then dismisses.
 */
package com.welvelix.musicplayer.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.core.AppUtils2;
import com.welvelix.musicplayer.core.MediaFileUtils;
import com.welvelix.musicplayer.databinding.SetAsRingtoneDialogBinding;
import com.welvelix.musicplayer.models.Song;
import com.welvelix.musicplayer.ringdroid.RingdroidEditActivity;

public class RingtoneDialog extends DialogFragment implements View.OnClickListener {

    private SetAsRingtoneDialogBinding binding;
    private Uri audioUri;
    private Song song;
    private AppCompatActivity activity;

    public RingtoneDialog() {

    }

    /**
     * Both values go into the arguments bundle, so they are restored when the system recreates the
     * fragment.
     */
    public static RingtoneDialog newInstance(Uri uri,Song song) {
        Bundle args = new Bundle();
        args.putParcelable("uri",uri);
        args.putSerializable("song",song);
        RingtoneDialog fragment = new RingtoneDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        activity = (AppCompatActivity) getActivity();        binding = SetAsRingtoneDialogBinding.inflate(inflater, container, false);
        audioUri = getArguments().getParcelable("uri");
        song=(Song) getArguments().getSerializable("song");
        // song.data is treated as a file path. Its extension decides whether cutting is offered,
        // and the same path later becomes the editor intent's data Uri.
        String ext = MediaFileUtils.getFileExtension(song.data);
        // An empty extension, or one AppUtils2 rejects, hides the cut layout and leaves it without
        // a click listener. The listener on cutRingtoneRadio below is registered either way.
        if(!ext.isEmpty() && AppUtils2.isSupportedAudioFile(ext)){
            binding.cutRingtoneLayout.setVisibility(View.VISIBLE);
            binding.cutRingtoneLayout.setOnClickListener(this);
            binding.warningLayout.setVisibility(View.GONE);
        }else{
            binding.cutRingtoneLayout.setVisibility(View.GONE);
            binding.warningLayout.setVisibility(View.VISIBLE);
        }
        binding.setAsDefaultRadio.setOnClickListener(this);
        binding.cutRingtoneRadio.setOnClickListener(this);
        binding.setAsDefaultLayout.setOnClickListener(this);
        binding.cancelText.setOnClickListener(this);

        return binding.getRoot();
    }

    /**
     * The editor gets song.data as its intent data, the whole Song as an extra, and from_screen
     * set to "add". The fade animations must be set through the host activity straight after the
     * launch to take effect.
     */
    private void openRingtoneEditor() {
        Intent mRingdroidEditActivityIntent;
        mRingdroidEditActivityIntent = new Intent(activity, RingdroidEditActivity.class);
        mRingdroidEditActivityIntent.putExtra("from_screen","add");
        mRingdroidEditActivityIntent.setData(Uri.parse(song.data));
        mRingdroidEditActivityIntent.putExtra("song", song);
        startActivity(mRingdroidEditActivityIntent);
        activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog onCreateDialog = super.onCreateDialog(savedInstanceState);
        onCreateDialog.getWindow().requestFeature(1);
        onCreateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        onCreateDialog.setCancelable(false);
        return onCreateDialog;
    }

    @Override
    public void onClick(View view) {
        // Views whose ids match none of these cases do nothing. Each handled case dismisses after
        // its action.
        switch (view.getId()) {
            case R.id.tvSetAsDefault:
            case R.id.flSetAsDefault:
                AppUtils2.setAsRingtone(activity, audioUri);
                dismiss();
                break;
            case R.id.tvCutRingtone:
            case R.id.flCutRingtone:
                openRingtoneEditor();
                dismiss();
                break;
            case R.id.flCancel:
                dismiss();
                break;
        }
    }

}
