/*
 * A base activity that lays a draggable share bubble over its own layout while sharing is active,
 * and keeps that bubble in step with transfer broadcasts. onCreate inflates activity_base and
 * passes the launch intent through onNewIntent, which places and shows the bubble and registers
 * shareReceiver. The receiver updates the progress text, bar and status icon, and hides the bubble
 * on stop. DragTouchListener moves the bubble, shows a close area during a drag, and on release
 * opens the share screen, keeps the new spot, or stops sharing through the service. startShare
 * either binds ShareCommonServiceNew through ShareServiceConnection or opens the share permission
 * flow.
 */
package com.welvelix.musicplayer.core;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.activities.MainActivity;
import com.welvelix.musicplayer.activities.SplashActivity;
import com.welvelix.musicplayer.databinding.ActivityBaseBinding;
import com.welvelix.musicplayer.databinding.RateUsLayoutBinding;
import com.welvelix.musicplayer.databinding.SleepTimerInstructionBinding;
import com.welvelix.musicplayer.sharing.activities.TransferCommonActivity;
import com.welvelix.musicplayer.sharing.connection.AppState;
import com.welvelix.musicplayer.sharing.services.ShareCommonServiceNew;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

@SuppressLint("Registered")
public class ShareOverlayActivity extends AppCompatActivity {

    /**
     * Bubble's first recorded position, where -1 means not yet captured. saveStartPosition sets it
     * once, and it is used to snap the bubble back when it is shown again, but only when both
     * values are above 0.
     */
    private float homeX = -1;
    private float homeY = -1;

    /**
     * Position the No button of the stop dialog animates the bubble back to. finishDrag updates it
     * after a drop outside the close area, and the stop dialog's Yes resets it to 0.
     */
    private float dragStartX;
    private float dragStartY;
    /**
     * Guards every unregister path so each runs at most once, because unregistering a receiver
     * that is not registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered;
    /**
     * The receiver, dialogs, startShare, openShareScreen and UnbindAndFinishTask all dereference
     * this, so it must be non-null before any of them run.
     */
    public AppCompatActivity activity;

    /**
     * Optional hooks. onDragStart runs on ACTION_DOWN, and onDragEnd runs in resetDrag after
     * finishDrag.
     */
    public interface DragCallback {
        void onDragStart(View v);
        void onDragEnd(View v);
    }

    public ActivityBaseBinding binding;


