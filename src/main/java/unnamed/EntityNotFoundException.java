/*
 * Thrown when a lookup finds no matching entity.
 */
package unnamed;

public final class EntityNotFoundException extends DataException {
	public EntityNotFoundException() {
	}

	public EntityNotFoundException(String detailMessage) {
		super(detailMessage);
	}
}
