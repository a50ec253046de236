package gov.va.med.hds.cd.mum.boot.utils;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Tree data read with the platform's SAX parser (full XML: entities, CDATA, comments). As with
 * SimpleXMLTreeData, the text of an element is all its text between tags joined, and a stretch
 * of text between two tags that is only whitespace is dropped while whitespace is ignored.
 */
public class SAXTreeData extends LoadableTreeData
{
	public SAXTreeData()
	{
	}

	/**
	 * @see LoadableTreeData#parse(Reader)
	 */
	protected void parse(Reader reader) throws TreeDataException
	{
		clear();
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			try
			{
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			}
			catch (Exception e)
			{
				// not supported by this parser: DTDs may then be read
			}
			SAXParser parser = factory.newSAXParser();
			parser.parse(new InputSource(reader), new Handler());
		}
		catch (SAXException e)
		{
			clear();
			throw new TreeDataException(e);
		}
		catch (IOException e)
		{
			clear();
			throw new TreeDataException(e);
		}
		catch (ParserConfigurationException e)
		{
			throw new TreeDataException(e);
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch (IOException e)
			{
				// already read
			}
		}
		if (!hasRoot())
		{
			error();
		}
	}

	/**
	 * Puts the SAX events into the tree's pools.
	 */
	private class Handler extends DefaultHandler
	{
		/** ids of the open elements */
		private final IntList open = new IntList();
		/** text of each open element */
		private final List texts = new ArrayList();
		/** text since the last tag */
		private final StringBuffer pending = new StringBuffer();

		public void startElement(String uri, String localName, String qName, Attributes attributes)
		{
			flush();
			int id = elementIndex.size();
			if (open.size() > 0)
			{
				children.get(open.get(open.size() - 1)).add(id);
			}
			elementIndex.add(data.size());
			data.add(qName);
			attribs.clear(id);
			children.clear(id);
			dataIndex.set(id, -1);
			for (int i = 0; i < attributes.getLength(); i++)
			{
				attribs.get(id).add(data.size());
				data.add(attributes.getQName(i));
				data.add(attributes.getValue(i));
			}
			open.add(id);
			texts.add(new StringBuffer());
		}

		public void endElement(String uri, String localName, String qName)
		{
			flush();
			int last = open.size() - 1;
			int id = open.get(last);
			StringBuffer text = (StringBuffer) texts.remove(last);
			open.remove(last);
			if (text.length() > 0)
			{
				dataIndex.set(id, data.size());
				data.add(text.toString());
			}
		}

		public void characters(char[] ch, int start, int length)
		{
			pending.append(ch, start, length);
		}

		public void ignorableWhitespace(char[] ch, int start, int length)
		{
			pending.append(ch, start, length);
		}

		private void flush()
		{
			if (pending.length() > 0 && texts.size() > 0
				&& !(getIgnoreWhitespace() && isWhitespace(pending)))
			{
				((StringBuffer) texts.get(texts.size() - 1)).append(pending);
			}
			pending.setLength(0);
		}

		private boolean isWhitespace(StringBuffer s)
		{
			for (int i = 0; i < s.length(); i++)
			{
				if (s.charAt(i) > ' ')
				{
					return false;
				}
			}
			return true;
		}
	}
}
