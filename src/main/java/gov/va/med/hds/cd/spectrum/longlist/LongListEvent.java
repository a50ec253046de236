package gov.va.med.hds.cd.spectrum.longlist;

import java.util.EventObject;

/**
 * Event passed between the parts of a long list (text box, list, scroll bar and lookup). The id
 * is one of the ILongListEvent constants; the parameter is an optional object.
 */
public class LongListEvent extends EventObject implements ILongListEvent {

	private int id = 0;

	private Object parameter = null;

	/**
	 * @param source the component that created the event
	 */
	public LongListEvent(Object source) {
		super(source);
	}

	/**
	 * @see gov.va.med.hds.cd.spectrum.longlist.ILongListEvent#getID()
	 */
	public int getID() {
		return id;
	}

	/**
	 * @see gov.va.med.hds.cd.spectrum.longlist.ILongListEvent#setID(int)
	 */
	public void setID(int id) {
		this.id = id;
	}

	/**
	 * @see gov.va.med.hds.cd.spectrum.longlist.ILongListEvent#getParameter()
	 */
	public Object getParameter() {
		return parameter;
	}

	/**
	 * @see gov.va.med.hds.cd.spectrum.longlist.ILongListEvent#setParameter(java.lang.Object)
	 */
	public void setParameter(Object parameterObj) {
		this.parameter = parameterObj;
	}
}
