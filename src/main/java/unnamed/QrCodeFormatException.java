/*
 * A checked exception, so parse callers must handle it. It is built from a message or from a
 * cause.
 */
package unnamed;

/**
 * Thrown when a scanned text is not a valid lock QR code.
 */
public final class QrCodeFormatException extends Exception {
	public QrCodeFormatException(String detailMessage) {
		super(detailMessage);
	}

	public QrCodeFormatException(Throwable throwable) {
		super(throwable);
	}
}
