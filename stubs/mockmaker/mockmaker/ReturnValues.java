/*
 * Stand-in for the mockmaker library's ReturnValues (the library is served by no registry).
 * Written from its callers in the project's Mock* test classes: a queue of values that a mock
 * method hands back in turn.
 */
package mockmaker;

import java.util.ArrayList;
import java.util.List;

import junit.framework.AssertionFailedError;

/**
 * The values a mock method returns, in the order they were added.
 */
public class ReturnValues {
	private final List values = new ArrayList();
	private final boolean keepUsingLastReturnValue;

	/**
	 * @param keepUsingLastReturnValue when true, the last value is handed back again once the
	 *            queue has run out
	 */
	public ReturnValues(boolean keepUsingLastReturnValue) {
		this.keepUsingLastReturnValue = keepUsingLastReturnValue;
	}

	/**
	 * Adds the next value to return.
	 */
	public void add(Object value) {
		values.add(value);
	}

	/**
	 * Returns the next value; fails the test when no value is left.
	 */
	public Object getNext() {
		if (values.isEmpty()) {
			throw new AssertionFailedError("no more return values");
		}
		if (keepUsingLastReturnValue && values.size() == 1) {
			return values.get(0);
		}
		return values.remove(0);
	}
}
