/*
 * Forwards operation events to an OperationListener, choosing the callback by overload.
 */
package unnamed;

public final class OperationDispatcher
{

	public static void send(OperationListener opListener, CallerMode callerMode, BwOperationType opType)
	{
		// Three arguments report a start, four with a result report a result, and the
		// five-argument form reports a finish.
		opListener.onOperationStarted(callerMode, opType);
	}

	public static void send(OperationListener opListener, CallerMode callerMode, BwOperationType opType, OperationResult result)
	{
		opListener.onOperationResult(callerMode, opType, result);
	}

	public static void send(OperationListener opListener, CallerMode callerMode, BwOperationType opType, EventCode event, DeviceRecord device)
	{
		// The event reaches the listener as its string form, which is "null" when event is null.
		opListener.onOperationFinished(callerMode, opType, String.valueOf(event), device);
	}
}
