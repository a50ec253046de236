package gov.va.med.hds.cd.print.printables;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.print.ConstructionException;
import gov.va.med.hds.cd.print.IPrintable;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.dao.IServerDateDAO;

import java.util.Date;

/**
 * Default aggregates the IPrintable implementations which intend to present an image on paper.
 * Utilities in this class will be imported from the IPrintable subclasses to create the default
 * header and footer which will appear on the printed image.
 */
public abstract class DefaultPrintable implements IPrintable {

    /**
     * The date is fetched from the server once, so every page printed by this object shows the
     * same time. Any failure of the registry or DAO lookup becomes a ConstructionException.
     */
    public DefaultPrintable(IRuntimeContext runtime)
            throws ConstructionException {
        this.runtime = runtime;

        try {
            // get the date
            IServerDateDAO dateDao = (IServerDateDAO) ((IDaoRegistry) getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry")).getDAO(IServerDateDAO.class.getName());
            printDate = dateDao.getDate();
        } catch (Exception e) {
            throw new ConstructionException("Couldn't get an instance of "
                    + IServerDateDAO.class.getName());
        }
    }

    /**
     * @return The Runtime object instance for this object.
     */
    public IRuntimeContext getRuntime() {
        return runtime;
    }

    /**
     * @return The date/time retrieved from the Server via IServerDateDAO at construction.
     */
    public Date getPrintDate() {
        return printDate;
    }

    private IRuntimeContext runtime;
    private Date printDate;
}
