/*
 * Collects a star rating, recolours the stars, buttons and message to match it, and on submit
 * hands off to a follow-up dialog. The rating bar listener buckets the bar's float value into a
 * whole score from 1 to 5, stores it in currentRating and calls setRatingColor. Submit shows
 * ExperienceDialog when the score is 5 and FeedbackDialog otherwise, through the host's support
 * fragment manager, then closes this dialog. The host must be an AppCompatActivity, because
 * onViewCreated casts it.
 */
package com.welvelix.musicplayer.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.databinding.RateDialogBinding;

public class RatingDialog extends DialogFragment {

    private RateDialogBinding binding;
    /**
     * Set only by the rating listener, which does not reset it when the bar drops to 0, so
     * clearing the bar keeps the last score. A submit before any rating sends 0, which takes the
     * FeedbackDialog path.
     */
    private int currentRating = 0;
    private AppCompatActivity activity;

    public RatingDialog() {

    }

    public static RatingDialog newInstance() {
        Bundle args = new Bundle();
        RatingDialog fragment = new RatingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = RateDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws ClassCastException if the host is not an AppCompatActivity. The field is needed
        // for getSupportFragmentManager on submit.
        activity=(AppCompatActivity)getActivity();
        binding.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Worked example: 2.5 fails the < 2 test and passes < 3, so the score is 2; 4.5
                // gives 4; only a full 5.0 reaches the last branch. Scores 1 and 2 show the same
                // message text but use different colours.
                if (ratingBar.getRating() > 0) {
                    if (ratingBar.getRating() < 2) {
                        setRatingColor(1);
                        binding.messageText.setText(getResources().getString(R.string.Very_bad));
                        currentRating = 1;
                    } else if (ratingBar.getRating() < 3) {
                        setRatingColor(2);
                        binding.messageText.setText(getResources().getString(R.string.Very_bad));
                        currentRating = 2;
                    } else if (ratingBar.getRating() < 4) {
                        setRatingColor(3);
                        binding.messageText.setText(getResources().getString(R.string.Bad));
                        currentRating = 3;
                    } else if (ratingBar.getRating() < 5) {
                        setRatingColor(4);
                        binding.messageText.setText(getResources().getString(R.string.Average));
                        currentRating = 4;
                    } else {
                        setRatingColor(5);
                        binding.messageText.setText(getResources().getString(R.string.Good));
                        currentRating = 5;
                    }
                } else {
                    // At 0 only the message is cleared; colours and currentRating keep their
                    // previous values.
                    binding.messageText.setText("");
                }
                String currentCount = String.format("current count:%f", ratingBar.getRating());
            }
        });
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a whole score of 5 leads to ExperienceDialog; scores 1 to 4 and an unset 0
                // lead to FeedbackDialog. The next dialog is shown before this one is dismissed,
                // and each uses its class name as the fragment tag.
                if(currentRating==5){
                    DialogFragment alertFragment2 = ExperienceDialog.newInstance();
                    alertFragment2.show(activity.getSupportFragmentManager(), "ExperienceDialog");
                }
                else{
                    DialogFragment alertFragment2 = FeedbackDialog.newInstance();
                    alertFragment2.show(activity.getSupportFragmentManager(), "FeedbackDialog");
                }
                dismiss();
            }
        });
    }

    /**
     * Sets the rating color.
     *
     * @param rating the rating
     */
    public void setRatingColor(int rating) {

        // Assumes the rating bar's progress drawable is a LayerDrawable with at least three
        // layers. Layer 0 is always tinted with the disabled colour, whatever the score.
        LayerDrawable stars = (LayerDrawable) binding.ratingBar.getProgressDrawable();
        stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.color_disable), PorterDuff.Mode.SRC_ATOP);

        // Each score from 1 to 5 applies one colour to the text of both buttons and the message,
        // and to star layers 1 and 2. Any other value leaves them unchanged, though layer 0 was
        // already tinted above.
        switch (rating) {
            case 1:
                binding.submitButton.setTextColor(getResources().getColor(R.color.very_bad1));
                binding.cancelButton.setTextColor(getResources().getColor(R.color.very_bad1));
                binding.messageText.setTextColor(getResources().getColor(R.color.very_bad1));
                stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.very_bad1), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.very_bad1), PorterDuff.Mode.SRC_ATOP);
                break;
            case 2:
                binding.submitButton.setTextColor(getResources().getColor(R.color.very_bad2));
                binding.cancelButton.setTextColor(getResources().getColor(R.color.very_bad2));
                binding.messageText.setTextColor(getResources().getColor(R.color.very_bad2));
                stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.very_bad2), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.very_bad2), PorterDuff.Mode.SRC_ATOP);
                break;
            case 3:
                binding.submitButton.setTextColor(getResources().getColor(R.color.bad));
                binding.cancelButton.setTextColor(getResources().getColor(R.color.bad));
                binding.messageText.setTextColor(getResources().getColor(R.color.bad));
                stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.bad), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.bad), PorterDuff.Mode.SRC_ATOP);
                break;
            case 4:
                binding.submitButton.setTextColor(getResources().getColor(R.color.average));
                binding.cancelButton.setTextColor(getResources().getColor(R.color.average));
                binding.messageText.setTextColor(getResources().getColor(R.color.average));
                stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.average), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.average), PorterDuff.Mode.SRC_ATOP);
                break;
            case 5:
                binding.submitButton.setTextColor(getResources().getColor(R.color.good));
                binding.cancelButton.setTextColor(getResources().getColor(R.color.good));
                binding.messageText.setTextColor(getResources().getColor(R.color.good));
                stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.good), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.good), PorterDuff.Mode.SRC_ATOP);
                break;

            default:
                break;
        }
    }


    // androidx.fragment.app.DialogFragment
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog onCreateDialog = super.onCreateDialog(savedInstanceState);
        // Features must be requested before content is added to the window, so this runs on the
        // freshly created dialog.
        onCreateDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        onCreateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return onCreateDialog;
    }
}
