package unnamed;

/**
 *	The 'reset state' callback implementation.
 */
final class ResetStateRunnable implements Runnable {

	/**
	 *	The 'OpenLockFragment' owner.
	 */
	final OpenLockFragment owner;

	/**
	 *	Default constructor.
	 *
	 *	@param 	owner 	the 'OpenLockFragment' owner.
	 */
	ResetStateRunnable(final OpenLockFragment owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {

		// Reset access state.
		this.owner.waitingPermanentAccess = false;
		// The flag and the queue are reset even when detached; only the view updates need an
		// activity.
		if(this.owner.getActivity() != null) {

			// Update the status views.
			this.owner.setProgressVisible(false);
			this.owner.setStatusIcon(R.drawable.ic_action_cancel);
			this.owner.showMessage(this.owner.context
					.getString(R.string.prompt_ready));
		}

		// Clear the pending operations.
		this.owner.operationSubmitter.clearQueue();
	}

}
