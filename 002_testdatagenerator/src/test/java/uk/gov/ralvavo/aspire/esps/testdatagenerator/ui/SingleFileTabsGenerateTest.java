/*
 * Runs each single-file tab (P9, SL1, SL2, PGL1, PGL2) through GenerateRun with one fully filled
 * row at sequence 4 and an optional-blank row at sequence 9, and checks the header and both
 * records. The parameters pair each form name with its tab index and the record element the output
 * should hold.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collection;

import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

@RunWith(Parameterized.class)
public class SingleFileTabsGenerateTest {

	/**
	 * Names each run after its form.
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> tabs() {
		return Arrays.asList(new Object[][] {
			{"P9", 1, "CodingNoticeP9"},
			{"SL1", 2, "StudentLoanStart"},
			{"SL2", 3, "StudentLoanEnd"},
			{"PGL1", 4, "PostgraduateLoanStart"},
			{"PGL2", 5, "PostgraduateLoanEnd"}});
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final String form;
	private final int tab;
	private final String record;

	public SingleFileTabsGenerateTest(String form, int tab, String record) {
		this.form = form;
		this.tab = tab;
		this.record = record;
	}

	/**
	 * Maps the tab index to that tab's input field; tab 5 falls to the default branch.
	 */
	private JTextField input(DpsCsv2XmlMainFrame frame) {
		switch (tab) {
			case 1: return frame.getP9InputFileText();
			case 2: return frame.getSl1InputFileText();
			case 3: return frame.getSl2InputFileText();
			case 4: return frame.getPgl1InputFileText();
			default: return frame.getPgl2InputFileText();
		}
	}

	@Test
	public void generatesTheTabsFile() throws Exception {
		GenerateRun run = new GenerateRun(tmp.getRoot(), tab);
		input(run.frame).setText(run.csv(form, GenerateRun.row(form, 4, false), GenerateRun.row(form, 9, true)));

		run.generate();

		assertNull(run.errors);
		assertNotNull("no file written", run.written);
		assertEquals(form, run.value("//DPSheader/DataType"));
		assertEquals("9", run.value("//DPSheader/HighWaterMark"));
		assertEquals("2", run.value("//DPSheader/NItemsReturned"));
		assertEquals(2, run.count("/DPSretrieveResponse/DPSdata/" + record));
		// GenerateRun.row writes IssueDate day/month/year, and the output holds it year-month-day.
		assertEquals("2025-04-05", run.value("//" + record + "[@SequenceNumber='4']/IssueDate"));
		// Two forename cells, each its column name without '_' plus sequence 4, joined with a
		// space.
		assertEquals("Forename14 Forename24", run.value("//" + record + "[@SequenceNumber='4']/Name/Forename"));
		assertEquals("WorksNumber4", run.value("//" + record + "[@SequenceNumber='4']/WorksNumber"));
		assertEquals("Surname9", run.value("//" + record + "[@SequenceNumber='9']/Name/Surname"));
		// Row 9's blank optional cells must drop WorksNumber and Forename entirely while Surname9
		// stays.
		assertEquals(0, run.count("//" + record + "[@SequenceNumber='9']//*[.='Optional' or not(node())]"));
		assertEquals(0, run.count("//" + record + "[@SequenceNumber='9']/WorksNumber"));
		assertEquals(0, run.count("//" + record + "[@SequenceNumber='9']/Name/Forename"));
	}
}
