/*
 * Drives one lock opening from scan results to the opening command. While a finding step runs,
 * found events fill candidates with one entry per address, and each sighting is forwarded. When
 * finding ends, selectDeviceAndOpen sorts candidates by signal, picks one and schedules its
 * authentication through taskManager. A successful authentication sends registration commands
 * carrying the four key arrays. Power, opening and finding outcomes are translated into
 * LockOpenEvent values or results and sent to operation through OperationDispatcher. candidates
 * and selectedDevice are the state shared by these callbacks, so onOperationStarted for a finding
 * step must come before any found event or selection.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Operation that collects the found devices, picks one of them to open and runs the opening command
 * against it once it is authenticated.
 */

public class LockOpeningOperation extends BaseOperation {
  @SuppressWarnings("unused")
  private static final String logTag = LockOpeningOperation.class.getSimpleName();

  private Context context;
  /* default */CommandDispatcher taskManager;

  /**
   * Both flags are unboxed in selectDeviceAndOpen, so setting either to null throws there.
   */
  public Boolean permanentAccess = Boolean.FALSE;

  /**
   * Chooses the strategy in selectDeviceAndOpen. When set, candidates go through the zone check
   * and session readiness. When unset, the strongest candidate is taken, subject only to the
   * foreground address check.
   */
  public Boolean proximityMode = Boolean.FALSE;

  /**
   * Selection removes entries as it rejects or tries them, so a retry after a failed
   * authentication continues with whatever is left.
   */
  private List<DeviceRecord> candidates;
  /**
   * The device being authenticated. It is reset to null at the start of every selection and read
   * when authentication reports success.
   */
  private DeviceRecord selectedDevice;

  /**
   * Sent on each registration command as serial number, digit key, id for vendor and random key,
   * in that order.
   */
  public byte[] serialNumber;
  public byte[] digitKey;
  public byte[] idForVendor;
  public byte[] randomKey;


  public LockOpeningOperation(Context context) {
    this.context = context;
  }

  /**
   * Each power change is forwarded as an opening event without a record; any PowerEvent other than
   * on or off throws.
   */
  @Override
  public final void onStateChanged(CallerMode mode, PowerEvent powerState) {
    switch(powerState) {
      case POWER_ON:
        OperationDispatcher.send(this.operation, mode, BwOperationType.BW_DEVICE_OPENING_OPERATION, LockOpenEvent.POWER_STATE_ON, null);
        break;
      case POWER_OFF:
        OperationDispatcher.send(this.operation, mode, BwOperationType.BW_DEVICE_OPENING_OPERATION, LockOpenEvent.POWER_STATE_OFF, null);
        break;
      default:
        throw new IllegalArgumentException(String.format("Unimplemented case for '%s'", powerState));
    }
  }

  @Override
  public final void onOperationStarted(BwOperationType type) {
    // candidates exists only after a finding step has started, and each run begins with an empty
    // list.
    if(BwOperationType.BW_DEVICE_FINDING_OPERATION.equals(type)) {
      this.candidates = new ArrayList<DeviceRecord>();
    }
  }

