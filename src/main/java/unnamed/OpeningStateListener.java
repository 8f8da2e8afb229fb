package unnamed;

import android.app.Activity;
import android.os.Message;
import android.widget.Toast;

import de.dorririo.keyapp.database.domain.Lock;
import de.dorririo.keyapp.database.domain.dict.BatteryState;

/**
 *	The 'opening state' listener implementation.
 */
final class OpeningStateListener implements ValidatingListener {

	/**
	 *	The 'OpenLockFragment' owner.
	 */
	final OpenLockFragment owner;

	/**
	 *	Default constructor.
	 *
	 *	@param 	owner 	the 'OpenLockFragment' owner.
	 */
	OpeningStateListener(final OpenLockFragment owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isValid(DeviceRecord device) {
		// A device is valid only if a stored lock matches its address; a lookup failure counts as
		// invalid.
		try {
			return this.owner.lockRepository
				.findByMac(device.address) != null;
		} catch (LockException e) {
			// Ignored.
		}

		// Return status.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onOperationStarted(final CallerMode mode,
                                    final BwOperationType type) {
		// Only foreground openings touch the status; background operations only toggle
		// inBackground.
		if(CallerMode.FOREGROUND.equals(mode)
		   && BwOperationType.BW_DEVICE_OPENING_OPERATION.equals(type)) {
			this.owner.onOpeningStarted();

			// Set users feedback.
			this.owner.showMessage(R.string.prompt_open_start);
		}

		// If opening in background.
		if(CallerMode.BACKGROUND.equals(mode)) {
			// Cleared in onOperationResult, which then runs any open requested meanwhile.
			this.owner.inBackground = true;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onOperationResult(final CallerMode mode,
                                   final BwOperationType type,
                                   final OperationResult result) {
		if(CallerMode.FOREGROUND.equals(mode)
		   && BwOperationType.BW_DEVICE_OPENING_OPERATION.equals(type)) {

			// Calculate elapsed time from the start of the opening.
			this.owner.timer.elapsed = System.currentTimeMillis()
			                           - this.owner.timer.startTime;

			// Send a low battery message with a delay of 1000 milliseconds.
			final Message notificationMessage =
					this.owner.handler.obtainMessage(1111);
			// Sent on every foreground opening result; the handler mails only if a low-battery
			// alert was raised, and always finishes the opening.
			this.owner.handler.sendMessageDelayed(
					notificationMessage,
					1000L);

			// Set users feedback.
			switch(result) {
				case SUCCESS:
				case FAILURE:
					// Nothing.
				break;

				// Any result other than SUCCESS or FAILURE is reported as a failed scan.
				default: {
					this.owner.showMessage(R.string.prompt_scan_failed);
				}
			}
		}

		// If in background.
		if(CallerMode.BACKGROUND.equals(mode)) {
			this.owner.inBackground = false;
			// An open requested while the background operation ran is performed now that it has
			// ended.
			if(this.owner.pendingOpen) {
				this.owner.prepareOpen();
				this.owner.performPendingOpen();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onOperationFinished(final CallerMode mode,
                                    final BwOperationType type,
                                    final String code,
                                    final DeviceRecord device) {
		// Only foreground events reach the UI, and codes are parsed only for opening operations.
		if(CallerMode.FOREGROUND.equals(mode)) {
			final boolean openingOperation =
			                   BwOperationType.BW_DEVICE_OPENING_OPERATION.equals(type);
			try {
				if(openingOperation) {
					// An unknown code throws IllegalArgumentException, caught below and ignored.
					final LockOpenEvent event = LockOpenEvent.valueOf(code);

					// Branch.
					switch(event) {

						case BW_DEVICE_FOUND:
							// Nothing.
						break;

						case NOTHING_TO_OPEN: {

							// No device connected.
							this.owner.handler.post(new Runnable() {
								@Override
								public void run() {
									if(owner.getActivity() != null) {
										owner.setStatusIcon(R.drawable.ic_action_cancel);
										owner.showMessage(R.string.prompt_no_device_connected);
									}
								}
							});
						} break;

						case BW_DEVICE_OPENING_SUCCESS: {

							// Update the device ONLY if 'permanent' access
							// is not terminated.
							if(device.openingState != OpeningState.PERMANENT_ACCESS_TERMINATED) {
								this.owner.updateDevice(device);
							}

							// If user is in a foreground setup.
							if(this.owner.getActivity() != null) {
								this.owner.setStatusIcon(R.drawable.ic_action_accept);
							}

							// Set the opening state label.
							if(device.openingState == OpeningState.ACCESS_SUCCESSFUL) {
								this.owner.showMessage(R.string.opening_state_successful);
							} else if(device.openingState == OpeningState.REPLACE_BATTERIES) {
								this.owner.showMessage(this.owner.context
										.getString(R.string.status_replace_batteries));
							}

							// If the opening lead to permanent access terminated,
							// set the appropriate prompt.
							else if(device.openingState == OpeningState.PERMANENT_ACCESS_TERMINATED) {
								this.owner.showMessage(this.owner.context
										.getString(R.string.prompt_scan_success));
							}

						} break;

						case BW_DEVICE_OPENING_FAILURE: {

							// If user is in a foreground setup.
							if(this.owner.getActivity() != null) {
								this.owner.setStatusIcon(R.drawable.ic_action_cancel);
							}

							// Handle device fault on opening failure.
							this.owner.handleOpeningFailure(device);
						} break;

						case BATTERY_STATE_UPDATED: {

							// Determine if the battery state needs to be updated.
							final BatteryState state = BatteryState.getByByteValue(
									device.state);

							// If low battery, show alert.
							if(state == BatteryState.EMPTY
							   || state == BatteryState.QUARTER) {

								// Check whether this has been a notification for this currently opened
								// device from today.
								try {
									// Alerts at most once per lock per day: a null date or one
									// before currentDate() raises it, and so does a lookup
									// failure.
									final Lock lock = this.owner.lockRepository
											.findByMac(device.address);
									if(lock.getLastNotificationSent() == null
									   || lock.getLastNotificationSent()
											.before(OpenLockFragment.currentDate())) {

										// Show the alert.
										this.owner.notifyLowBattery();
										this.owner.alertAddress = device.address;
									}
								} catch (LockException exception) {

									/// Show the alert.
									this.owner.notifyLowBattery();
									this.owner.alertAddress = device.address;
								}
							}

							// Show the battery level.
							if(!state.equals(BatteryState.UNKNOWN)) {

								// Assemble resource id.
								String resId = "left_" + state.name().toLowerCase();
								// Builds names such as left_quarter_red or left_empty_red; other
								// states have no suffix.
								if(state == BatteryState.EMPTY
								   || state == BatteryState.QUARTER) {
									resId += "_red";
								}

								// Get the resId.
								final Activity activity = this.owner.getActivity();
								if(activity != null) {
									// getIdentifier returns 0 when no drawable has that name, so
									// each shown BatteryState name needs a drawable.
									final int resource = this.owner.getResources()
											.getIdentifier(resId,
													"drawable",
													activity.getPackageName());

									// Set the image resource.
									this.owner.statusImage.setImageResource(resource);
								}

							}

							// Show the signal quality.
							this.owner.showSignalQuality(device.counter);
						} break;

						case WAITING_FOR_PERMANENT_ACCESS: {
							// The device is updated before the flag is set and the reset is
							// scheduled.
							this.owner.updateDevice(device);
							this.owner.waitingPermanentAccess = true;

							if(this.owner.getActivity() != null) {
								this.owner.setStatusIcon(R.drawable.ic_action_accept);
							}

							// Assign the progress indicators visible.
							this.owner.setProgressVisible(true);
							// resetRunnable runs five seconds later: it clears the flag and the
							// queued operations and shows the ready prompt.
							this.owner.showMessage(R.string.waiting_for_permanent);

							// Schedule a reset call to the ready state in 5 seconds.
							this.owner.handler.postDelayed(
									this.owner.resetRunnable,
									5000L);
						} break;

						case WAITING_FOR_PERMANENT_ACCESS_LOCK_RESPONSE: {

							if(this.owner.getActivity() != null) {
								this.owner.setStatusIcon(R.drawable.ic_play_sign);
							}

							// Set users feedback.
							this.owner.showMessage(R.string.waiting_for_lock_response);
						} break;

						case PERMANENT_ACCESS_OK: {

							if(this.owner.getActivity() != null) {
								this.owner.setStatusIcon(R.drawable.ic_action_accept);
							}

							// All went fine.
							this.owner.showMessage(R.string.prompt_permanent_access_ok);
						} break;

						case PERMANENT_ACCESS_FAILED: {

							if(this.owner.getActivity() != null) {
								this.owner.setStatusIcon(R.drawable.ic_action_cancel);
							}
							this.owner.showMessage(R.string.prompt_permanent_access_error);
						} break;

						case MANIPULATION_AND_BLOCKING_TIME: {

							// Set the state.
							if(this.owner.getActivity() != null) {
								this.owner.setStatusIcon(R.drawable.ic_action_cancel);
							}

							// No retries left.
							if(device.retryCount == 0) {
								this.owner.showMessage(R.string.prompt_blocking_manipulation_time);
							}

							// Show the number of retries.
							else {
								// getString needs an attached fragment, hence the check.
								if(this.owner.getActivity() != null) {
									final String error = this.owner.getString(R.string.prompt_fault_retries);
									this.owner.showMessage(String.format(error,
											device.retryCount));
								}
							}
						} break;

						case OPENING_PROCESS_BLOCKING_TIME_RECEIVED: {
							// The timeout goes into the prompt's placeholder as it is, without
							// conversion.
							final int timeout = device.timeoutCountdown;
							final String format = this.owner.context
									.getString(R.string
											.prompt_opening_timeout);

							// Show user feedback.
							Toast.makeText(this.owner.context,
									String.format(format, timeout),
									Toast.LENGTH_SHORT).show();
						} break;

						// Power events need no UI change.
						case POWER_STATE_ON:
						case POWER_STATE_OFF:
							// Nothing.
						break;

						default: {
							// Unhandled event.
						}
					}
				}
			} catch(IllegalArgumentException exception) {
				// Unknown event code.
			}
		}
	}

}
