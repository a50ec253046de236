package mumtest.internal.boot;

import gov.va.med.hds.cd.mum.boot.IStartup;

/**
 * Test startup class that cannot be instantiated.
 */
public abstract class BadStartupClass2 implements IStartup {
}
