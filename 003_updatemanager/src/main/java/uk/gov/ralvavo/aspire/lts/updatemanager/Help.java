/*
 * Builds a modal help dialog over the given frame: fixed usage text in a read-only scrolling text
 * area, and a Close button that disposes it.
 */
package uk.gov.ralvavo.aspire.lts.updatemanager;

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
 * Tells how to use the Update Manager window.
 */
public class Help extends JDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * Lines are broken by hand with \n because the text area does not wrap.
	 */
	private static final String TEXT =
		"The Services tree lists every service by RIM acronym, form and year.\n"
		+ "Under each year, 'Available versions' come from the update feed and\n"
		+ "'Installed versions' are found in the 'Install to' folder.\n\n"
		+ "Double-click an available version to download and install it. Enter your\n"
		+ "four-digit Vendor ID first (leading zeros, e.g. 0042). The LTS validator\n"
		+ "configuration is updated; restart the LTS server afterwards.\n\n"
		+ "Double-click an installed version to uninstall it; its services are\n"
		+ "removed from the LTS validator configuration.\n\n"
		+ "Notifications: click one to see its address in the status bar,\n"
		+ "double-click to copy the address to the clipboard.\n\n"
		+ "File > Refresh reads the feed again. Options > Settings sets a proxy\n"
		+ "server and its user details. File > Exit saves the settings.";

	public Help(JFrame owner)
	{
		super(owner, Constants.UPDATE_MANAGER_TITLE + " Help", true);

		JTextArea text = new JTextArea(TEXT);
		// Read-only, so the user can select and copy the text but not change it.
		text.setEditable(false);
		text.setMargin(new java.awt.Insets(10, 10, 10, 10));
		JScrollPane scroll = new JScrollPane(text);
		// The preferred size sits on the scroll pane, so pack sizes the dialog to it and longer
		// text scrolls instead of growing the window.
		scroll.setPreferredSize(new Dimension(520, 300));
		getContentPane().add(scroll, BorderLayout.CENTER);

		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		pack();
		// Centres the packed dialog on the screen, since null gives no component to place it
		// against.
		setLocationRelativeTo(null);
	}
}
