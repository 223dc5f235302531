/*
 * Modal dialog naming the program over its parent window, closed by its OK button.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.ui.helpers;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import uk.gov.ralvavo.aspire.esps.testdatagenerator.constants.DPSConstants;

/**
 * Names the program.
 */
public class About extends JDialog {

	private static final long serialVersionUID = 1L;

	public About(JFrame owner) {
		// Modal, so input to the owner frame waits until the dialog is closed.
		super(owner, "About", true);
		// An HTML label lets the header appear in bold with the description on a second line.
		JLabel text = new JLabel("<html><b>" + DPSConstants.HMRCHeader
				+ "</b><br>Turns CSV files into DPS XML test data.</html>");
		text.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		getContentPane().add(text, BorderLayout.CENTER);

		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		// A null argument centres the dialog on the screen rather than on its owner.
		setLocationRelativeTo(null);
	}
}
