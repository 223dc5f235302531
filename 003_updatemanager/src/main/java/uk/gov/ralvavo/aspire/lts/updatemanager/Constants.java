/*
 * Shared string constants: the tool's title and release labels, names read from a feed entry, keys
 * of the update manager properties file, a configuration file name, an environment variable name
 * and validation messages for user input.
 */
package uk.gov.ralvavo.aspire.lts.updatemanager;

public class Constants {

	public static final String UPDATE_MANAGER_TITLE = "LTS Update Manager";
	public static final String UPDATE_MANAGER_VERSION = "8.2";
	public static final String UPDATE_MANAGER_COPYRIGHT_YEAR = "2025";
	public static final String UPDATE_MANAGER_CONFIG_FILE = "updatemanagerconfig.properties";
	
	// RSS feed
	public static final String RSS_FEED_URL = "rssfeedurl";
	/**
	 * Element and attribute names looked up in a feed entry, such as its category term and its
	 * link href.
	 */
	public static final String RSS_FEED_ENTRY = "entry";
	public static final String RSS_FEED_TITLE = "title";
	public static final String RSS_FEED_CATEGORY = "category";
	public static final String RSS_FEED_TERM = "term";
	public static final String RSS_FEED_LINK = "link";
	public static final String RSS_FEED_REL = "rel";
	public static final String RSS_FEED_TYPE = "type";
	public static final String RSS_FEED_HREF = "href";
	public static final String RSS_FEED_ID = "id";
	public static final String RSS_FEED_UPDATED = "updated";
	public static final String RSS_FEED_CONTENT = "content";
	
	// Properties
	public static final String PROP_VENDOR_ID = "vendorid";
	/**
	 * These two keys hold paths that Props.loadProperties resolves against a root directory before
	 * storing them back.
	 */
	public static final String PROP_ARTEFACTS_ROOT_DIRECTORY = "artefactsRootDirectory";
	public static final String PROP_VALIDATOR_CONFIG_FILE = "validatorConfig";
	public static final String PROP_PROXY_HOSTNAME = "proxy.hostname";
	public static final String PROP_PROXY_PORT = "proxy.port";
	public static final String PROP_PROXY_AUTHENTICATION = "proxy.authentication";
	
	// properties for LTS configuration
	public static final String VALIDATOR_CONFIG_SERVICE_SPECIFIC_FILE = "serviceConfig.xml";

    public static final String ENV_VARIABLE_LTS_HOME = "LTS_HOME";

	// messages
	public static final String MSG002 = "Path must point to a folder not a specific file";
	/**
	 * Texts for rejected input: a path naming a file, a malformed or missing vendor id, or a
	 * folder that is not an artefacts root.
	 */
	public static final String MSG003 = "Vendor Id must be four numeric digits with leading zeros";
	public static final String MSG004 = "Vendor Id must be entered";
	public static final String MSG005 = "Path must point to a valid RIM artefacts root folder";
}
