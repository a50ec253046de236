package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

import java.net.URL;

/**
 * This class represents an entry in the conf file.
 */
public class ConfigFileEntry {

	private URL url;
	/**
	 * Null until setPackages is called. The constructor sets only the URL.
	 */
	private SimpleList packages;

	/** Public constructor */
	public ConfigFileEntry(URL url) {
		this.url = url;
	}

	/**
	 * Public accessor
	 * 
	 * @return the list of packages
	 */
	public SimpleList getPackages() {
		return packages;
	}

	/**
	 * Public accessor
	 * 
	 * @return the url
	 */
	public URL getURL() {
		return url;
	}

	/**
	 * Public accessor
	 */
	public void setPackages(SimpleList packages) {
		this.packages = packages;
	}

}
