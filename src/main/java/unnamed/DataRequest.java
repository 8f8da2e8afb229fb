/*
 * Request carrying a raw byte array with its RequestType; the array is kept by reference.
 */
package unnamed;

    public final class DataRequest extends BleRequest {
        public byte[] data;

        public DataRequest(RequestType type, byte[] data) {
            super(type);
            this.data = data;
        }
    }
