/*
 * A Select action named UnSelect with mnemonic U. Dispatch is inherited, and validateState sets
 * its own current-query check before calling Select's.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;

public class Unselect extends Select implements IQueryAction {

    public Unselect(IQueryTool queryTool) {
        super(queryTool, "UnSelect", 'U');
    }

    public void validateState() {
        setEnabled(qt.getCurrentQuery() != null);
        super.validateState();
    }
}
