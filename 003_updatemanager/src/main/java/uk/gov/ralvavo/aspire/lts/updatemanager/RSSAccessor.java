package uk.gov.ralvavo.aspire.lts.updatemanager;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

public class RSSAccessor
{
	/**
	 * Keyed by category term, so a later entry with the same term replaces the earlier one.
	 * Notifications below are keyed by title, with the same replace rule.
	 */
	private SortedMap<String, RSSEntry> serviceEntries = new TreeMap<String, RSSEntry>();
	private SortedMap<String, RSSEntry> notificationEntries = new TreeMap<String, RSSEntry>();

	public RSSAccessor(Properties props) throws RSSException
	{
		String urlString = Props.getStringProp(props, Constants.RSS_FEED_URL, false);

		if(urlString.startsWith("file:///"))
			getRSSFeedFromFile(urlString);
		else
			getRSSFeed(urlString, props.getProperty(Constants.PROP_PROXY_AUTHENTICATION));
	}

	private void getRSSFeed(String urlString, String authentication) throws RSSException
	{
		try
		{
			URL url = new URL(urlString);
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setRequestMethod("GET");

			// The property holds Base64 of user:password, decoded with the platform default
			// charset; for example decoded "ann:pa:ss" gives user "ann" and password "pa:ss", and
			// decoded "ann" gives an empty password.
			if((authentication!=null)&&(authentication.length()>0))
			{
				String decoded = new String(Base64.getDecoder().decode(authentication));

				if((decoded!=null)&&(decoded.length()>0))
				{
					// Only the first ':' separates the user name from the password
					final String[] usernamePassword = decoded.split(":", 2);

					// An empty user name, as in decoded ":secret", installs no authenticator.
					if((usernamePassword.length>0)&&(usernamePassword[0]!=null)&&(usernamePassword[0].length()>0))
					{
						// setDefault is JVM-wide, so these credentials answer every later
						// authentication request in the process, not just this connection's.
						Authenticator.setDefault
						(
							new Authenticator()
							{
						        @Override
						        protected PasswordAuthentication getPasswordAuthentication()
						        {
						    		return new PasswordAuthentication(
						    				usernamePassword[0],((usernamePassword.length>=2)&&(usernamePassword[1]!=null) ? usernamePassword[1].toCharArray() : new char[0]));
						        }
						    }
						);
					}
				}
			}

			// getInputStream sends the request, so the authenticator must already be installed;
			// the finally block closes the stream and disconnects even when parsing throws.
			BufferedInputStream bis = new BufferedInputStream(con.getInputStream());
			try
			{
				loadRSSFeedXml(bis);
			}
			finally
			{
				bis.close();
				con.disconnect();
			}
		}
		catch(IOException e)
		{
			throw new RSSException("Problems encountered trying to get RSS feed document. " + e.getMessage(), e);
		}
	}

	private void getRSSFeedFromFile(String urlString) throws RSSException
	{
		try
		{
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new URL(urlString).getFile()));
			try
			{
				loadRSSFeedXml(bis);
			}
			finally
			{
				bis.close();
			}
		}
		catch(IOException e)
		{
			throw new RSSException("Problems encountered trying to get RSS feed document. " + e.getMessage(), e);
		}
	}

	@SuppressWarnings("unchecked")
	private void loadRSSFeedXml(InputStream rssFeedFile) throws RSSException
	{
		Document doc = null;
		SAXBuilder builder = new SAXBuilder();
		// Do not resolve external entities or DTDs from the feed document
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

		try
		{
			doc = builder.build(rssFeedFile);
		}
		catch(JDOMException e)
		{
			throw new RSSException("Could not get Parser to parse RSS feed document. " + e.getMessage(), e);
		}
		catch(IOException e)
		{
			throw new RSSException("Could not parse input RSS feed document. " + e.getMessage(), e);
		}

		// Entry children are looked up in the root element's namespace, so entries in any other
		// namespace are ignored.
		Element root = doc.getRootElement();
		Namespace ns = root.getNamespace();

		List<Element> list = root.getChildren(Constants.RSS_FEED_ENTRY, ns);

		for(int i=0;i<list.size();i++)
		{
			RSSEntry entry = new RSSEntry();
			Element currElement;
			Element entryNode = list.get(i);

			// A required element or attribute missing from any entry aborts the whole load with
			// RSSException, so the constructor fails.
			if((currElement = entryNode.getChild(Constants.RSS_FEED_TITLE, ns))==null)
				throw new RSSException("title is missing in RSS feed file.");

			entry.setTitle(currElement.getTextTrim());

			if((currElement = entryNode.getChild(Constants.RSS_FEED_CATEGORY, ns))==null)
				throw new RSSException("category is missing in RSS feed file.");

			String value = currElement.getAttributeValue(Constants.RSS_FEED_TERM);

			if(value==null)
				throw new RSSException("Attribute term missing for element category in RSS feed file.");

			entry.setTerm(value);

			if((currElement = entryNode.getChild(Constants.RSS_FEED_LINK, ns))==null)
				throw new RSSException("link is missing in RSS feed file.");

			value = currElement.getAttributeValue(Constants.RSS_FEED_REL);

			if(value==null)
				throw new RSSException("Attribute rel missing for element link in RSS feed file.");

			entry.setRel(value);

			value = currElement.getAttributeValue(Constants.RSS_FEED_TYPE);

			if(value==null)
				throw new RSSException("Attribute type missing for element link in RSS feed file.");

			entry.setType(value);

			value = currElement.getAttributeValue(Constants.RSS_FEED_HREF);

			if(value==null)
				throw new RSSException("Attribute href missing for element link in RSS feed file.");

			entry.setHref(value);

			if((currElement = entryNode.getChild(Constants.RSS_FEED_ID, ns))==null)
				throw new RSSException("id is missing in RSS feed file.");

			entry.setId(currElement.getTextTrim());

			if((currElement = entryNode.getChild(Constants.RSS_FEED_UPDATED, ns))==null)
				throw new RSSException("updated is missing in RSS feed file.");

			entry.setUpdated(currElement.getTextTrim());

			// content is the only optional child; without it no content is set on the entry.
			if((currElement = entryNode.getChild(Constants.RSS_FEED_CONTENT, ns))!=null)
				entry.setContent(currElement.getTextTrim());

			/*
			 * If the entry is category Notification then populate the notifications
			 * collection. Otherwise it is probably for a service.
			 */
			if(entry.getTerm().equals("Notification"))
				notificationEntries.put(entry.getTitle(), entry);
			else
				serviceEntries.put(entry.getTerm(), entry);
		}
	}

	/**
	 * Keys come out in ascending String order; the iterator reads the live key set, so removing
	 * through it removes the entry.
	 */
	public Iterator<String> getServiceIterator()
	{
		return serviceEntries.keySet().iterator();
	}

	public RSSEntry getServicesRSSFeedEntry(String key)
	{
		return serviceEntries.get(key);
	}

	public Iterator<String> getNotificationsIterator()
	{
		return notificationEntries.keySet().iterator();
	}

	public RSSEntry getNotificationEntry(String key)
	{
		return notificationEntries.get(key);
	}
}
