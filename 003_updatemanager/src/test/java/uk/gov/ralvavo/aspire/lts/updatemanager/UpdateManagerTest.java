/*
 * Tests feed parsing, the service tree, the artefact folder scan, validator config rewriting and
 * properties saving against files in a JUnit temporary folder. Helpers write an Atom feed as text
 * to a temp file and hand its file URL to the code under test through a Properties object, so no
 * network is used. The paths helper flattens a tree into leaf path strings, so one list comparison
 * checks a whole tree.
 */
package uk.gov.ralvavo.aspire.lts.updatemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.gov.ralvavo.aspire.esps.common.util.NonPersistentProperties;

public class UpdateManagerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A null title, id or content leaves that element out. This is how the rejection test builds
	 * entries that lack a part.
	 */
	private static String entry(String title, String term, String href, String id, String content)
	{
		return "<entry>" + (title == null ? "" : "<title>" + title + "</title>") + "<category term=\"" + term + "\"/>"
			+ "<link rel=\"enclosure\" type=\"application/zip\" href=\"" + href + "\"/>"
			+ (id == null ? "" : "<id>" + id + "</id>") + "<updated>2026-01-01T00:00:00Z</updated>"
			+ (content == null ? "" : "<content>" + content + "</content>") + "</entry>";
	}

	private Properties feed(String... entries) throws Exception
	{
		StringBuilder sb = new StringBuilder("<feed xmlns=\"http://www.w3.org/2005/Atom\">");
		for (String e : entries)
			sb.append(e);
		File file = tmp.newFile();
		write(file, sb.append("</feed>").toString());
		Properties props = new Properties();
		props.setProperty(Constants.RSS_FEED_URL, "file://" + file.toURI().getPath());
		return props;
	}

	private static void write(File file, String text) throws Exception
	{
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws Exception
	{
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Joins the user objects from root to each leaf with slashes. For example, the root Services,
	 * then CIS, CIS300, 2025, Installed versions and 1.3 gives Services/CIS/CIS300/2025/Installed
	 * versions/1.3. Leaves come in depth-first order, so comparing the list also checks the order
	 * of children.
	 */
	private static List<String> paths(DefaultMutableTreeNode root)
	{
		List<String> paths = new ArrayList<String>();
		Enumeration<?> leaves = root.depthFirstEnumeration();
		while (leaves.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) leaves.nextElement();
			if (node.isLeaf())
			{
				StringBuilder sb = new StringBuilder();
				for (Object part : node.getUserObjectPath())
					sb.append(sb.length() == 0 ? "" : "/").append(part);
				paths.add(sb.toString());
			}
		}
		return paths;
	}

	@Test
	public void serviceModelGroupsAvailableAndInstalledVersions() throws Exception
	{
		Properties props = feed(
			entry("FPS 2025 1.0", "PAYE/FPS/2025/1.0", "http://localhost/a.zip", "a", "notes.txt=LTS/docs"),
			entry("FPS 2026 2.0", "PAYE/FPS/2026/2.0", "http://localhost/b.zip", "b", null),
			entry("New rules", "Notification", "http://localhost/news.html", "n", null));
		File artefacts = tmp.newFolder("RIMArtefacts");
		new File(artefacts, "PAYE/FPS/2025/0.9").mkdirs();
		new File(artefacts, "CIS/CIS300/2025/1.3").mkdirs();

		ServiceModel model = new ServiceModel(props, artefacts.getPath());

		// Feed versions go under Available versions and disk folders under Installed versions,
		// grouped by service, form and year. The Notification entry adds no leaf.
		assertEquals(java.util.Arrays.asList(
			"Services/CIS/CIS300/2025/Installed versions/1.3",
			"Services/PAYE/FPS/2025/Available versions/1.0",
			"Services/PAYE/FPS/2025/Installed versions/0.9",
			"Services/PAYE/FPS/2026/Available versions/2.0"), paths((DefaultMutableTreeNode) model.getRoot()));
		RSSAccessor accessor = model.getRSSAccessor();
		assertEquals("http://localhost/news.html", accessor.getNotificationEntry("New rules").getHref());
		List<String> services = new ArrayList<String>();
		for (Iterator<String> it = accessor.getServiceIterator(); it.hasNext();)
			services.add(it.next());
		assertEquals(java.util.Arrays.asList("PAYE/FPS/2025/1.0", "PAYE/FPS/2026/2.0"), services);
		// Entry content is read as key=value properties text. An entry without content gives null,
		// not empty properties.
		assertEquals("LTS/docs", accessor.getServicesRSSFeedEntry("PAYE/FPS/2025/1.0").getContent().getProperty("notes.txt"));
		assertEquals(null, accessor.getServicesRSSFeedEntry("PAYE/FPS/2026/2.0").getContent());
	}

	@Test
	public void feedEntriesMissingRequiredPartsAreRejected() throws Exception
	{
		// Each case pairs an entry that lacks one required part with the exact RSSException
		// message expected for it.
		String[][] cases = {
			{ entry(null, "A/B/2025/1.0", "http://localhost/a.zip", "a", null), "title is missing in RSS feed file." },
			{ entry("A", "A/B/2025/1.0", "http://localhost/a.zip", null, null), "id is missing in RSS feed file." },
			{ entry("A", "A/B/2025/1.0", "http://localhost/a.zip", "a", null).replace("<category term=\"A/B/2025/1.0\"/>", ""),
				"category is missing in RSS feed file." },
			{ entry("A", "A/B/2025/1.0", "http://localhost/a.zip", "a", null).replace(" href=\"http://localhost/a.zip\"", ""),
				"Attribute href missing for element link in RSS feed file." } };
		for (String[] c : cases)
		{
			try
			{
				new RSSAccessor(feed(c[0]));
				fail("accepted " + c[0]);
			}
			catch (RSSException e)
			{
				assertEquals(c[1], e.getMessage());
			}
		}
		try
		{
			// A three-part term gets past RSSAccessor's checks but is rejected when the model is
			// built.
			new ServiceModel(feed(entry("A", "A/B/2025", "http://localhost/a.zip", "a", null)), tmp.newFolder().getPath());
			fail("accepted a term without a version");
		}
		catch (RSSException e)
		{
			assertTrue(e.getMessage(), e.getMessage().startsWith("The term attribute in the RSS feed document"));
		}
	}

	@Test
	public void fileAccessorKeysEveryFolderFourLevelsDown() throws Exception
	{
		File artefacts = tmp.newFolder("RIMArtefacts");
		new File(artefacts, "PAYE/FPS/2025/1.0/rules").mkdirs();
		new File(artefacts, "PAYE/EPS/2025").mkdirs();
		write(new File(artefacts, "CIS/CIS300/2025/readme.txt"), "not a version");

		Iterator<String> keys = new FileAccessor(artefacts.getPath()).getServiceIterator();

		// Only a folder exactly four levels deep becomes a key. The fifth-level rules folder, the
		// three-level EPS branch and the fourth-level file are skipped.
		assertEquals("PAYE/FPS/2025/1.0", keys.next());
		assertFalse(keys.hasNext());
		assertFalse(new FileAccessor(new File(artefacts, "missing").getPath()).getServiceIterator().hasNext());
	}

	@Test
	public void configUpdateAddsThenRemovesAVersionsServices() throws Exception
	{
		File validatorConfig = tmp.newFile("validatorConfig.xml");
		write(validatorConfig, "<ValidatorConfig><Envelope><Service uri=\"urn:keep\"/>"
			+ "<Service uri=\"urn:fps\"><RIMArtefactsDirectory>PAYE/FPS/2024/0.9</RIMArtefactsDirectory></Service>"
			+ "</Envelope></ValidatorConfig>");
		File serviceConfig = tmp.newFile("serviceConfig.xml");
		write(serviceConfig, "<ServiceConfig><Service uri=\"urn:fps\"><Schema>fps.xsd</Schema></Service>"
			+ "<Service uri=\"urn:fps-nil\"/></ServiceConfig>");

		new ConfigUpdate().updateService(validatorConfig, serviceConfig, new File("PAYE/FPS/2025/1.0"));

		String updated = read(validatorConfig);
		assertFalse(updated, updated.contains("0.9"));
		assertTrue(updated, updated.contains("<Schema>fps.xsd</Schema>"));
		assertTrue(updated, updated.contains("<RIMArtefactsDirectory>PAYE" + File.separator + "FPS"));
		// Updating replaces the 0.9 service rather than adding one beside it. urn:keep, urn:fps
		// and urn:fps-nil make three Service elements, counted by splitting on the opening tag
		// text.
		assertEquals(3, updated.split("<Service ").length - 1);

		// Deleting each URI listed in the service config undoes the update and leaves the
		// unrelated urn:keep service in place.
		for (String uri : ConfigUpdate.getServiceURIs(serviceConfig))
			new ConfigUpdate().deleteService(validatorConfig, uri);

		String deleted = read(validatorConfig);
		assertTrue(deleted, deleted.contains("urn:keep"));
		assertFalse(deleted, deleted.contains("urn:fps"));
	}

	@Test
	public void savedPropertiesKeepRelativePathsAndUnsavedValues() throws Exception
	{
		File tools = tmp.newFolder("tools");
		File file = new File(tools, "updatemanagerconfig.properties");
		write(file, "artefactsRootDirectory=LTS/RIMArtefacts\nvalidatorConfig=LTS/config/validatorConfig.xml\n"
			+ "vendorid=0042\nproxy.authentication=b2xkOnB3\n");

		NonPersistentProperties props = Props.loadProperties(file, tools);
		assertEquals(new File(tools, "LTS/RIMArtefacts").getAbsolutePath(), props.getProperty("artefactsRootDirectory"));
		// proxy.authentication moves from the persistent set to the non-persistent set.
		// proxy.hostname is a new persistent key.
		props.remove("proxy.authentication");
		props.setNonPersistentProperty("proxy.authentication", "bmV3OnNlY3JldA==");
		props.setProperty("proxy.hostname", "proxy.local");
		Props.SaveProperties(props);

		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(file))
		{
			saved.load(in);
		}
		// Saving writes paths back in the relative form they were loaded from, not the absolute
		// form held in memory.
		assertEquals("LTS/RIMArtefacts", saved.getProperty("artefactsRootDirectory"));
		assertEquals("LTS/config/validatorConfig.xml", saved.getProperty("validatorConfig"));
		assertEquals("proxy.local", saved.getProperty("proxy.hostname"));
		assertFalse(saved.containsKey("proxy.authentication"));
		assertEquals("bmV3OnNlY3JldA==", props.getProperty("proxy.authentication"));
	}
}
