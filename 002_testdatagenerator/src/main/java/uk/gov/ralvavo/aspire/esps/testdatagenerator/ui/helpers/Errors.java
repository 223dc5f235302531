/*
 * A non-modal window whose text area collects error lines. The static writeErrors appends to the
 * area of the Errors dialog constructed most recently, so one must be constructed before
 * writeErrors is called.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.ui.helpers;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A window listing the problems of the last Generate. writeErrors adds to the window opened
 * last.
 */
public class Errors extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Static and replaced by each new dialog, so text written later never reaches an earlier
	 * window.
	 */
	private static JTextArea errorText;

	public Errors(JFrame owner) {
		// Non-modal, so the owner frame stays usable while errors are listed.
		super(owner, "Errors", false);
		errorText = new JTextArea();
		errorText.setEditable(false);
		errorText.setLineWrap(true);
		errorText.setWrapStyleWord(true);
		JScrollPane scroll = new JScrollPane(errorText);
		scroll.setPreferredSize(new Dimension(650, 300));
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

	public static void writeErrors(String text) {
		// Each call adds one line; text already in the area is never cleared.
		errorText.append(text + "\n");
	}
}
