/*
 * Each run counts one attempt. The scan stops when the limit is reached or the scanner is done;
 * otherwise the task re-posts itself. With maxAttempts 3 and 1700 ms, the scan stops after about
 * 5100 ms.
 */
package unnamed;

final class ScanTimeoutTask implements Runnable {
    final GattConnection owner;

    ScanTimeoutTask(GattConnection owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.scanAttempts++;

        if (owner.scanAttempts >= owner.maxScanAttempts || owner.scanner.isDone()) {
            owner.stopScan();
            return;
        }

        //继续等待下一个超时
        owner.handler.postDelayed(owner.scanTimeoutTask, owner.scanTimeout.longValue());
    }
}
