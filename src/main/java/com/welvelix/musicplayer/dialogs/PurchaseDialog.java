/*
 * A plain Dialog, not a fragment, built from the given activity; it owns one billing client whose
 * purchase results come back to onPurchasesUpdated on this object. The positive button shows the
 * progress bar and starts the billing flow. The result hides the bar and either records the
 * purchase and switches to the purchased view, or shows a not-completed message.
 * showPurchaseOptions and showPurchased swap which of the two containers is visible. release ends
 * the billing connection and closes the dialog.
 */
package com.welvelix.musicplayer.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.databinding.ScanProgressDialogBinding;
import com.welvelix.musicplayer.playlistdb.PlaylistDatabase;

import java.util.List;
import java.util.Objects;

/**
 * "Remove ads": offers the one-time purchase through the store's billing client, or shows the
 * purchased state. Only a completed purchase stores IsPurchase = "true", which turns ads off.
 */
public class PurchaseDialog implements PurchasesUpdatedListener {
    public final Dialog dialog;
    private final AppCompatActivity activity;
    private final ScanProgressDialogBinding binding;
    private BillingClient billingClient;

    public PurchaseDialog(AppCompatActivity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.remove_ad_dialog, null, false);
        dialog.setContentView(binding.getRoot());
        // Registers this object as the listener, so every purchase update from the client lands in
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        binding.positiveButton.setOnClickListener(v -> {
            binding.progressBar.setVisibility(View.VISIBLE);
            billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().build());
        });
        binding.negativeButton.setOnClickListener(v -> dialog.dismiss());
    }

    public void showPurchaseOptions() {
        binding.progressBar.setVisibility(View.GONE);
        binding.buttonContainer.setVisibility(View.GONE);
        binding.titleContainer.setVisibility(View.VISIBLE);
        binding.counterText.setVisibility(View.GONE);
    }

    public void showPurchased() {
        binding.progressBar.setVisibility(View.GONE);
        binding.titleContainer.setVisibility(View.GONE);
        binding.buttonContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        binding.progressBar.setVisibility(View.GONE);
        // A cancelled flow, an error code, or an OK with a null or empty list all take the else
        // branch and store nothing.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            PlaylistDatabase.getInstance(activity).setPreference("IsPurchase", "true");
            showPurchased();
        } else {
            binding.counterText.setText(R.string.purchase_not_completed);
            binding.counterText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nulls the client after ending it, so a second call skips that step; dismiss only runs if the
     * dialog is still showing.
     */
    public void release() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        if (dialog.isShowing()) dialog.dismiss();
    }
}
