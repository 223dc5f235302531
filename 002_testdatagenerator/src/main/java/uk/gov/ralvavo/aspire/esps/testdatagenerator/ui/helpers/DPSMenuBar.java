/*
 * Builds the application menu bar: a File menu with Exit and a Help menu with Help and About
 * entries. Before creating any component, the constructor switches the look and feel to the system
 * one. Each item's listener forwards to a private handler. Exit ends the JVM, and the other two
 * build and show a new window on each click.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.ui.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import uk.gov.ralvavo.aspire.esps.testdatagenerator.constants.DPSConstants;

/**
 * This class is used to generate the menu bar for the UI
 */
public class DPSMenuBar  extends JMenuBar {
	private static final long serialVersionUID = 1L;
	private JMenu fileMenu;
	private JMenu helpMenu;
	private JMenuItem exitMI;
	private JMenuItem helpMI;
	private JMenuItem aboutMI;
	   
	public DPSMenuBar(){
		try {
			// Set before the menus are created so they pick up the system look; UIManager settings
			// are global and affect components created afterwards anywhere in the application. A
			// failure is only printed, and the bar is still built with the current look and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());      
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		fileMenu = new JMenu();
        exitMI = new JMenuItem();
        helpMenu = new JMenu();
        helpMI = new JMenuItem();
        aboutMI = new JMenuItem();
        fileMenu.setMnemonic('F');
        fileMenu.setText("File");
        
        // Ctrl+E fires Exit without opening the menu, while the 'x' mnemonic works only once File
        // is open.
        exitMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
        exitMI.setMnemonic('x');
        exitMI.setText("Exit");
        exitMI.setToolTipText("Exit the application");
        exitMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	exitMIActionPerformed(evt);
            }
        });
        fileMenu.add(exitMI);
        add(fileMenu);

        helpMenu.setMnemonic('H');
        helpMenu.setText("Help");
        helpMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK));
        helpMI.setMnemonic('H');
        // The Help and About labels both start with DPSConstants.HMRCHeader, so changing that
        // constant renames both items.
        helpMI.setText(DPSConstants.HMRCHeader + " Help");
        helpMI.setToolTipText("Show built-in help");
        helpMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	helpMIActionPerformed(evt);
            }
        });
        helpMenu.add(helpMI);

        aboutMI.setMnemonic('A');
        aboutMI.setText("About " + DPSConstants.HMRCHeader);
        aboutMI.setToolTipText("Show version information");
        
        aboutMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	aboutMIActionPerformed(evt);
            }
        });
        helpMenu.add(aboutMI);
        add(helpMenu);
        
	}
	
	private void exitMIActionPerformed(ActionEvent evt) {
		// Ends the JVM immediately with status 0, without closing other windows or asking for
		// confirmation.
		System.exit(0);
    }
    
    private void helpMIActionPerformed(ActionEvent evt) 
    {
        // Each click builds a new Help on its own new JFrame rather than reusing an earlier one;
        // About below works the same way.
        Help help = new Help(new JFrame("Help"));
        help.setVisible(true);
       
    }
    
    private void aboutMIActionPerformed(ActionEvent evt) 
    {
        About about = new About(new JFrame("About"));
        about.setVisible(true);
          
    }
  
}