    /**
     * Acts only when activity is a MainActivity and the intent has an action. Any action other
     * than stop_transfer first re-shows a hidden bubble, attaches a fresh DragTouchListener and
     * snaps the bubble to home. The switch then applies the change for that action.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(activity instanceof MainActivity) {
                if (intent != null && intent.getAction() != null) {
                    if(!"com.welvelix.musicplayer.sharing.stop_transfer".equals(intent.getAction())){
                        if(binding != null && binding.shareBubble != null){
                            if (binding.shareBubble.getVisibility() !=VISIBLE){
                                binding.shareBubble.setVisibility(VISIBLE);
                                binding.shareBubble.setOnTouchListener(new DragTouchListener(binding.shareBubble));
                                // Both values must be above 0. At -1 nothing was captured yet, and
                                // a home at exactly 0 also skips the snap.
                                if (homeX > 0 && homeY > 0) {
                                    binding.shareBubble.animate()
                                            .x(homeX).y(homeY)
                                            .setDuration(0)
                                            .start();
                                }
                            }
                        }
                    }
                    switch (intent.getAction()) {
                        case "com.welvelix.musicplayer.sharing.done_transfer":
                            binding.progressText.setVisibility(GONE);
                            binding.progressBar.setProgress(100);
                            binding.statusIcon.setVisibility(VISIBLE);
                            binding.statusIcon.setImageResource(R.drawable.ic_done_white_24dp);
                            break;
                        case "com.welvelix.musicplayer.sharing.stop_transfer":
                            binding.shareBubble.setVisibility(GONE);
                            // Clearing the flag here keeps onDestroy and the drag handlers from
                            // unregistering a second time. The catch absorbs a failing unregister.
                            try {
                                if (receiverRegistered) {
                                    unregisterReceiver(shareReceiver);
                                    receiverRegistered = false;
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            boolean isReceiveStop = intent.getBooleanExtra("isReceiveStop", false);
                            boolean isAppInForeground = intent.getBooleanExtra("isAppInForeground", false);
                            // The dialog needs both extras true, a host that is not finishing, and
                            // MainActivity's resumed flag. The cast relies on the outer instanceof
                            // check.
                            if (isReceiveStop && isAppInForeground && !activity.isFinishing()) {
                                if(((MainActivity) activity).resumed){
                                    String deviceName = intent.getStringExtra("deviceName");
                                    showUserStoppedDialog(deviceName);
                                }
                            }
                            break;
                        case "com.welvelix.musicplayer.sharing.socket_disconnected":
                            binding.progressText.setVisibility(GONE);
                            binding.statusIcon.setVisibility(VISIBLE);
                            binding.statusIcon.setImageResource(R.drawable.ic_portable_wifi_off_white_24dp);
                            break;
                        case "com.welvelix.musicplayer.sharing.updateUi":
                            // Each update hides any status icon left over from a disconnect and
                            // brings back the percentage text. For example, progress 42 gives the
                            // text "42%" and a bar at 42, and a missing extra yields 0.
                            if (binding.statusIcon.getVisibility() == VISIBLE) {
                                binding.statusIcon.setVisibility(GONE);
                            }

                            if (binding.progressText.getVisibility() == GONE) {
                                binding.progressText.setVisibility(VISIBLE);
                            }

                            int progress = intent.getIntExtra("progress", 0);
                            binding.progressText.setText(String.format(Locale.US, "%d%%", progress));

                            binding.progressBar.setProgress(progress);
                            break;

                    }
                }
            }
        }
    };

    /**
     * Set by updateCloseTarget while a dragged bubble is over the close area. finishDrag reads it
     * to choose stopping over keeping the drop position, then clears it.
     */
    boolean overClose = false;

    /**
     * Drags a view by raw touch coordinates, clamped to the parent's width and height. ACTION_DOWN
     * starts a drag and schedules the close hint. ACTION_MOVE updates the position and the
     * close-target state. ACTION_UP or ACTION_CANCEL hands off to finishDrag and then resetDrag.
     */
    public class DragTouchListener implements View.OnTouchListener {
        private View view;
        private View parentView;
        private DragCallback callback;
        /**
         * Difference between the view's position and the raw touch at ACTION_DOWN. It is added to
         * each later raw coordinate so the finger keeps its grab point on the view.
         */
        private float offsetX, offsetY;
        private float   downRawX, downRawY;      // first tap
        /**
         * False until the first ACTION_DOWN runs initDrag, and attach resets it. Sizes and bounds
         * are captured once and not refreshed on later touches.
         */
        private boolean initialized = false;
        private boolean dragging;
        // bounds + coords
        private float minX, maxX, minY, maxY;
        private int viewWidth, viewHeight;
        /**
         * A one-element array so the lambda can read a flag that changes. It is set true on
         * ACTION_DOWN and false in finishDrag.
         */
        final boolean[] longPressPending = {true};

        /**
         * Bound to the looper of the thread that creates the listener.
         */
        final Handler   handler          = new Handler();
        /**
         * Runs 100 ms after ACTION_DOWN. finishDrag removes it, so a quicker release never shows
         * the close area.
         */
        final Runnable  showCloseHintTask = () -> {
            if (longPressPending[0]) {
                binding.closeArea.setVisibility(View.VISIBLE);
            }
        };

        /** Quick‑setup: drags the view within its parent (no callback). */
        public DragTouchListener(View target) {
            // The parent comes from target.getParent() and must be a View, because computeBounds
            // reads its size.
            this(target, (View) target.getParent(), null);
        }

        /** Full‑control: supply custom parent and/or callback. */
        public DragTouchListener(View target,
                                 View parent,
                                 DragCallback cb) {
            // attach marks the listener uninitialised, so sizes are read at the first touch, once
            // layout has given real dimensions.
            attach(target, parent);
            setCallback(cb);
        }

