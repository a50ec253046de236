package gov.va.med.hds.cd.mum.boot.utils;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

/**
 * Tree data that can also be written as XML.
 */
public interface ISavableTreeData extends ILoadableTreeData
{
	/**
	 * @param file the file to write (its folder is made if needed)
	 * @throws IOException if writing fails
	 */
	void save(File file) throws IOException;

	/**
	 * @param writer where to write; closed afterwards
	 * @throws IOException if writing fails
	 */
	void save(Writer writer) throws IOException;
}
