/*
 * Empty Swing component subclass adding nothing to JComponent.
 */
package gov.va.med.hds.cd.prism.test;

import javax.swing.JComponent;

public class TestPerspective extends JComponent {
}