        /**
         * Flags whether the dragged view is over the close target and enlarges
         * the close icon while it is.
         *
         * @param curX  View’s left‑edge X (screen px)
         * @param curY  View’s bottom‑edge Y (screen px)
         * @param curY1 View’s top‑edge Y (screen px)
         */
        private void updateCloseTarget(float curX, float curY, float curY1) {
            /* ----- 0. Size constants (px) ---------------------------------------- */
            final int BASE_SCALE_PX     = (int) getResources().getDimensionPixelSize(R.dimen._60sdp); // view at idle size
            // Idle width and height of the close icon. The icon counts as enlarged whenever its
            // width exceeds this.
            final int IDLE_SIZE         = (int) getResources().getDimensionPixelSize(R.dimen._40sdp);
            /* ----- 1. Only care when view’s bottom‑edge is inside a target zone --- */
            float yThreshold = (int) binding.rootContainer.getHeight() - BASE_SCALE_PX;
            // For example, with a container 2000 px high and BASE_SCALE_PX at 180, only bottom
            // edges beyond 1820 are tested against the close area. Anything higher clears
            // overClose without touching the icon size.
            if (curY  <= yThreshold) {
                overClose = false;
            } else {
                // The center is estimated by adding half of BASE_SCALE_PX to the left and top
                // edges, not half of the bubble's measured size.
                int playerHiddenPart = BASE_SCALE_PX / 2;
                int playerCenterX = (int) (curX + playerHiddenPart);
                int playerCenterY = (int) (curY1 + playerHiddenPart);
                int[] coOrds = new int[2];
                binding.closeArea.getLocationOnScreen(coOrds);

                // closeArea's screen location gives the target's left and top. The right edge is
                // the left plus two _40sdp widths, and there is no bottom bound.
                int closeMinX = coOrds[0];
                int closeMinY = coOrds[1];
                int closeMaxX = closeMinX + IDLE_SIZE + (int) getResources().getDimensionPixelSize(R.dimen._40sdp);

                overClose = playerCenterX >= closeMinX && playerCenterX <= closeMaxX &&
                        playerCenterY >= closeMinY;

                String log = "playerCenterX = " + playerCenterX + " closeMinX = " + closeMinX + " playerCenterX=" + playerCenterX + " closeMaxX=" + closeMaxX + " playerCenterY=" + playerCenterY + " closeMinY=" + closeMinY;

                // The icon's width serves as its state. It grows only from exactly IDLE_SIZE to
                // 1.2 times that, and shrinks only from above it, so repeated move events don't
                // request a layout each time. For example, an idle size of 100 px becomes 120 px
                // while the bubble is over the target.
                int currentWidth = binding.closeIcon.getLayoutParams().width;
                if (overClose) {
                    /* scale UP if needed */
                    if (currentWidth != IDLE_SIZE) return;
                    binding.closeIcon.getLayoutParams().width = (int) (IDLE_SIZE * 1.2f);
                    binding.closeIcon.getLayoutParams().height = binding.closeIcon.getLayoutParams().width;
                } else {
                    /* scale back DOWN if needed */
                    if (currentWidth <= IDLE_SIZE) return;
                    binding.closeIcon.getLayoutParams().width = IDLE_SIZE;
                    binding.closeIcon.getLayoutParams().height = IDLE_SIZE; // keep width and height equal
                }
                binding.closeIcon.requestLayout();
            }
        }

        /** Common drop-handling / click-detection. */

