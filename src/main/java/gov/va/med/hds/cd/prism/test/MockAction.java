package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.action.AbstractAction;

import java.awt.event.ActionEvent;

/**
 * Concrete action with a no-arg constructor
 */
public class MockAction extends AbstractAction {
    /**
     * Deliberately empty: tests only create and register this action.
     */
    public void actionPerformed(ActionEvent e) {
    }
}
