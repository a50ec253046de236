/*
 * Stand-in for the mockmaker library's VoidReturnValues (served by no registry), written from its
 * callers: the queue of a void mock method, whose entries are null or an ExceptionalReturnValue.
 */
package mockmaker;

/**
 * Return values of a void mock method: a call with nothing queued simply returns.
 */
public class VoidReturnValues extends ReturnValues {
	/**
	 * @param keepUsingLastReturnValue see {@link ReturnValues#ReturnValues(boolean)}
	 */
	public VoidReturnValues(boolean keepUsingLastReturnValue) {
		super(keepUsingLastReturnValue);
	}

	/**
	 * Returns the next queued value, or null when none is queued.
	 */
	public Object getNext() {
		try {
			return super.getNext();
		} catch (junit.framework.AssertionFailedError e) {
			return null;
		}
	}
}
