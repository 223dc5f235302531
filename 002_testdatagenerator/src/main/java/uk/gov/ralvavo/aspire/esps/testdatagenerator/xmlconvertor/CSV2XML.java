/*
 * Converts a CSV file of test records into one XML document per data row, optionally
 * schema-validating each one and collecting the results keyed by sequence number. convertFile
 * reads the header and rows into an intermediate DOM of row_N elements and sets rowsCount.
 * translateFiles, or run, then takes each row in turn: it fills a fresh template DOM through
 * source-to-target XPath pairs, strips placeholder and empty content, validates it and stores the
 * serialized result in xmlMap. formBeingProcessed and the XPath mappings must be set first,
 * because the header check, the optional-structure resource name and the copy loop all read them.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.xmlconvertor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.gov.ralvavo.aspire.esps.testdatagenerator.constants.DPSConstants;
import uk.gov.ralvavo.aspire.esps.testdatagenerator.ui.DpsCsv2XmlMainFrame;
import uk.gov.ralvavo.aspire.esps.testdatagenerator.utils.SimpleTokenizer;

/**
 * This class is used for all core translation operations 
 * i.e for generating the XML from incoming CSV File 
 *
 * 
 */
public class CSV2XML implements Runnable{

	/**
	 * Creates the DOM, and maps the XPATH values from CSV
	 * to proper XML locations in XML DOM.
	 * 
	 **/
	
	private DocumentBuilderFactory domFactory = null;
	private DocumentBuilder domBuilder = null;
	/**
	 * Stays -1 until the first data row is read. For 3 data rows convertFile names them row_0 to
	 * row_2 while this climbs from -1 to 2, and its final increment makes 3, the bound the
	 * translate loop runs to. Before convertFile, the value -1 makes translateFiles process no
	 * rows.
	 */
	private int rowsCount = -1;
	private int  currRecordBeingTranslated = 0;
	private Document sourceDOM = null;
	private Properties xPathMappings = null;
	/**
	 * Compiled on the first schemaValidate call and kept, along with validator, for every later
	 * row; the schema path passed on later calls is not read again.
	 */
	private Schema schema = null;
	private final String schemaNamespace = "http://www.w3.org/2001/XMLSchema";
	private Validator validator = null;
	private String xmlSchemaFilePath;
	private String targetXMLTemplatePath;
	private String formBeingProcessed;
	/**
	 * Holds the serialized XML of each row, keyed by numeric sequence number, so iteration follows
	 * that number rather than CSV order; rows sharing a number are joined in one value.
	 */
	private TreeMap<Long,String> xmlMap = new TreeMap<Long,String>();
	/**
	 * Counts calls to addToXmlMap, including a call whose key fails to parse.
	 */
	private int NItemsReturned = 0;
	/**
	 * If left null, removeOptionalStructures loads it from the form's blank-structure resource on
	 * first use and keeps it.
	 */
	private XPathMappings xOptionalElementMappings = null;
	
	
	/**
	 * Only the DOM builder is made here; the template and schema paths are opened as classpath
	 * resources later, so a bad path shows up only during translation.
	 */
	public CSV2XML(String xmlTemplatePath, String schemaFilePath) throws ParserConfigurationException {

		this.domFactory = DocumentBuilderFactory.newInstance();
		this.domBuilder = domFactory.newDocumentBuilder();
		this.targetXMLTemplatePath = xmlTemplatePath;
		this.xmlSchemaFilePath = schemaFilePath;
	}

	public void setXpathMappings(Properties xPathMappings) {
		this.xPathMappings = xPathMappings;
	}

	public void setOptionalElementXpathMappings(XPathMappings xOptionalElementMappings) {
		this.xOptionalElementMappings = xOptionalElementMappings;	
	}
	
