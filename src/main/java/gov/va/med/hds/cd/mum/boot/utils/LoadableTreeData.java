package gov.va.med.hds.cd.mum.boot.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;

/**
 * Tree data loaded by a parser: every load form ends in parse(Reader).
 */
public abstract class LoadableTreeData extends TreeData implements ILoadableTreeData
{
	private static final String ENCODING = "UTF-8";

	/**
	 * Reads the XML into this tree, replacing what it held, and closes the reader.
	 * @param reader the XML text
	 * @throws TreeDataException if the text is not valid or can't be read
	 */
	protected abstract void parse(Reader reader) throws TreeDataException;

	/**
	 * @see ILoadableTreeData#load(File)
	 */
	public void load(File file) throws FileNotFoundException, TreeDataException
	{
		load(new FileInputStream(file));
	}

	/**
	 * @see ILoadableTreeData#load(InputStream)
	 */
	public void load(InputStream input) throws TreeDataException
	{
		try
		{
			parse(new InputStreamReader(input, ENCODING));
		}
		catch (UnsupportedEncodingException e)
		{
			throw new TreeDataException(e);
		}
	}

	/**
	 * @see ILoadableTreeData#load(Reader)
	 */
	public void load(Reader reader) throws TreeDataException
	{
		parse(reader);
	}

	/**
	 * @see ILoadableTreeData#load(URL)
	 */
	public void load(URL url) throws TreeDataException
	{
		if (url == null)
		{
			throw new TreeDataException("No URL to load");
		}
		InputStream input;
		try
		{
			input = url.openStream();
		}
		catch (IOException e)
		{
			throw new TreeDataException(e);
		}
		load(input);
	}
}
