/*
 * Builds and shows a Swing window for managing Local Test Service installs, filled entirely with
 * fixed sample data. The constructor calls initComponents once. That method creates every widget
 * and lays out a vertical split, with a services table and install-directory controls on top and a
 * notifications list below. It then wires each button and menu item to one private handler and
 * finally packs the frame. The handlers only show dialogs, update the directory field or exit, and
 * none of them reads the table's tick boxes. main creates and shows the frame on the event
 * dispatch thread.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.test;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Every field is a widget created and configured once in initComponents; after that, only the
 * directory handler reads or writes any of them, and it touches just installToTF.
 */
public class Ori_LTSUpdateManager extends JFrame
{

    private JMenuItem aboutMI;
    private JPanel buttonPanel;
    private JButton changeDirButton;
    private JMenuItem exitMI;
    private JMenu fileMenu;
    private JMenuItem helpMI;
    private JMenu helpMenu;
    private JButton installButton;
    private JLabel installLabel;
    private JTextField installToTF;
    private JMenuBar menuBar;
    private JList notificationsList;
    private JScrollPane notificationsScroll;
    private JPanel propsPanel;
    private JTable serviceTable;
    private JSplitPane splitPane;
    private JPanel toolsPanel;
    private JPanel topPanel;
    private JScrollPane topScroll;

    public Ori_LTSUpdateManager()
    {
        initComponents();
    }

