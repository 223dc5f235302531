package uk.gov.ralvavo.aspire.lts.updatemanager;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

/**
 * One entry of the update feed, as RSSAccessor reads it.
 */
public class RSSEntry
{
	private String title;
	private String term;
	private String rel;
	private String type;
	private String href;
	private String id;
	private String updated;
	private String content;

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTerm()
	{
		return term;
	}

	public void setTerm(String term)
	{
		this.term = term;
	}

	public void setRel(String rel)
	{
		this.rel = rel;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getHref()
	{
		return href;
	}

	public void setHref(String href)
	{
		this.href = href;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setUpdated(String updated)
	{
		this.updated = updated;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	/**
	 * The content text read as properties: archive entry name = install folder. Null when the
	 * entry has no content.
	 */
	public Properties getContent()
	{
		if (content == null || content.length() == 0)
			return null;

		Properties properties = new Properties();
		try
		{
			properties.load(new StringReader(content));
		}
		catch (IOException e)
		{
			// A StringReader does not fail
		}
		return properties;
	}
}
