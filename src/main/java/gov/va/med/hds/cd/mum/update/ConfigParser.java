package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.Settings;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;

import java.io.ByteArrayInputStream;

/**
 * Parsing and error reporting shared by the configuration readers.
 */
public abstract class ConfigParser implements IUpdateConstants {

	/**
	 * Parses the configuration text into a tree.
	 * @param input the whole configuration
	 * @return the tree
	 * @throws InvalidConfigurationException with the parse error as cause
	 */
	protected ITreeData getDocument(ByteArrayInputStream input)
		throws InvalidConfigurationException {
		ILoadableTreeData xml = null;
		try {
			xml = TreeDataFactory.newSAXTreeData();
			xml.load(input);
		} catch (TreeDataException e) {
			badConfig(e);
		}
		return xml;
	}

	/**
	 * @param message the reason
	 * @throws InvalidConfigurationException always
	 */
	protected void badConfig(String message) throws InvalidConfigurationException {
		throw new InvalidConfigurationException(message);
	}

	/**
	 * @param message the reason
	 * @param cause the underlying failure
	 * @throws InvalidConfigurationException always
	 */
	protected void badConfig(String message, Exception cause)
		throws InvalidConfigurationException {
		throw new InvalidConfigurationException(message, cause);
	}

	/**
	 * @param cause the underlying failure
	 * @throws InvalidConfigurationException always
	 */
	protected void badConfig(Exception cause) throws InvalidConfigurationException {
		throw new InvalidConfigurationException(cause);
	}

	/**
	 * Allows at most one settings section under the root.
	 * @param xml the configuration
	 */
	protected void validateSettings(ITreeData xml) throws InvalidConfigurationException {
		int root = xml.getRootID();
		int settings = xml.findChildID(root, Settings.SETTINGS_ELEMENT);
		if (settings >= 0 && xml.findChildID(root, Settings.SETTINGS_ELEMENT, settings) >= 0) {
			badConfig(MULTIPLE_SETTINGS);
		}
	}
}
