/*
 * Loads the update manager properties file, remembering it for later saves, and offers typed
 * lookups over a Properties object. loadProperties must run before SaveProperties, which writes to
 * the file it recorded.
 */
package uk.gov.ralvavo.aspire.lts.updatemanager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Logger;

import uk.gov.ralvavo.aspire.esps.common.util.NonPersistentProperties;

public class Props {

	/**
	 * Set by loadProperties once the file has been read; it stays null until then, and
	 * SaveProperties writes to it.
	 */
	private static File propsFile;
	
	public static NonPersistentProperties loadProperties(File propertiesFile, File hmrcToolsRootDir) {
		NonPersistentProperties props = null;
		try {
			props = new NonPersistentProperties();
			try (FileInputStream in = new FileInputStream(propertiesFile)) {
				props.load(in);
			}
			propsFile = propertiesFile;
			String artefactsRootDir = props.getProperty(Constants.PROP_ARTEFACTS_ROOT_DIRECTORY);
			// The two path properties are stored relative and resolved against the root directory
			// argument, so config/x.xml becomes root/config/x.xml.
			artefactsRootDir = new File(hmrcToolsRootDir.getAbsolutePath(), artefactsRootDir).getAbsolutePath();
			props.setNonPersistentProperty(Constants.PROP_ARTEFACTS_ROOT_DIRECTORY, artefactsRootDir);
			String validatorConfig = props.getProperty(Constants.PROP_VALIDATOR_CONFIG_FILE);
			validatorConfig = new File(hmrcToolsRootDir.getAbsolutePath(), validatorConfig).getAbsolutePath();
			props.setNonPersistentProperty(Constants.PROP_VALIDATOR_CONFIG_FILE, validatorConfig);
		} catch (Exception e) {
			// Any failure, including a missing path property, is only logged, and the possibly
			// part-filled object is still returned.
			Logger.global.severe("Failed to load properties file " + e);
		}
		return props;
	}
	
	public static void SaveProperties(Properties props) throws LocalFileStoreException {
        try (FileOutputStream fos = new FileOutputStream(propsFile)) {
            props.store(fos, "Updated by Update Manager");
        } catch (FileNotFoundException e) {
            throw new LocalFileStoreException("Could not find Update Manager configuration file " + 
                    propsFile.getAbsolutePath());
        } catch (IOException e) {
            throw new LocalFileStoreException("Could not rewrite Update Manager configuration file " + 
                    propsFile.getAbsolutePath());
        }

	}
	
	public static String getStringProp(Properties props, String id, boolean optional) {
    	try {
    		Object o = props.get(id);
    		// A missing mandatory key raises an exception that the catch below wraps again with
    		// the key name; a non-string value fails the cast the same way.
    		if (o == null && !optional) {
    			throw new RuntimeException("The mandatory property was not set in the properties file.");
    		}
    	  return (String)o;
    	} catch (Exception e) {
    		throw new RuntimeException("There was a problem reading the property " + id, e);
    	}
	}

	public static boolean getBoolProp(Properties props, String id, boolean optional) {
		String s = getStringProp(props, id, optional);
		// Case and surrounding spaces are ignored, so " True " is true; a missing optional key or
		// any other text gives false.
		return s == null ? false : (s.trim().toLowerCase().equals("true"));
	}

	public static int getIntProp(Properties props, String id, boolean optional) {
    	try {
    		Object o = props.get(id);
    		if (o == null && !optional) {
    			throw new RuntimeException("The mandatory property was not set in the properties file.");
    		}
    		// A missing optional key gives -1; text that is not an integer, such as "4a", becomes
    		// a RuntimeException naming the key.
    		return o == null ? -1 : Integer.parseInt((String)o);
    	} catch (Exception e) {
    		throw new RuntimeException("There was a problem reading the property " + id, e);
    	}
	}
}
