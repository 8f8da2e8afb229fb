/*
 * Runs one command exchange with a lock as the GattConnection's BleCallback. It sends a BwCommand,
 * pairs each send with its write callback, arms a timeout, and passes a matching response to the
 * subclass through handleResponse. After services are found it queues notification subscriptions
 * for two characteristics, and sends BwConstants.initialCommand once both descriptors are written.
 * TimeoutRunnable shares currentCommand, remainingRetries and commandParams: it resends while
 * tries remain and otherwise reports NO_ANSWER_RECEIVED. resultSent and failed decide whether
 * onDisconnected reports SUCCESS or FAILURE.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public abstract class BleOperation implements BleCallback {
    public static final String TAG = BleOperation.class.getSimpleName();
    /**
     * Every write callback and response is compared with this command; it stays null until
     * beginCommand or beginCommandWithParams sets it.
     */
    protected volatile BwCommand currentCommand;
    /**
     * Sends left. A matching write callback takes one away before the timeout is armed, and a
     * matching response sets it to 0. TimeoutRunnable resends only while it is above 0.
     */
    protected volatile int remainingRetries;
    /**
     * TimeoutRunnable reuses these params on a resend. beginCommand sets them to null, so its
     * resends go out as a bare command.
     */
    protected volatile HashMap<DataField, byte[]> commandParams;
    protected GattConnection connection;
    /**
     * Set by reportResult. onDisconnected reports FAILURE while this is still false.
     */
    protected boolean resultSent;
    OperationCallback context;
    CallerMode session;
    protected DeviceRecord device;
    /**
     * onDisconnected reports FAILURE whenever this is set, even after a result was sent.
     */
    protected volatile boolean failed = false;
    /**
     * setHandler must replace this before a timeout is posted, because onResponse removes
     * timeoutTask only from the handler that is current at that moment.
     */
    protected Handler handler = new Handler();

    /**
     * A single instance is posted for every timeout, so removeCallbacks in onResponse can find it.
     */
    protected Runnable timeoutTask = new TimeoutRunnable(this);

    protected BleOperation(OperationCallback context, CallerMode mode) {
        this.context = context;
        this.session = mode;
    }

    @Override
    public final void onAdapterStateChanged(int adapterState) {

        // STATE_OFF and STATE_TURNING_ON send nothing, so listeners get POWER_ON when the adapter
        // is on and POWER_OFF as it starts turning off. Any other value throws.
        switch (adapterState) {
            case BluetoothAdapter.STATE_OFF:
            case BluetoothAdapter.STATE_TURNING_ON:
                break;
            case BluetoothAdapter.STATE_ON: {
                OperationNotifier.notifyPowerEvent(this.context, this.session, PowerEvent.POWER_ON);
                break;
            }
            case BluetoothAdapter.STATE_TURNING_OFF: {
                OperationNotifier.notifyPowerEvent(this.context, this.session, PowerEvent.POWER_OFF);
                break;
            }
            default:
                throw new IllegalArgumentException(String.format("Power state bluetooth adapter has unacceptable value: %d", adapterState));
        }

    }

    /**
     * Allows one send only: once the write callback takes remainingRetries to 0, the first timeout
     * reports NO_ANSWER_RECEIVED instead of resending.
     */
    public final void beginCommand(BwCommand command) {
        this.currentCommand = command;
        this.remainingRetries = 1;

        this.commandParams = null;
        this.sendCommand(this.currentCommand, null);
    }

    /**
     * retries counts all sends, not extra ones. For example, 3 gives the first send plus up to two
     * resends by TimeoutRunnable.
     */
    public final void beginCommandWithParams(BwCommand command, HashMap<DataField, byte[]> params, int retries) {
        this.currentCommand = command;
        this.remainingRetries = retries;

        this.commandParams = params;
        this.sendCommand(this.currentCommand, params);
    }

    /**
     * The timeout is armed only when these counts are equal, that is, for the callback of the
     * latest send and not for an earlier one.
     */
    private int sentCount = 0;
    private int responseCount = 0;

    /**
     * TimeoutRunnable also calls this to resend. Null params send the bare command; otherwise
     * PacketEncoder builds a packet from them.
     */
    void sendCommand(BwCommand command, HashMap<DataField, byte[]> params) {
        ++sentCount;
        command.name();
        // A READOUT_HISTORY command needs params that hold HISTORY_CMD, because its first byte is
        // read here.
        if (command == BwCommand.READOUT_HISTORY) {
            HistoryCommand.fromCode(params.get(DataField.HISTORY_CMD)[0]).name();
        }
        try {
            if (this.connection != null) {
                if (params == null) {
                    this.connection.sendCommand(command);
                } else {
                    GattConnection gatt = this.connection;
                    gatt.sendBwPacket(PacketEncoder.encode(command, params), command);
                }
            }
        } catch (PacketBuildException ex) {
            command.name();
            // A packet that cannot be built ends the operation at once as a failure.
            this.reportResult(false, BleFailureReason.FAILED_TO_BUILD_PACKET);
        }
    }

    private void scheduleTimeout() {

        // Handler.postDelayed takes the command's timeout value as milliseconds.
        this.handler.postDelayed(this.timeoutTask, this.currentCommand.timeout);
    }

    /**
     * Marks a result as sent and passes it, with the device, to OperationNotifier.notifyFailure.
     * The four reasons below close the link with disconnect; every other result, success included,
     * closes it with disconnectSafely.
     */
    public final void reportResult(boolean success, Result result) {
        this.resultSent = true;
        OperationNotifier.notifyFailure(this.context, this.session, this.getOperationType(), result, this.device);
        // This overwrites the flag, so a success reported after an error clears it.
        this.failed = !success;
        BleFailureReason reason;
        if (result instanceof BleFailureReason) {

            reason = (BleFailureReason) result;
            if (reason == BleFailureReason.NO_ANSWER_RECEIVED || reason == BleFailureReason.FAILED_TO_SUBSCRIBE_TO_AT_LEAST_ONE_CHARA || reason == BleFailureReason.NO_SMARTREADY_SERVICE_DISCOVERED || reason == BleFailureReason.RADIO_COMM_EXCEPTION) {
                reason.name();
                if (this.connection != null) {
                    this.connection.disconnect();
                }
                return;
            }
        }
        if (this.connection != null) {
            this.connection.disconnectSafely();
        }
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCommandWritten(BwCommand command) {
        ++this.responseCount;
        if (command.equals(this.currentCommand) && this.sentCount == this.responseCount) {
            --this.remainingRetries;
            this.scheduleTimeout();
        } else if (this.currentCommand == null) {
            command.name();
        } else {
            command.name();
            this.currentCommand.name();
        }

    }

    @Override
    public final void onCommandWriteFailed(BwCommand command) {
        // A failed write is treated like a confirmed one: it uses up a try and arms the timeout,
        // so the command is resent while tries remain.
        ++this.responseCount;
        if (command.equals(this.currentCommand) && this.sentCount == this.responseCount) {
            --this.remainingRetries;
            this.scheduleTimeout();
        } else if (this.currentCommand == null) {
            command.name();
        } else {
            command.name();
            this.currentCommand.name();
        }

    }

    @Override
    public void onConnected(BluetoothDevice device) {

        if (this.connection != null) {
            this.connection.setState(ConnectionState.CONNECTED);
        }
    }

    @Override
    public void onDisconnected(BluetoothDevice device) {

        if (this.connection != null) {
            this.connection.close();
        }

        if (this.failed || !this.resultSent) {
            OperationNotifier.notifyResult(this.context, this.session, this.getOperationType(), OperationResult.FAILURE);
        } else {
            OperationNotifier.notifyResult(this.context, this.session, this.getOperationType(), OperationResult.SUCCESS);
        }
        if (this.connection != null) {
            this.connection.setState(ConnectionState.IDLE);
        }
    }

    @Override
    public void onDisconnectComplete() {
    }

    @Override
    public void onDeviceFound(BluetoothDevice device, int rssi) {
    }

    @Override
    public void onConnectionError() {
        this.failed = true;
        if (this.connection != null) {
            this.connection.disconnectSafely();
        }
    }

    @Override
    public final void onResponse(ParsedPacket packet) {
        // A response to the current command cancels the pending timeout and zeroes the tries so
        // that no later timeout resends. Responses for other commands are dropped.
        if (packet.command.equals(this.currentCommand)) {
            this.handler.removeCallbacks(this.timeoutTask);
            this.remainingRetries = 0;
            this.handleResponse(packet);
        } else if (this.currentCommand == null) {
            packet.command.name();
        } else {
            packet.command.name();
            this.currentCommand.name();
        }
    }

    /**
     * Receives only responses whose command equals currentCommand, after the timeout has been
     * cancelled.
     */
    protected abstract void handleResponse(ParsedPacket packet);

    /**
     * This type goes with the notifications from reportResult and onDisconnected.
     */
    protected abstract BwOperationType getOperationType();

    @Override
    public void onStart() {
    }

    /**
     * Filled by onDescriptorWritten with the UUID of each successful subscription.
     */
    protected List<UUID> subscribedUuids = new ArrayList<UUID>();

    @Override
    public final void onServicesDiscovered(List<UUID> uuids) {
        if (uuids.contains(GattConnection.SERVICE_UUID)) {
            try {
                if (this.connection != null) {
                    GattConnection gatt = this.connection;
                    BluetoothGattCharacteristic characteristic = gatt.findCharacteristic(GattConnection.SERVICE_UUID, GattConnection.CHARACTERISTIC_UUID);
                    BluetoothGattCharacteristic writeCharacteristic = gatt.findCharacteristic(GattConnection.SERVICE_UUID, GattConnection.WRITE_UUID);

                    CharacteristicRequest characteristicRequest = new CharacteristicRequest(RequestType.SUBSCRIBE_TO_NOTIFICATIONS, characteristic);
                    CharacteristicRequest writeRequest = new CharacteristicRequest(RequestType.SUBSCRIBE_TO_NOTIFICATIONS, writeCharacteristic);
                    gatt.commandQueue.offer(characteristicRequest);
                    gatt.commandQueue.offer(writeRequest);
                    // The queue is started here only when it holds just these two requests and
                    // nothing is in progress; otherwise it is left running as it is.
                    if (gatt.commandQueue.size() == 2 && gatt.currentCommand == null) {
                        gatt.processQueue();
                    }

                }
            } catch (BleException ex) {
                this.reportResult(false, BleFailureReason.RADIO_COMM_EXCEPTION);
            }
        } else {
            this.reportResult(false, BleFailureReason.NO_SMARTREADY_SERVICE_DISCOVERED);
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onPacketWriteFailed(byte[] packet) {
        if (!Arrays.equals(packet, BwConstants.expectedReply)) {
            this.failed = true;
            if (this.connection != null) {
                this.connection.disconnectSafely();
            }
        }

    }

    @Override
    public void onDescriptorWritten(boolean success, UUID uuid) {
        if (success) {
            this.subscribedUuids.add(uuid);
            // once both characteristics are subscribed, send the initial packet
            if (this.subscribedUuids.contains(GattConnection.CHARACTERISTIC_UUID) && this.subscribedUuids.contains(GattConnection.WRITE_UUID)) {
                try {
                    if (this.connection != null) {

                        this.connection.sendPacket(BwConstants.initialCommand);
                    }
                } catch (CommandException ex) {
                    // If the initial packet cannot be sent, the operation is marked failed and the
                    // link is closed; the subscription notice below still goes out.
                    this.failed = true;
                    if (this.connection != null) {
                        this.connection.disconnectSafely();
                    }
                }
            }

            OperationNotifier.notifyFailure(this.context, this.session, BwOperationType.BW_DEVICE_AUTHENTICATION_OPERATION, NotificationResult.SUBSCRIBED_TO_NOTIFICATION, this.device);
        } else {
            this.reportResult(false, BleFailureReason.FAILED_TO_SUBSCRIBE_TO_AT_LEAST_ONE_CHARA);
        }

    }
}
