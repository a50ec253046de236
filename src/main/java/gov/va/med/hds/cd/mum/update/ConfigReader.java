/*
 * Reads a configuration XML into memory, parses it, checks its structure and verifies its
 * checksum. The root must be "configuration" with a numeric, non-zero crc attribute, and at most
 * one "startup" element is allowed. Each "plugin" child becomes a spec added to the caller's map,
 * and exactly one plugin must match the startup entry and exactly one must name an application
 * class. The raw bytes are then checksummed and compared with the crc attribute, and Settings is
 * built from the parsed tree. getCRC, getStartupPlugin and getSettings report the results of the
 * last readConfiguration.
 */
package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.Settings;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ConfigReader extends ConfigParser implements IConfigReader {
	
	/**
	 * Because this is a compile-time true, every checksum mismatch is reported.
	 */
	public final static boolean ENABLE_CRC_CHECKING = true;

	private long crc;
	private IPluginSpec startupPlugin;
	private String startupPluginName;
	private Settings settings;
	
	
	protected ConfigReader() {
	}

	
	public long getCRC() {
		return crc;
	}


	public void readConfiguration(URL configFile, ListMap plugins) 
		throws InvalidConfigurationException {
		
		if (configFile == null || plugins == null) {
			throw new NullPointerException();
		}
		
		// Clears the CRC and startup state left by a previous read. settings keeps its old value
		// until the new one is built at the end.
		reset();
		// Buffering the file in memory lets the same bytes be parsed and then checksummed without
		// a second fetch.
		ByteArrayInputStream input = getInputBuffer(configFile);
		ITreeData xml = getDocument(input);	

		int root = parseRoot(xml);
		parseStartup(xml, root);
		parseChildren(plugins, xml, root);

		ChecksumCalculator calc = new ChecksumCalculator();
		// getDocument consumed the stream, so it is rewound to the first byte (a
		// ByteArrayInputStream's mark defaults to 0).
		input.reset();
		calc.calcConfigFile(input);

		if (ENABLE_CRC_CHECKING && calc.getValue() != crc) {
			badConfig(IUpdateConstants.INCORRET_CONFIGURATION_CRC);
		}
		input.reset();
		settings = new Settings(xml);
	}


	private void reset() {
		startupPlugin = null;
		startupPluginName = null;
		crc = 0;
	}


	private void parseStartup(ITreeData xml, int root) throws InvalidConfigurationException {

		int startup;
		
		startupPluginName = null;
		// The second findChildID call searches after the first startup element, so any further one
		// is rejected.
		startup = xml.findChildID(root, "startup");
		if (startup>= 0) {
			startupPluginName = xml.getAttribute(startup, "plugin");
			if (xml.findChildID(root, "startup", startup) >= 0) {
				badConfig(IMUMConstants.MULTIPLE_STARTUP_CLASSES);
			}
		}
	}


	private void parseChildren(ListMap plugins, ITreeData xml, int root)
		throws InvalidConfigurationException {

		verifyValidSettings(xml);

		int appCount = 0;
		IPluginSpec plugin;
		
		for (int i = 0; i < xml.getChildCount(root); i++) {
			int child = xml.getChildID(root, i);
			if ("plugin".equals(xml.getName(child))) {
				plugin = PluginClassFactory.newPluginSpec(xml, child);	
				// A non-null name counts even when it is empty.
				if (plugin.getApplicationClassName() != null) {
					appCount++;
				}
				// Specs enter the caller's map before the startup and application checks, so the
				// map can hold entries from a configuration that is rejected.
				plugins.add(plugin.getID(), plugin);
				// Matches on directory name. If there is no startup element, startupPluginName is
				// null, nothing matches, and the missing-startup error follows.
				if(plugin.getDirectory().equals(startupPluginName)){
					if(startupPlugin == null){
						startupPlugin = plugin;
					}else{
						badConfig(IMUMConstants.MULTIPLE_STARTUP_CLASSES);
					}
				}
			}
		}
		if(startupPlugin == null){
			badConfig(IMUMConstants.MISSING_STARTUP_PLUGIN_TXT);
		}
		if (appCount == 0) {
			badConfig(IMUMConstants.MISSING_APPLICATION_PLUGINS_TXT);
		} 
		// appCount must be exactly 1: 0 reports missing applications, 2 or more reports multiple.
		if (appCount > 1) {
			badConfig(IMUMConstants.MULTIPLE_APPLICATION_CLASSES);
		}
	}

	
	private void verifyValidSettings(ITreeData xml) throws InvalidConfigurationException {
		validateSettings(xml);
	}


	private int parseRoot(ITreeData xml) throws InvalidConfigurationException {
		
		String crcValue;
		
		int root = xml.getRootID();
		// A negative ID means the document has no root element.
		if (root < 0) {
			badConfig(IUpdateConstants.NO_CONFIG_ROOT);
		}
		if (! "configuration".equals(xml.getName(root))) {
			badConfig(IUpdateConstants.NO_CONFIG_ROOT);
		}
		
		crcValue = xml.getAttribute(root, "crc");
		// The crc must parse as a long and be non-zero: "12345" passes, while "abc", "" or "0" are
		// rejected.
		if (crcValue == null || crcValue.length() == 0) {
			badConfig(IUpdateConstants.MISSING_CONFIG_CRC);
		}
		try {
			crc = Long.parseLong(crcValue);
		} catch (NumberFormatException e) {
			badConfig(IUpdateConstants.MISSING_CONFIG_CRC, e);
		}
		if (crc == 0) {
			badConfig(IUpdateConstants.MISSING_CONFIG_CRC);			
		}
		return root;
	}
	
	
	private ByteArrayInputStream getInputBuffer(URL configFile) throws InvalidConfigurationException {
		ByteArrayInputStream input = null;
		try {
			input = new ByteArrayInputStream(
						convertStreamToByteArray(configFile.openConnection().getInputStream()));
		} catch (IOException e) {
			badConfig(e);
		}
		return input;
	}
	
	
	private byte[] convertStreamToByteArray(InputStream in) throws IOException {
		byte[] result = null;		
		try {
			// Copies in 1024-byte chunks until read returns -1. The source stream is closed in the
			// finally block, and errors from close are ignored.
			int bufSize=1024;
			ByteArrayOutputStream slurpBuffer = new ByteArrayOutputStream();
			byte[] buffer = new byte[bufSize];
			int bytesRead;
			while((bytesRead = in.read(buffer)) !=-1) {
				slurpBuffer.write(buffer, 0, bytesRead);
			}
			result = slurpBuffer.toByteArray();
		} finally {
			try{in.close();}catch(IOException ioe){}		    
		}
		return result;
	}

	
	public IPluginSpec getStartupPlugin() {
		return startupPlugin;
	}

	public Settings getSettings() {
		return settings;
	}
}
