/*
 * Base of the request classes, holding only a RequestType tag set at construction.
 */
package unnamed;

public abstract class BleRequest {
    public RequestType type;

    public BleRequest(RequestType type) {
        this.type = type;
    }
}