  /**
   * The event string is turned into the result enum for the step's type with valueOf. A string
   * that matches no constant throws IllegalArgumentException, which each branch swallows, so
   * unknown events are dropped without effect.
   */
  @Override
  public final void onOperationEvent(CallerMode mode, BwOperationType type, String event, DeviceRecord record) {
    switch(type) {
      case BW_DEVICE_FINDING_OPERATION:
        try {
          DeviceFoundResult result = DeviceFoundResult.valueOf(event);

          switch(result) {
            case BW_DEVICE_FOUND:
              // check if we know about this device
              String id = record.address;

              // Addresses are compared exactly, including case. A repeated report replaces the
              // older entry and moves it to the end, so each address appears once with its latest
              // record.
              DeviceRecord known = null;
              for(DeviceRecord device : this.candidates) {
                if(device.address.equals(id)) {
                  known = device;
                  break;
                }
              }

              if(known != null) {
                // update available device information
                this.candidates.remove(known);
              }

              // append device
              this.candidates.add(record);
              // Every sighting, new or repeated, is forwarded as a found event carrying the latest
              // record.
              OperationDispatcher.send(this.operation, mode, BwOperationType.BW_DEVICE_OPENING_OPERATION, LockOpenEvent.BW_DEVICE_FOUND, record);

              break;
            default:
              String.valueOf(result);
          }
        } catch(IllegalArgumentException ignored) {
        }
        break;
      case BW_DEVICE_OPENING_OPERATION:
        try {
          OpenResult result = OpenResult.valueOf(event);
          switch(result) {
            case OPEN_SUCCESS:
              OperationDispatcher.send(this.operation, mode, BwOperationType.BW_DEVICE_OPENING_OPERATION, LockOpenEvent.BW_DEVICE_OPENING_SUCCESS, record);
              break;
            // These four outcomes are all reported as one opening failure event.
            case NO_ANSWER_RECEIVED:
            case OPEN_FAILURE:
            case FAILED_TO_GET_ACCESS:
            case AUTH_INSUFFICIENT:
              OperationDispatcher.send(this.operation, mode, BwOperationType.BW_DEVICE_OPENING_OPERATION, LockOpenEvent.BW_DEVICE_OPENING_FAILURE, record);
              break;
            case BATTERY_STATE:
              OperationDispatcher.send(this.operation, mode, BwOperationType.BW_DEVICE_OPENING_OPERATION, LockOpenEvent.BATTERY_STATE_UPDATED, record);
              break;
            case MANIPULATION_AND_BLOCKING_TIME:
              OperationDispatcher.send(this.operation, mode, BwOperationType.BW_DEVICE_OPENING_OPERATION, LockOpenEvent.MANIPULATION_AND_BLOCKING_TIME, record);
              break;
            case ERROR_OCCURRED_WHILE_CALCULATING_ACCESS_CODE:
              OperationDispatcher.send(this.operation, mode, BwOperationType.BW_DEVICE_OPENING_OPERATION, LockOpenEvent.ERROR_WHILE_CALCULATING_ACCESS_CODE, record);
              break;
            case WAITING_FOR_USER_TO_PRESS_PERMANENT_ACCESS:
              OperationDispatcher.send(this.operation, mode, BwOperationType.BW_DEVICE_OPENING_OPERATION, LockOpenEvent.WAITING_FOR_PERMANENT_ACCESS, record);
              break;
            case SENDING_PERMANENT_ACCESS_COMMAND:
              OperationDispatcher.send(this.operation, mode, BwOperationType.BW_DEVICE_OPENING_OPERATION, LockOpenEvent.WAITING_FOR_PERMANENT_ACCESS_LOCK_RESPONSE, record);
              break;
            case PERMANENT_ACCESS_SUCCESS:
              OperationDispatcher.send(this.operation, mode, BwOperationType.BW_DEVICE_OPENING_OPERATION, LockOpenEvent.PERMANENT_ACCESS_OK, record);
              break;
            case PERMANENT_ACCESS_FAILED:
              OperationDispatcher.send(this.operation, mode, BwOperationType.BW_DEVICE_OPENING_OPERATION, LockOpenEvent.PERMANENT_ACCESS_FAILED, record);
              break;
            case OPENING_PROCESS_BLOCKING_TIME:
              OperationDispatcher.send(this.operation, mode, BwOperationType.BW_DEVICE_OPENING_OPERATION, LockOpenEvent.OPENING_PROCESS_BLOCKING_TIME_RECEIVED, record);
              break;
            default:
              String.valueOf(result);
          }
        } catch(IllegalArgumentException ignored) {
        }
        break;
      // Registering events are not forwarded.
      case BW_DEVICE_REGISTERING_OPERATION:
        break;
      // Authentication events are parsed and then dropped; the outcome that matters arrives
      // through onOperationResult.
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
      default:
        type.name();
    }
  }

  /**
   * Reacts to the end of each step: finding leads to selection, an authentication failure leads to
   * another selection, an authentication success leads to registration, and an opening result is
   * passed on unchanged.
   */
  @Override
  public final void onOperationResult(CallerMode mode, BwOperationType type, OperationResult result) {
    if(BwOperationType.BW_DEVICE_FINDING_OPERATION.equals(type)) {
      // Finding always reports success. An empty candidate list ends in NOTHING_TO_OPEN.
      OperationDispatcher.send(this.operation, mode, BwOperationType.BW_DEVICE_FINDING_OPERATION, OperationResult.SUCCESS);
      this.selectDeviceAndOpen(mode);
    } else if(BwOperationType.BW_DEVICE_AUTHENTICATION_OPERATION.equals(type)) {
      // Selection without proximityMode clears the list when it picks a device, so there this
      // retry finds nothing and reports NOTHING_TO_OPEN.
      if(result.equals(OperationResult.FAILURE)) {
        // try to open with the remaining devices which have not been tried yet
        this.selectDeviceAndOpen(mode);
      } else if(result.equals(OperationResult.SUCCESS)) {
        // A success with no selected device sends no command and no result.
        if(this.selectedDevice != null) {
          CommandDispatcher taskManager = this.taskManager;
          DeviceRecord currentDevice = this.selectedDevice;
          byte[] serialNumber = this.serialNumber;
          byte[] digitKey = this.digitKey;
          byte[] idForVendor = this.idForVendor;
          byte[] randomKey = this.randomKey;

          // One registration command goes to every target.
          for(CommType toTarget : taskManager.getAllTargets()) {
            RegistrationBase registrationCommand =
            taskManager.createCommand(RegistrationBase.class, mode, toTarget);
            registrationCommand.device = currentDevice;
            registrationCommand.callback = this;
            registrationCommand.setSerialNumber(serialNumber);
            registrationCommand.setDigitKey(digitKey);
            registrationCommand.setIdForVendor(idForVendor);
            registrationCommand.setRandomKey(randomKey);
            CommandDispatcher.dispatch(registrationCommand);
          }
        }

      } else {
        result.name();
      }
    } else if(BwOperationType.BW_DEVICE_OPENING_OPERATION.equals(type)) {
      // The opening step's result is forwarded as it is, under the opening type.
      OperationDispatcher.send(this.operation, mode, BwOperationType.BW_DEVICE_OPENING_OPERATION, result);
    } else if(BwOperationType.BW_DEVICE_REGISTERING_OPERATION.equals(type)) {
      // nothing to do for registering
    }
  }

