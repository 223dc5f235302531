/*
 * Tests CSV-to-XML conversion for the P6 form with JUnit and XMLUnit, reading and writing fixed
 * absolute paths. Each test builds a CSV2XML from the P6 template and schema, sets the form to P6,
 * and converts /test/csv/P6.csv into /test/xml/P6temp.xml. The tests then compare that file to a
 * master, compare the XPath-translated output to P6.xml, or validate the translated output against
 * the XSD. The two later tests first assign the static DpsCsv2XmlMainFrame.progressBar.
 * getTargetXMLDOM and docToString are helpers that parse files and turn a DOM back into text.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.test.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.custommonkey.xmlunit.Validator;
import org.custommonkey.xmlunit.XMLTestCase;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.gov.ralvavo.aspire.esps.testdatagenerator.ui.DpsCsv2XmlMainFrame;
import uk.gov.ralvavo.aspire.esps.testdatagenerator.ui.helpers.Progress;
import uk.gov.ralvavo.aspire.esps.testdatagenerator.xmlconvertor.CSV2XML;
import uk.gov.ralvavo.aspire.esps.testdatagenerator.xmlconvertor.XPathMappings;

/**
 * Extending XMLTestCase supplies the assertXMLEqual methods, and JUnit 3 runs each public method
 * whose name starts with test.
 */
public class TestP6CSV extends XMLTestCase
{
    public void testConvertFile()
    {
        try
        {   //Create CSV2XML instance and set up.
            CSV2XML csv2xml = new CSV2XML("/templatexml/P6.xml", "/schemas/CodingNoticesP6P6B-v2-4.xsd");
            csv2xml.setFormBeingProcessed("P6");
            
            csv2xml.convertFile("/test/csv/P6.csv", "/test/xml/P6temp.xml");
            
            // A parse failure in getTargetXMLDOM yields null rather than an exception, and that
            // null reaches this comparison.
            assertXMLEqual("Comparing P6temp.xml to MasterP6temp.xml",
                           getTargetXMLDOM("/test/xml/P6temp.xml"),
                           getTargetXMLDOM("/test/xml/MasterP6temp.xml"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Every exception, checked or not, becomes a test failure carrying its text; the stack
            // trace goes to standard error.
            fail(e.toString());
        }
    }
    
    public void testTranslateFiles()
    {
        try
        {   //Create CSV2XML instance and set up
            DpsCsv2XmlMainFrame testframe = new DpsCsv2XmlMainFrame("test");
            // Assigns the shared static progressBar field, bound to a frame titled test, before
            // the conversion starts.
            DpsCsv2XmlMainFrame.progressBar = new Progress(testframe);
            CSV2XML csv2xml = new CSV2XML("/templatexml/P6.xml", "/schemas/CodingNoticesP6P6B-v2-4.xsd");
            csv2xml.setFormBeingProcessed("P6");
            csv2xml.convertFile("/test/csv/P6.csv", "/test/xml/P6temp.xml");
            
            //translate using the xpath mappings
            XPathMappings xPathMappings = new XPathMappings().getInstance(new FileInputStream("/xpathmappings/P6xpathmapping.properties"));
            csv2xml.translateFiles(xPathMappings);
            
            StringBuffer optXMLbuf = new StringBuffer();
            // Values are appended in the map's own iteration order with nothing between them, so
            // the result is one string holding every translated document.
            Iterator iter = csv2xml.getXmlMap().entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry entry = (Map.Entry) iter.next();
                optXMLbuf.append(entry.getValue());
            }
            
            // The expected side is P6.xml parsed and then written back out with indentation and no
            // XML declaration; that text is compared as XML against the concatenated output.
            assertXMLEqual(optXMLbuf.toString(),
                           docToString(getTargetXMLDOM("/test/xml/P6.xml"), false));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            fail(e.toString());
        }
    }
    
    public void testSchemaValidation()
    {
        try
        {   //Create CSV2XML instance and set up
            DpsCsv2XmlMainFrame testframe = new DpsCsv2XmlMainFrame("test");
            DpsCsv2XmlMainFrame.progressBar = new Progress(testframe);
            CSV2XML csv2xml = new CSV2XML("/templatexml/P6.xml", "/schemas/CodingNoticesP6P6B-v2-4.xsd");
            csv2xml.setFormBeingProcessed("P6");
            csv2xml.convertFile("/test/csv/P6.csv", "/test/xml/P6temp.xml");
            
            //translate using the xpath mappings
            XPathMappings xPathMappings = new XPathMappings().getInstance(new FileInputStream("/xpathmappings/P6xpathmapping.properties"));
            csv2xml.translateFiles(xPathMappings);
            
            StringBuffer optXMLbuf = new StringBuffer();
            Iterator iter = csv2xml.getXmlMap().entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry entry = (Map.Entry) iter.next();
                optXMLbuf.append(entry.getValue());
            }

            Validator v = new Validator(optXMLbuf.toString());
            
            v.useXMLSchema(true);
            // Validation uses the XSD at this absolute path, supplied through the JAXP 1.2 schema
            // properties, rather than any schema named inside the document.
            v.setJAXP12SchemaSource(new File("/schemas/CodingNoticesP6P6B-v2-4.xsd"));
            assertTrue("test document validates against unreferenced DTD", v.isValid());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            fail(e.toString());
        }
    }
    
    /**
     * Parses a file into a DOM with external entities turned off; on configuration, parse or I/O
     * errors it prints the trace and returns null instead of throwing.
     */
    public Document getTargetXMLDOM(String xmlFilename)
    {
        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
        Document targetDoc = null;
        
        try
        {
            //Do not resolve external entities
            domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Entity references are kept as reference nodes rather than replaced by their text.
            domFactory.setExpandEntityReferences(false);
            DocumentBuilder domBuilder = domFactory.newDocumentBuilder();
            targetDoc = domBuilder.parse(xmlFilename);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        
        return targetDoc;
    }
    
    /**
     * Converts doc to a string through the Xerces serializer, with indentation, no XML declaration
     * and platform line endings.
     */
    public String docToString(Document doc, boolean outputDocType) throws Exception
    {
        java.io.StringWriter writer = new java.io.StringWriter();
        
        OutputFormat format = new OutputFormat(doc);
        format.setIndenting(true);
        // A line width of 0 turns wrapping off, so long element content stays on one line.
        format.setLineWidth(0);
        format.setPreserveSpace(false);
        format.setOmitXMLDeclaration(true);
        //Use the system specific line separator.
        format.setLineSeparator(System.getProperty("line.separator"));

        XMLSerializer serializer = new XMLSerializer(writer, format);   //create a serializer that outputs xml.
        serializer.asDOMSerializer(); //get serializer dom interface

        //now that we have a serializer and an output format we can serialize the Document.
        serializer.serialize(doc);
        
        return writer.toString();
    }
}
