/*
 * Contract for commands: check isReady, then execute; results reach the callback.
 */
package unnamed;

public interface Command {


    Boolean isReady();


    OperationCallback getCallback();

    void execute();
}