  /**
   * Picks at most one candidate and schedules its authentication. If none qualifies, it reports
   * NOTHING_TO_OPEN followed by SUCCESS. It consumes the list as it goes, so repeated calls never
   * revisit a removed candidate.
   */
  private void selectDeviceAndOpen(CallerMode mode) {
    // Cleared first so that the failure branch below runs whenever no device gets picked.
    this.selectedDevice = null;
    // Only the proximity branch uses the estimator.
    DistanceEstimator estimator = DistanceEstimatorRegistry.getEstimator();

    DeviceRecord candidate = null;
    // Sorted with DescendingRssiComparator, and index 0 is always the next candidate.
    Collections.sort(this.candidates, new DescendingRssiComparator());

    for(int i = 0; i < this.candidates.size(); i++) {
      DeviceRecord device = this.candidates.get(i);
      String.valueOf(device.progress);
      String.valueOf(device.counter);
    }

    // Any break selection jumps past both strategies straight to the reporting step, with
    // selectedDevice still null.
    selection:
    {
      if(proximityMode) {
        // operation must be a DeviceSession whenever proximityMode is set, or this cast throws.
        DeviceSession session = (DeviceSession)this.operation;

        // Each pass takes the strongest remaining candidate and repeats until the session is ready
        // for it. Example with A, B and C in signal order: A is near and unsupported, and the
        // session is not ready for it. A is removed and B is taken next. If B is supported, the
        // list is cleared. If the session is ready for B, B is selected; otherwise the next pass
        // finds the list empty.
        do {
          if(this.candidates.isEmpty()) {
            break selection;
          }

          candidate = this.candidates.get(0);
          String.valueOf(candidate.progress);
          String.valueOf(candidate.counter);

          // A lone candidate skips the zone check. Otherwise the first candidate that is TOO_FAR
          // or not near drops all candidates and selects nothing.
          if((estimator.estimateZone(candidate.progress) == DistanceZone.TOO_FAR || !estimator.estimateZone(candidate.progress).isNear()) && this.candidates.size() != 1) {
            String.valueOf(candidate.progress);
            this.candidates.size();
            this.candidates.clear();
            break selection;
          }

          // Removed before the readiness check, so a candidate the session was not ready for is
          // not tried again in this selection.
          this.candidates.remove(0);
          // A supported candidate empties the list. If the session is still not ready for it, the
          // next pass finds the list empty and selects nothing.
          if(session.isSupported(candidate)) {
            this.candidates.clear();
          }
        } while(!session.isReadyFor(candidate));

        // Reached only when the session is ready for the candidate; an empty list leaves through
        // break selection instead.
        this.selectedDevice = candidate;
      } else {
        // Each pass looks at the strongest remaining candidate and either drops it or selects it
        // and clears the rest.
        while(!this.candidates.isEmpty()) {
          candidate = this.candidates.get(0);

          boolean removeCandidate = false;

          // Candidates can be rejected only in FOREGROUND mode. Otherwise the first one is taken.
          if(mode == CallerMode.FOREGROUND) {
            // value of the last three bytes of the device address
            String[] tokens = candidate.address.split(":");
            // Example: for address "AA:BB:CC:00:01:02" the value is 0x00*65536 + 0x01*256 + 0x02 =
            // 258. The address needs at least six hex groups separated by colons, or parsing
            // throws.
            long prefix = 0;
            for(int i = 3; i < 6; i++) {
              prefix = prefix * 256 + Long.parseLong(tokens[i], 16);
            }

            // Only addresses whose value is below 6396 are passed to isValid; higher values are
            // taken without a check. With the example address, 258 is below the limit, so isValid
            // decides whether the device is kept.
            if(prefix < 6396) {
              // operation must be a ValidatingListener here, or this cast throws.
              if(!((ValidatingListener)this.operation).isValid(candidate)) {
                removeCandidate = true;
              }
            }
          }

          // The rejected candidate is the one at index 0, so the next pass sees the next strongest
          // device.
          if(removeCandidate) {
            this.candidates.remove(candidate);
          } else {
            this.selectedDevice = candidate;
            this.candidates.clear();
            break;
          }
        }
      }
    }

    // Finding nothing is not a failure. NOTHING_TO_OPEN is sent, followed by an overall SUCCESS.
    if(this.selectedDevice != null) {
      // schedule authentication with the selected device
      this.taskManager.scheduleAuthentication(this, mode, this.selectedDevice);
    } else {
      if(this.selectedDevice != null) {
        String.valueOf(this.selectedDevice.progress);
      }

      OperationDispatcher.send(operation, mode, BwOperationType.BW_DEVICE_OPENING_OPERATION, LockOpenEvent.NOTHING_TO_OPEN, null);
      OperationDispatcher.send(operation, mode, BwOperationType.BW_DEVICE_OPENING_OPERATION, OperationResult.SUCCESS);
    }
  }
}
