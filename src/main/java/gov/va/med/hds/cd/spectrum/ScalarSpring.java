package gov.va.med.hds.cd.spectrum;

import javax.swing.Spring;

/**
 * This class implements a scalar of another Spring, so that its size is
 * scalar times the other Spring, but still follows its logic.
 */
public class ScalarSpring extends Spring {
	/** Original Spring */
	protected Spring s;
	/** Scalar */
	protected double scalar;
	
	/**
	 * Constructs a scaled Spring - its properties (minimum,maximum,preferred)
	 * are scalar times that of the original Spring
	 *
	 * @param scalar factor applied to the values of the original Spring
 	 * @param s Original Spring
	 */
	public ScalarSpring(double scalar, Spring s) {
		// The wrapped Spring is held, not copied, so later changes to it show through.
		this.s = s;
		this.scalar = scalar;
	}

	/**
	 * {@inheritDoc}
	 *
	 */
    public int getMinimumValue() {
		// The int cast truncates toward zero: with scalar 0.5 and a minimum of 7 the result is 3.
		return (int)(scalar * s.getMinimumValue());
	}
	
    public int getPreferredValue() {
           return (int)(scalar * s.getPreferredValue());
	}

	/**
	 * {@inheritDoc}
	 *
	 */
    public int getMaximumValue() {
		return (int)(scalar * s.getMaximumValue());
	}
	
	/**
	 * {@inheritDoc}
	 *
	 */
    public int getValue() {
		return (int)(scalar * s.getValue());
	}

	/**
	 * {@inheritDoc}
	 *
	 */
   public void setValue(int size) {
   	// A zero scalar would divide by zero, so setValue is ignored apart from UNSET. Truncation loses precision: with
   	// scalar 2, size 101 sets the wrapped Spring to 50, and getValue then returns 100.
   	if(size == UNSET) {
   		s.setValue(UNSET);
   	} else if(scalar != 0) {
   		s.setValue((int)(size/scalar));
   	}
	}
}
