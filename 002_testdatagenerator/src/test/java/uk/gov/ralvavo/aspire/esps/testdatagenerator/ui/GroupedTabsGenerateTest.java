/*
 * Runs the AR and NOT tabs end to end through GenerateRun, each with two or three CSV files of two
 * rows, and checks that the one output joins every file's records under a single header. The first
 * row of each file has every column filled and the second leaves the '_' columns blank, so each
 * test also checks that blank optional cells remove their elements and leave no placeholder
 * behind. The header's HighWaterMark is expected to be the largest sequence number across all
 * files, and NItemsReturned the row count across all files.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The AR and NOT tabs join all their files into one output.
 */
public class GroupedTabsGenerateTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the form's CSV with a fully filled row at the first sequence number and an
	 * optional-blank row at the second, and returns its path for an input field.
	 */
	private static String twoRows(GenerateRun run, String form, int first, int second) throws Exception {
		return run.csv(form, GenerateRun.row(form, first, false), GenerateRun.row(form, second, true));
	}

	/**
	 * Checks a run that succeeded: no Errors window, a written file, and the three header values
	 * given.
	 */
	private static void assertHeader(GenerateRun run, String dataType, String highWaterMark, String items) throws Exception {
		assertNull(run.errors);
		assertNotNull("no file written", run.written);
		assertEquals(dataType, run.value("//DPSheader/DataType"));
		assertEquals(highWaterMark, run.value("//DPSheader/HighWaterMark"));
		assertEquals(items, run.value("//DPSheader/NItemsReturned"));
	}

	@Test
	public void theArTabJoinsArAndArmn() throws Exception {
		GenerateRun run = new GenerateRun(tmp.getRoot(), 6);
		run.frame.getArInputFileText().setText(twoRows(run, "AR", 1, 5));
		run.frame.getArmnInputFileText().setText(twoRows(run, "ARMN", 12, 3));

		run.generate();

		// Sequence numbers 1, 5, 12 and 3 give a high-water mark of 12, though 12 is neither the
		// first nor the last row, and four items over both files.
		assertHeader(run, "AR", "12", "4");
		assertEquals(2, run.count("/DPSretrieveResponse/DPSdata/ReminderAR"));
		assertEquals(2, run.count("/DPSretrieveResponse/DPSdata/ReminderARmn"));
		assertEquals("2025-04-06", run.value("//ReminderARmn[@SequenceNumber='12']/DueDate"));
		assertEquals("AgentLine21", run.value("//ReminderAR[@SequenceNumber='1']/Agent/Address/Line[2]"));
		assertEquals("LiabilityType31", run.value("//ReminderAR[@SequenceNumber='1']/LiabilityType[3]"));
		// Row 5 left its optional columns blank, so the whole Agent element is gone, not merely
		// emptied.
		assertEquals(0, run.count("//ReminderAR[@SequenceNumber='5']/Agent"));
		assertEquals(0, run.count("//ReminderARmn[@SequenceNumber='3']/HMRCoffice/Telephone/Type"));
		assertEquals(1, run.count("//ReminderARmn[@SequenceNumber='3']/HMRCoffice/Address/Line"));
		assertEquals(1, run.count("//ReminderARmn[@SequenceNumber='3']/LiabilityType"));
		// No element anywhere still holds the template placeholder text or is left empty.
		assertEquals(0, run.count("//*[.='Optional' or not(node())]"));
	}

	@Test
	public void theArTabWithOnlyTheArmnFile() throws Exception {
		GenerateRun run = new GenerateRun(tmp.getRoot(), 6);
		run.frame.getArmnInputFileText().setText(twoRows(run, "ARMN", 2, 8));

		run.generate();

		assertHeader(run, "AR", "8", "2");
		assertEquals(0, run.count("//ReminderAR"));
		assertEquals(2, run.count("/DPSretrieveResponse/DPSdata/ReminderARmn"));
	}

	@Test
	public void theNotTabJoinsP35P11AndIncentiveLetters() throws Exception {
		GenerateRun run = new GenerateRun(tmp.getRoot(), 7);
		run.frame.getP35InputFileText().setText(twoRows(run, "P35", 1, 2));
		run.frame.getP11InputFileText().setText(twoRows(run, "P11", 3, 4));
		run.frame.getIncentiveInputFileText().setText(twoRows(run, "INCENTIVE", 6, 5));

		run.generate();

		assertHeader(run, "NOT", "6", "6");
		assertEquals(2, run.count("/DPSretrieveResponse/DPSdata/P35Notification"));
		assertEquals(2, run.count("/DPSretrieveResponse/DPSdata/P11DbNotification"));
		assertEquals(2, run.count("/DPSretrieveResponse/DPSdata/IncentiveLetter"));
		assertEquals("NotificationText3", run.value("//P11DbNotification[@SequenceNumber='3']/NotificationText"));
		assertEquals("IncentiveAmountCurrency6", run.value("//IncentiveLetter[@SequenceNumber='6']/IncentiveAmount/@Currency"));
		assertEquals(0, run.count("//IncentiveLetter[@SequenceNumber='5']/IncentiveAmount/@Currency"));
		assertEquals(1, run.count("//IncentiveLetter[@SequenceNumber='5']/Name"));
		assertEquals(0, run.count("//P35Notification[@SequenceNumber='2']/Agent"));
		assertEquals(0, run.count("//*[.='Optional' or not(node())]"));
	}
}
