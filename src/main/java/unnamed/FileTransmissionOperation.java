/*
 * Sends a file to the lock as chunks taken from the front of the chunks list, each packed with a
 * two-byte packet counter. The reply to INIT_FILE_TRANSMISSION starts the first chunk. Each
 * FILE_TRANSMISSION reply then asks for the next chunk, asks for a resend of the current one, or
 * reports that all data arrived, after which FILE_CHECK is sent and its reply gives the final
 * result. handleResponse dispatches on currentCommand, and chunkIndex, currentChunk and retryCount
 * carry the transfer position from one reply to the next.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

/**
 * Transmits a file to the lock chunk by chunk and then starts the file check.
 */
public class FileTransmissionOperation extends BleOperation {
    /**
     * The chunk most recently sent, kept so a state-0 reply can resend it unchanged.
     */
    private byte[] currentChunk;
    /**
     * Must hold at least one chunk when the INIT_FILE_TRANSMISSION reply arrives, because state
     * 0x01 calls get(0); sent chunks are removed, so the list is empty once the last chunk is out.
     */
    public List<byte[]> chunks;
    /**
     * Sent as the packet counter: 0 for the first chunk, then one higher for each new chunk.
     */
    private int chunkIndex;
    private DfuInitOperation data;
    /**
     * How many times currentChunk has been sent; set to 1 for each new chunk and compared with 3
     * when a resend is requested.
     */
    private int retryCount = 0;
    public static final String TAG = FileTransmissionOperation.class.getSimpleName();
    private DeviceRecord targetDevice;

    public FileTransmissionOperation(final OperationCallback callback, final CallerMode mode, final DfuInitOperation data)
    {
        super(callback, mode);

        this.data = data;
        this.targetDevice = data.device;
        this.connection = ((BluetoothControllerImpl) data.controller).gatt;
    }

    @Override
    protected final BwOperationType getOperationType() {
        return BwOperationType.BW_DEVICE_FILE_TRANSMISSION_OPERATION;
    }

    @Override
    protected final void handleResponse(final ParsedPacket packet) {
        switch (this.currentCommand)
        {
            case FILE_TRANSMISSION:
                final byte[] packetCounterBytes = packet.fields.get(DataField.PACKET_COUNTER);
                assert packetCounterBytes.length == 2;
                final byte fileTransmissionState = packet.fields.get(DataField.FILE_TRANSMISSION_STATE)[0];
                switch (fileTransmissionState) {
                    // State 1 asks for the next chunk; if none is left, the lock and the chunk
                    // list disagree and the transfer fails.
                    case 1: {
                        if (!this.chunks.isEmpty()) {
                            ++this.chunkIndex;
                            this.currentChunk = this.chunks.get(0);
                            this.chunks.remove(0);
                            this.retryCount = 1;
                            beginCommandWithParams(BwCommand.FILE_TRANSMISSION, buildPacketData(currentChunk, chunkIndex), 3);
                            break;
                        } {
                        this.retryCount = 0;
                        reportResult(false, FileTransmissionResult.NO_MORE_FILE_DATA_BUT_LOCK_WANTS_NEXT_PACKET);
                        break;
                        }
                    }
                    case 0: {
                        // resend the current chunk, at most three times
                        if (this.retryCount < 3) {
                            ++this.retryCount;
                            // Trace: retryCount starts at 1. A first resend makes it 2 and passes
                            // 1 as the last argument, a second makes it 3 and passes 0, and a
                            // third state-0 reply fails with SENT_PACKET_MORE_THAN_3_TIMES.
                            beginCommandWithParams(BwCommand.FILE_TRANSMISSION, buildPacketData(currentChunk, chunkIndex), 3 - retryCount);
                            break;
                        }
                        this.retryCount = 0;
                        reportResult(false, FileTransmissionResult.SENT_PACKET_MORE_THAN_3_TIMES);
                        break;
                    }
                    case 2: {
                        // State 2 means the lock holds all the data. This is accepted only when no
                        // chunks remain, and then FILE_CHECK is sent.
                        if (this.chunks.isEmpty()) {
                            OperationNotifier.notifyFailure(this.context, this.session, BwOperationType.BW_DEVICE_FILE_TRANSMISSION_OPERATION, FileTransmissionResult.TRANSMISSION_FINISHED_CHECK_STARTED, this.targetDevice);
                            beginCommand(BwCommand.FILE_CHECK);
                            break;
                        }
                        this.retryCount = 0;
                        reportResult(false, FileTransmissionResult.FILE_DATA_NOT_EMPTY_BUT_LOCK_RECEIVED_ALL);
                        break;
                    }
                    default: {
                        reportResult(false, FileTransmissionResult.UNEXPECTED_FILE_TRANSMISSION_STATE);
                    }
                }
                break;
            case INIT_FILE_TRANSMISSION: {
                final byte fileTransmissionInitState = packet.fields.get(DataField.FILE_TRANSMISSION_INIT_STATE)[0];
                switch (fileTransmissionInitState) {
                    // 0x00 ends the transfer before any chunk is sent.
                    case 0x00: {
                        reportResult(false, FileTransmissionResult.LOCK_IS_BUSY);
                        break;
                    }
                    case 0x01: {
                        OperationNotifier.notifyFailure(context, this.session, BwOperationType.BW_DEVICE_FILE_TRANSMISSION_OPERATION, FileTransmissionResult.FILE_TRANSMISSION_STARTED, this.targetDevice);
                        // 0x01 starts the transfer: the counter restarts at 0 and the first chunk
                        // is taken off the list.
                        this.chunkIndex = 0;
                        this.currentChunk = this.chunks.get(0);
                        this.chunks.remove(0);
                        this.retryCount = 1;
                        beginCommandWithParams(BwCommand.FILE_TRANSMISSION, buildPacketData(currentChunk, chunkIndex), 3);
                        break;
                    }
                    default: {
                        reportResult(false, FileTransmissionResult.UNEXPECTED_FILE_TRANSMISSION_STATE);
                    }
                }
                break;
            }
            case FILE_CHECK: {
                final byte fileCheckState = packet.fields.get(DataField.FILE_CHECK_STATE)[0];
                switch (fileCheckState) {
                    // Only the 0x01 file check state ends the operation with success.
                    case 0x00:
                        reportResult(false, FileTransmissionResult.TRANSMISSION_FAILED);
                        break;
                    case 0x01: {
                        reportResult(true, FileTransmissionResult.TRANSMISSION_SUCCESS);
                        break;
                    }
                    default: {
                        reportResult(false, FileTransmissionResult.UNEXPECTED_FILE_TRANSMISSION_STATE);
                    }
                }
                break;
            }
            default: {
                reportResult(false, FileTransmissionResult.UNKNOWN_FAILURE_REASON);
            }
        }
    }

    // Packet counter is sent big-endian in two bytes
    private static HashMap<DataField, byte[]> buildPacketData(final byte[] dfuData, final int packetCounter) {
        final HashMap<DataField, byte[]> data = new HashMap<>();
        data.put(DataField.DFU_DATA, dfuData);
        // Only the low 16 bits of the counter are sent: 300 gives {0x01, 0x2C}, and 65536 wraps to
        // {0x00, 0x00}.
        final byte[] bytes = { (byte)(packetCounter >>> 8), (byte)packetCounter };
        data.put(DataField.PACKET_COUNTER, bytes);
        return data;
    }
}
