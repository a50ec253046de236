package gov.va.med.hds.cd.mum.config;

/**
 * Interface used to process classes found while analyzing
 * a set of Java class files
 *
 */
public interface IClassListener {

  /**
   * Called by an analyzer upon finding a class.  Name will be of the
   * form:  "gov.va.med.hds.cd.mum.config.IConfigAnalyzer"
   *
   * @param className full name of the declared class
   */
  public void classFound(String className);

}//end class IClassListener
