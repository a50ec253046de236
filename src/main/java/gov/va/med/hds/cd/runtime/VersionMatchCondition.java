package gov.va.med.hds.cd.runtime;

/**
 * Type-safe enumeration of the rules by which a plugin version may satisfy a requested version:
 * greater or equal, compatible, equivalent or perfect. The names are the values of the
 * <code>match</code> attribute of a <code>requires</code> element.
 */
public final class VersionMatchCondition {

    public static final VersionMatchCondition GREATER_OR_EQUAL = new VersionMatchCondition("greaterOrEqual");
    public static final VersionMatchCondition COMPATIBLE = new VersionMatchCondition("compatible");
    public static final VersionMatchCondition EQUIVALENT = new VersionMatchCondition("equivalent");
    public static final VersionMatchCondition PERFECT = new VersionMatchCondition("perfect");

    private static final VersionMatchCondition[] CONDITIONS = {
        GREATER_OR_EQUAL, COMPATIBLE, EQUIVALENT, PERFECT
    };

    private final String name;

    private VersionMatchCondition(String name) {
        this.name = name;
    }

    /**
     * Returns the condition with the given manifest name ("greaterOrEqual", "compatible",
     * "equivalent" or "perfect").
     *
     * @param name the manifest name, or <code>null</code>
     * @return the condition, or <code>null</code> when <code>name</code> is <code>null</code>
     * @throws IllegalArgumentException if the name is not one of the four
     */
    public static VersionMatchCondition valueOf(String name) {
        if (name == null) {
            return null;
        }
        for (int i = 0; i < CONDITIONS.length; i++) {
            if (CONDITIONS[i].name.equals(name)) {
                return CONDITIONS[i];
            }
        }
        throw new IllegalArgumentException("unknown version match condition '" + name + "'");
    }

    /**
     * Returns the manifest name of this condition.
     */
    public String toString() {
        return name;
    }
}
