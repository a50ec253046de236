/*
 * Event carrying the query tool's previous and new states from a source; the one-argument
 * constructor leaves both states null.
 */
package gov.va.med.hds.querytool;

import java.util.EventObject;

public class StateEvent extends EventObject implements IStateEvent
	{
	private IQueryToolState oldState;
	private IQueryToolState newState;
	
	public StateEvent(Object source)
		{
		super(source);
	    }

	public StateEvent(Object source, IQueryToolState oldState, IQueryToolState newState)
		{
		super(source);
		this.oldState=oldState;
		this.newState=newState;
	    }

	public IQueryToolState getOldState()
		{
		return this.oldState;
		}
	public IQueryToolState getNewState()
		{
		return this.newState;
		}

    }