    /**
     * Builds the component tree in a fixed order: construct all widgets, set frame properties,
     * fill the top panel, then the bottom list, then the menu bar, and pack last so the frame is
     * sized after everything has been added.
     */
    private void initComponents()
    {
        splitPane = new javax.swing.JSplitPane();
        topPanel = new javax.swing.JPanel();
        topScroll = new javax.swing.JScrollPane();
        serviceTable = new javax.swing.JTable();
        toolsPanel = new javax.swing.JPanel();
        buttonPanel = new javax.swing.JPanel();
        installButton = new javax.swing.JButton();
        propsPanel = new javax.swing.JPanel();
        installLabel = new javax.swing.JLabel();
        installToTF = new javax.swing.JTextField();
        changeDirButton = new javax.swing.JButton();
        notificationsScroll = new javax.swing.JScrollPane();
        notificationsList = new javax.swing.JList();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        exitMI = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        helpMI = new javax.swing.JMenuItem();
        aboutMI = new javax.swing.JMenuItem();

        // Closing the window ends the whole JVM, the same effect as the Exit menu item.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // This size does not last, because pack() at the end resizes the frame from
        // getPreferredSize, which this class overrides to return 600 by 500.
        setSize(new java.awt.Dimension(337, 291));
        setTitle("LTS Update Manager");
        splitPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // The divider sits 300 pixels from the top of the split pane, with the services area above
        // it; the one-touch arrows let the user collapse either side.
        splitPane.setDividerLocation(300);
        splitPane.setDividerSize(6);
        splitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        splitPane.setOneTouchExpandable(true);
        topPanel.setLayout(new java.awt.BorderLayout(5, 5));

        topScroll.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Services"));
        // Rows are fixed sample services, each holding Service, Installed Version and Available
        // Version, then two tick-box cells that start as null and are drawn unticked by the
        // Boolean renderer; an empty string and a null in Installed Version both show as a blank
        // cell.
        serviceTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]
                {
                    { "CT600 2007/2008", null, "1.0", null, null },
                    { "MSD 2007/2008", null, "1.1", null, null },
                    { "PAYE MOV 2007/2008", "1.0", "1.3", null, null },
                    { "SA100 2007/2008", "1.1", "1.2", null, null },
                    { "SA100 2008/2009", "", "0.9", null, null },
                    { "SA800 2007/2008", "1.0", "1.3", null, null }
                },
                new String[]
                {
                    "Service", 
                    "Installed Version", 
                    "Available Version", 
                    "Install", 
                    "Uninstall"
                })
        {
            // Column classes by index: the two Boolean entries make JTable draw and edit columns 3
            // and 4 as check boxes, so getColumnClass(3) returns Boolean.class while
            // getColumnClass(0) returns String.class.
            Class[] types = new Class[]
            {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Boolean.class, java.lang.Boolean.class
            };
            // Only Install and Uninstall can be ticked; the three text columns stay read-only.
            boolean[] canEdit = new boolean[]
            {
                false, false, false, true, true
            };

            @Override
            public Class getColumnClass(int columnIndex)
            {
                // The model has exactly five columns, so JTable only asks for indexes 0 to 4,
                // which match the five entries of both arrays.
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit[columnIndex];
            }
        });
        serviceTable.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
        serviceTable.setBackground(java.awt.Color.lightGray);
        topScroll.setViewportView(serviceTable);

        topPanel.add(topScroll, java.awt.BorderLayout.CENTER);

        toolsPanel.setLayout(new java.awt.BorderLayout());

        // The right-aligned flow keeps the update button at the right edge, above the directory
        // row.
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        installButton.setText("Update services");
        installButton.setToolTipText("(Un)install selected services");
        installButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                installButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(installButton);

        toolsPanel.add(buttonPanel, java.awt.BorderLayout.NORTH);

        propsPanel.setLayout(new java.awt.BorderLayout(10, 5));

        propsPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        installLabel.setText("Install to:");
        propsPanel.add(installLabel, java.awt.BorderLayout.WEST);

        // Default install directory; the Change button opens its chooser at this path and writes
        // the chosen path back here.
        installToTF.setText("/opt/LTS");
        installToTF.setToolTipText("Local Test Service installation directory");
        propsPanel.add(installToTF, java.awt.BorderLayout.CENTER);

        changeDirButton.setText("Change...");
        changeDirButton.setToolTipText("Select installation directory");
        changeDirButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                changeDirButtonActionPerformed(evt);
            }
        });

        propsPanel.add(changeDirButton, java.awt.BorderLayout.EAST);

        toolsPanel.add(propsPanel, java.awt.BorderLayout.CENTER);

        topPanel.add(toolsPanel, java.awt.BorderLayout.SOUTH);

        splitPane.setTopComponent(topPanel);

        notificationsScroll.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Notifications"));
        // Fixed read-only list model over five messages; no code adds or removes entries, so it
        // never fires change events.
        notificationsList.setModel(new javax.swing.AbstractListModel()
        {

            String[] strings = new String[]
            {
                "Local Test Service v1.1 is available", 
                "Local Test Service Update Manager v1.2 is available", 
                "Test Data Generator v2.0 is available", 
                "TPSS TPVS services are currently unavailable", 
                "CTF TPVS services have now been updated with the latest message classes"
            };

            @Override
            public int getSize()
            {
                return strings.length;
            }

            @Override
            public Object getElementAt(int i)
            {
                return strings[i];
            }
        });
        notificationsList.setBackground(java.awt.Color.lightGray);
        notificationsList.setToolTipText("Double-click an item to be shown more information in your web browser");
        notificationsScroll.setViewportView(notificationsList);

        // In a vertical split the right component is the bottom one, so the notifications sit
        // under the services area.
        splitPane.setRightComponent(notificationsScroll);

        getContentPane().add(splitPane, java.awt.BorderLayout.CENTER);

        fileMenu.setMnemonic('F');
        fileMenu.setText("File");
        // Ctrl+E triggers Exit even while the File menu is closed; the x mnemonic works only while
        // the menu is open.
        exitMI.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_E, java.awt.Event.CTRL_MASK));
        exitMI.setMnemonic('x');
        exitMI.setText("Exit");
        exitMI.setToolTipText("Exit the application");
        exitMI.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                exitMIActionPerformed(evt);
            }
        });

        fileMenu.add(exitMI);

        menuBar.add(fileMenu);

        helpMenu.setMnemonic('H');
        helpMenu.setText("Help");
        helpMI.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_H, java.awt.Event.CTRL_MASK));
        helpMI.setMnemonic('H');
        helpMI.setText("Help...");
        helpMI.setToolTipText("Show built-in help");
        helpMI.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                helpMIActionPerformed(evt);
            }
        });

        helpMenu.add(helpMI);

        aboutMI.setMnemonic('A');
        aboutMI.setText("About...");
        aboutMI.setToolTipText("Show version information");
        aboutMI.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                aboutMIActionPerformed(evt);
            }
        });

        helpMenu.add(aboutMI);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        // pack sizes the frame to getPreferredSize(), that is 600 by 500, replacing the earlier
        // setSize.
        pack();
    }

    private void helpMIActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Shows a fixed modal message; the call blocks until the user closes the dialog.
        JOptionPane.showMessageDialog(this, "Show some help in a pop-up window", "Help", JOptionPane.INFORMATION_MESSAGE);
    }

    private void aboutMIActionPerformed(java.awt.event.ActionEvent evt)
    {
        JOptionPane.showMessageDialog(this, "Version 0.1", "Help", JOptionPane.INFORMATION_MESSAGE);
    }

    private void exitMIActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Status 0 ends the JVM at once, with no further window events.
        System.exit(0);
    }

    /**
     * Shows a fixed message only; neither the ticked Install and Uninstall cells nor the directory
     * field is read here.
     */
    private void installButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        JOptionPane.showMessageDialog(this, "This would install and uninstall the selected services", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
    }

    private void changeDirButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        // The chooser opens at whatever path the text field holds, so the last approved selection
        // becomes the next starting point.
        JFileChooser jfc = new JFileChooser(installToTF.getText());
        jfc.setApproveButtonText("Select");
        jfc.setDialogTitle("Select LTS installation directory");
        jfc.setMultiSelectionEnabled(false);
        // Directories-only mode with single selection means getSelectedFile returns exactly one
        // directory when the user approves.
        jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Cancelling or closing the dialog returns a different option, which leaves the field
        // unchanged.
        if (jfc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            installToTF.setText(jfc.getSelectedFile().getAbsolutePath());
        }
    }

    public static void main(String args[])
    {
        // Swing components must be created on the event dispatch thread, so construction and
        // showing are queued there instead of running on the main thread.
        java.awt.EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                Ori_LTSUpdateManager ltsum = new Ori_LTSUpdateManager();
                // Places the window's top-left corner at screen point (200, 200).
                ltsum.setLocation(200, 200);
                ltsum.setVisible(true);
            }
        });
    }

    /**
     * Fixed 600 by 500 preferred size, which pack() uses in place of the size the layout would
     * compute.
     */
    @Override
    public Dimension getPreferredSize()
    {
        return new Dimension(600, 500);
    }
}
