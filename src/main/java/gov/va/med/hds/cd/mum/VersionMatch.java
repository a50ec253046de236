package gov.va.med.hds.cd.mum;

/**
 * Abstract version condition class.  Each condition defines the type of matching
 * used to determine a valid plugin version that matches a given dependency.  Comparing
 * one plugin version to another is done by comparing the <code>major</code>, <code>minor</code>,
 * and <code>micro</code> version components:  Two versions are equivalent (i.e.
 * equivalent) if the major and minor versions are identical.  Two versions are compatible
 * if the major version is identical.  Two versions are perfect if all three parts are
 * the same.  For example,
 * <ul>
 * <li>1.0.0 and 1.0.1 are equivalent
 * <li>2.0.0 and 2.1.0 are compatible
 * <li>2.0.0 and 3.0.0 are not compatible
 * <li>2.0.0 and 1.0.0 are not compatible.
 * <li>1.1.0 and 1.2.0 are not equivalent, although they are compatible.
 * <li>3.0.0 and 2.0.0 are not equivalent, nor are they compatible.
 * <li>2.0.0 and 2.0.0 are compatible and equivalent, and are also &quot;perfect&quot;.
 * </ul>
 * A matching version is greater-or-equal to another if the major version is greater,
 * or if the major versions are the same and the minor version is greater, or if the
 * major and minor versions are same and the micro version is greater.
 * <ul>
 * <li>2.0.0 is greater-or-equal than 1.0.0
 * <li>2.0.0 is greater-or-equal than 1.7.0
 * <li>2.1.0 is greater-or-equal than 2.0.0
 * <li>2.0.1 is greater-or-equal than 2.0.0
 * </ul>
 * A perfect condition requires that the matching version be exactly the same as the
 * comparison version.  For example, 1.0.0 and 1.0.1 are not &quot;perfects&quot;.
 */
public abstract class VersionMatch 
{
	public static final VersionMatch GREATER_OR_EQUAL = new GreaterOrEqualsVersionMatch();
	public static final VersionMatch COMPATIBLE = new CompatibleVersionMatch();
	public static final VersionMatch EQUIVALENT = new EquilaventVersionMatch();
	public static final VersionMatch PERFECT = new PerfectVersionMatch();
	/**
	 * Must follow GREATER_OR_EQUAL, because static fields initialize in text order and this would
	 * be null if placed earlier.
	 */
	public static final VersionMatch DEFAULT_MATCH_CONDITION = VersionMatch.GREATER_OR_EQUAL;
	
	/**
	 * Must stay below the four constants. The qualified names would read null here if the array
	 * were declared first.
	 */
	private static final VersionMatch[] conditions = {
		VersionMatch.GREATER_OR_EQUAL,
		VersionMatch.COMPATIBLE,
		VersionMatch.EQUIVALENT,
		VersionMatch.PERFECT
	};

	private String condition;

	/**
	 * Private, so only the nested classes below can extend it, and the four constants are the only
	 * instances.
	 */
	private VersionMatch(String condition)
	{
		this.condition = condition;
	}

	public boolean equals(Object obj)
	{
		if (obj == null) {
			return false;
		}
		
		if (!(obj instanceof VersionMatch)) {
			return false;
		}
		
		// Equality rests on the condition name alone.
		return condition.equals(((VersionMatch)obj).condition);
	}
	
	public int hashCode()
	{
		return condition.hashCode();
	}
	
	public String toString()
	{
		return condition;
	}
	/**
	 * Null or empty returns GREATER_OR_EQUAL. Any other value must equal "greaterOrEqual",
	 * "compatible", "equivalent" or "perfect" exactly, case included. Anything else throws
	 * VersionFormatException with "Unknown version match condition 'exact'" for the input "exact".
	 */
	public static VersionMatch getVersionMatch(String condition)
	{
		if (condition == null || condition.length() == 0) {
			return DEFAULT_MATCH_CONDITION;
		}
		
		for (int i=0;i<conditions.length;i++) {
			if (conditions[i].condition.equals(condition)) {
				return conditions[i];
			}
		}
		
		throw new VersionFormatException(IMUMConstants.UNKNOWN_VERSION_MATCH_ERROR + condition + "'");	
	}
	/**
	 * Method that must be implemented to return whether a given matching version can be
	 * used to satisfy this match condition.
	 * 
	 * @param sourceVersion		the version of the plugin or virtual plugin containing
	 *														the dependency.
	 * @param matchingVersion	the version of a potential plugin or virtual plugin to
	 * 													satisfy the version dependency specified by the
	 * 													<b>version</b> attribute of the dependency
	 * 													plugin or virtual plugin &lt;requiredPlugin&gt; element.
	 * @return true if the specified version matches the given condition, false otherwise.
	 */
	public abstract boolean matches(Version sourceVersion, Version matchingVersion);

	/**
	 * Object to check whether version matches if the original version
	 * is greater-or-equal to the version passed.
	 */
	private static class GreaterOrEqualsVersionMatch extends VersionMatch
	{
		private GreaterOrEqualsVersionMatch()
		{
			// These strings are the only names getVersionMatch accepts, so changing one changes
			// what manifests must contain.
			super("greaterOrEqual");
		}
		/**
		 * The test runs on the first argument, the version holding the dependency. Swapping the
		 * arguments can change the result.
		 */
		public boolean matches(Version original, Version version)
		{
			return original.isGreaterOrEqualTo(version);
		}
	}
	/**
	 * Object to check whether version matches if the original version
	 * is compatible with the version passed.
	 */
	private static class CompatibleVersionMatch extends VersionMatch 
	{
		private CompatibleVersionMatch()
		{
			super("compatible");
		}
		public boolean matches(Version original, Version version)
		{
			return original.isCompatibleWith(version);
		}
	}

	/**
	 * Object to check whether version matches if the original version
	 * is equivalent to the version passed.
	 */
	private static class EquilaventVersionMatch extends VersionMatch 
	{
		private EquilaventVersionMatch()
		{
			super("equivalent");
		}
		public boolean matches(Version original, Version version)
		{
			return original.isEquivalentTo(version);
		}
	}
	
	/**
	 * Version object that will only match if the version passed
	 * is the exact same version as the original.
	 */
	private static class PerfectVersionMatch extends VersionMatch
	{
		private PerfectVersionMatch()
		{
			super("perfect");
		}
		public boolean matches(Version original, Version version) 
		{
			return original.isPerfect(version);
		}
	}
}