	private void schemaValidate(Document instanceDOM, String schemaFilePath, int rowTranslated) throws SAXException, IOException, TransformerFactoryConfigurationError, TransformerException
	{
		// This stripping changes the document that is stored afterwards, so when validation is on,
		// empty elements and whitespace text are also missing from the output.
		removeEmptyNodes(instanceDOM);
		if (this.schema == null) {
			SchemaFactory factory = SchemaFactory.newInstance(this.schemaNamespace);
			final StreamSource ss = new StreamSource(this.getClass().getResourceAsStream(schemaFilePath));
			schema = factory.newSchema(ss);
			validator = schema.newValidator();
			// The handler records problems instead of throwing, so recoverable errors let
			// validation carry on and end up in its shared buffer instead of stopping the row.
			validator.setErrorHandler(new CSV2XMLErrorHandler());
		}

		// Set before validating so each message the shared handler records names this 1-based row.
		CSV2XMLErrorHandler.rowTranslated = rowTranslated;
		String docAsString = docToString(instanceDOM, true);
		Reader readerValidator = new StringReader(docAsString);

		validator.validate(new StreamSource(readerValidator));
		// Only the RTI Gen schema triggers the second pass, which checks the notification body on
		// its own.
		if(schemaFilePath.equals("/schemas/" + DPSConstants.RTIGenSchemaFile)){
			validationForRTIGEN(instanceDOM);
		}
	}
	
	public void validationForRTIGEN(Document XMLDoc) throws TransformerFactoryConfigurationError, IOException, SAXException, TransformerException{
		
		// Change is checked first and Information is looked at only when there is none; in either
		// case only the first matching element is validated, against its own schema.
		NodeList ChangeNode = XMLDoc.getElementsByTagName("Change");
		NodeList InformationNode = XMLDoc.getElementsByTagName("Information");

		if(ChangeNode.getLength() > 0)
			validateAgainstXSD(ChangeNode,"http://www.govtalk.gov.uk/taxation/RTI/Notifications/Change/1", "/schemas/Change-v1-0.xsd");
		else if(InformationNode.getLength() > 0)
			validateAgainstXSD(InformationNode,"http://www.govtalk.gov.uk/taxation/RTI/Notifications/Information/1", "/schemas/Information-v1-0.xsd");
	}
	
	public void validateAgainstXSD(NodeList bodyNodes,String nameSpace, String schemaFilePath) throws TransformerFactoryConfigurationError, TransformerException, SAXException, IOException{
		
		Element body = (Element) bodyNodes.item(0);
		// These attributes go into the live document, so they also appear in the XML later stored
		// for this row. Once the body is serialized and read again, the xmlns attribute acts as a
		// default namespace declaration, placing the body and its unprefixed children in the
		// namespace of the notification schema.
		body.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
		body.setAttribute("xmlns",nameSpace);

		// Unlike the main schema, this one is compiled again on every call.
		SchemaFactory bodyFactory = SchemaFactory.newInstance(this.schemaNamespace);
		StreamSource bodySource = new StreamSource(this.getClass().getResourceAsStream(schemaFilePath));
		Schema bodySchema = bodyFactory.newSchema(bodySource);
		Validator bodyValidator = bodySchema.newValidator();
		bodyValidator.setErrorHandler(new CSV2XMLErrorHandler());
		Reader bodyReader = new StringReader(convertNodeListToString(bodyNodes));
		bodyValidator.validate(new StreamSource(bodyReader));
	}
	
	public String convertNodeListToString(NodeList contentNodeList) throws TransformerFactoryConfigurationError, TransformerException {
		StringWriter sw = new StringWriter();
		Transformer serializer = TransformerFactory.newInstance().newTransformer();
		// Only the first node of the list is serialized, and the default transformer output
		// includes an XML declaration.
		serializer.transform(new DOMSource(contentNodeList.item(0)), new StreamResult(sw));
		return sw.toString();
	}
	
	public void run() {
		// Runs with the mappings given to setXpathMappings, validation on and the default
		// classpath template.
		translateFiles(this.xPathMappings);		
	}	
	
