/*
 * Copies service entries from a service configuration XML into the Envelope element of a validator
 * configuration XML, removes them again by uri, and lists the uris a service configuration
 * declares. Each editing method parses the validator file, changes the JDOM tree in memory and
 * only then rewrites the same file through saveConfig. Services are matched on their uri
 * attribute.
 */
package uk.gov.ralvavo.aspire.lts.updatemanager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ConfigUpdate {

	/**
	 * Name of the child element appended to each copied service, holding the directory path passed
	 * to updateService.
	 */
	public static final String ELEMENT_RIM_ARTEFACTS_DIR = "RIMArtefactsDirectory";
	public static final String ELEMENT_SERVICE = "Service";
	public static final String ELEMENT_ENVELOPE = "Envelope";
	public static final String ATTRIBUTE_URI = "uri";
	
	@SuppressWarnings("unchecked")
	public void updateService(File validatorConfig, File serviceConfig, File rimDir) throws Exception {
		// Both parsers are set not to resolve external general or parameter entities in the XML
		// they read.
		SAXBuilder validatorBuilder = new SAXBuilder();
		validatorBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		validatorBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXBuilder serviceBuilder = new SAXBuilder();
		serviceBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		serviceBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document configDoc = validatorBuilder.build(validatorConfig);
		Document serviceDoc = serviceBuilder.build(serviceConfig);
		Element serviceRoot = serviceDoc.getRootElement();
		List serviceElements = serviceRoot.getChildren(ELEMENT_SERVICE);
		Element configRoot = configDoc.getRootElement();
		Element configEnvelope = configRoot.getChild(ELEMENT_ENVELOPE);
		List configElements = configEnvelope.getChildren(ELEMENT_SERVICE);
		// For each source service, the first Envelope service with the same uri is removed and a
		// copy is appended, so a replaced entry moves to the end: Envelope A, B plus source B
		// gives A, B', where B' also carries the directory.
		for (Object serviceObject : serviceElements) {
			Element serviceElement = (Element) serviceObject;
			String serviceURI = serviceElement.getAttributeValue(ATTRIBUTE_URI);
			
			for (Object configObject : configElements) {
				Element configElement = (Element) configObject;
	    		if (configElement.getName().equals(ELEMENT_SERVICE)) {
	    			if (configElement.getAttribute(ATTRIBUTE_URI).getValue().equals(serviceURI)) {
	    				configEnvelope.removeContent(configElement);
	    				// Stopping at the first match removes at most one existing entry per uri
	    				// and ends iteration over the live child list just changed.
	    				break;
	    			}
	    		}				
			}
			
			// A clone is added because an element still attached to the service document cannot be
			// given a second parent.
			Element newService = (Element) serviceElement.clone();
			Element rimArtsDir = new Element(ELEMENT_RIM_ARTEFACTS_DIR);
			rimArtsDir.setText(rimDir.getPath());
			newService.addContent(rimArtsDir);
			configEnvelope.addContent(newService);
		}
		saveConfig(configDoc, validatorConfig);
	}
	
	@SuppressWarnings("unchecked")
	public void deleteService(File validatorConfig, String uri) throws Exception {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document valConfig = builder.build(validatorConfig);
		Element root = valConfig.getRootElement();
		Element envelope = root.getChild(ELEMENT_ENVELOPE);
		
		// All Envelope children are scanned but only Service elements are compared; if no uri
		// matches, the file is still rewritten, now pretty-printed.
		Iterator elements = envelope.getChildren().iterator();
		while (elements.hasNext()) {
    		Element e = (Element) elements.next();
    		if (e.getName().equals(ELEMENT_SERVICE)) {
    			if (e.getAttribute(ATTRIBUTE_URI).getValue().equals(uri)) {
    				envelope.removeContent(e);
    				break;
    			}
    		}
		}
		saveConfig(valConfig, validatorConfig);
	}
	
    /**
     * Overwrites the validator file in place with indented output; try-with-resources closes the
     * stream even if writing fails.
     */
    private void saveConfig(Document valConfig, File validatorConfig) throws Exception {
        XMLOutputter output = new XMLOutputter(Format.getPrettyFormat());
    	try (FileOutputStream fos = new FileOutputStream(validatorConfig)) {
            output.output(valConfig, fos);  
    	    fos.flush();
    	}
    }
    
    public static String[] getServiceURIs(File serviceConfig) {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document docConfig;
		try {
			// Parse and I/O failures return null instead of throwing, so callers must check for
			// it.
			docConfig = builder.build(serviceConfig);
		} catch (JDOMException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
		Element serviceConfigElement = docConfig.getRootElement();
		@SuppressWarnings("unchecked")
		List<Object> serviceElements = serviceConfigElement.getChildren();
		ArrayList<String> uris = new ArrayList<String>();
		for (Object serviceObject : serviceElements) {
			Element serviceElement = (Element) serviceObject;
			String uri = serviceElement.getAttributeValue(ATTRIBUTE_URI);
			uris.add(uri);
		}
    	return uris.toArray(new String[uris.size()]);
    }
}
