package uk.gov.ralvavo.aspire.esps.testdatagenerator.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import uk.gov.ralvavo.aspire.esps.testdatagenerator.constants.DPSConstants;
import uk.gov.ralvavo.aspire.esps.testdatagenerator.ui.helpers.Errors;

/**
 * Drives one Generate through the main window as a user would: header fields, a tab, its input
 * files, the output file, the Generate button; then waits for the run and reads what it left.
 */
class GenerateRun {

	final DpsCsv2XmlMainFrame frame = new DpsCsv2XmlMainFrame();
	final DPSHeaderPanel header = find(frame, DPSHeaderPanel.class);
	final File dir;
	final File output;
	/** The text of the Errors window the run opened, or null. */
	String errors;
	/** The written file, or null. */
	String written;

	GenerateRun(File dir, int tab) {
		this.dir = dir;
		this.output = new File(dir, "out.xml");
		header.getGotText().setText("2026-01-05");
		header.getEmpRefText().setText("123/AB456");
		header.getVendorIDText().setText("0042");
		header.getMoreDataCombo().setSelectedItem("true");
		find(frame, JTabbedPane.class).setSelectedIndex(tab);
	}

	/** Writes a CSV whose header row is the form's column names, and returns its path. */
	String csv(String form, String... rows) throws Exception {
		StringBuilder sb = new StringBuilder(String.join(",", DPSConstants.getAllowedFormTypes(form)));
		for (String row : rows) {
			sb.append('\n').append(row);
		}
		File file = new File(dir, form.toLowerCase() + ".csv");
		Files.write(file.toPath(), sb.append('\n').toString().getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	/**
	 * A CSV row for the form: every column filled with a value made from its name, or the
	 * optional columns (those with a '_') left blank.
	 */
	static String row(String form, int sequenceNumber, boolean optionalBlank) {
		StringBuilder sb = new StringBuilder();
		for (String column : DPSConstants.getAllowedFormTypes(form)) {
			String value;
			if (column.equals("SequenceNumber")) {
				value = String.valueOf(sequenceNumber);
			} else if (column.contains("SequenceNum")) {
				value = column.replaceAll("\\D", "");
			} else if (optionalBlank && column.contains("_")) {
				value = "";
			} else if (column.equals("IssueDate")) {
				value = "05/04/2025";
			} else if (column.endsWith("Date")) {
				value = "2025-04-06";
			} else {
				value = column.replace("_", "") + sequenceNumber;
			}
			sb.append(sb.length() == 0 ? "" : ",").append(value);
		}
		return sb.toString();
	}

	GenerateRun generate() throws Exception {
		frame.getOutputXMLfileText().setText(output.getPath());
		frame.generateButtonActionPerformed(null);
		frame.getManagerThread().join(60000);
		for (Window window : Window.getWindows()) {
			if (window instanceof Errors && window.isVisible()) {
				errors = find((Errors) window, JTextArea.class).getText();
			}
		}
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
		if (output.exists()) {
			written = new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
		}
		return this;
	}

	/** Presses Generate, which the form check refuses, and returns the message it showed. */
	String refusal() throws Exception {
		frame.getOutputXMLfileText().setText(output.getPath());
		final List<String> messages = new ArrayList<String>();
		Timer closer = new Timer(100, e -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isVisible()) {
					messages.add(String.valueOf(find((JDialog) window, JOptionPane.class).getMessage()));
					window.dispose();
				}
			}
		});
		closer.start();
		try {
			frame.generateButtonActionPerformed(null);
		} finally {
			closer.stop();
		}
		if (frame.getManagerThread() != null) {
			throw new AssertionError("a run was started");
		}
		return messages.isEmpty() ? null : messages.get(0);
	}

	/** The written file parsed as plain (not namespace-aware) XML, as the record schemas see it. */
	Document document() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(written)));
	}

	/** The written file parsed namespace-aware, so that prefixes must be declared. */
	Document namespacedDocument() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new InputSource(new StringReader(written)));
	}

	String value(String xpath) throws Exception {
		return XPathFactory.newInstance().newXPath().evaluate(xpath, document());
	}

	int count(String xpath) throws Exception {
		return ((NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, document(), XPathConstants.NODESET)).getLength();
	}

	static <T> T find(Container container, Class<T> type) {
		List<Container> todo = new ArrayList<Container>();
		todo.add(container);
		while (!todo.isEmpty()) {
			for (Component c : todo.remove(0).getComponents()) {
				if (type.isInstance(c)) {
					return type.cast(c);
				}
				if (c instanceof Container) {
					todo.add((Container) c);
				}
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}
}
