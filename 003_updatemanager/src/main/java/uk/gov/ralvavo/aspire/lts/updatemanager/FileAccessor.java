/*
 * Indexes an artefacts directory laid out four levels deep, one folder each for service, form,
 * year and version, and exposes the result as a sorted sequence of keys.
 */
package uk.gov.ralvavo.aspire.lts.updatemanager;

import java.io.File;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class FileAccessor {
	/**
	 * Keys are slash-joined relative paths; the TreeSet keeps them in ascending order and drops
	 * duplicates.
	 */
	private SortedSet<String> keySet = new TreeSet<String>();
	
	public FileAccessor(String baseDirectory) throws LocalFileStoreException {
		File baseDir = new File(baseDirectory);
		// A missing base path or a plain file yields an empty index rather than an exception.
		if (!baseDir.exists() || !baseDir.isDirectory()) {
			return;
		}
    	String separator = System.getProperty("file.separator");
    	String regEx = null;
    	// The separator becomes a one-character regex class; a backslash needs escaping for both
    	// Java and the regex.
    	if (separator.equals("/")) {
    		regEx = "[/]";
    	} else {
    		regEx = "[\\\\]";
    	}
		try {
			File[] services = baseDir.listFiles();
			for (int i = 0; i < services.length; i++) {
				File service = services[i];
				if (service.isDirectory()) {
					File[] forms = service.listFiles();
					for (int j = 0; j < forms.length; j++) {
						File form = forms[j];
						if (form.isDirectory()) {
							File[] years = form.listFiles();
							for (int k = 0; k < years.length; k++) {
								File year = years[k];
								if (year.isDirectory()) {
									File[] versions = year.listFiles();
									for (int l = 0; l < versions.length; l++) {
										File version = versions[l];
										if (version.isDirectory()) {
											// Only directories at exactly the fourth level become
											// keys, built from the last four path segments:
											// base/svc/frm/yr/v1 gives svc/frm/yr/v1.
											String path = version.getAbsolutePath();
											String[] dirs = path.split(regEx);
											StringBuffer sb = new StringBuffer();
											sb.append(dirs[dirs.length-4]);
											sb.append("/");
											sb.append(dirs[dirs.length-3]);
											sb.append("/");
											sb.append(dirs[dirs.length-2]);
											sb.append("/");
											sb.append(dirs[dirs.length-1]);
											keySet.add(sb.toString());
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure during the walk, including a null listing from an unreadable folder, is
			// reported as a corrupt store.
			throw new LocalFileStoreException("The RIM Artefacts directory " + baseDir.getAbsolutePath() + " is corrupt. It must be re-created.", e);
		}
	}
    
    public Iterator<String> getServiceIterator() {
    	return keySet.iterator();
    }
	
	public static void main(String[] args) {
		try {
			new FileAccessor("c:/LTS/RIMArtefacts");
		} catch (LocalFileStoreException e) {
			e.printStackTrace();
		}
	}

}
