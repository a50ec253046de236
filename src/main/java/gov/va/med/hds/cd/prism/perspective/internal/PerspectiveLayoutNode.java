/*
 * Declares an empty public class with no fields or methods.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

public class PerspectiveLayoutNode {
}