	public void translateFiles(Properties xPathMappings) {
		// By default validation is turned on (true)
		this.translateFiles(xPathMappings, true , null);
	}
	
	public void translateFiles(Properties xPathMappings, boolean validate, String pTargetXMLTemplatePath) {

		// A null pTargetXMLTemplatePath selects the classpath template; otherwise the path is
		// opened from the file system. Any exception ends the whole run as a RuntimeException, and
		// rows already stored stay in xmlMap.
		try{
			/* loop over the CSV rows held in the source DOM,
			   map one xpath at a time from the source row
			   into a fresh target DOM
		   */	
			
			System.out.println("No of Nodes to Process "+ rowsCount);

			XPathFactory factory = XPathFactory.newInstance();
			XPath xpath = factory.newXPath();
			Document instanceDOM = null;
			
			for (int csvRecIndex=0; csvRecIndex < rowsCount; csvRecIndex++)
			{
				this.setCurrRecordBeingTranslated(csvRecIndex);
				NodeList sourceDOMList = sourceDOM.getElementsByTagName("row_"+csvRecIndex);
			
				if (pTargetXMLTemplatePath == null)
				{
					// No specific templates specified , so apply default instance
					instanceDOM = new GenerateTargetXMLDOM().getTargetXMLDOM(this.getClass().getResourceAsStream(this.targetXMLTemplatePath));
				}
				else
				{
					// A specific target template file was supplied
					instanceDOM = new GenerateTargetXMLDOM().getTargetXMLDOM(new FileInputStream(pTargetXMLTemplatePath));

				}

				Enumeration xPathMappingsKeys = xPathMappings.keys();
				Node sourcenode = null;
				long beforeWhile = System.currentTimeMillis();
				
				while (xPathMappingsKeys.hasMoreElements())
				{
					String strSourceXpath = (String) xPathMappingsKeys.nextElement();
					String strTargetXpath = xPathMappings.getProperty(strSourceXpath);
					// Source keys are written against //row, so the replacement limits each key to
					// the current row, e.g. //row/Surname in row 2 becomes //row_2/Surname.
					XPathExpression sourceXpath = xpath.compile(strSourceXpath.replace("//row","//row_" + csvRecIndex)); 
				
					XPathExpression targetXpath = xpath.compile(strTargetXpath);
					// Evaluated from the row element. A field absent from the row, such as a blank
					// underscore-named column, leaves the template's own text in place.
					sourcenode = (Node) sourceXpath.evaluate(sourceDOMList.item(0),XPathConstants.NODE);
					
					Node resultnode = (Node) targetXpath.evaluate(instanceDOM,XPathConstants.NODE);
					if (sourcenode != null)
					{
						// Copies the DOM node value, which is null for an element, so a source key
						// that selects an element clears the target's content instead of copying
						// text.
						resultnode.setTextContent(sourcenode.getNodeValue());
					}
				}
				
				// Placeholder removal comes first, so elements holding Optional are already gone
				// when removeOptionalStructures decides which whole structures are empty.
				removeOptionalBlanks(instanceDOM);
				// THis method removes optional elements
				removeOptionalStructures(instanceDOM);
				
				if (validate) schemaValidate(instanceDOM, this.xmlSchemaFilePath, (csvRecIndex+1));
				
				// ---------------- CODE TO GET SEQUENCE NUMBER ----- STARTS HERE --------------------------------------
				XPathExpression sequencePath = xpath.compile("//@SequenceNumber");
				// Reads the first SequenceNumber attribute in document order; its value becomes
				// the key of the stored XML.
				Object result = sequencePath.evaluate(instanceDOM,XPathConstants.NODE);
				String sequenceNum = ((Node) result).getNodeValue();

				// add this to a map indexed by the td sequencce Number 
				
				// Remove Duplicate Forename Tags, if Required
				removeDuplicateForenames(instanceDOM);
				
				if (sequenceNum != null)
				{
					addToXmlMap(sequenceNum,docToString(instanceDOM, false));
				}
				// ---------------- CODE TO GET SEQUENCE NUMBER ----- ENDS HERE --------------------------------------

				
				// Just record the time taken
				System.out.println("Processed one Node in :: " + (System.currentTimeMillis() - beforeWhile) +" millisec...");
			}
		}catch (Exception e){
			System.out.println("Exception Occurred while translating Files ");
			e.printStackTrace();
			throw new RuntimeException("Exception Occurred while translating Files  " + e.getMessage());
		}
	}
	