        private void finishDrag(MotionEvent e, float curX, float curY) {
            // Cancels the pending close hint, hides the close area and restores the icon size
            // before deciding what the release means.
            longPressPending[0] = false;
            handler.removeCallbacksAndMessages(null);
            if (binding.closeArea.getVisibility() == View.VISIBLE) {
                binding.closeArea.setVisibility(View.GONE);
            }
            final int IDLE_SIZE         = (int) getResources().getDimensionPixelSize(R.dimen._40sdp);
            if(binding.closeIcon.getLayoutParams().width > IDLE_SIZE) {
                binding.closeIcon.getLayoutParams().width = IDLE_SIZE;
                binding.closeIcon.getLayoutParams().height = IDLE_SIZE;
                binding.closeIcon.requestLayout();
            }
            // A tap wins over the close target, so a release within 5 px of the press opens the
            // share screen even when it happens over the close area.
            boolean isTap = isTapGesture(downRawX, e.getRawX(), downRawY, e.getRawY());
            if (isTap) {
                binding.shareBubble.setVisibility(GONE);
                if (receiverRegistered) {
                    unregisterReceiver(shareReceiver);
                    receiverRegistered = false;
                }
                String log = "Open Screen Name " + AppState.deviceClass.getSimpleName();
                openShareScreen();
            } else if (!overClose) {
                dragStartX = curX;
                dragStartY = curY;
            } else {
                // Dropped on the close target. Unless selectedCount is 3, a confirmation dialog
                // opens and the method returns before overClose is cleared. At 3 the bubble hides
                // and the service is sent stop_service at once.
                if(AppState.selectedCount != 3){
                    showStopSharingDialog();
                    return;
                }else{
                    binding.shareBubble.setVisibility(GONE);
                    if (receiverRegistered) {
                        unregisterReceiver(shareReceiver);
                        receiverRegistered = false;
                    }
                    Intent intent_close = new Intent(activity, ShareCommonServiceNew.class);
                    intent_close.setAction("com.welvelix.musicplayer.sharing.stop_service");
                    ContextCompat.startForegroundService(activity, intent_close);
                }
            }
            overClose = false;
        }

        // ── Internal helpers ────────────────────────────────────────────────────────

        private boolean isTapGesture(float startX, float endX, float startY, float endY) {
            // The bounds are strict, so a 5 px move on either axis already counts as a drag. For
            // example, dx 4 and dy 4.9 is a tap, while dx 5 is not.
            float dx = Math.abs(startX - endX);
            float dy = Math.abs(startY - endY);
            return dx < 5 && dy < 5;
        }
        /**
         * Clearing dragging here makes the next ACTION_DOWN begin a fresh drag.
         */
        private void resetDrag() {
            if (callback != null) callback.onDragEnd(view);
            offsetX = offsetY = 0f;
            dragging = false;
        }

        /**
         * Deferred to the first touch because getWidth and getHeight return 0 before the views are
         * laid out.
         */
        public void initDrag() {
            saveStartPosition();      // capture view size and current position
            computeBounds();       // parent‑size bounds
            initialized = true;
        }

        /**
         * Switching the target or parent forces a fresh capture of size and bounds on the next
         * touch.
         */
        public void attach(View target, View parent) {
            this.view       = target;
            this.parentView = parent;
            this.dragging   = false;
            this.initialized = false;   // force re‑init on first touch
        }

        public void setCallback(DragCallback cb) {
            this.callback = cb;
        }

        // Bounds are the parent's area
        public void computeBounds() {
            // Bounds run from 0 to the parent's width and height, in the same parent coordinates
            // that view.getX and getY use.
            minX= 0;
            maxX = minX+parentView.getWidth();
            minY= 0;
            maxY = minY+ parentView.getHeight();
        }

