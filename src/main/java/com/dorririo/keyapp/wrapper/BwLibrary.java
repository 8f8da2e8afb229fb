/*
 * Wraps three native routines from the two libraries loaded below. computeBlock and
 * computeBlockSimple each allocate a 16-byte output buffer, let the native call fill it, and turn
 * a nonzero status byte into an exception. computeChecksum passes its input straight through. Both
 * libraries must be loaded before any native method runs, which the static initializer ensures the
 * first time the class is initialized.
 */
package com.dorririo.keyapp.wrapper;

import unnamed.BwLibraryException;
import unnamed.BwNativeException;
import unnamed.NativeErrorMessages;

public class BwLibrary {

    static {
        System.loadLibrary("BwLib");
        System.loadLibrary("BwLibrary");
    }

    public static byte[] computeBlock(
            byte[] deviceAddressLow,
            byte[] deviceAddressHigh,
            byte[] keyID,
            byte[] keyData,
            byte[] frameID,
            byte[] index)
            throws BwLibraryException {
        // The native call writes its result into this caller-owned array, and a fresh array is
        // made per call, so two calls never share a result buffer.
        byte[] message = new byte[16];
        byte result = a(
                deviceAddressLow,
                deviceAddressHigh,
                keyID,
                keyData,
                frameID,
                index,
                message);
        if (result != 0) {
            // Masking turns the signed status byte into 0..255 before the message lookup. For
            // example, a native status of byte -56 is looked up as code 200.
            int code = result & 255;
            String msg = NativeErrorMessages.messageFor(code);
            throw new BwLibraryException(msg);
        } else {
            return message;
        }
    }

    public static byte[] computeBlockSimple(
            byte[] deviceAddressLow,
            byte[] deviceAddressHigh,
            byte[] keyID,
            byte[] keyData)
            throws BwNativeException {
        byte[] message = new byte[16];
        int result = b(deviceAddressLow, deviceAddressHigh, keyID, keyData,
                message);
        if (result != 0) {
            // Unlike computeBlock, the status value is dropped here and the exception carries no
            // message.
            throw new BwNativeException();
        }
        return message;
    }

    public static byte computeChecksum(byte[] data) {
        return c(data);
    }

    private static native byte a(
            byte[] deviceAddressLow,
            byte[] deviceAddressHigh,
            byte[] keyID,
            byte[] keyData,
            byte[] frameID,
            byte[] index,
            byte[] message);

    private static native byte b(
            byte[] deviceAddressLow,
            byte[] deviceAddressHigh,
            byte[] keyID,
            byte[] keyData,
            byte[] message);

    private static native byte c(byte[] data);
}
