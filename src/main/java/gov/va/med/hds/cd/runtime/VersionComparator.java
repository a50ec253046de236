package gov.va.med.hds.cd.runtime;

import gov.va.med.hds.cd.mum.Version;

import java.util.Comparator;

/**
 * Orders {@link Version}s by major, minor and service component, then by qualifier. A missing
 * component counts as 0 ("0.9" equals "0.9.0" and sorts before "0.9.1"); a version without a
 * qualifier sorts before the same numbers with one.
 */
public class VersionComparator implements Comparator {

    /**
     * Compares two <code>Version</code> objects.
     *
     * @return a negative number, zero or a positive number as <code>o1</code> is lower than,
     *         equal to or higher than <code>o2</code>
     */
    public int compare(Object o1, Object o2) {
        Version v1 = (Version) o1;
        Version v2 = (Version) o2;
        int result = v1.getMajorComponent() - v2.getMajorComponent();
        if (result == 0) {
            result = v1.getMinorComponent() - v2.getMinorComponent();
        }
        if (result == 0) {
            result = v1.getServiceComponent() - v2.getServiceComponent();
        }
        if (result == 0) {
            result = qualifier(v1).compareTo(qualifier(v2));
        }
        return result;
    }

    private static String qualifier(Version v) {
        return v.getQualifierComponent() == null ? "" : v.getQualifierComponent();
    }
}
