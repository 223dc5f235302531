/*
 * A non-modal dialog holding a progress bar that other code drives through the bar's getter.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.ui.helpers;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Shows how many records of the current CSV file have been translated.
 */
public class Progress extends JDialog {

	private static final long serialVersionUID = 1L;

	private JProgressBar jProgressBar = new JProgressBar();

	public Progress(JFrame owner) {
		// Non-modal, so it does not block the owner frame while it is shown.
		super(owner, "Translating records", false);
		JLabel label = new JLabel("Translating records...");
		label.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		getContentPane().add(label, BorderLayout.NORTH);
		// With no string of its own set, the bar paints its percentage complete.
		jProgressBar.setStringPainted(true);
		jProgressBar.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
		getContentPane().add(jProgressBar, BorderLayout.CENTER);
		setSize(320, 100);
		setLocationRelativeTo(owner);
	}

	/**
	 * Returns the bar itself, so changes made through it show in the dialog.
	 */
	public JProgressBar getJProgressBar() {
		return jProgressBar;
	}
}