	/**
	 * This function get rid of all 
	 * xpaths of complete structures carrying
	 * all optional elements , in case each of sub node element
	 * inside a structure carries Optional as the attribute
	 **/	
	private void removeOptionalStructures(Document doc)
	{
		
		// Forms without a blank-structure mapping resource skip this step entirely.
		if (this.getClass().getResource("/xpathmappings/blankstructuremappings/" + formBeingProcessed + "xpathmapping.properties") == null)
		{
			return;
		}
		// Target xpath is the one which needs to be tested
		try
		{
			if (this.xOptionalElementMappings == null)
				xOptionalElementMappings = new XPathMappings().getInstance(this.getClass().getResourceAsStream("/xpathmappings/blankstructuremappings/" + formBeingProcessed + "xpathmapping.properties"));
			
			Enumeration xBlankElementMappingsKeys = xOptionalElementMappings.keys();
			XPathFactory factory = XPathFactory.newInstance();
			XPath xpath = factory.newXPath();
			
			String elementName = "", Xpath;
			XPathExpression targetXpath;
			// xmlNodeForDeletionMap takes parent node XPathof the Node which is not present, value is true if
			// all other nodes are Marked For Deletion also.
			HashMap<String,Boolean> xmlNodeForDeletionMap = new HashMap<String,Boolean>();
			Node result;
			Object res;
			while (xBlankElementMappingsKeys.hasMoreElements())
			{
				// The part of each key before its first underscore is itself the XPath of the
				// enclosing structure, and the value is the XPath of one member. A key with no
				// underscore makes substring throw; the catch below prints it, and that call
				// removes no structure.
				elementName = (String) xBlankElementMappingsKeys.nextElement();
				Xpath = xOptionalElementMappings.getProperty(elementName);
				targetXpath = xpath.compile(Xpath);
				res = targetXpath.evaluate(doc,XPathConstants.NODE);
				
				if (res != null)
				{	
					result = (Node) res;
					// This measn an element with value is present, skip this 
					if (!"".equals(result.getNodeValue()))
					{
						// Put element in hashMap for analysis
						xmlNodeForDeletionMap.put(elementName.substring(0,elementName.indexOf("_")), new Boolean(false));
					}
				}
				else
				{
					// A missing member marks the structure for deletion only if nothing has
					// already kept it, and a later member found with a value switches it to false,
					// so key order does not change the outcome. Example: if //Address_1 and
					// //Address_2 both miss, //Address is removed; if either has a value, it
					// stays.
					if(xmlNodeForDeletionMap.get(elementName.substring(0,elementName.indexOf("_"))) == null) 
					{
						xmlNodeForDeletionMap.put(elementName.substring(0,elementName.indexOf("_")), new Boolean(true));
					}
					else if(xmlNodeForDeletionMap.get(elementName.substring(0,elementName.indexOf("_"))).booleanValue()) 
					{
						xmlNodeForDeletionMap.put(elementName.substring(0,elementName.indexOf("_")), new Boolean(true));
					}
				}
			}
			
			// Now remove all nodes marked as deletetable
			Set<String> ks = xmlNodeForDeletionMap.keySet();
			Iterator iter = ks.iterator();
			
			while (iter.hasNext()) {
				String key = (String) iter.next();
				if (xmlNodeForDeletionMap.get(key).booleanValue()) {
					targetXpath = xpath.compile(key);
					// A marked structure that no longer matches, or has no parent, is skipped.
					Node deleteNode = (Node) targetXpath.evaluate(doc,
							XPathConstants.NODE);
					if (deleteNode != null)
					{
						Node parentNode = deleteNode.getParentNode();
						if (parentNode != null) parentNode.removeChild(deleteNode);
					}
				}
			}

		}catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
    private void removeEmptyNodes(Node pNode) 
    {
        // At every depth, removes each child whose trimmed text content is empty. This includes
        // whitespace text and elements that carry only attributes, because text content ignores
        // attributes.
        NodeList nodeList = pNode.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) 
        {
            Node childNode = nodeList.item(i);
            if (childNode.getTextContent().trim().equals("")) {
            	childNode.getParentNode().removeChild(childNode);
            	// The child list is live, so after a removal the next sibling moves into slot i,
            	// and stepping the index back examines it.
            	i--;
            }
            removeEmptyNodes(childNode);
        }
    }
	
