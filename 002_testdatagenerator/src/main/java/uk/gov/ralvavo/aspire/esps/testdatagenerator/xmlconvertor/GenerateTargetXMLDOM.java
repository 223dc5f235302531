package uk.gov.ralvavo.aspire.esps.testdatagenerator.xmlconvertor;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Parses a record template into a fresh DOM, with the same plain (not namespace-aware) factory
 * that CSV2XML uses for its own documents.
 */
public class GenerateTargetXMLDOM {

	public Document getTargetXMLDOM(InputStream template) throws ParserConfigurationException, SAXException, IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(template);
		} finally {
			template.close();
		}
	}
}
