package gov.va.med.hds.cd.config;

/**
 * Specification of methods and constants required of parameter
 * definition data provider
 * 
 */
public interface IParameterDefinitionDataProvider {

    /**
     * To go forward through the parameter definition file, must use "1"
     */
    public static final int FORWARD_DIRECTION = 1;

    /**
     * To go backward through the parameter definition file, must use "-1"
     */
    public static final int REVERSE_DIRECTION = -1;

    /**
     * This constant is how many definitions should be returned from
     * each call.
     */
    public static final int CALL_SIZE = 44;

    /**
     * This is the starting place for how we retrieve definitions from
     * the PARAMETER DEFINITION file; the empty string starts at the
     * beginning of the file.
     */
    public static final String FROM_STRING = "";

}
