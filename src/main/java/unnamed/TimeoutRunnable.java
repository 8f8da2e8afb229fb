package unnamed;

final class TimeoutRunnable implements Runnable {
    final BleOperation owner;

    TimeoutRunnable(BleOperation owner) {
        this.owner = owner;
    }

    // resends the current command while retries remain, else reports no answer
    @Override
    public final void run() {

        // The write callback has already decremented the attempts, so zero here means every
        // allowed send has gone out.
        if (owner.remainingRetries > 0) {
            owner.sendCommand(owner.currentCommand, owner.commandParams);
        } else {
            owner.reportResult(false, BleFailureReason.NO_ANSWER_RECEIVED);
        }
    }
}
