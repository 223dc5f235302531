package uk.gov.ralvavo.aspire.lts.updatemanager;

/**
 * Every member is a public static final String set to a literal, so each is a compile-time
 * constant that Java copies into the classes that use it; changing a value means recompiling those
 * classes too.
 */
public class Constants
{
// General constants
	public static final String
			UPDATE_MANAGER_TITLE = "LTS Update Manager",
			UPDATE_MANAGER_VERSION = "8.4",
			UPDATE_MANAGER_COPYRIGHT_YEAR = "2026";

// Constants for properties files
	public static final String
			UPDATE_MANAGER_CONFIG_FILE = "updatemanagerconfig.properties",
			RSS_FEED_URL = "rssfeedurl",
			RSS_FEED_ENTRY = "entry",
			RSS_FEED_TITLE = "title",
			RSS_FEED_CATEGORY = "category",
			RSS_FEED_TERM = "term",
			RSS_FEED_LINK = "link",
			RSS_FEED_REL = "rel",
			RSS_FEED_TYPE = "type",
			RSS_FEED_HREF = "href",
			RSS_FEED_ID = "id",
			RSS_FEED_UPDATED = "updated",
			RSS_FEED_CONTENT = "content",
			PROP_VENDOR_ID = "vendorid",
			PROP_ARTEFACTS_ROOT_DIRECTORY = "artefactsRootDirectory",
			PROP_VALIDATOR_CONFIG_FILE = "validatorConfig",
			PROP_PROXY_HOSTNAME = "proxy.hostname",
			PROP_PROXY_PORT = "proxy.port",
			PROP_PROXY_AUTHENTICATION = "proxy.authentication",
			VALIDATOR_CONFIG_SERVICE_SPECIFIC_FILE = "serviceConfig.xml",
			ENV_VARIABLE_LTS_HOME = "LTS_HOME";

// Messages
	public static final String
			MSG002 = "Path must point to a folder not a specific file",
			MSG003 = "Vendor Id must be four numeric digits with leading zeros",
			MSG004 = "Vendor Id must be entered",
			MSG005 = "Path must point to a valid RIM artefacts root folder";
}
