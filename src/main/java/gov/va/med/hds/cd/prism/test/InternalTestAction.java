/*
 * Adds nothing to MockAction; package-private, visible only in this package.
 */
package gov.va.med.hds.cd.prism.test;

class InternalTestAction extends MockAction
{

}
