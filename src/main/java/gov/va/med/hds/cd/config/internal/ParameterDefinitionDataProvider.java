/*
 * Supplies parameter definition names to a long-list buffer model on demand. A getDataRequest
 * becomes an XHD GET PARAMETER DEFINITIONS call, sent through the configuration DAO with a
 * ParameterDefinitionListHandler to parse the result. The DAO reports back through callFinished,
 * which turns each definition into a BufferItem of full name and id and hands the array to the
 * buffer model. Registration as a data-needed listener happens in setBufferModel, not in the
 * constructor, which only stores the buffer model.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.ConfigDAOEvent;
import gov.va.med.hds.cd.config.ICallResultHandler;
import gov.va.med.hds.cd.config.IConfigDAO;
import gov.va.med.hds.cd.config.IConfigDAOListener;
import gov.va.med.hds.cd.config.IParameterDefinition;
import gov.va.med.hds.cd.config.IParameterDefinitionDataProvider;
import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.m.CallRequest;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.DataNeededEvent;
import gov.va.med.hds.cd.spectrum.longlist.DataProviderException;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * ParameterDefinitionDataProvider
 * Listens to a buffer model for requests for data. When data is needed, it
 * queries the parameter definitions through the configuration DAO and hands
 * the results to the buffer model as BufferItem objects.
 *
 */
public class ParameterDefinitionDataProvider implements IConfigDAOListener,
        IDataNeededListener, IParameterDefinitionDataProvider
{
    private IConfigDAO dao;
    private ICallRequest request;
    private IBufferModel bufferModel;
    private Object filter;
    private List callParams = new ArrayList();
    /**
     * Line-based handler: each line of the call result becomes one ParameterDefinition built from
     * its '^'-separated pieces.
     */
    private ICallResultHandler handler = new ParameterDefinitionListHandler();
    private ILogger log;

    /**
     * Creates a provider that obtains the configuration DAO from the runtime
     * and feeds the given buffer model.
     */
    public ParameterDefinitionDataProvider(IRuntimeContext runtime,IBufferModel bufferModel)
            throws PluginStartupException, PluginNotFoundException, Exception
    {
        super();
        this.log = (ILogger) runtime.getLogger(this.getClass());
        // The DAO is obtained by its interface name from the DAO registry plugin that the runtime
        // returns.
        this.dao = (IConfigDAO) ((IDaoRegistry) runtime
                .getPluginInstance("gov.va.med.hds.cd.daoregistry")).getDAO("gov.va.med.hds.cd.config.IConfigDAO");     
        this.bufferModel = bufferModel;
    }
    
    private void getDefinitions(String from, int direction, int size)
    {
        // The same list is cleared and refilled on every call, so the parameters are, in order,
        // the upper-cased start text, the direction and the batch size. For start "orb", direction
        // 1 and size 44 they are "ORB", "1" and "44".
        this.callParams.clear();
        this.callParams.add(from.toUpperCase());
        this.callParams.add(Integer.toString(direction));
        this.callParams.add(Integer.toString(size));
        this.request = new CallRequest("XHD GET PARAMETER DEFINITIONS", this.callParams);
        // Passes this object as the listener, so its callFinished receives the outcome of the
        // query.
        this.dao.query(request, this.handler, this);
    }

    /*
     * (non-Javadoc)
     *
     * @see gov.va.med.hds.cd.config.IConfigDAOListener#callFinished(gov.va.med.hds.cd.config.ConfigDAOEvent)
     */
    public void callFinished(ConfigDAOEvent event)
    {
        // On failure the error is only logged, and the buffer model is given no data.
        if (event.getException() != null)
        {
            this.log.error(
                "Configuration call finished due to exception",
                event.getException());
        }
        else
        {
            
            LinkedList items = new LinkedList();
            List resultItems = (List) event.getResultObject();
            Iterator iterator = resultItems.iterator();
            while (iterator.hasNext())
            {
              IParameterDefinition pd = (IParameterDefinition)iterator.next();
              if (pd.getFullName().equals("ORB DEFAULT RECIPIENTS"))
              {
                  System.out.println(pd);
              } else if (pd.getFullName().equals("ORB DELETE MECHANISM"))
              {
                  System.out.println(pd);
              }
              // Each item is built from the full name and from the id written as a decimal string.
              items.add(new BufferItem(pd.getFullName(), Long.toString(pd.getId())));
            }
            // Both lists are emptied after setData: items has already been copied into an array,
            // and resultItems is the list received in the event.
            this.bufferModel.setData(items.toArray(), items.size());
            items.clear();
            resultItems.clear();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener#getDataRequest(gov.va.med.hds.cd.spectrum.longlist.DataNeededEvent)
     */
    public void getDataRequest(DataNeededEvent dataNeededEvent)
            throws DataProviderException
    {
        // Search requests use the start text and the length from the event. Other requests always
        // ask for 44 definitions, starting from the empty string when the event gives no start
        // position.
        if (dataNeededEvent.isDataSearch())
        {
           
            this.getDefinitions(
                    dataNeededEvent.getStartingAt().toString(),
                    dataNeededEvent.getDirection(),
                    dataNeededEvent.getLength());
        }
        else if (dataNeededEvent.getStartingAt() == null)
        {
            if (dataNeededEvent.getDirection() == 1)
            {
                this.getDefinitions("", dataNeededEvent.getDirection(), 44);
            }
            else
            {
                this.getDefinitions("", dataNeededEvent.getDirection(), 44);
            }
        }
        else
        {
          
            this.getDefinitions(
                    dataNeededEvent.getStartingAt().toString(),
                    dataNeededEvent.getDirection(),
                    44);
        }
    }

   

    /**
     * Sets the bufferModel.
     *
     * @param bufferModel
     *            The bufferModel to set.
     */
    public void setBufferModel(IBufferModel bufferModel)
    {
        this.bufferModel = bufferModel;
        this.bufferModel.addDataNeededListener(this);
        // Registers this provider for data-needed events and sets the default batch size to 44,
        // the same size getDataRequest uses for requests that are not searches.
        this.bufferModel.setDefaultCallSize(44);
    }

    public void setFilter(Object filter)
    {
        this.filter = filter;
    }


  
}
