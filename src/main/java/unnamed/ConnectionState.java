/*
 * The connection phases that GattConnection records in its state field.
 */
package unnamed;

public enum ConnectionState {

    IDLE,
    SCANNING,
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    RECONNECTING
}
