/*
 * Tag stored in every BleRequest; no constructor checks that the tag suits the subclass.
 */
package unnamed;

public enum  RequestType {

    SUBSCRIBE_TO_NOTIFICATIONS,
    SEND_BW_COMMAND,
    SEND_SHORT_PACKET
}
