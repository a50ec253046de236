/*
 * Supplies as its component the query pages from pageDispatch, or null while pageDispatch is
 * unset.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;

import javax.swing.JComponent;

public class QueryPagesReference extends AbstractVisualComponent implements IVisualComponent {

    public JComponent getComponent() {
        if (pageDispatch != null) {
            return pageDispatch.getQueryPages();
        }
        return null;
    }

}
