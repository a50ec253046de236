/*
 * Receives notice of failed class or resource lookups, with the loader and module names.
 */
package gov.va.med.hds.cd.mum.boot.loader;

public interface IClassLoaderErrorListener {
	public static final boolean ENABLED = true;
	
	public void classNotFound( String name, String loader, String module );
	
	public void resourceNotFound( String name, String loader, String module );
}
