/*
 * Keeps the open-lock screen's flags and views in step with an opening cycle. On a tap, openLock
 * decides between confirming permanent access, refusing when no openings are left, deferring the
 * opening through pendingOpen, or running prepareOpen followed by performPendingOpen. The helpers
 * created in onCreate each hold this fragment and call back into its package-private methods.
 * Every view write checks for null, so calls made before the views are bound change nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * The open-lock screen: a tap opens the nearest stored lock in the foreground while openings are
 * left, and the opening state listener reports progress and result back here. The views are bound
 * by the injected subclass after onViewCreated, so they are used from onActivityCreated on.
 */
public class OpenLockFragment extends Fragment {

    protected AppPreferences settings;
    protected DataExporter exporter;
    protected TimerRepository timerManager;
    protected Counter trialCounter;
    protected LockRepository lockRepository;
    protected OperationCallbacks operationSubmitter;

    protected RelativeLayout contentLayout;
    protected ImageView lockImage;
    protected TextView titleText;
    protected ImageView iconImage;
    protected TextView messageText;
    protected ImageButton openButton;
    protected TextView infoText;
    protected ImageView logoImage;
    protected TextView footerText;
    /** The battery level of the lock last opened. */
    protected ImageView statusImage;

    Context context;
    Handler handler;
    OpeningTimer timer;
    Runnable resetRunnable;
    OpeningStateListener openingListener;

    /**
     * While true, openLock only records the tap in pendingOpen instead of queuing an opening.
     */
    boolean inBackground;
    /**
     * Cleared by performPendingOpen, so a deferred tap is replayed at most once.
     */
    boolean pendingOpen;
    /**
     * While true, the next tap confirms permanent access, and finishOpening leaves the progress
     * shown.
     */
    boolean waitingPermanentAccess;
    /**
     * Set by notifyLowBattery and reset by both prepareOpen and finishOpening, so it covers a
     * single cycle.
     */
    boolean lowBatteryAlert;
    String alertAddress;

    /**
     * Today at 00:00:00.000 local time.
     */
    static Date currentDate() {
        // Only the time fields are zeroed, so the date and time zone are those of the default
        // Calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken once; refresh and showSignalQuality read their format strings through it.
        context = getActivity().getApplicationContext();
        // All four helpers exist before any tap can reach openLock, and each keeps a reference to
        // this fragment.
        handler = new LockNotificationHandler(this);
        timer = new OpeningTimer(this);
        resetRunnable = new ResetStateRunnable(this);
        openingListener = new OpeningStateListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ready state
        setStatusIcon(R.drawable.ic_action_cancel);
        showMessage(R.string.prompt_ready);
    }

    @Override
    public void onResume() {
        super.onResume();
        // demo mode opens the stand-in locks of the mock commands
        operationSubmitter.canRun(CallerMode.FOREGROUND,
                settings.getPreference("isDemoModeOn", false).get() ? CommType.MOCK : CommType.BLE);
        refresh();
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message, including a queued
        // resetRunnable, so none of them run after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Shows the openings left.
     */
    public void refresh() {
        if (footerText != null) {
            footerText.setText(String.format(context.getString(R.string.openings_left), trialCounter.getCount()));
        }
    }

    /**
     * A tap while the lock offers permanent access confirms it. Otherwise a foreground opening
     * starts, but only while openings are left; during a background operation it waits for its end.
     */
    public void openLock() {
        if (waitingPermanentAccess) {
            // the confirming tap: the lock is told to start the permanent access
            waitingPermanentAccess = false;
            handler.removeCallbacks(resetRunnable);
            operationSubmitter.shutdown();
        } else if (trialCounter.getCount() <= 0) {
            setStatusIcon(R.drawable.ic_action_cancel);
            showMessage(R.string.prompt_no_openings_left);
        } else if (inBackground) {
            pendingOpen = true;
        } else {
            // prepareOpen clears the alert state and shows progress before the opening is queued.
            prepareOpen();
            performPendingOpen();
        }
    }

    void prepareOpen() {
        lowBatteryAlert = false;
        alertAddress = null;
        setProgressVisible(true);
        setStatusIcon(R.drawable.ic_play_sign);
        if (statusImage != null) {
            statusImage.setImageDrawable(null);
        }
    }

    /**
     * Queues the foreground opening with this phone's stored serial number, identify code,
     * identifier for vendor and random key.
     */
    void performPendingOpen() {
        pendingOpen = false;
        // Each setting holds a hex string, and hexToBytes converts it to bytes before the opening
        // is queued.
        operationSubmitter.enqueueForeground(openingListener,
                HexUtil.hexToBytes(settings.getSerialNumber().get()),
                HexUtil.hexToBytes(settings.getIdentifyCode().get()),
                HexUtil.hexToBytes(settings.getIdentifierForVendor().get()),
                HexUtil.hexToBytes(settings.getRandomKey().get()));
    }

    void onOpeningStarted() {
        // Records on the shared timer when the opening started.
        timer.startTime = System.currentTimeMillis();
        setProgressVisible(true);
    }

    /**
     * The lock opened (or offers permanent access): one opening is used.
     */
    void updateDevice(DeviceRecord device) {
        // Counts one opening per call, then redraws the footer with the new count.
        trialCounter.notifyLockOpened();
        refresh();
    }

    void handleOpeningFailure(DeviceRecord device) {
        // Prefers the device's own state message; without a device or state, the generic failure
        // text is shown.
        if (device != null && device.openingState != null) {
            showMessage(device.openingState.message);
        } else {
            showMessage(R.string.prompt_open_failed);
        }
    }

    void notifyLowBattery() {
        lowBatteryAlert = true;
    }

    /**
     * Shows the signal quality (0..100) of the lock found.
     */
    void showSignalQuality(int quality) {
        if (infoText != null) {
            infoText.setText(String.format(context.getString(R.string.signal_quality), quality));
        }
    }

    /**
     * End of an opening cycle; while the lock waits for the permanent access tap the cycle goes on.
     */
    void finishOpening() {
        // While waitingPermanentAccess is true, nothing is reset, so progress stays visible until
        // the confirming tap.
        if (!waitingPermanentAccess) {
            lowBatteryAlert = false;
            setProgressVisible(false);
            refresh();
        }
    }

    void showMessage(int resId) {
        if (messageText != null) {
            messageText.setText(resId);
        }
    }

    void showMessage(String text) {
        if (messageText != null) {
            messageText.setText(text);
        }
    }

    void setStatusIcon(int drawableRes) {
        if (iconImage != null) {
            iconImage.setImageResource(drawableRes);
        }
    }

    void setProgressVisible(boolean visible) {
        Activity activity = getActivity();
        // Only a BillingActivity host shows the progress indicator. Any other host, or a null
        // activity after detach, ignores the request.
        if (activity instanceof BillingActivity) {
            ((BillingActivity) activity).setProgressVisible(visible);
        }
    }
}
