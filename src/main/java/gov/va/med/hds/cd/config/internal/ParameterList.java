package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IParameter;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IParameterList;

import java.util.ArrayList;
import java.util.List;

/**
 * Maintains list of parameters.
 *
 */
public class ParameterList implements IParameterList
{
    /**
     * The no-arg constructor leaves the name empty and the category null.
     */
    private String name = "";
    private List parameters = new ArrayList();
    private IParameterCategory category = null;

    /**
     * Constructor to create a new object of this class.
     */
    public ParameterList()
    {
        super();
    }
    
    /**
     * Constructor to create a new object of this class.
     * 
     * @param parameter the parameter for the initial list.
     */
    public ParameterList(IParameter parameter)
    {
          // Name and category come from the first parameter only; parameters added later never
          // change them. A null parameter throws here.
          this.name = parameter.getName();
          this.category = parameter.getCategory();
          this.parameters.add(parameter);
    }
    

    public void setName(String name)
    {
        this.name = name;
    }

    public void addParameter(IParameter parameter)
    {
        this.parameters.add(parameter);
    }

    public IParameter getParameter(int index)
    {
        // Throws IndexOutOfBoundsException when index is outside 0 to size() - 1.
        return (IParameter) this.parameters.get(index);
    }

    public int indexOf(IParameter parameter)
    {
        // Matches with equals and returns -1 when the parameter is absent.
        return this.parameters.indexOf(parameter);
    }

    public int size()
    {
        return this.parameters.size();
    }

    /*
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return this.name;
    }

    /**
     * Returns the underlying array list of parameters.
     * 
     * @return ArrayList
     */
    public ArrayList parameters()
    {
        // The cast holds because the field is created as an ArrayList and never reassigned; the
        // caller gets the live list.
        return (ArrayList) this.parameters;
    }

    public IParameterCategory getCategory()
    {
        return this.category;
    }

}
