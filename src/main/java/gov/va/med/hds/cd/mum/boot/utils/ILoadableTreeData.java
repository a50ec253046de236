package gov.va.med.hds.cd.mum.boot.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

/**
 * Tree data that can be loaded from XML, replacing what it held.
 */
public interface ILoadableTreeData extends ITreeData
{
	/**
	 * @param file the XML file
	 * @throws FileNotFoundException if the file does not exist
	 * @throws TreeDataException if it can't be read or is not valid
	 */
	void load(File file) throws FileNotFoundException, TreeDataException;

	/**
	 * @param input the XML (UTF-8); closed when read
	 * @throws TreeDataException if it can't be read or is not valid
	 */
	void load(InputStream input) throws TreeDataException;

	/**
	 * @param reader the XML text; closed when read
	 * @throws TreeDataException if it can't be read or is not valid
	 */
	void load(Reader reader) throws TreeDataException;

	/**
	 * @param url where the XML is
	 * @throws TreeDataException if it can't be read or is not valid
	 */
	void load(URL url) throws TreeDataException;
}
