package uk.gov.ralvavo.aspire.lts.updatemanager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the Update Manager's name, version and copyright year.
 */
public class About extends JDialog
{
	private static final long serialVersionUID = 1L;

	public About(JFrame owner)
	{
		super(owner, "About " + Constants.UPDATE_MANAGER_TITLE, true);

		JLabel text = new JLabel("<html><b>" + Constants.UPDATE_MANAGER_TITLE + "</b><br>Version "
				+ Constants.UPDATE_MANAGER_VERSION + "<br>Copyright &copy; " + Constants.UPDATE_MANAGER_COPYRIGHT_YEAR
				+ "</html>");
		text.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		getContentPane().add(text, BorderLayout.CENTER);

		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		// Packing first gives the dialog its size, which setLocationRelativeTo(null) needs to
		// centre it on the screen.
		pack();
		setLocationRelativeTo(null);
	}
}