        // Records the view's size and position at the first touch
        public void saveStartPosition() {
            viewWidth  = view.getWidth();
            dragStartX = view.getX();
            offsetX    = 0f;

            viewHeight = view.getHeight();
            dragStartY = view.getY();
            offsetY    = 0f;

            // The home fields live on the activity, so they are captured once per activity
            // instance, and listeners created when the bubble re-appears reuse them.
            if (homeX == -1){
                homeX = binding.shareBubble.getX();
            }

            if (homeY == -1){
                homeY = binding.shareBubble.getY();
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            /* ───── Already dragging ───── */
            if (dragging) {
                /* 1. New coordinates (clamped) */
                float newX = event.getRawX() + offsetX;
                // Raw position plus the grab offset gives the view's new position. For example, a
                // view at X 470 grabbed at raw X 500 has offset -30, so a later raw X of 600 moves
                // it to 570.
                float newY = event.getRawY() + offsetY;

                // newLeftEdge and newTopEdge hold the right and bottom edges. For example, with
                // maxX 1080, width 150 and newX 1000, the right edge 1150 is clamped to 1080 and
                // newX becomes 930.
                if (newX < minX) newX = minX;
                float newLeftEdge = newX + viewWidth;
                if (newLeftEdge > maxX) {
                    newLeftEdge = maxX;
                    newX = newLeftEdge - viewWidth;
                }

                if (newY < minY) newY = minY;
                float newTopEdge = newY + viewHeight;
                if (newTopEdge > maxY) {
                    newTopEdge = maxY;
                    newY = newTopEdge - viewHeight;
                }

                // Clamping happens before the switch, so the drop position handed to finishDrag is
                // in bounds too. Other actions during a drag are consumed without effect.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_MOVE:
                        view.animate().x(newX).y(newY).setDuration(0).start();
                        // Passes the left, bottom and top edges in the order updateCloseTarget
                        // expects.
                        updateCloseTarget(newX,newTopEdge,newY);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        finishDrag(event, newX, newY);
                        resetDrag();
                        break;

                }
                return true;
            }

            /* ───── First ACTION_DOWN  ───── */
            if (event.getAction() != MotionEvent.ACTION_DOWN) return false;

            // Only an ACTION_DOWN reaches this point. Other events outside a drag return false so
            // the view can still handle them.
            dragging = true;
            if (!initialized) {
                initDrag();      // does saveStartPosition() + computeBounds()
            }
            // The press point is kept for the tap test in finishDrag.
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            /* Capture touch offset relative to current view position */
            offsetX = v.getX() - event.getRawX();
            offsetY = v.getY() - event.getRawY();

            if (callback != null) callback.onDragStart(view);
            longPressPending[0] = true;
            // The close area appears 100 ms after the press, unless the finger is released first.
            handler.postDelayed(showCloseHintTask, 100);
            return true;
        }

    }


