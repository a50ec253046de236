package gov.va.med.hds.cd.m.internal.common;

public class Delimiters {
    // ASCII delimiters
    public static final char SEP_FS = (char)0x1C; // File Separator
    public static final char SEP_GS = (char)0x1D; // Group Separator
    public static final char SEP_US = (char)0x1E;
    public static final char SEP_RS = (char)0x1F;
    
    /**
     * Markers are printable letters, so they cannot collide with the control-character separators
     * above.
     */
    public static final char LITERAL_PARAM_MARKER = 'L'; // Literal param marker
    public static final char LIST_PARAM_MARKER = 'M'; // 'List/Map param marker
    public static final char UNKNOWN_PARAM_MARKER = 'U'; // Unknown param marker
    
    /**
     * Protected so only subclasses can create instances.
     */
    protected Delimiters() {
    }
}
