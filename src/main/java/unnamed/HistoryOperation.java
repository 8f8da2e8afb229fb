/*
 * Reads the lock history one entry per READOUT_HISTORY reply. Each entry is written as a text line
 * to data.outputStream, and the next entry is then requested with NEXT_HISTORY_ENTRY. The activity
 * byte packs two codes: its low four bits select the activity text from data.values through
 * HistoryActivity, and its high four bits index BwConstants.batteryLabels. The entry with activity
 * 0xFF ends the readout with success. A write failure, or a reply to any other command, ends it
 * with failure.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Reads out the lock history entry by entry and writes each entry as a line to the output stream.
 */
public class HistoryOperation extends BleOperation
{
    private StartHistoryOperation data;
    private static final String TAG = HistoryOperation.class.getSimpleName();

    public HistoryOperation(final OperationCallback callback, final CallerMode mode, final StartHistoryOperation data)
    {
        super(callback, mode);
        this.data = data;
        this.device = data.device;
        this.connection = ((BluetoothControllerImpl) data.controller).gatt;
    }

    @Override
    protected final BwOperationType getOperationType() {
        return BwOperationType.BW_DEVICE_HISTORY_OPERATION;
    }

    @Override
    protected final void handleResponse(final ParsedPacket packet) {
        final BwCommand commandExecuted = packet.command;
        switch(commandExecuted)
        {
            case READOUT_HISTORY:
            {
                final byte[] date = packet.fields.get(DataField.HISTORY_DATE);
                final byte[] time = packet.fields.get(DataField.HISTORY_TIME);
                final byte[] nick = packet.fields.get(DataField.HISTORY_NAME);
                final byte activityByte = packet.fields.get(DataField.HISTORY_ACTIVITY)[0];
                // activity byte 0xFF marks the end of the history
                if (activityByte != -1) {
                    final StringBuilder sb = new StringBuilder();
                    appendUtf8(sb, nick);
                    // A line is nick, date, time, activity text and battery label, with no
                    // separator after the nick. Example: nick bytes "K1", date {5, 3, 24}, time
                    // {9, 7} and activity 0x3A give "K105.03.2024 09:07 ", then the text for code
                    // 10 and batteryLabels entry 3.
                    sb.append(String.format("%02d", date[0] & 0xFF)).append('.');
                    sb.append(String.format("%02d", date[1] & 0xFF)).append('.');
                    sb.append("20").append(String.format("%02d", date[2] & 0xFF));
                    sb.append(' ').append(String.format("%02d", time[0] & 0xFF)).append(':').append(String.format("%02d", time[1] & 0xFF)).append(' ');
                    appendActivity(sb, activityByte);
                    // The byte is sign-extended to int before the shift, and the mask keeps only
                    // the high nibble: 0xA5, which is -91 as a byte, still yields index 10.
                    sb.append(BwConstants.batteryLabels.get(activityByte >>> 4 & 0xF)).append('\n');
                    try {
                        // getBytes() encodes with the platform default charset.
                        this.data.outputStream.write(sb.toString().getBytes());
                    } catch (final IOException e) {
                        reportResult(false, HistoryResult.IOEXCEPTION_WHILE_WRITING_TO_FILE);
                        return;
                    }
                    HashMap<DataField, byte[]> data = new HashMap<>();
                    // Each written entry asks the lock for the next one. The loop ends when an
                    // entry arrives with activity 0xFF, or when an entry cannot be written.
                    data.put(DataField.HISTORY_CMD, new byte[] { HistoryCommand.NEXT_HISTORY_ENTRY.code });
                    beginCommandWithParams(BwCommand.READOUT_HISTORY, data, 3);
                }
                else {
                    reportResult(true, HistoryResult.FINISHED_READING_OUT_HISTORY);
                }
            }
                break;
            default:
                reportResult(false, HistoryResult.UNKNOWN_FAILURE_REASON);
        }
    }

    private static StringBuilder appendUtf8(final StringBuilder sb, final byte[] data) {
        try {
            sb.append(new String(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is not available, a fixed text stands in for the nick.
            sb.append("Unsupported encoding =(");
        }
        return sb;
    }

    private StringBuilder appendActivity(final StringBuilder sb, byte activityByte) {
        // Only the low nibble is used here; a code that HistoryActivity.fromCode rejects with
        // IllegalArgumentException is written as "unknown code = N".
        final int activityCode = activityByte & 0xF;
        try {
            final HistoryActivity activity = HistoryActivity.fromCode(activityCode);
            return sb.append(this.data.values.get(activity)).append(' ');
        } catch (IllegalArgumentException e) {
            return sb.append("unknown code = ").append(String.valueOf(activityCode)).append(' ');
        }
    }
}
