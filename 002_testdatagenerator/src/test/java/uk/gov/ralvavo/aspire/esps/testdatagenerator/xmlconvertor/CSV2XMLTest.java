package uk.gov.ralvavo.aspire.esps.testdatagenerator.xmlconvertor;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CSV2XMLTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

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
	public void aHeaderThatDoesNotMatchTheFormIsRejected() throws Exception {
		assertRejected("TaxYearEnd,IssueDate", "Mismatch found in TaxYearEnd");
		assertRejected("IssueDate,TaxYearEnd,FormType", "incorrect number of columns");
	}
}