	/**
	 * This fucntion recursively removes
	 * tag-attributes where the attribute value is "Optional"
	 * some attributes represent as attributes 
	 * and for some unknown reasons decide to represent
	 * as nodes
	 **/	
	private void removeOptionalBlanks(Node node) {

		if (node.getNodeValue() != null) {
			// The value must be exactly Optional, with no trimming. The text's parent element is
			// then removed from the grandparent, so a field left as the placeholder drops its
			// whole element.
			if (node.getNodeValue().equals("Optional")) {
				node = node.getParentNode();
				node = node.getParentNode().removeChild(node);
			}
		} else {
			NodeList list = node.getChildNodes();

			// Walked from the end, as the attributes below are, because a child holding the
			// placeholder removes itself from this live list.
			for (int i = list.getLength() - 1; i >= 0; i--) {
				removeOptionalBlanks(list.item(i));
			}
		}

		// Each element's attributes whose value is exactly Optional are removed, walking backwards
		// because each removal reindexes the map. After a removal above, node is the detached
		// element, so this sweep acts only on it.
		NamedNodeMap attrMap = node.getAttributes();

		if (attrMap != null) {
			int numAttrs = attrMap.getLength();
			for (int j = numAttrs - 1; j >= 0; j--)
				if (attrMap.item(j).getNodeValue().equals("Optional")) {
					attrMap.removeNamedItem(attrMap.item(j).getNodeName());
				}
		}
		// Merges adjacent text nodes left behind by the removals.
		node.normalize();
	}
	
