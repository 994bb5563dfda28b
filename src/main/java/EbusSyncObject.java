/**
 * Sync object for a mask call: exit macro and wait flag of the call. The caller waits on the
 * object until the mask stores its returnCode and notifies it.
 */
class EbusSyncObject {

	public int exitmacro;
	public boolean wait;
	/**
	 * Stays 0 until the mask stores its code, so a caller that reads it before being notified sees
	 * 0.
	 */
	public int returnCode = 0;

	public EbusSyncObject(final int aExitmacro, final boolean aWait) {
		exitmacro = aExitmacro;
		wait = aWait;
	}

}
