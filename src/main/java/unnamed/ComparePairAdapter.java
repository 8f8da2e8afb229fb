/*
 * Pairs a billing response code with a log message; the constructor always adds the code's
 * description from BillingHelper, so callers pass only their own context text, or nothing.
 */
package unnamed;

/**
 * Outcome of one billing step: the service's response code (0 is success; the helper's own
 * failures are negative) and a message for the log.
 */
public final class ComparePairAdapter {
    int response;
    String message;

    public ComparePairAdapter(int response, String message) {
        this.response = response;
        // A null or blank message gives the bare description; otherwise "Inventory refresh
        // successful." becomes that text, then " (response: ", the description and ")".
        if (message == null || message.trim().length() == 0) {
            this.message = BillingHelper.describeResponse(response);
        } else {
            this.message = message + " (response: " + BillingHelper.describeResponse(response) + ")";
        }
    }

    public boolean isSuccess() {
        // Only code 0 counts as success, so any service error or negative helper code makes
        // isFailure true.
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "Billing result: " + message;
    }
}
