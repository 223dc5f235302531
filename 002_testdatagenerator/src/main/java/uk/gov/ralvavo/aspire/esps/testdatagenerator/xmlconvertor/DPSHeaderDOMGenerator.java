package uk.gov.ralvavo.aspire.esps.testdatagenerator.xmlconvertor;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import uk.gov.ralvavo.aspire.esps.testdatagenerator.constants.DPSConstants;

public class DPSHeaderDOMGenerator implements ErrorHandler {

	private Schema schema = null;
	private final String schemaLanguage = "http://www.w3.org/2001/XMLSchema";
	private Validator validator = null;

	private static final String TIMESTAMP = "yyyy-MM-dd'T'HH:mm:ss";

	// Re-creates every attribute that has no namespace URI on all descendant elements
	// as an explicitly namespace-less attribute via setAttributeNS(null, ...).
	private static void fixupNoNamespaceAttrs(Element root) {
		// The "*" match returns descendants only, so the root element's own attributes are never
		// rewritten.
		NodeList nl = root.getElementsByTagName("*");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			Map<String, String> replace = new HashMap<String, String>();
			NamedNodeMap attrs = e.getAttributes();
			for (int j = 0; j < attrs.getLength(); j++) {
				Attr attr = (Attr) attrs.item(j);
				if (attr.getNamespaceURI() == null) {
					replace.put(attr.getName(), attr.getValue());
				}
			}
			// Attributes are gathered first and rewritten afterwards. NamedNodeMap is live, so
			// removing entries inside the index loop would shift positions and skip attributes.
			for (Map.Entry<String, String> entry : replace.entrySet()) {
				e.removeAttribute(entry.getKey());
				e.setAttributeNS(null, entry.getKey(), entry.getValue());
			}
		}
	}

	public Document generateHeaderDOM(String got, String entity, String moreData, String vendorID, String dataType)
			throws SAXException {
		// Validation is on by default.
		return generateHeaderDOM(got, entity, moreData, vendorID, dataType, true);
	}

	public Document generateHeaderDOM(String got, String entity, String moreData, String vendorID, String dataType,
			boolean validate) throws SAXException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		DocumentBuilder db = null;
		Document headerDoc = null;
		Element DPSretrieveResponse = null;
		Element DPSdata = null;

		try {
			db = dbf.newDocumentBuilder();

			// (Creates an instance of org.w3c.dom.Document)
			headerDoc = db.newDocument();

			DPSdata = headerDoc.createElementNS("http://www.govtalk.gov.uk/taxation/DPSwrapper/1", "ns0:DPSdata");
			headerDoc.appendChild(DPSdata);

			Element DPSheader = headerDoc.createElement("ns0:DPSheader");
			DPSdata.appendChild(DPSheader);

			// Create Service element and add to the DPSHeader element Service Value can be
			// PAYE or CIS
			Element Service = headerDoc.createElement("ns0:Service");
			// Any dataType other than "CIS" is reported as PAYE. A null dataType fails here.
			Service.appendChild(headerDoc.createTextNode(dataType.equals("CIS") ? "CIS" : "PAYE"));
			DPSheader.appendChild(Service);

			// Create EntityType element (always EmpRef) and add to the
			// DPSHeader element
			Element EntityType = headerDoc.createElement("ns0:EntityType");
			EntityType.appendChild(headerDoc.createTextNode("EmpRef"));
			DPSheader.appendChild(EntityType);

			// Create Entity element and add to the DPSHeader element
			Element Entity = headerDoc.createElement("ns0:Entity");
			Entity.appendChild(headerDoc.createTextNode(entity));
			DPSheader.appendChild(Entity);

			// Create dataType element and add to the DPSHeader element
			Element DataType = headerDoc.createElement("ns0:DataType");
			// P35 is sent under the DataType "NOT". All other types pass through unchanged.
			DataType.appendChild(headerDoc.createTextNode(dataType.equals("P35") ? "NOT" : dataType));
			DPSheader.appendChild(DataType);

			// Create Got element and add to the DPSHeader element
			Element Got = headerDoc.createElement("ns0:Got");
			Got.appendChild(headerDoc.createTextNode(got));
			DPSheader.appendChild(Got);

			// Create NItems element and add to the DPSHeader element
			Element NItems = headerDoc.createElement("ns0:NItems");
			// A dataType not listed in getNIItems yields null here.
			NItems.appendChild(headerDoc.createTextNode(getNIItems(dataType)));
			DPSheader.appendChild(NItems);

			// Create VendorID element and add to the DPSHeader element
			Element VendorID = headerDoc.createElement("ns0:VendorID");
			VendorID.appendChild(headerDoc.createTextNode(vendorID));
			DPSheader.appendChild(VendorID);

			// Create MoreData element and add to the DPSHeader element
			Element MoreData = headerDoc.createElement("ns0:MoreData");
			MoreData.appendChild(headerDoc.createTextNode(moreData));
			DPSheader.appendChild(MoreData);

			// Create HighWaterMark element and add to the DPSHeader element
			Element HighWaterMark = headerDoc.createElement("ns0:HighWaterMark");
			HighWaterMark.appendChild(headerDoc.createTextNode("1"));
			DPSheader.appendChild(HighWaterMark);

			// Create NItemsReturned element and add to the DPSHeader element
			Element NItemsReturned = headerDoc.createElement("ns0:NItemsReturned");
			NItemsReturned.appendChild(headerDoc.createTextNode("1"));
			DPSheader.appendChild(NItemsReturned);

			// Create Timestamp element and add to the DPSHeader element
			Element Timestampelement = headerDoc.createElement("ns0:Timestamp");
			// The Timestamp is taken when the header is generated.
			Timestampelement.appendChild(headerDoc.createTextNode(formatTimestamp(new Date())));
			DPSheader.appendChild(Timestampelement);

		} catch (Exception pce) {
			pce.printStackTrace();
		}

		try {
			fixupNoNamespaceAttrs(headerDoc.getDocumentElement());
			if (validate) {
				schemaValidate(headerDoc);
			}
		} catch (SAXException e) {
			// Only schema failures reach the caller, re-wrapped with a header prefix. IO and other
			// failures are printed and the document is still returned.
			throw new SAXException(new StringBuilder("Schema Validation failed in Header \n").append(e.getMessage())
					.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The DPSdata root must be detached first because a document may hold only one document
		// element. Validation has already run, so the DPSretrieveResponse wrapper is never checked
		// against the schema.
		headerDoc.removeChild(DPSdata);
		DPSretrieveResponse = headerDoc.createElementNS("https://tpvs.ralvavo.gov.uk/dps", "ns:DPSretrieveResponse");
		headerDoc.appendChild(DPSretrieveResponse);
		DPSretrieveResponse.appendChild(DPSdata);

		return headerDoc;

	}

	/**
	 * Returns a date rendered as a timestamp string of the form :
	 * yyyy-MM-dd'T'HH:mm:ss
	 * 
	 * @param dateToBeFormatted
	 *            The date to be formatted
	 * @return The formatted date
	 * @throws Exception
	 *             Any exceptions parsing the date to a string
	 */
	public static final String formatTimestamp(Date dateToBeFormatted) throws Exception {
		return formatDate(TIMESTAMP, dateToBeFormatted);
	}

	/**
	 * Returns a date rendered as a string in the given format.
	 * 
	 * @param dateFormat
	 *            The format to render the date in
	 * @param dateToBeFormatted
	 *            the date to be formatted
	 * @return The formatted date
	 * @throws Exception
	 *             Any exceptions parsing the date to a string
	 */
	public static final String formatDate(String dateFormat, Date dateToBeFormatted) throws Exception {
		// A new SimpleDateFormat is made on each call because instances are not thread-safe.
		// Output uses the JVM default time zone with no offset.
		DateFormat df = new SimpleDateFormat(dateFormat);
		return df.format(dateToBeFormatted);
	}

	private void schemaValidate(Document instanceDOM) throws SAXException, IOException, Exception {
		// Schema and validator are built once and reused
		if (schema == null) {
			SchemaFactory factory = SchemaFactory.newInstance(schemaLanguage);

			// Given by address, the schema factory opens and closes the stream itself.
			StreamSource ss = new StreamSource(getClass().getResource("/schemas/" + DPSConstants.HeaderSchemaFile).toString());
			schema = factory.newSchema(ss);
			validator = schema.newValidator();
			// Because this class is the handler, a schema warning fails validation just as an
			// error does.
			validator.setErrorHandler(this);
		}
		// Validation runs on serialized text, not on the DOM. The children are created without a
		// namespace but carry the ns0: prefix, which resolves against the root's namespace once
		// the text is re-read. The "true" leaves out the XML declaration.
		String docAsString = docToString(instanceDOM, "true");
		Reader readerValidator = new StringReader(docAsString);
		validator.validate(new StreamSource(readerValidator));
	}

	public static String docToString(final Document doc, String omitOutputType) throws Exception {
		StringWriter writer = new StringWriter();
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omitOutputType);
		try {
			transformer.transform(new DOMSource(doc), new StreamResult(writer));
		} catch (TransformerException e) {
			throw new Exception("Could not transform document.", e);
		}
		return writer.toString();

	}

	/**
	 * NItems depends on dataType: P6 and P9 give 1500; SL1, SL2, PGL1 and PGL2 give 2000; AR and
	 * ARMN give 600; RTI variants, CIS, P35, P11 and INCENTIVE give 500. Any other value gives
	 * null.
	 */
	private String getNIItems(String dataType) {
		if (dataType.equals("P6")) {
			return DPSConstants.P6SizeRestriction;
		}
		if (dataType.equals("P9")) {
			return DPSConstants.P9SizeRestriction;
		}
		if (dataType.equals("RTI") || dataType.equals("RTICHANGE") || dataType.equals("RTIINFO")) {
			return DPSConstants.RTISizeRestriction;
		}
		if (dataType.equals("CIS")) {
			return "500";
		}
		if (dataType.equals("SL1")) {
			return DPSConstants.SL1SizeRestriction;
		}
		if (dataType.equals("SL2")) {
			return DPSConstants.SL2SizeRestriction;
		}
		if (dataType.equals("PGL1")) {
			return DPSConstants.PGL1SizeRestriction;
		}
		if (dataType.equals("PGL2")) {
			return DPSConstants.PGL2SizeRestriction;
		}
		if (dataType.equals("AR") || dataType.equals("ARMN")) {
			return DPSConstants.ARSizeRestriction;
		}

		if (dataType.equals("P35") || dataType.equals("P11") || dataType.equals("INCENTIVE")) {
			return DPSConstants.NOTSizeRestriction;
		}

		return null;
	}

	@Override
	public void warning(SAXParseException exception) throws SAXException {
		throw new SAXException(new StringBuilder("Warning encountered while schema validating Header, Message is: ")
				.append(exception.getMessage()).toString());
	}

	@Override
	public void error(SAXParseException exception) throws SAXException {
		throw new SAXException(new StringBuilder("Error encountered while schema validating Header, Message is: ")
				.append(exception.getMessage()).toString());
	}

	@Override
	public void fatalError(SAXParseException exception) throws SAXException {
		throw new SAXException(new StringBuilder("Fatal Error encountered while schema validating Header, Message is: ")
				.append(exception.getMessage()).toString());
	}

}
