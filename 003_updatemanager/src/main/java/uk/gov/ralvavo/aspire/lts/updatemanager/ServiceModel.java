/*
 * Builds a Swing tree model rooted at "Services" from two sources, each keyed as
 * service/form/year/version: feed keys, filed under "Available versions", and local-store keys,
 * filed under "Installed versions". All five-part paths go into one sorted set, so paths sharing a
 * prefix come out adjacent. The constructor walks them holding one pending node per level. When a
 * level's text changes, the pending nodes from that level down are attached to their parents and
 * fresh ones are created.
 */
package uk.gov.ralvavo.aspire.lts.updatemanager;

import java.util.Iterator;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ServiceModel extends DefaultTreeModel
{
	static final long serialVersionUID = 0L;

	/**
	 * Static, so every ServiceModel shares it and each construction replaces it; getRSSAccessor
	 * returns the one from the most recent construction.
	 */
	private static RSSAccessor feed = null;

	/**
	 * Pending node per level and the text it was built from; a node is attached to its parent only
	 * when a later key differs at that level or above, or after the last key.
	 */
	DefaultMutableTreeNode serviceNode = null;
	DefaultMutableTreeNode formNode = null;
	DefaultMutableTreeNode yearNode = null;
	DefaultMutableTreeNode installedOrAvailableNode = null;
	DefaultMutableTreeNode versionNode = null;
	String service = null;
	String form = null;
	String year = null;
	String installedOrAvailable = null;
	String version = null;

	public ServiceModel(Properties props, String baseDirectory) throws RSSException, LocalFileStoreException
	{
		super(new DefaultMutableTreeNode("Services"));
		feed = new RSSAccessor(props);
		FileAccessor local = new FileAccessor(baseDirectory);
		DefaultMutableTreeNode services = (DefaultMutableTreeNode)this.root;
		SortedSet<String> keySet = new TreeSet<String>();
		Iterator<String> iterator = feed.getServiceIterator();

		while(iterator.hasNext())
		{
			String key = iterator.next();
			String[] nodeText = key.split("/");

			if(nodeText.length!=4)
				throw new RSSException("The term attribute in the RSS feed document must contain service/form/year/version info separated by the / character.");

			// A term such as "S/F/2020/1.2" becomes "S/F/2020/Available versions/1.2"; the set
			// sorts these as strings, so "10" comes before "9" and "Available" before "Installed".
			key = nodeText[0] + "/" + nodeText[1] + "/" + nodeText[2] + "/Available versions/" + nodeText[3];
			keySet.add(key);
		}

		iterator = local.getServiceIterator();

		while(iterator.hasNext())
		{
			String key = iterator.next();
			String[] nodeText = key.split("/");
			// Local keys are not length-checked here: only their first four parts are used, so any
			// later parts are dropped.
			key = nodeText[0] + "/" + nodeText[1] + "/" + nodeText[2] + "/Installed versions/" + nodeText[3];
			keySet.add(key);
		}

		boolean isFirstTime = true;
		iterator = keySet.iterator();

		while(iterator.hasNext())
		{
			String key = iterator.next();
			String[] nodeText = key.split("/");

			// split drops trailing empty strings, so a local key with an empty fourth part ends in
			// "Installed versions/", splits into four parts and raises LocalFileStoreException.
			if(nodeText.length!=5)
			{
				if(nodeText[3].equals("Installed versions"))
					throw new LocalFileStoreException("The 'Install To' must point to a base directory containing RIM artefacts.");
				else
					throw new RSSException("The term attribute in the RSS feed document must contain service/form/year/version info separated by the / character.");
			}

			if(isFirstTime)
			{
				resetServiceNode(nodeText);
				resetKeyChangedVariables(nodeText);
				isFirstTime = false;
			}
			else
			{
				// Only the highest differing level acts: after "S/F/2020/Available versions/1",
				// the key "S/F/2020/Available versions/2" attaches version "1" to the pending node
				// and starts a new node "2".
				if(!nodeText[0].equals(service))
				{
					addServiceNodeToTree(services);
					resetServiceNode(nodeText);
					resetKeyChangedVariables(nodeText);
					continue;
				}

				if(!nodeText[1].equals(form))
				{
					addFormNodeToTree();
					resetFormNode(nodeText);
					resetKeyChangedVariables(nodeText);
					continue;
				}

				if(!nodeText[2].equals(year))
				{
					addYearNodeToTree();
					resetYearNode(nodeText);
					resetKeyChangedVariables(nodeText);
					continue;
				}

				if(!nodeText[3].equals(installedOrAvailable))
				{
					addInstalledAvailableNodeToTree();
					resetInstalledOrAvailableNode(nodeText);
					resetKeyChangedVariables(nodeText);
					continue;
				}

				if(!nodeText[4].equals(version))
				{
					addVersionNodeToTree();
					resetVersionNode(nodeText);
					resetKeyChangedVariables(nodeText);
					continue;
				}
			}
		}

		//Called to add the last service to the tree
		if(!isFirstTime)
			addServiceNodeToTree(services);
	}

	private void resetKeyChangedVariables(String[] nodeText)
	{
		service = nodeText[0];
		form = nodeText[1];
		year = nodeText[2];
		installedOrAvailable = nodeText[3];
		version = nodeText[4];
	}

	/**
	 * Each reset rebuilds its node and every node below it, so a change at one level always starts
	 * fresh children.
	 */
	private void resetServiceNode(String[] nodeText)
	{
		serviceNode = new DefaultMutableTreeNode(nodeText[0]);
		resetFormNode(nodeText);
	}

	private void resetFormNode(String[] nodeText)
	{
		formNode = new DefaultMutableTreeNode(nodeText[1]);
		resetYearNode(nodeText);
	}

	private void resetYearNode(String[] nodeText)
	{
		yearNode = new DefaultMutableTreeNode(nodeText[2]);
		resetInstalledOrAvailableNode(nodeText);
	}

	private void resetInstalledOrAvailableNode(String[] nodeText)
	{
		installedOrAvailableNode = new DefaultMutableTreeNode(nodeText[3]);
		resetVersionNode(nodeText);
	}

	private void resetVersionNode(String[] nodeText)
	{
		versionNode = new DefaultMutableTreeNode(nodeText[4]);
	}

	/**
	 * Each add attaches its node and then cascades downward, so a parent change also attaches the
	 * pending children beneath it.
	 */
	private void addServiceNodeToTree(DefaultMutableTreeNode services)
	{
		services.add(serviceNode);
		addFormNodeToTree();
	}

	private void addFormNodeToTree()
	{
		serviceNode.add(formNode);
		addYearNodeToTree();
	}

	private void addYearNodeToTree()
	{
		formNode.add(yearNode);
		addInstalledAvailableNodeToTree();
	}

	private void addInstalledAvailableNodeToTree()
	{
		yearNode.add(installedOrAvailableNode);
		addVersionNodeToTree();
	}

	private void addVersionNodeToTree()
	{
		installedOrAvailableNode.add(versionNode);
	}

	public RSSAccessor getRSSAccessor()
	{
		return feed;
	}
}
