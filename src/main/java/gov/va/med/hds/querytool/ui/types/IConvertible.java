package gov.va.med.hds.querytool.ui.types;

/**
 * Interface for a type which relies upon an external converter for
 * converting codes to local values and vice versa.
 * 
 *
 */
public interface IConvertible {

	/**
	  * Sets the converter to be used when non-local external codes or
	  * local values are requested.
	  */
	public void setConverter(MultiConverter converter);

}
