package gov.va.med.hds.querytool;

/**
 * A change of the query tool state.
 */
public interface IStateEvent
{
}
