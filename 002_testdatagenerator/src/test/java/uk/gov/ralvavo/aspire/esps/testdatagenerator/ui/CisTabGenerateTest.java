/*
 * Runs a full generate on the CIS tab with all four CIS input files and checks the written
 * document: header values, notification count, and how rows sharing a sequence number merge into
 * one notification with renumbered Information elements.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class CisTabGenerateTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A row of the form with the given message type; a sequenceNumber of 77 is written as 7. */
	private static String row(String form, int sequenceNumber, String messageType) {
		// The placeholder column MessageTypeID followed by the sequence number is replaced by the
		// real type, and ",77," becomes ",7,".
		return GenerateRun.row(form, sequenceNumber, false).replace("MessageTypeID" + sequenceNumber, messageType)
				.replace(",77,", ",7,");
	}

	@Test
	public void theCisTabJoinsAllFourFilesAndMergesRowsOfOneNotification() throws Exception {
		GenerateRun run = new GenerateRun(tmp.getRoot(), 9);
		run.frame.getCISInfoInputFileText().setText(run.csv("CIS", row("CIS", 1, "14"), row("CIS", 2, "15")));
		// The second row ends up with sequence 7 too, so both rows must land in a single
		// notification.
		run.frame.getCIS25InfoInputFileText().setText(run.csv("CIS25", row("CIS25", 7, "25"), row("CIS25", 77, "25")));
		// Two identical rows with sequence 8 likewise merge into one notification.
		run.frame.getCIS28InfoInputFileText().setText(run.csv("CIS28", row("CIS28", 8, "28"), row("CIS28", 8, "28")));
		run.frame.getCIS29InfoInputFileText().setText(run.csv("CIS29", row("CIS29", 9, "29")));

		run.generate();

		assertNull(run.errors);
		assertNotNull("no file written", run.written);
		// No text of the form "7=<" may appear in the output.
		assertFalse(run.written, run.written.contains("7=<"));
		assertEquals("CIS", run.value("//DPSheader/Service"));
		assertEquals("9", run.value("//DPSheader/HighWaterMark"));
		// Seven rows in total: two CIS, two CIS25, two CIS28 and one CIS29.
		assertEquals("7", run.value("//DPSheader/NItemsReturned"));
		// The namespace-uri tests below need a namespace-aware parse of the written output.
		Document doc = run.namespacedDocument();
		XPath xpath = XPathFactory.newInstance().newXPath();
		// DPSdata must hold elements only, with no non-blank text between them.
		assertEquals("0", xpath.evaluate("count(//*[local-name()='DPSdata']/text()[normalize-space()])", doc));
		// Rows share sequence numbers 7 and 8, so sequences 1, 2, 7, 8 and 9 leave five
		// notifications.
		assertEquals("5", xpath.evaluate("count(//*[namespace-uri()='" + RtiTabGenerateTest.GEN + "' and local-name()='GenericNotification'])", doc));
		String merged = "//*[local-name()='GenericNotification'][@SequenceNumber='7']//*[local-name()='Information']";
		assertEquals("3", xpath.evaluate("count(" + merged + "[namespace-uri()='" + RtiTabGenerateTest.INF + "'])", doc));
		// Seq numbers run 1, 2, 3 across the merged rows, and each DisplayName shows which row it
		// came from.
		assertEquals("1", xpath.evaluate(merged + "[1]/@Seq", doc));
		assertEquals("InfoDisplayName17", xpath.evaluate(merged + "[1]//*[local-name()='DisplayName']", doc));
		assertEquals("2", xpath.evaluate(merged + "[2]/@Seq", doc));
		assertEquals("InfoDisplayName27", xpath.evaluate(merged + "[2]//*[local-name()='DisplayName']", doc));
		assertEquals("3", xpath.evaluate(merged + "[3]/@Seq", doc));
		assertEquals("InfoDisplayName277", xpath.evaluate(merged + "[3]//*[local-name()='DisplayName']", doc));
		// The third Information, from the second row with sequence 7, carries four items.
		assertEquals("4", xpath.evaluate("count(" + merged + "[3]/*[local-name()='InformationItem'])", doc));
		String merged28 = "//*[local-name()='GenericNotification'][@SequenceNumber='8']//*[local-name()='Information']";
		// The two identical sequence-8 rows also give three Information elements, numbered up to
		// 3.
		assertEquals("3", xpath.evaluate("count(" + merged28 + ")", doc));
		assertEquals("3", xpath.evaluate(merged28 + "[3]/@Seq", doc));
		// An unmerged notification also holds three Information elements.
		assertEquals("3", xpath.evaluate("count(//*[@SequenceNumber='1']//*[local-name()='Information'])", doc));
	}
}
