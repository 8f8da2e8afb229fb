/*
 * Handles queue and connection events for one GattConnection on the looper of the thread that
 * built it. A finished write moves the current request on. A failed write is reported to the
 * listener, then the queue moves on with aborted set. A received chunk goes to handlePacketChunk,
 * and a disconnect drops the request in flight.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class GattHandler extends Handler {

    final GattConnection gatt;

    public GattHandler(GattConnection gatt) {
        this.gatt = gatt;
    }


    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 123321:
                // 继续当前请求
                gatt.advanceCommand(false);
                break;

            case 123322:
                // 当前请求失败
                if (gatt.currentCommand == null) {
                    break;
                }
                if (gatt.currentCommand.type == RequestType.SEND_BW_COMMAND) {
                    // A BW command is cleared before advanceCommand(true), so the queue moves to
                    // the next request instead of sending more fragments.
                    BwCommand command = ((PacketRequest) gatt.currentCommand).command;
                    command.name();
                    gatt.currentCommand = null;
                    gatt.listener.onCommandWriteFailed(command);
                } else if (gatt.currentCommand.type == RequestType.SEND_SHORT_PACKET) {
                    byte[] data = ((DataRequest) gatt.currentCommand).data;
                    HexUtil.bytesToHex(data);
                    gatt.listener.onPacketWriteFailed(data);
                } else if (gatt.currentCommand.type == RequestType.SUBSCRIBE_TO_NOTIFICATIONS) {
                    gatt.listener.onDescriptorWritten(false, ((CharacteristicRequest) gatt.currentCommand).characteristic.getUuid());
                }
                // Short packets and subscriptions are still current at this point, so
                // advanceCommand sees them with aborted set and polls the next request without
                // calling the listener again.
                gatt.advanceCommand(true);
                break;

            case 123323: {
                // 收到数据分片
                byte[] bArray = message.getData().getByteArray("packet_chunk");
                gatt.handlePacketChunk(bArray);
                break;
            }

            case 123324: {
                // 连接断开
                // Drops the request in flight. advanceCommand then goes on with whatever is still
                // queued.
                gatt.currentCommand = null;
                gatt.listener.onDisconnected(null);
                gatt.advanceCommand(true);
                break;
            }

            default:
                super.handleMessage(message);
                break;
        }
    }
}
