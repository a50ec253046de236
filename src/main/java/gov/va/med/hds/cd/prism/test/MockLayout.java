/*
 * Implements IPerspectiveLayout with no layout tree, so getRoot always returns null and callers
 * get no root container node.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.perspective.IContainerNode;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveLayout;

class MockLayout
 implements IPerspectiveLayout
{

 /* (non-Javadoc)
  * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveLayout#getRoot()
  */
 public IContainerNode getRoot()
 {
  return null;
 }

}
