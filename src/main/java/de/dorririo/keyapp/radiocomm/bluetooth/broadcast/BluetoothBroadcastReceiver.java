/*
 * Turns Bluetooth broadcast intents into calls on a BleCallback listener. The intent action is
 * mapped to a BleEvent, and the extras each event needs are unpacked and forwarded. Every intent
 * is ignored while no listener is set, and several events are received without any effect.
 */
package de.dorririo.keyapp.radiocomm.bluetooth.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.UUID;

import unnamed.BleCallback;
import unnamed.BleDataKey;
import unnamed.BleEvent;
import unnamed.BwCommand;
import unnamed.ParsedPacket;

@Deprecated
public class BluetoothBroadcastReceiver extends BroadcastReceiver {

	private static final String tag = BluetoothBroadcastReceiver.class.getSimpleName();

	private BleCallback listener;

	@Override
	public void onReceive(Context context, Intent intent) {

		BleEvent event = BleEvent.fromLabel(intent.getAction());

		// Without a listener, no extra is read at all.
		if (this.listener != null) {
			switch (event) {
				case BT_STATE_CHANGED:
					int previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF);
					// Only the new adapter state is forwarded; a missing extra counts as
					// STATE_OFF.
					int currentState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);

					this.listener.onAdapterStateChanged(currentState);
					break;

				case SCANNING_FOR_BLE_DEVICES_STARTED:
					break;

				case SCANNING_FOR_BLE_DEVICES_FINISHED:
					this.listener.onScanFinished();
					break;

				case NEW_BLE_DEVICE_FOUND:
					// The device and RSSI come from extras keyed by BleDataKey labels; RSSI falls
					// back to 0 when the extra is absent.
					BluetoothDevice foundDevice = (BluetoothDevice) intent.getParcelableExtra(BleDataKey.BLE_DEVICE.label);
					int rssi = intent.getIntExtra(BleDataKey.RSSI_LEVEL.label, 0);
					intent.getByteArrayExtra(BleDataKey.ADV_DATA.label);
					this.listener.onDeviceFound(foundDevice, rssi);
					break;

				case BLE_DEVICE_CONNECTED:
					this.listener.onConnected(
							(BluetoothDevice) intent.getParcelableExtra(BleDataKey.BLE_DEVICE.label)
					);
					break;

				case BW_DEVICE_CONNECTED_AND_READY:
					// This event, not BLE_DEVICE_CONNECTED, is what starts synchronisation on the
					// listener.
					this.listener.startSync();
					break;

				case BLE_DEVICE_DISCONNECTED:
					this.listener.onDisconnected(
							(BluetoothDevice) intent.getParcelableExtra(BleDataKey.BLE_DEVICE.label)
					);
					break;

				case SERVICES_DISCOVERED:
					Bundle extras_s_discovered = intent.getExtras();
					// The service list is forwarded only when the intent carries extras; otherwise
					// the event is dropped.
					if (extras_s_discovered != null) {
						this.listener.onServicesDiscovered(
								(ArrayList) extras_s_discovered.getSerializable(
										BleDataKey.GATT_SERVICE_ARRAY_LIST.label)
						);
					}
					break;

				case CHARACTERISTIC_READ:
					//TODO what to be done when reading a characteristic?
					break;

				case CHARACTERISTIC_CHANGED:
					//TODO what to be done when a characteristic changed?
					break;

				case CHARACTERISTIC_WRITING_SUCCESS:
					//TODO posting a message on the UI?
					break;

				case CHARACTERISTIC_WRITING_FAILURE:
					//TODO recovering from the writing failure (e.g. resending the portion, disconneting the ble device)
					break;

				case BW_COMMAND_SENDING_FAILURE:
					// The command name in the BW_COMMAND extra goes through BwCommand.valueOf.
					// That call throws IllegalArgumentException for an unknown name and
					// NullPointerException when the extra is absent.
					this.listener.onCommandWriteFailed(
							BwCommand.valueOf(intent.getExtras().getString("BW_COMMAND")));
					break;

				case BW_COMMAND_SENT_SUCCESSFULLY:
					this.listener.onCommandWritten(BwCommand.valueOf(intent.getExtras().getString("BW_COMMAND")));
					break;

				case BW_RESPONSE_RECEIVED:
					// The parsed packet arrives as a Parcelable under bw_response and is passed on
					// as is, which may be null.
					final ParsedPacket response = intent.getExtras().getParcelable("bw_response");
					this.listener.onResponse(response);
					break;

				case BW_PAIRING_COMPLETED:
					break;

				case BW_PAIRING_FAILED:
					// A failed pairing is reported to the listener as a general connection error.
					this.listener.onConnectionError();
					break;

				case SUBSCRIBED_FOR_NOTIFICATIONS_SUCCESSFULLY:
					// Success carries the characteristic UUID from the CHARA_UUID extra; the
					// failure case below passes null in its place.
					final UUID charUuid = (UUID) intent.getExtras().getSerializable("CHARA_UUID");
					this.listener.onDescriptorWritten(true, charUuid);
					break;

				case BW_RESPONSE_RECEIVED_CORRUPTED:
					break;

				case SUBSCRIPTION_FOR_NOTIFICATIONS_FAILED:
					this.listener.onDescriptorWritten(false, null);
					break;

				case USER_PRESSED_BUTTON_FOR_PERMANENT_ACCESS:
					// A button press leads to permanent access, while its absence confirms a
					// normal opening.
					this.listener.startPermanentAccess();
					break;

				case USER_DID_NOT_PRESS_PERMANENT_ACCESS:
					this.listener.onOpenConfirmed();
					break;

				case SHORT_PACKAGE_SENDING_FAILED:
					// The raw bytes of the packet that could not be sent are handed back from the
					// PACKAGE_VALUE extra.
					this.listener.onPacketWriteFailed(intent.getExtras().getByteArray("PACKAGE_VALUE"));
					break;

				case SHORT_PACKAGE_SENT_SUCCESSFULLY:
					final byte[] payload = intent.getExtras().getByteArray("PACKAGE_VALUE");
					break;

				default:
					String.valueOf(event);
					break;
			}
		}
	}
}
