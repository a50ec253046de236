package gov.va.med.hds.cd.runtime.logging;

/**
 * Type-safe enumeration of the runtime's log levels, from the most to the least severe.
 */
public final class Level {

    public static final Level FATAL = new Level("FATAL");
    public static final Level ERROR = new Level("ERROR");
    public static final Level WARNING = new Level("WARNING");
    public static final Level INFO = new Level("INFO");
    public static final Level DEBUG = new Level("DEBUG");

    private final String name;

    private Level(String name) {
        this.name = name;
    }

    /**
     * Returns the level's name, e.g. "WARNING".
     */
    public String toString() {
        return name;
    }
}
