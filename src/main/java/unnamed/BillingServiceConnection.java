/*
 * Receives the bound billing service and stores it in the helper. It then checks in-app and
 * subscription support with API version 3 and reports one ComparePairAdapter result to the setup
 * listener. On disconnect it clears the stored interface.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * Takes the bound billing service, checks that it supports in-app items (API version 3) and
 * reports the setup result.
 */
final class BillingServiceConnection implements ServiceConnection {
    final BillingHelper helper;
    final SingleCallback listener;

    BillingServiceConnection(BillingHelper helper, SingleCallback listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // If the helper was disposed before the bind completed, it is left untouched and the
        // listener is not called.
        if (helper.disposed) {
            return;
        }
        helper.billingService = IInAppBillingService.Stub.asInterface(service);
        String packageName = helper.context.getPackageName();
        try {
            int response = helper.billingService.isBillingSupported(3, packageName, "inapp");
            // Any non-zero answer fails setup: setupDone stays false and the service's code is
            // passed on.
            if (response != 0) {
                helper.subscriptionsSupported = false;
                if (listener != null) {
                    listener.accept(new ComparePairAdapter(response, "Error checking for billing v3 support."));
                }
                return;
            }
            // Subscription support is optional. Its absence does not fail setup; only this flag
            // records it.
            helper.subscriptionsSupported = helper.billingService.isBillingSupported(3, packageName, "subs") == 0;
            helper.setupDone = true;
        } catch (RemoteException e) {
            // setupDone stays false and the failure is reported as -1001.
            if (listener != null) {
                listener.accept(new ComparePairAdapter(-1001, "RemoteException while setting up in-app billing."));
            }
            return;
        }
        if (listener != null) {
            listener.accept(new ComparePairAdapter(0, "Setup successful."));
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Only the interface is cleared; setupDone and the support flags keep their values.
        helper.billingService = null;
    }
}
