/*
 * Keeps a list of CommType targets for each CallerMode and fans operations out to every target.
 * createCommand takes a command for a target from CommandProvider and sets its controller and
 * mode. The schedule methods fill in the operation's data and pass each command to dispatch.
 * dispatch reports the started BwOperationType to the callback, then executes the command or
 * reports a failure. Commands that map to no operation type are run or skipped without any
 * callback.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the targets (CommTypes) each caller mode may use, builds commands for them and runs them.
 * Commands run synchronously on the calling thread, which is the operation's looper thread.
 */
public class CommandDispatcher {
  /**
   * Passed to the command provider and the controller factory for every command.
   */
  public Context context;
  /**
   * One mutable list per caller mode, filled by canRun.
   */
  public final Map<CallerMode, List<CommType>> targetsByChannel = new EnumMap<>(CallerMode.class);

  public CommandDispatcher(final Context context) {
    this.context = context;
    // Every mode gets an empty list up front, so looking up any mode never returns null.
    for (CallerMode mode : CallerMode.values()) {
      this.targetsByChannel.put(mode, new ArrayList<CommType>());
    }
  }

  /**
   * Every target of every caller mode, each once.
   */
  public Iterable<CommType> getAllTargets() {
    // A LinkedHashSet drops duplicates and keeps first-seen order, so a target listed under two
    // modes runs only once.
    Set<CommType> all = new LinkedHashSet<>();
    for (List<CommType> targets : this.targetsByChannel.values()) {
      all.addAll(targets);
    }
    return all;
  }

  /**
   * The (shared) command of the given class for the target, with its controller and caller mode
   * set. Device and callback are left to the caller.
   */
  public <T extends Command> T createCommand(final Class<T> commandClass, final CallerMode mode, final CommType type) {
    // Settings made here and in the schedule methods overwrite whatever an earlier use of the same
    // command object left in it.
    T command = CommandProvider.getCommand(this.context, commandClass, type);
    // The cast requires every provided command to extend CommandBase; otherwise it throws
    // ClassCastException.
    CommandBase base = (CommandBase) command;
    base.controller = ControllerFactory.getController(this.context, type);
    base.mode = mode;
    return command;
  }

  /**
   * Tells the command's callback that its operation started, then runs the command if it is ready
   * or reports FAILURE for it.
   */
  public static void dispatch(final Command command) {
    // Resolved once, so the started and failure notifications carry the same type.
    BwOperationType type = operationTypeOf(command);
    OperationCallback callback = command.getCallback();
    if (type != null && callback != null) {
      callback.onOperationStarted(type);
    }

    // A command that is not ready is never executed. It gets FAILURE under its caller mode only
    // when it has both a type and a callback; otherwise nothing is reported.
    if (command.isReady()) {
      command.execute();
    } else if (type != null && callback != null) {
      OperationNotifier.notifyResult(callback, ((CommandBase) command).mode, type, OperationResult.FAILURE);
    }
  }

  private static BwOperationType operationTypeOf(final Command command) {
    // The first matching type wins, so a command that extends more than one of these bases reports
    // the one tested earlier.
    if (command instanceof FindOperationBase) {
      return BwOperationType.BW_DEVICE_FINDING_OPERATION;
    } else if (command instanceof DeviceOperationCommand) {
      return BwOperationType.BW_DEVICE_AUTHENTICATION_OPERATION;
    } else if (command instanceof AdminAccessCommand) {
      return BwOperationType.BW_DEVICE_GET_ADMIN_ACCESS_OPERATION;
    } else if (command instanceof RegistrationBase) {
      return BwOperationType.BW_DEVICE_OPENING_OPERATION;
    } else if (command instanceof RegistrationKeysBase) {
      return BwOperationType.BW_DEVICE_REGISTERING_OPERATION_QR_CODE_VERSION;
    } else if (command instanceof HistoryOperationBase) {
      return BwOperationType.BW_DEVICE_HISTORY_OPERATION;
    } else if (command instanceof FileTransmissionBase) {
      return BwOperationType.BW_DEVICE_FILE_TRANSMISSION_OPERATION;
    } else if (command instanceof LegacyOperationBase) {
      return BwOperationType.BW_DEVICE_REGISTERING_OPERATION;
    }
    // connection and open commands report nothing
    return null;
  }

  /**
   * One scan of the given length on every target.
   */
  public void scheduleFinding(final OperationCallback callback, final CallerMode mode, final long timeout) {
    // One command per distinct target. The next target is dispatched only after dispatch has
    // returned for the current one.
    for (CommType type : getAllTargets()) {
      FindOperationBase command = createCommand(FindOperationBase.class, mode, type);
      command.callback = callback;
      command.setFindType(FindType.FIND_ALL_FOR_SPECIFIC_TIME);
      command.setTimeout(timeout);
      // FIND_ALL_FOR_SPECIFIC_TIME with a repeat count of 1 gives a single scan lasting timeout.
      command.setRepeatCount(1);
      dispatch(command);
    }
  }

  /**
   * Authenticates against the device on every target.
   */
  public void scheduleAuthentication(final OperationCallback callback, final CallerMode mode, final DeviceRecord device) {
    for (CommType type : getAllTargets()) {
      DeviceOperationCommand command = createCommand(DeviceOperationCommand.class, mode, type);
      // Every target's command gets the same device record.
      command.device = device;
      command.callback = callback;
      dispatch(command);
    }
  }
}
