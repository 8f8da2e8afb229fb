/*
 * Runs a device operation through a fixed series of callbacks: device finding fills a list of
 * records, then the record whose address matches getTargetName() is authenticated, then one admin
 * access command is sent per target. The subclass's main action runs only once the reported access
 * state is ACCESS_SUCCESSFUL. The fields devices, selectedDevice and accessState carry state
 * between calls: onOperationStarted resets them, onOperationEvent fills them, and
 * onOperationResult reads them. Progress and results go out through OperationDispatcher.send under
 * the subclass's operation type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base operation that looks up the target device among the found ones, authenticates against it and
 * requests admin access before running the operation's main action.
 */

public abstract class DeviceOperation extends BaseOperation {
  private static final String logTag = DeviceOperation.class.getSimpleName();

  /**
   * Set through setSerialNumber and copied into each admin access command, so it must be set
   * before authentication succeeds.
   */
  protected byte[] serialNumber;
  protected byte[] adminCode;
  /**
   * Null until an ADMIN_ACCESS_STATE_RECEIVED event stores the record's permanent access state;
   * any value other than ACCESS_SUCCESSFUL fails the operation.
   */
  protected AccessCheckResult accessState;
  /**
   * Recreated when device finding starts and is null before that, so a found event arriving
   * earlier would throw NullPointerException; selection removes records from its front.
   */
  protected List<DeviceRecord> devices;
  protected DeviceRecord selectedDevice;
  /* default */CommandDispatcher authenticator;

  /**
   * Any power event other than POWER_ON or POWER_OFF throws IllegalArgumentException.
   */
  @Override
  public final void onStateChanged(CallerMode mode, PowerEvent powerState) {
    switch(powerState) {
      case POWER_ON:
        OperationDispatcher.send(this.operation, mode, this.getOperationType(), AuthEvent.POWER_STATE_ON, null);
        break;
      case POWER_OFF:
        OperationDispatcher.send(this.operation, mode, this.getOperationType(), AuthEvent.POWER_STATE_OFF, null);
        break;
      default:
        throw new IllegalArgumentException(String.format("Unimplemented case for '%s'", powerState));
    }
  }

  @Override
  public final void onOperationStarted(BwOperationType type) {
    if(BwOperationType.BW_DEVICE_FINDING_OPERATION.equals(type)) {
      this.devices = new ArrayList<DeviceRecord>();
      this.selectedDevice = null;
    } else if(BwOperationType.BW_DEVICE_GET_ADMIN_ACCESS_OPERATION.equals(type)) {
      this.accessState = null;
    }
  }

  @Override
  public final void onOperationResult(CallerMode mode, BwOperationType type, OperationResult result) {
    if(BwOperationType.BW_DEVICE_FINDING_OPERATION.equals(type)) {
      // Finding always reports SUCCESS onward, whatever its own result, and then goes straight to
      // device selection.
      OperationDispatcher.send(this.operation, mode, BwOperationType.BW_DEVICE_FINDING_OPERATION,
        OperationResult.SUCCESS);
      this.startAuthentication(mode);
    } else if(BwOperationType.BW_DEVICE_AUTHENTICATION_OPERATION.equals(type)) {
      if(result.equals(OperationResult.FAILURE)) {
        // A retry reaches startAuthentication with selectedDevice already set, so it ends with
        // AUTHENTICATION_FAILED instead of looping.
        this.startAuthentication(mode);
      } else if(result.equals(OperationResult.SUCCESS)) {
        CommandDispatcher manager = this.authenticator;
        DeviceRecord currentDevice = this.selectedDevice;
        byte[] key = this.adminCode;
        byte[] bytes = this.serialNumber;

        // One admin access command goes to every target.
        for(CommType toTarget : manager.getAllTargets()) {
          // Each command carries this object as its callback, so its results and events come back
          // into these handlers.
          AdminAccessCommand accessCommand = manager.createCommand(AdminAccessCommand.class, mode,
            toTarget);
          accessCommand.setAdminCode(key);
          accessCommand.setSerialNumber(bytes);
          accessCommand.device = currentDevice;
          accessCommand.mode = mode;
          accessCommand.callback = this;
          CommandDispatcher.dispatch(accessCommand);
        }
      } else {
        String.valueOf(result);
      }
    } else if(BwOperationType.BW_DEVICE_GET_ADMIN_ACCESS_OPERATION.equals(type)) {
      // A SUCCESS result is not enough on its own; the state stored from the
      // ADMIN_ACCESS_STATE_RECEIVED event must also be ACCESS_SUCCESSFUL.
      if(result.equals(OperationResult.FAILURE) || this.accessState == null || this.accessState != AccessCheckResult.ACCESS_SUCCESSFUL) {
        this.finishWithFailure(mode, null, OperationResult.FAILURE);
      } else {
        BwOperationType operationType = this.getOperationType();
        // Only QR-code registering calls runMainAction here; history and file transmission stop
        // after admin access.
        switch(operationType) {
          case BW_DEVICE_HISTORY_OPERATION:
            break;
          case BW_DEVICE_FILE_TRANSMISSION_OPERATION:
            break;
          case BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION:
            this.runMainAction(mode);
            break;
          default:
            throw new UnsupportedOperationException("No main action was defined for operation = " + operationType);
        }
      }
    } else {
      // Results for the subclass's own type are passed on only when they are SUCCESS or FAILURE;
      // results for other types are dropped.
      if(this.getOperationType().equals(type)) {
        if(result.equals(OperationResult.SUCCESS)) {
          OperationDispatcher.send(this.operation, mode, this.getOperationType(), OperationResult.SUCCESS);
        } else if(result.equals(OperationResult.FAILURE)) {
          OperationDispatcher.send(this.operation, mode, this.getOperationType(), OperationResult.FAILURE);
        } else {
          String.valueOf(result);
        }
      } else {
        String.valueOf(type);
      }
    }
  }