	/* This fucntion converts the data from CSV file to
	   an independent XML from where any further
	   data processings become very simple.
	   First row is assumed to be a simple header row.
	 */
	public void convertFile(String csvFileName, String tempXMLFileName) {
		// Builds a CSV2XML root with one row_N element per non-empty data line, writes it to
		// tempXMLFileName and sets rowsCount. The header must list the form's allowed column names
		// in order and give the expected column count.
		long before = System.currentTimeMillis();
		BufferedReader csvReader = null;

		try {
			sourceDOM = domBuilder.newDocument();
			Element rootElement = sourceDOM.createElement("CSV2XML");

			sourceDOM.appendChild(rootElement);
			csvReader = new BufferedReader(new FileReader(csvFileName));

			String curLine; // String for the current line
			int fieldCount = 0;
			int i;
			String fieldname;
			String[] csvFields =null;
			SimpleTokenizer tk = null;

			if ((curLine = csvReader.readLine()) != null) {
				tk = new SimpleTokenizer(curLine, ',');
				fieldCount = tk.countTokens();
				if (fieldCount > 0) {
					csvFields = new String[fieldCount];

					i = 0;
					while (tk.hasMoreTokens()) {
						fieldname = String.valueOf(tk.nextToken());
						// Each header name is compared by position with the form's allowed names,
						// so a renamed or reordered column stops the conversion with a message
						// naming the first mismatch.
						if (!fieldname.equals(DPSConstants.getAllowedFormTypes(this.formBeingProcessed)[i])) throw new RuntimeException("The Selected CSV file " + csvFileName + " does not match the templates for a " + this.formBeingProcessed + " Mismatch found in " + fieldname);
						csvFields[i++] = fieldname;
					}
					if (i != DPSConstants
							.getCsvColumnCount(this.formBeingProcessed))
						throw new RuntimeException(
								"The Selected CSV file "
										+ csvFileName
										+ " has incorrect number of columns , than what this system expects");
				}
			}

			// Lines that tokenize to zero fields are skipped and use up no row number.
			while ((curLine = csvReader.readLine()) != null) {

				tk = new SimpleTokenizer(curLine, ',');
				fieldCount = tk.countTokens();
				if (fieldCount > 0) {
					i = 0;

					Element rowElement = sourceDOM.createElement("row_"
							+ (rowsCount + 1));

					while (tk.hasMoreTokens()) {
						try {
						  String curValue = String.valueOf(tk.nextToken());
						  // Values are matched to header names by position.
						  fieldname = csvFields[i++];
						  
						  if (fieldname.equals("IssueDate"))
						  {
							  curValue = formatIssueDate(curValue);
						  }
						  
						  if (fieldname.equals("MessageText"))
						  {
							  curValue = formatMessageText(curValue);
						  }

						  // Fields without an underscore always get an element, even when empty.
						  // Underscore-named fields get one only when their value is not blank, so
						  // a blank one is absent from the row and its template target keeps its
						  // text.
						  if (!fieldname.contains("_")) {
								Element curElement = sourceDOM.createElement(fieldname);
								curElement.appendChild(sourceDOM.createTextNode(curValue));
								rowElement.appendChild(curElement);
							} else {
								if (!curValue.trim().equals("")) {
									Element curElement = sourceDOM.createElement(fieldname);
									curElement.appendChild(sourceDOM.createTextNode(curValue));
									rowElement.appendChild(curElement);
								}
							}
						}catch (Exception exp){
							// A failure on one field is printed and the row carries on with the
							// next token, leaving only that field out.
							System.out.println("Trouble while creating elements :" +  exp);
						}
					}
					rootElement.appendChild(rowElement);
					rowsCount++;
				}

			}

			TransformerFactory tranFactory = TransformerFactory.newInstance();
			Transformer aTransformer = tranFactory.newTransformer();
			Source src = new DOMSource(sourceDOM);
			Result dest = new StreamResult(new File(tempXMLFileName));

			aTransformer.transform(src, dest);			
		    // need to compensate for File Headers also !!
			rowsCount++ ;

			System.out.println("Time Taken To Convert File "
					+ (System.currentTimeMillis() - before));
		} catch (RuntimeException re) {
			// Header and column-count errors pass through unchanged, so their messages reach the
			// caller.
			throw re;
		} catch (Exception exp) {
			// An unreadable CSV or an unwritten copy would leave rows out, so the run stops here.
			throw new RuntimeException(exp.toString(), exp);
		} finally {
			try {
				// Closed in every case, including a failed header check.
				if (csvReader != null) csvReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}

	
	/** This method outputs the Document to a
	 * 	String Object which can be then be output
	 * 	to any destination. The outputDocType flag
	 * 	is currently not used.
	 **/
    public String docToString(Document doc, boolean outputDocType) throws TransformerFactoryConfigurationError, TransformerException {
    	Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // The output leaves out the XML declaration and is indented by four spaces; the
        // indent-amount key is the Apache Xalan output property read by the JDK's built-in
        // transformer.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"yes");

		transformer.setOutputProperty(OutputKeys.INDENT,"yes");

		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount","4");
        
        StreamResult result = new StreamResult(new java.io.StringWriter());
        DOMSource source = new DOMSource(doc);
        transformer.transform(source, result);
        return result.getWriter().toString();
    }
	public int getRowsCount() {
		return rowsCount;
	}
	public int getCurrRecordBeingTranslated() {
		return currRecordBeingTranslated;
	}
	public void setCurrRecordBeingTranslated(int currRecordBeingTranslated) {
		// Moves the shared progress bar to index+1 and disposes of it at the last row; e.g. with
		// rowsCount 3, index 2 sets 3 and closes it.
		if (DpsCsv2XmlMainFrame.progressBar != null) {
			DpsCsv2XmlMainFrame.progressBar.getJProgressBar().setValue(
					currRecordBeingTranslated + 1);

			if ((currRecordBeingTranslated + 1) == this.rowsCount) {
				DpsCsv2XmlMainFrame.progressBar.dispose();
			}
		}
	}

	/**
	 * @return the xmlMap
	 */
	public TreeMap getXmlMap() {
		return xmlMap;
	}

	/**
	 * @param xmlMap the xmlMap to set
	 */
	public void setXmlMap(TreeMap xmlMap) {
		this.xmlMap = xmlMap;
	}
	
	private void addToXmlMap(String key, String value) {
		NItemsReturned++;
		try {
			// Keys are trimmed and parsed as Long, so " 12" becomes 12, and a second row with 12
			// has its XML appended to the first. A non-numeric key hides the progress bar and
			// aborts, quoting the number.
			if (xmlMap.containsKey(new Long(key.trim()))) {
				xmlMap.put(new Long(key.trim()), xmlMap.get(new Long(key.trim())).concat(value));			
			}
			else
				
			xmlMap.put(new Long(key.trim()), value);
		}catch (Exception e) {
			if (DpsCsv2XmlMainFrame.progressBar != null) DpsCsv2XmlMainFrame.progressBar.setVisible(false);
			throw new RuntimeException("Exception while adding to xml map ,current Sequence Number is  (" + key.trim() + ")");
		}
	}
	public int getNItemsReturned() {
		return NItemsReturned;
	}
	
	public void setFormBeingProcessed(String formBeingProcessed) {
		this.formBeingProcessed = formBeingProcessed;
	}

	public void removeDuplicateForenames(Document doc)
	{
		    // Merges only the first two Forename elements in the document: "John" and "Paul"
		    // become "John Paul" in the first, and the second is removed. Any third one stays, and
		    // fewer than two change nothing.
		    NodeList firstForenameNodeList = doc.getElementsByTagName("Forename");
		    int totalForenames = firstForenameNodeList.getLength();
		    if (totalForenames < 2) return;
		    Node firstNode = firstForenameNodeList.item(0);
	        Node secondNode = firstForenameNodeList.item(1);

	        Node parentNode = firstNode.getParentNode();

		    String firstNodeText = firstNode.getTextContent();
		    String secondNodeText = secondNode.getTextContent();
		    firstNodeText = firstNodeText + " " + secondNodeText;
		        
		    parentNode.removeChild(secondNode);
		    firstNode.setTextContent(firstNodeText);
	}
	
	public String formatIssueDate(String issueDate)
	{
	    // Turns day/month/year into the xsd date form year-month-day. Parsing is lenient by
	    // default, so an out-of-range day rolls into the next month rather than failing, and any
	    // text after a valid date is ignored.
	    String INPUT_FORMAT  = "dd/MM/yyyy";
	    String XSD_FORMAT = "yyyy-MM-dd";
	    try
	    {
	    	SimpleDateFormat sdf = new SimpleDateFormat(INPUT_FORMAT);
	    	Date d = sdf.parse(issueDate);
	    	sdf.applyPattern(XSD_FORMAT);
	    	return sdf.format(d);
	    }catch(ParseException e){
	    	// unparseable dates are passed through unchanged
	    	return issueDate;
	    }		
	}

	public String formatMessageText(String messageText)
	{
		// Restores the characters the CSV writes as placeholders, since a literal comma would
		// split the field; e.g. "a{comma}b" becomes "a,b".
		messageText = messageText.replace("{newline}","\n");
		messageText = messageText.replace("{comma}",",");
		return messageText;
	}
}
