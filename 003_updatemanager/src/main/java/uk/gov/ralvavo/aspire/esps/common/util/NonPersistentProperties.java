package uk.gov.ralvavo.aspire.esps.common.util;

import java.util.Properties;

/**
 * Properties with a second layer of values that getProperty sees but store() never writes: the
 * file keeps what the user saved while the program uses values worked out at run time (absolute
 * paths, a password the user chose not to save).
 */
public class NonPersistentProperties extends Properties {

	private static final long serialVersionUID = 1L;

	private final Properties nonPersistent = new Properties();

	public void setNonPersistentProperty(String key, String value) {
		nonPersistent.setProperty(key, value);
	}

	@Override
	public String getProperty(String key) {
		String value = nonPersistent.getProperty(key);
		return value != null ? value : super.getProperty(key);
	}

	/** A saved value replaces any value that was only held for this run. */
	@Override
	public synchronized Object setProperty(String key, String value) {
		nonPersistent.remove(key);
		return super.setProperty(key, value);
	}

	/** Drops the key from both the saved and the run-time values. */
	@Override
	public synchronized Object remove(Object key) {
		nonPersistent.remove(key);
		return super.remove(key);
	}
}