  /**
   * Common finish procedure for failures.
   */
  private void finishWithFailure(CallerMode mode, EventCode eventCode, OperationResult result) {
    // With a null event code, only the final result is sent.
    if(eventCode != null) {
      OperationDispatcher.send(this.operation, mode, this.getOperationType(), eventCode, this.selectedDevice);
    }

    OperationDispatcher.send(this.operation, mode, this.getOperationType(), result);
  }

  /**
   * Start authentication procedure.
   */
  private void startAuthentication(CallerMode mode) {
    BwOperationType operationType = this.getOperationType();
    switch(operationType) {
      case BW_DEVICE_HISTORY_OPERATION:
      case BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION:
      case BW_DEVICE_FILE_TRANSMISSION_OPERATION:
        String targetName = this.getTargetName();
        // Example: sorted records A, B and C, with B's address matching the target. A and B are
        // removed, B is selected, and C stays in the list. If nothing matches, the list is emptied
        // and RIGHT_LOCK_WAS_NOT_FOUND is reported.
        if(this.selectedDevice == null) {
          Collections.sort(this.devices, new DescendingSignalComparator());
          DeviceRecord candidate;

          while(!this.devices.isEmpty()) {
            candidate = this.devices.get(0);
            this.devices.remove(0);

            // The comparison ignores case; a null address or target name would throw.
            if(candidate.address.toLowerCase().equals(targetName.toLowerCase())) {
              this.selectedDevice = candidate;
              break;
            }
          }

          if(this.selectedDevice != null) {
            OperationDispatcher.send(this.operation, mode, this.getOperationType(), AuthEvent.STARTED_AUTHENTICATION, this.selectedDevice);
            this.authenticator.scheduleAuthentication(this, mode, this.selectedDevice);
          } else {
            this.finishWithFailure(mode, AuthEvent.RIGHT_LOCK_WAS_NOT_FOUND, OperationResult.FAILURE);
          }
        } else {
          this.finishWithFailure(mode, AuthEvent.AUTHENTICATION_FAILED, OperationResult.FAILURE);
        }
        break;
      default:
        throw new UnsupportedOperationException("Authentication method was not defined for operation = " + operationType);
    }
  }

  @Override
  public final void onOperationEvent(CallerMode mode, BwOperationType type, String event, DeviceRecord record) {
    switch(type) {
      case BW_DEVICE_FINDING_OPERATION:
        try {
          // Unknown event names make valueOf throw IllegalArgumentException, which is swallowed,
          // and a null event throws NullPointerException.
          DeviceFoundResult result = DeviceFoundResult.valueOf(event);

          switch(result) {
            case BW_DEVICE_FOUND:
              // Found records are kept for device selection once finding ends.
              this.devices.add(record);
              OperationDispatcher.send(this.operation, mode, this.getOperationType(), AuthEvent.BW_DEVICE_FOUND, record);
              break;
            default:
              String.valueOf(result);
          }
        } catch(IllegalArgumentException ignored) {
        }
        break;
      case BW_DEVICE_AUTHENTICATION_OPERATION:
        try {
          NotificationResult result = NotificationResult.valueOf(event);
          switch(result) {
            case SUBSCRIBED_TO_NOTIFICATION:
              // ignored
              break;
            default:
              String.valueOf(result);
          }
        } catch(IllegalArgumentException ignored) {
        }
        break;
      case BW_DEVICE_GET_ADMIN_ACCESS_OPERATION:
        try {
          AdminAccessResult result = AdminAccessResult.valueOf(event);
          switch(result) {
            case ADMIN_ACCESS_STATE_RECEIVED:
              // Stored for the admin access result check in onOperationResult.
              this.accessState = record.permanentAccessState;
              OperationDispatcher.send(this.operation, mode, this.getOperationType(), AuthEvent.ADMIN_ACCESS_STATE_RECEIVED, record);
              break;
            case BATTERY_STATE_RECEIVED:
              OperationDispatcher.send(this.operation, mode, this.getOperationType(), AuthEvent.BATTERY_STATE_UPDATE, record);
              break;
            default:
              String.valueOf(result);
          }
        } catch(IllegalArgumentException ignored) {
        }
        break;
      case BW_DEVICE_HISTORY_OPERATION:
        break;
      case BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION:
        this.onStatusEvent(mode, event, record);
        break;
      case BW_DEVICE_FILE_TRANSMISSION_OPERATION:
        break;
      default:
        type.name();
    }
  }

  /**
   * Receives registering events; does nothing by default.
   */
  protected void onStatusEvent(CallerMode mode, String event, DeviceRecord record) {}

  /**
   * Called only after admin access succeeds for QR-code registering; does nothing by default.
   */
  protected void runMainAction(CallerMode mode) {}

  /**
   * Compared against each found record's address, ignoring case.
   */
  protected abstract String getTargetName();

  /**
   * Keeps the array reference as given.
   */
  public final void setAdminCode(byte[] adminCode) {
    this.adminCode = adminCode;
  }

  public final void setSerialNumber(byte[] serialNumber) {
    this.serialNumber = serialNumber;
  }

  /**
   * Selects the authentication and main action branches and labels every dispatched result.
   */
  protected abstract BwOperationType getOperationType();
}
