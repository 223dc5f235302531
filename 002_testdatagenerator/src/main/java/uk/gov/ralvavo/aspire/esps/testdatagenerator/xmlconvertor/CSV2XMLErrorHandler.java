/*
 * Collects schema validation problems from CSV2XML validators into one static buffer shared by
 * every instance, tagging each message with the CSV name and the row number held in static fields.
 * No method throws, so recoverable errors let validation go on, and messages build up until
 * initializeInstance resets the state.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.xmlconvertor;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

public class CSV2XMLErrorHandler implements ErrorHandler {

	/**
	 * Keeps growing across validations and files until initializeInstance replaces it.
	 */
	public static StringBuffer errorBuffer  = new StringBuffer();

	/**
	 * CSV2XML sets this to the 1-based row just before each validation.
	 */
	public static int rowTranslated = 0;
	
	public static String csvProcessed;

	public static void initializeInstance()
	{
		CSV2XMLErrorHandler.errorBuffer  = new StringBuffer();
		CSV2XMLErrorHandler.rowTranslated = 0;
		csvProcessed = null;
	}
	public void warning(SAXParseException exception) {
		System.out.println("\n Warning encountered while schema validating " +	csvProcessed + " csv file, At Row "  + CSV2XMLErrorHandler.rowTranslated + " Message is: " + exception.getMessage());
		errorBuffer.append("\n Warning encountered while schema validating " +	csvProcessed +" csv file, At Row "  + CSV2XMLErrorHandler.rowTranslated + "  Message is: " + exception.getMessage());

	}



	/**
	 * Prints and appends the same message, so the console and the buffer match.
	 */
	public void error(SAXParseException exception) {
		System.out.println("\n Error encountered while schema validating "  +	csvProcessed + " csv file, At Row "  + CSV2XMLErrorHandler.rowTranslated + "  Message is: " + exception.getMessage());
		errorBuffer.append("\nError encountered while schema validating "    +	csvProcessed + " csv file, At Row "  + CSV2XMLErrorHandler.rowTranslated + "  Message is: " + exception.getMessage());
	}



	public void fatalError(SAXParseException exception) {
		System.out.println("\n Fatal Error encountered while schema validating " + csvProcessed + " csv file, At Row "  + CSV2XMLErrorHandler.rowTranslated + " Message is: " + exception.getMessage());
		errorBuffer.append("\n Fatal Error encountered while schema validating "  +	csvProcessed + " csv file, At Row "  + CSV2XMLErrorHandler.rowTranslated + " Message is: " + exception.getMessage());
	}


}
