/*
 * Exercises CSV2XML on its own, built with the P6 template and schema: placeholder removal with a
 * custom template, and rejection of a CSV header that does not match the P6 columns.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.xmlconvertor;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.gov.ralvavo.aspire.esps.testdatagenerator.constants.DPSConstants;

public class CSV2XMLTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the given header and one data row, runs convertFile, and passes only if it throws a
	 * RuntimeException whose message contains the given text.
	 */
	private void assertRejected(String header, String message) throws Exception {
		File csv = tmp.newFile();
		Files.write(csv.toPath(), (header + "\n1,2\n").getBytes(StandardCharsets.UTF_8));
		CSV2XML converter = new CSV2XML("/templatexml/P6.xml", "/schemas/CodingNoticesP6P6B-v2-5.xsd");
		converter.setFormBeingProcessed("P6");
		try {
			converter.convertFile(csv.getPath(), new File(tmp.getRoot(), "CSV.xml").getPath());
			fail("accepted " + header);
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}

	@Test
	public void adjacentElementsStillHoldingThePlaceholderAreAllRemoved() throws Exception {
		File csv = tmp.newFile();
		Files.write(csv.toPath(), (String.join(",", DPSConstants.getAllowedFormTypes("P6"))
			+ "\n05/04/2025,2026,P6,3,123/AB456,,,,Smith,AB123456C,,2025-04-06,1257L,,,,,,\n").getBytes(StandardCharsets.UTF_8));
		File template = tmp.newFile();
		// A template whose three adjacent elements hold the placeholder and whose fourth is empty;
		// the mappings fill only the attribute and D.
		Files.write(template.toPath(), "<X SequenceNumber=\"\"><A>Optional</A><B>Optional</B><C>Optional</C><D/></X>"
			.getBytes(StandardCharsets.UTF_8));
		Properties mappings = new Properties();
		mappings.setProperty("//row/SequenceNumber/text()", "/X/@SequenceNumber");
		mappings.setProperty("//row/Surname/text()", "/X/D");
		CSV2XML converter = new CSV2XML("/templatexml/P6.xml", "/schemas/CodingNoticesP6P6B-v2-5.xsd");
		converter.setFormBeingProcessed("P6");
		converter.convertFile(csv.getPath(), new File(tmp.getRoot(), "CSV.xml").getPath());

		converter.translateFiles(mappings, false, template.getPath());

		// Records are keyed by sequence number, 3 here; all three placeholder elements must be
		// gone and D must hold the surname.
		String record = String.valueOf(converter.getXmlMap().get(3L));
		assertTrue(record, record.contains("<D>Smith</D>") && !record.contains("Optional"));
	}

	@Test
	public void aHeaderThatDoesNotMatchTheFormIsRejected() throws Exception {
		// A wrong first column name gives the mismatch message even though the column count is
		// also short, while a header whose names match but is too short gives the count message.
		assertRejected("TaxYearEnd,IssueDate", "Mismatch found in TaxYearEnd");
		assertRejected("IssueDate,TaxYearEnd,FormType", "incorrect number of columns");
	}
}
