/*
 * Drives the RTI tab, which takes three CSV files and joins them into one output: plain RTI
 * notifications and generic notifications whose bodies come from the change and information files.
 * The output is parsed namespace-aware and queried with local-name(), so the checks see which
 * namespace each element really lands in and fail if a prefix is undeclared. The constants are the
 * namespace URIs expected for the generic envelope, the change body and the information body.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class RtiTabGenerateTest {

	static final String GEN = "http://www.govtalk.gov.uk/taxation/RTI/Notifications/Generic/1";
	static final String CH = "http://www.govtalk.gov.uk/taxation/RTI/Notifications/Change/1";
	static final String INF = "http://www.govtalk.gov.uk/taxation/RTI/Notifications/Information/1";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theRtiTabJoinsNotNvrGenchangeAndGeninfo() throws Exception {
		GenerateRun run = new GenerateRun(tmp.getRoot(), 8);
		run.frame.getRTIInputFileText().setText(run.csv("RTI", GenerateRun.row("RTI", 1, false), GenerateRun.row("RTI", 2, true)));
		run.frame.getRTIChangeInputFileText().setText(run.csv("RTICHANGE",
				GenerateRun.row("RTICHANGE", 3, false), GenerateRun.row("RTICHANGE", 4, true)));
		run.frame.getRTIInfoInputFileText().setText(run.csv("RTIINFO",
				GenerateRun.row("RTIINFO", 5, false), GenerateRun.row("RTIINFO", 6, false).replace("MessageText6", "Line one{comma} more{newline}Line two")));

		run.generate();

		assertNull(run.errors);
		assertNotNull("no file written", run.written);
		assertEquals("RTI", run.value("//DPSheader/DataType"));
		// Sequence numbers 1 to 6 over three files give a high-water mark and an item count of 6.
		assertEquals("6", run.value("//DPSheader/HighWaterMark"));
		assertEquals("6", run.value("//DPSheader/NItemsReturned"));
		Document doc = run.namespacedDocument();
		XPath xpath = XPathFactory.newInstance().newXPath();
		assertEquals("2", xpath.evaluate("count(//*[local-name()='RTINotification'])", doc));
		String change = "//*[local-name()='GenericNotification'][@SequenceNumber='3']";
		assertEquals(GEN, xpath.evaluate("namespace-uri(" + change + ")", doc));
		assertEquals(GEN, xpath.evaluate("namespace-uri(" + change + "/*[local-name()='MessageText'])", doc));
		assertEquals("2", xpath.evaluate("count(" + change + "//*[local-name()='Change'][namespace-uri()='" + CH + "'])", doc));
		// The expected text is a display-name column's name without '_' followed by sequence
		// number 3, the value GenerateRun.row makes.
		assertEquals("DisplayName13", xpath.evaluate(change + "//*[local-name()='ActionItem'][1]/*[local-name()='DisplayName']", doc));
		assertEquals(CH, xpath.evaluate("namespace-uri(" + change + "//*[local-name()='InformationItemId'])", doc));
		String info = "//*[local-name()='GenericNotification'][@SequenceNumber='5']";
		assertEquals(GEN, xpath.evaluate("namespace-uri(" + info + "/*[local-name()='Content'])", doc));
		assertEquals("2", xpath.evaluate("count(" + info + "//*[local-name()='Information'][namespace-uri()='" + INF + "'])", doc));
		assertEquals(INF, xpath.evaluate("namespace-uri(" + info + "//*[local-name()='Value'])", doc));
		// No change-namespace element may leak into the information record.
		assertEquals("0", xpath.evaluate("count(//*[namespace-uri()='" + CH + "' and ancestor::*[@SequenceNumber='5']])", doc));
		assertEquals("Line one, more\nLine two", xpath.evaluate("//*[@SequenceNumber='6']/*[local-name()='MessageText']", doc));
		String blankOptional = "//*[local-name()='GenericNotification'][@SequenceNumber='4']";
		// Row 4 left its optional columns blank, leaving one ActionItem and no PreviousValue.
		assertEquals("1", xpath.evaluate("count(" + blankOptional + "//*[local-name()='ActionItem'])", doc));
		assertEquals("0", xpath.evaluate("count(" + blankOptional + "//*[local-name()='PreviousValue'])", doc));
	}

	@Test
	public void aGenchangeBodyThatBreaksTheChangeSchemaIsReported() throws Exception {
		GenerateRun run = new GenerateRun(tmp.getRoot(), 8);
		run.frame.getRTIChangeInputFileText().setText(run.csv("RTICHANGE",
				GenerateRun.row("RTICHANGE", 1, false).replace("DisplayName11", "")));

		run.generate();

		assertNull(run.written);
		assertNotNull("no Errors window", run.errors);
		assertTrue(run.errors, run.errors.contains("RTICHANGE csv file, At Row 1"));
		assertTrue(run.errors, run.errors.contains("DisplayName"));
	}
}
