/*
 * Request holding a command's packets in a queue; nextPacket removes the head and returns null
 * once the queue is empty.
 */
package unnamed;

import java.util.Queue;

public final class PacketRequest extends BleRequest {
        private Queue<byte[]> queue;
        public BwCommand command;

        public PacketRequest(RequestType type, BwCommand command, Queue<byte[]> queue) {
            super(type);
            this.queue = queue;
            this.command = command;
        }

        public final byte[] nextPacket(){
            return queue.poll();
        }
    }
