/*
 * Properties map filled from a stream the caller supplies; getInstance loads into this same object
 * and returns it.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.xmlconvertor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class XPathMappings extends Properties {
	private static final long serialVersionUID = 1L;

	public XPathMappings getInstance(InputStream inputStream) throws FileNotFoundException, IOException {
		// Repeated calls merge entries, with a repeated key taking its latest value; the stream
		// stays open for the caller to close.
		load(inputStream);
		return this;
	}

}