    /**
     * A non-cancelable confirmation built on permission_dialog_layout. Yes hides the bubble, drops
     * the receiver and sends stop_service to ShareCommonServiceNew. No animates the bubble back to
     * dragStartX and dragStartY over 100 ms.
     */
    private void showStopSharingDialog() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RateUsLayoutBinding stopTransferDoalogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.permission_dialog_layout, null, false);
        dialog.setContentView(stopTransferDoalogBinding.getRoot());
        stopTransferDoalogBinding.titleText.setText(getString(R.string.stop_sharing));
        stopTransferDoalogBinding.messageText.setText(getString(R.string.stop_sharing_msg));

        dialog.setCancelable(false);


        stopTransferDoalogBinding.yesButtonText.setText(getString(R.string.yes));
        stopTransferDoalogBinding.yesButton.setOnClickListener(v -> {
            dialog.dismiss();
            dragStartX = 0;
            dragStartY = 0;
            binding.shareBubble.setVisibility(GONE);
            if (receiverRegistered) {
                unregisterReceiver(shareReceiver);
                receiverRegistered = false;
            }
            Intent intent_close = new Intent(activity, ShareCommonServiceNew.class);
            intent_close.setAction("com.welvelix.musicplayer.sharing.stop_service");
            ContextCompat.startForegroundService(activity, intent_close);
            overClose = false;
        });

        stopTransferDoalogBinding.noButtonText.setText(getString(R.string.no));
        stopTransferDoalogBinding.noButton.setOnClickListener(v -> {
            dialog.dismiss();
            binding.shareBubble.animate()
                    .x(dragStartX)
                    .y(dragStartY)
                    .setDuration(100)
                    .start();
        });

        dialog.show();
    }

    /**
     * When MyBitsApp.baseSelection is empty, calls updateFilters, getFolders and
     * getExcludedFolders on the application object. The context's application must be a MyBitsApp,
     * or the cast fails.
     */
    public static void ensureAppInitialized(Context context) {
        if (MyBitsApp.baseSelection.equals("")) {
            ((MyBitsApp) context.getApplicationContext()).updateFilters();
            ((MyBitsApp) context.getApplicationContext()).getFolders();
            ((MyBitsApp) context.getApplicationContext()).getExcludedFolders();
        }
    }

    /**
     * Holds the latest connection made by startShare. UnbindAndFinishTask unbinds whatever this
     * field holds at the moment it runs.
     */
    ServiceConnection serviceConnection = null;

    /**
     * Shows the queue toast, then maps the type to one of the service's add calls. "folder" goes
     * to addSelectedAlbumArts and "aB" to addSelectedFolders. folderPaths is used only for
     * "audio_folder", and an unknown type adds nothing but still shows the toast.
     */
    void shareByType(ShareCommonServiceNew service,
                             String type,
                             ArrayList<String> songPaths,
                             ArrayList<String> folderPaths) {

        Toast.makeText(activity, getString(R.string.track_added_to_share_queue), Toast.LENGTH_SHORT).show();

        switch (type) {
            case "audio_folder":
                service.addSelectedSongsAndArt(songPaths,folderPaths);
                break;
            case "a":
                service.addSelectedSongs(songPaths);
                break;
            case "folder":
                service.addSelectedAlbumArts(songPaths);
                break;
            case "rt":
                service.addSelectedRingtones(songPaths);
                break;
            case "aB":
                service.addSelectedFolders(songPaths);
                break;
        }
    }


    /**
     * Reuses the sleep timer instruction layout, and tapping anywhere on its root dismisses it.
     * requestFeature must come before setContentView, or Android throws.
     */
    private void showUserStoppedDialog(String deviceName) {
        if(!isFinishing()){
            Dialog dialog = new Dialog(this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            SleepTimerInstructionBinding sleepTimerInstructionBinding = SleepTimerInstructionBinding.inflate(getLayoutInflater(),null,false);
            dialog.setContentView(sleepTimerInstructionBinding.getRoot());
            sleepTimerInstructionBinding.tvSubtitle.setText(getString(R.string.stop_sharing));
            // deviceName fills the placeholder in _user_has_stop_share, and a null name is
            // formatted as "null".
            sleepTimerInstructionBinding.tvTitle.setText(String.format(Locale.US, getString(R.string._user_has_stop_share),deviceName));
            sleepTimerInstructionBinding.llRoot.setOnClickListener(v -> {
                dialog.dismiss();
            });
            dialog.show();
        }


    }

    /**
     * Registers all four actions that shareReceiver handles. It is called from every onNewIntent,
     * including the one that onCreate makes.
     */
    private void registerShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welvelix.musicplayer.sharing.done_transfer");
        filter.addAction("com.welvelix.musicplayer.sharing.updateUi");
        filter.addAction("com.welvelix.musicplayer.sharing.socket_disconnected");
        filter.addAction("com.welvelix.musicplayer.sharing.stop_transfer");
        AppUtils.registerAppReceiver(this, shareReceiver, filter);
        receiverRegistered = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String log = "onCreate=" + this.getClass().getSimpleName();
        // In every subclass except SplashActivity, a denied WRITE_EXTERNAL_STORAGE permission
        // sends the user to SplashActivity and exits the process. The binding is never inflated in
        // that case.
        if (!getClass().getSimpleName().equals("SplashActivity")) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                System.exit(0);
                return;
            }
        }

        // Every subclass shares activity_base, which holds contentContainer, the bubble and the
        // close area.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_base, null, false);
        setContentView(binding.getRoot());
        // Passing the launch intent through onNewIntent gives the first launch and later
        // re-deliveries the same bubble setup and receiver registration.
        onNewIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (receiverRegistered) {
                unregisterReceiver(shareReceiver);
                receiverRegistered = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // While sharing, content is pushed below the status bar and the bubble is pinned to the
        // bottom end, 80sdp up. A stored home position then overrides that placement.
        if (AppState.isSharing) {
            ((FrameLayout.LayoutParams) binding.contentContainer.getLayoutParams()).setMargins(0, AppUtils.getStatusBarHeight(this), 0, 0);
            FrameLayout.LayoutParams viewParams = (FrameLayout.LayoutParams) binding.shareBubble.getLayoutParams();
            viewParams.setMargins(0, 0, 0, (int)  getResources().getDimensionPixelSize(R.dimen._80sdp));
            binding.shareBubble.setGravity(Gravity.BOTTOM | Gravity.END);
            binding.shareBubble.setLayoutParams(viewParams);
            // The bubble's first look follows selectedCount: 2 shows 0%, 3 shows a full bar with
            // the status icon, and 4 adds the wifi-off icon. Other values keep the layout's
            // defaults.
            if (AppState.selectedCount == 2) {
                binding.progressText.setVisibility(VISIBLE);
                binding.progressText.setText(String.format(Locale.US, "%d%%", 0));
                binding.statusIcon.setVisibility(GONE);
            } else if (AppState.selectedCount == 3) {
                binding.progressText.setVisibility(GONE);
                binding.progressBar.setProgress(100);
                binding.statusIcon.setVisibility(VISIBLE);
            } else if (AppState.selectedCount == 4) {
                binding.progressText.setVisibility(GONE);
                binding.progressBar.setProgress(100);
                binding.statusIcon.setVisibility(VISIBLE);
                binding.statusIcon.setImageResource(R.drawable.ic_portable_wifi_off_white_24dp);
            }
            binding.shareBubble.setVisibility(VISIBLE);
            binding.shareBubble.setOnTouchListener(new DragTouchListener(binding.shareBubble));
            if (homeX > 0 && homeY > 0) {
                String leftLog = "left X =" + homeX;
                String topLog = "top Y =" + homeY;
                binding.shareBubble.animate()
                        .x(homeX).y(homeY)
                        .setDuration(0)
                        .start();
            }

        }
        // Runs whether or not sharing is active, so a later transfer broadcast can still bring up
        // the bubble.
        registerShareReceiver();
    }

    /**
     * ShareServiceConnection calls this when selectedCount is 4. Connect hides the bubble and
     * opens AppState.deviceClass with isOpenRetryDialog set, while Cancel only dismisses.
     */
    void showConnectionLostDialog() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RateUsLayoutBinding stopTransferDoalogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.permission_dialog_layout, null, false);
        dialog.setContentView(stopTransferDoalogBinding.getRoot());
        stopTransferDoalogBinding.titleText.setText(getString(R.string.Connect));
        stopTransferDoalogBinding.messageText.setText(getString(R.string.home_screen_conn_lost_msg));

        dialog.setCancelable(false);


        stopTransferDoalogBinding.yesButtonText.setText(getString(R.string.Connect));
        stopTransferDoalogBinding.yesButton.setOnClickListener(v -> {
            dialog.dismiss();
            dragStartX = 0;
            dragStartY = 0;
            binding.shareBubble.setVisibility(GONE);
            overClose = false;
            Intent intent = new Intent(activity, AppState.deviceClass);
            intent.putExtra("share_act", AppState.currentPath);
            intent.putExtra("ShareView", "ShareView");
            intent.putExtra("isOpenRetryDialog", true);
            activity.startActivity(intent);
        });

        stopTransferDoalogBinding.noButtonText.setText(getString(R.string.Cancel));
        stopTransferDoalogBinding.noButton.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * While sharing, binds the service with BIND_AUTO_CREATE and lets ShareServiceConnection
     * deliver the paths once connected, replacing any earlier serviceConnection. Otherwise the
     * request goes into a bundle for Navigator.openSharePermission, with folderPathList added only
     * for "audio_folder".
     */
    public void startShare(String type, ArrayList<String> songPaths, ArrayList<String> folderPaths, boolean finishWhenDone) {
        if(AppState.isSharing){
            serviceConnection = new ShareServiceConnection(this, type, songPaths, folderPaths, finishWhenDone);
            bindService(new Intent(activity, ShareCommonServiceNew.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("from_screen", "Sender");
            bundle.putString("type", type);
            bundle.putStringArrayList("songPathList", songPaths);
            if (type.equals("audio_folder")) {
                bundle.putStringArrayList("folderPathList", folderPaths);
            }
            Navigator.openSharePermission(activity, bundle);
        }
    }

    /**
     * selectedCount 3 or 1 opens AppState.deviceClass, and any other value opens
     * TransferCommonActivity. Both get the current path and a fade transition.
     */
    public void openShareScreen(){
        Intent intent;
        if((AppState.selectedCount == 3 || AppState.selectedCount == 1)){
            intent = new Intent(activity, AppState.deviceClass);
        } else {
            intent = new Intent(activity, TransferCommonActivity.class);
        }
        intent.putExtra("share_act", AppState.currentPath);
        intent.putExtra("ShareView", "ShareView");
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
