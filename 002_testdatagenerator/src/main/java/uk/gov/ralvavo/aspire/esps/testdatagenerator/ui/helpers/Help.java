/*
 * Modal dialog showing the usage instructions for the generator window in a scrollable, read-only
 * text area.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.ui.helpers;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import uk.gov.ralvavo.aspire.esps.testdatagenerator.constants.DPSConstants;

/**
 * Tells how to use the generator window.
 */
public class Help extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * The area does not wrap lines, so line breaks and the indentation of continued lines are
	 * written into the text itself.
	 */
	private static final String TEXT =
		"1. Fill in the header: Got, EmpRef, MoreData and VendorID. They make the DPSheader of the file.\n\n"
		+ "2. Pick the tab of the notification type: P6, P9, SL1, SL2, PGL1, PGL2, AR (AR and ARmn),\n"
		+ "   NOT (P35, P11D(b), Incentive Letter), RTI (NOT/NVR, GENCHANGE, GENINFO) or\n"
		+ "   CIS (GEN message types 14/15, 25, 28, 29).\n\n"
		+ "3. Browse for the input CSV file(s). The first row must hold the column names of the form,\n"
		+ "   in order; each further row is one record. Columns whose name has a '_' are optional.\n"
		+ "   IssueDate is typed dd/MM/yyyy, other dates yyyy-MM-dd. In MessageText, {newline} and\n"
		+ "   {comma} stand for a line break and a comma.\n\n"
		+ "4. The output XML file is named after the input file; Browse to choose another.\n\n"
		+ "5. Press Generate. Records that fail their schema are listed in the Errors window and\n"
		+ "   no file is written.";

	public Help(JFrame owner) {
		// Modal, so the owner frame waits until Close is pressed.
		super(owner, DPSConstants.HMRCHeader + " Help", true);
		JTextArea text = new JTextArea(TEXT);
		text.setEditable(false);
		text.setMargin(new Insets(10, 10, 10, 10));
		JScrollPane scroll = new JScrollPane(text);
		// Fixes the visible size; longer text scrolls rather than growing the dialog.
		scroll.setPreferredSize(new Dimension(640, 320));
		getContentPane().add(scroll, BorderLayout.CENTER);

		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}
}
