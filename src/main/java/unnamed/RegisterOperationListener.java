/*
 * Turns lock service callbacks for the QR code registration operation into progress text and
 * stored keys on the BluetoothRegisterFragment; other operations are ignored. onOperationFinished
 * reacts to each registration event. onOperationResult settles the outcome, saves the QR code on
 * success and schedules the timeout runnable that shows the final dialog. Both methods share the
 * fragment's registered and cancelled flags, which startRegistration resets.
 */
package unnamed;

final class RegisterOperationListener implements OperationListener {
	final BluetoothRegisterFragment fragment;
	
	RegisterOperationListener(BluetoothRegisterFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onOperationStarted(CallerMode mode, BwOperationType operation) {
		// Not used
	}

	@Override
	public final void onOperationResult(CallerMode mode, BwOperationType operation, OperationResult result) {
		if (operation == BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION){
			// registered survives only if a success event set it and nothing cancelled. After
			// REGISTER_SUCCESS_BUT_FAILED_TO_SAVE both flags are true, so this yields false and
			// the final dialog reports failure.
			fragment.registered = fragment.registered && !fragment.cancelled;
			if (result == OperationResult.SUCCESS && !fragment.cancelled) {
				try {
					fragment.qrCodeService.save(fragment.qrCode);
				}
				catch (final LockException e){
					fragment.setProgressMessage(String.format(fragment.getString(R.string.register_success_but_failed_to_save_as_ble), fragment.qrCode.getSerialNumber()));
				}
			}
			// Runs for every result of this operation, success or not, and relies on the handler
			// created by startRegistration; the final dialog appears 2000 ms later.
			fragment.handler.postDelayed(fragment.timeoutRunnable, 2000L);
		}
	}

	@Override
	public final void onOperationFinished(CallerMode mode, BwOperationType operation, String eventCode,
			DeviceRecord details) {
		if (operation == BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION) {
			// valueOf throws IllegalArgumentException for an event name with no matching constant.
			RegistrationEvent evt = RegistrationEvent.valueOf(eventCode);
			switch (evt)
			{
			case STARTED_AUTHENTICATION:
				fragment.setProgressMessage(fragment.context.getString(R.string.starting_recognition));
				break;
			case ADMIN_ACCESS_STATE_RECEIVED:
				// details must be non-null for this event, and so must its access state, or a
				// NullPointerException follows.
				AccessCheckResult accessState = details.permanentAccessState;
				switch (accessState)
				{
				case MANIPULATION_BLOCKING:
					fragment.showMessageResource(R.string.manipulation_blocker);
					break;
				case WRONG_CODE:
					fragment.showMessageResource(R.string.wrong_code);
					break;
				case WRONG_CODE_1_MIN_BLOCK:
					fragment.showMessageResource(R.string.wrong_code_1);
					break;
				case WRONG_CODE_2_MIN_BLOCK:
					fragment.showMessageResource(R.string.wrong_code_2);
					break;
				case ACCESS_SUCCESSFUL:
					fragment.showMessageResource(R.string.right_code);
					break;
				default:
					break;
				}
				break;
			// Several low-level failures share one generic connection error message.
			case RADIO_COMM_EXCEPTION:
			case FAILED_TO_SUBSCRIBE_TO_AT_LEAST_ONE_CHARA:
			case FAILED_TO_BUILD_PACKET:
			case UNKNOWN_FAILURE_REASON:
				fragment.setProgressMessage(fragment.context.getString(R.string.connection_error));
				break;
			case NO_SMARTREADY_SERVICE_DISCOVERED:
				fragment.setProgressMessage(fragment.context.getString(R.string.no_smartready_discovered));
				break;
			case ERROR_OCCURRED_WHILE_CALCULATING_ACCESS_CODE:
				fragment.setProgressMessage(fragment.context.getString(R.string.wrong_credential));
				break;
			case NO_ANSWER_RECEIVED:
				fragment.setProgressMessage(fragment.context.getString(R.string.no_answer));
				break;
			case RIGHT_LOCK_WAS_NOT_FOUND:
				fragment.setProgressMessage(String.format(fragment.context.getString(R.string.gateway_unreachable), fragment.qrCode.getMac()));
				break;
			case REGISTER_ERROR_KEY_INVALID:
				fragment.setProgressMessage(fragment.context.getString(R.string.register_error_invalid_key));
				break;
			case REGISTER_ERROR_KEY_ALREADY_EXIST:
				fragment.setProgressMessage(fragment.context.getString(R.string.register_error_key_already_there));
				break;
			case REGISTER_ERROR_NOT_ENOUGH_MEMORY:
				fragment.setProgressMessage(fragment.context.getString(R.string.register_error_not_enough_memory));
				break;
			case REGISTER_FAILED:
				fragment.setProgressMessage(fragment.context.getString(R.string.register_failed));
				break;
			case REGISTER_SUCCESS:
				try {
					// The key is stored first; registration counts as complete only when that save
					// succeeds.
					fragment.keyStore.save(LockFactory.createLock(details));
				}
				catch (final LockException e){
					// the key isn't stored here, so this ends as REGISTER_SUCCESS_BUT_FAILED_TO_SAVE
					fragment.registered = true;
					fragment.cancelled = true;
					fragment.setProgressMessage(fragment.context.getString(R.string.register_success_but_failed_to_save));
					break;
				}
				fragment.registered = true;
				
				// When the device reports a name, that name replaces the access code shown in the
				// success dialog.
				if (details.deviceName != null)
					fragment.accessCode = details.deviceName;
				// cancelled is set only by the save-failure paths in this class, so failure text
				// appears here only if one of them ran earlier in the same registration.
				if (!fragment.cancelled)
					fragment.setProgressMessage(fragment.context.getString(R.string.register_finished));
				else
					fragment.setProgressMessage(fragment.context.getString(R.string.register_failed));
				break;
			case REGISTER_SUCCESS_BUT_FAILED_TO_SAVE:
				fragment.registered = true;
				fragment.cancelled = true;
				fragment.setProgressMessage(fragment.context.getString(R.string.register_success_but_failed_to_save));
				break;
			default:
				break;
			}
		}
	}
}
