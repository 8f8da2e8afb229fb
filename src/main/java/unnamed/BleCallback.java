/*
 * Receives, for one GattConnection, changes of adapter state and connection, discovery results,
 * the outcome of command and packet writes, and parsed responses. The default methods let an
 * implementation override only the scan, alert and session hooks it needs.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import java.util.List;
import java.util.UUID;

/**
 * Listener of one GattConnection (set with setListener). BleOperation implements it; the hooks with
 * empty bodies are the ones only some operations take up.
 */
public interface BleCallback {

    void onAdapterStateChanged(int adapterState);

    void onCommandWritten(BwCommand command);

    void onCommandWriteFailed(BwCommand command);

    void onConnected(BluetoothDevice device);

    void onDisconnected(BluetoothDevice device);

    void onDisconnectComplete();

    void onDeviceFound(BluetoothDevice device, int rssi);

    void onConnectionError();

    /**
     * Gets a response that has already been parsed into a ParsedPacket.
     */
    void onResponse(ParsedPacket packet);

    void onStart();

    void onServicesDiscovered(List<UUID> uuids);

    void onStop();

    void onPrepare();

    /**
     * A short packet whose write failed.
     */
    void onPacketWriteFailed(byte[] packet);

    /**
     * success is false when the descriptor named by uuid could not be written.
     */
    void onDescriptorWritten(boolean success, UUID uuid);

    default void onScanFinished() {
    }

    default void onStatusAlert() {
    }

    /**
     * The lock accepted the session handshake.
     */
    default void startSync() {
    }

    default void start(BluetoothDevice device) {
    }

    default void onOpenConfirmed() {
    }

    default void startPermanentAccess() {
    }
}
