/*
 * Drives the P6 tab through GenerateRun: a successful two-row run checked against the header
 * fields GenerateRun fills and the record values, a dotless input file refused on three tabs, and
 * two failing runs whose Errors text tells a bad row from a bad header. The CSV rows are written
 * by hand in the P6 column order rather than by GenerateRun.row, so single cells can be left
 * blank.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class P6GenerateTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void generatesTheP6File() throws Exception {
		GenerateRun run = new GenerateRun(tmp.getRoot(), 0);
		// Row 3 fills every column; row 7 leaves the title, both forenames, the works number and
		// the last six cells blank but keeps the surname.
		run.frame.getP6InputFileText().setText(run.csv("P6",
				"05/04/2025,2026,P6,3,123/AB456,Mr,John,Paul,Smith,AB123456C,W001,2025-04-06,1257L,X,S,15000.00,GBP,3000.00,GBP",
				"06/04/2025,2026,P6B,7,123/AB456,,,,Jones,CD654321A,,2025-04-07,BR,,,,,,"));

		run.generate();

		assertNull(run.errors);
		assertNotNull("no file written", run.written);
		assertEquals("true", run.value("/DPSretrieveResponse/DPSdata/DPSheader/MoreData"));
		assertEquals("123/AB456", run.value("//DPSheader/Entity"));
		assertEquals("0042", run.value("//DPSheader/VendorID"));
		assertEquals("2026-01-05", run.value("//DPSheader/Got"));
		assertEquals("P6", run.value("//DPSheader/DataType"));
		// The high-water mark is the larger of sequence numbers 3 and 7.
		assertEquals("7", run.value("//DPSheader/HighWaterMark"));
		assertEquals("2", run.value("//DPSheader/NItemsReturned"));
		assertEquals(2, run.count("//DPSdata/CodingNoticeP6P6B"));
		// IssueDate is written day/month/year in the CSV and comes out year-month-day.
		assertEquals("2025-04-05", run.value("//CodingNoticeP6P6B[@SequenceNumber='3']/IssueDate"));
		// The two forename cells are joined with a space into one Forename.
		assertEquals("John Paul", run.value("//CodingNoticeP6P6B[@SequenceNumber='3']/Name/Forename"));
		assertEquals("GBP", run.value("//CodingNoticeP6P6B[@SequenceNumber='3']/TotalPreviousPay/@Currency"));
		assertEquals("Jones", run.value("//CodingNoticeP6P6B[@SequenceNumber='7']/Name/Surname"));
		assertEquals(0, run.count("//CodingNoticeP6P6B[@SequenceNumber='7']/*[.='Optional' or not(node())]"));
		assertEquals(0, run.count("//CodingNoticeP6P6B[@SequenceNumber='7']/Name/Title"));
		assertEquals(0, run.count("//CodingNoticeP6P6B[@SequenceNumber='7']/WorksNumber"));
		assertEquals(0, run.count("//CodingNoticeP6P6B[@SequenceNumber='7']/TotalPreviousPay"));
	}

	@Test
	public void anInputFileWithoutADotGetsTheCsvMessage() throws Exception {
		// A file with no dot in its name; the same path is set on the P6, P9 and RTI tabs, and
		// refusal also fails if any of them starts a run.
		String dotless = tmp.newFile("input").getPath();
		GenerateRun p6 = new GenerateRun(tmp.getRoot(), 0);
		p6.frame.getP6InputFileText().setText(dotless);
		assertEquals("Input file type must be CSV", p6.refusal());
		GenerateRun p9 = new GenerateRun(tmp.getRoot(), 1);
		p9.frame.getP9InputFileText().setText(dotless);
		assertEquals("Input file type must be CSV", p9.refusal());
		GenerateRun rti = new GenerateRun(tmp.getRoot(), 8);
		rti.frame.getRTIInputFileText().setText(dotless);
		assertEquals("Input file type must be CSV", rti.refusal());
	}

	@Test
	public void aBlankMandatoryCellEndsInTheFailureReportAndNoFile() throws Exception {
		GenerateRun run = new GenerateRun(tmp.getRoot(), 0);
		// The same row as in the header test below except that the surname is blank too, so no
		// Name element is left and the record schema rejects row 1.
		run.frame.getP6InputFileText().setText(run.csv("P6",
				"05/04/2025,2026,P6,1,123/AB456,,,,,AB123456C,,2025-04-06,1257L,,,,,,"));

		run.generate();

		assertNull(run.written);
		assertNotNull("no Errors window", run.errors);
		assertTrue(run.errors, run.errors.contains("Schema Validation Failure Report"));
		assertTrue(run.errors, run.errors.contains("At Row 1"));
		assertTrue(run.errors, run.errors.contains("One of '{Name}' is expected"));
	}

	@Test
	public void aHeaderThatFailsItsSchemaIsReported() throws Exception {
		GenerateRun run = new GenerateRun(tmp.getRoot(), 0);
		run.header.getVendorIDText().setText("");
		run.frame.getP6InputFileText().setText(run.csv("P6",
				"05/04/2025,2026,P6,1,123/AB456,,,,Smith,AB123456C,,2025-04-06,1257L,,,,,,"));

		run.generate();

		assertNull(run.written);
		assertNotNull("no Errors window", run.errors);
		// Only the header check is reported; the row itself is valid, so the per-row failure
		// report must not appear.
		assertTrue(run.errors, run.errors.contains("Schema Validation failed in Header"));
		assertFalse(run.errors, run.errors.contains("Failure Report"));
	}
}
