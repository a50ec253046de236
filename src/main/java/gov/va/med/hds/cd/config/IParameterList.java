/*
 * Declares a named, indexable list of parameters tied to one category, with indexOf for positions
 * and parameters() returning an ArrayList.
 */
package gov.va.med.hds.cd.config;

import java.util.ArrayList;

/**
 * gov.va.med.hds.cd.config.IParameterList.java
 *
 */
public interface IParameterList {

	public void setName(String name);

	public void addParameter(IParameter parameter);

	public IParameter getParameter(int index);
	
	public int indexOf(IParameter parameter);
	
	public int size();
	
	public String toString();

	public ArrayList parameters();
	
	public IParameterCategory getCategory();
	
}
