package uk.gov.ralvavo.aspire.lts.updatemanager;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.AbstractListModel;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import uk.gov.ralvavo.aspire.esps.common.util.NonPersistentProperties;

public class LTSUM extends JFrame {

  private static final long serialVersionUID = 1L;

  private static final int MIN_HEIGHT = 350;
  private static final int DIVIDER_SIZE = 6;

  public final static String LTS_ROOT_PROPERTY_NAME = "lts.root";

  private File hmrcToolsRootDir;
  private NonPersistentProperties props;
  private ServiceModel serviceBuilder;
  private ArrayList<String> notifications;

  /**
   * Creates the Update Manager main window
   * 
   * @param hmrcToolsRootDir Parent directory of lts directory
   * @param props Application configuration properties
   */
  public LTSUM(File hmrcToolsRootDir, NonPersistentProperties props) {
    this.hmrcToolsRootDir = hmrcToolsRootDir;
    this.props = props;

    // System properties are set before initComponents because it fetches the feed through
    // refreshTree. Only HTTPS connections use this proxy.
    String proxyHost = props.getProperty(Constants.PROP_PROXY_HOSTNAME);
    String proxyPort = props.getProperty(Constants.PROP_PROXY_PORT);

    if (proxyHost != null && proxyHost.length() > 0 && proxyPort != null && proxyPort.length() > 0) {
      System.setProperty("https.proxyHost", proxyHost);
      System.setProperty("https.proxyPort", proxyPort);
    }

    initComponents();
    ToolTipManager.sharedInstance().registerComponent(servicesTree);

    ImageIcon installedIcon = new ImageIcon(getClass().getResource("/installed.png"));
    ImageIcon availableIcon = new ImageIcon(getClass().getResource("/available.png"));
    servicesTree.setCellRenderer(new LTSCellRenderer(installedIcon, availableIcon));
  }

  /**
   * This method is called from within the constructor to initialise the form.
   */
  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
  private void initComponents() {

    statusPanel = new javax.swing.JPanel();
    statusLabel = new javax.swing.JLabel();
    splitPane = new javax.swing.JSplitPane();
    topPanel = new javax.swing.JPanel();
    treeScroll = new javax.swing.JScrollPane();
    servicesTree = new javax.swing.JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
    toolsPanel = new javax.swing.JPanel();
    installLabel = new javax.swing.JLabel();
    installToValueLabel = new javax.swing.JLabel();
    vendorLabel = new javax.swing.JLabel();
    vendorIDTF = new javax.swing.JTextField();
    logoPanel = new javax.swing.JPanel();
    logo = new javax.swing.JLabel();
    notificationsScroll = new javax.swing.JScrollPane();
    notificationsList = new javax.swing.JList<String>();
    menuBar = new javax.swing.JMenuBar();
    fileMenu = new javax.swing.JMenu();
    refreshMI = new javax.swing.JMenuItem();
    exitMI = new javax.swing.JMenuItem();
    optionsMenu = new javax.swing.JMenu();
    settingsMI = new javax.swing.JMenuItem();
    helpMenu = new javax.swing.JMenu();
    helpMI = new javax.swing.JMenuItem();
    aboutMI = new javax.swing.JMenuItem();

    settingsDialog = new ProxyDialog(this);
    String[] usernamePassword = null;

    String authentication = props.getProperty(Constants.PROP_PROXY_AUTHENTICATION);

    if (authentication != null && authentication.length() > 0) {
      // The stored value is Base64 of "user:password". Input that is not valid Base64 makes decode
      // throw IllegalArgumentException out of the constructor.
      String decoded = new String(Base64.getDecoder().decode(authentication));

      // The limit of 2 keeps colons after the first in the password, e.g. "bob:a:b" gives "bob"
      // and "a:b".
      if (decoded != null && decoded.length() > 0)
        usernamePassword = decoded.split(":", 2);
    }

    // The proxy is enabled only when both hostname and port are non-empty. The credential flags
    // are true whenever a decoded value exists, even with no password.
    settingsDialog.setValues(props.getProperty(Constants.PROP_PROXY_HOSTNAME) != null
        && props.getProperty(Constants.PROP_PROXY_HOSTNAME).length() > 0
        && props.getProperty(Constants.PROP_PROXY_PORT) != null
        && props.getProperty(Constants.PROP_PROXY_PORT).length() > 0,
        props.getProperty(Constants.PROP_PROXY_HOSTNAME), props.getProperty(Constants.PROP_PROXY_PORT),
        usernamePassword != null && usernamePassword.length > 0,
        usernamePassword != null && usernamePassword.length >= 1 ? usernamePassword[0] : null,
        usernamePassword != null && usernamePassword.length >= 2 ? usernamePassword[1] : null,
        usernamePassword != null && usernamePassword.length > 0);

    servicesTree.addMouseListener(treeMouseListener);

    setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

    if (!settingsDialog.isEnableProxy())
      setTitle(Constants.UPDATE_MANAGER_TITLE);
    else
      setTitle(Constants.UPDATE_MANAGER_TITLE + " - Proxy [" + settingsDialog.getHostname() + ":"
          + settingsDialog.getPort() + "]");

    statusPanel.setLayout(new java.awt.BorderLayout());

    statusLabel.setBackground(new java.awt.Color(255, 255, 255));
    statusLabel.setText("Downloading information...");
    statusLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
    statusPanel.add(statusLabel, java.awt.BorderLayout.CENTER);

    getContentPane().add(statusPanel, java.awt.BorderLayout.SOUTH);

    splitPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
    splitPane.setDividerSize(DIVIDER_SIZE);
    splitPane.setResizeWeight(1.0);
    splitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    splitPane.setOneTouchExpandable(true);

    topPanel.setLayout(new java.awt.BorderLayout(5, 5));

    treeScroll.setBorder(
        javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Services"));

    // The label must be filled before refreshTree, which builds the model from its text.
    installToValueLabel.setText(props.getProperty(Constants.PROP_ARTEFACTS_ROOT_DIRECTORY));
    installToValueLabel.setToolTipText("Local RIM Artefacts installation directory");

    refreshTree();

    statusLabel.setText("");

    servicesTree.setRootVisible(false);
    treeScroll.setViewportView(servicesTree);
    treeScroll.setMinimumSize(new java.awt.Dimension(100, 75));

    topPanel.add(treeScroll, java.awt.BorderLayout.CENTER);

    toolsPanel.setLayout(new java.awt.GridBagLayout());

    installLabel.setText("Install to:");
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    toolsPanel.add(installLabel, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    toolsPanel.add(installToValueLabel, gridBagConstraints);

    vendorLabel.setText("Vendor ID:");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 30, 5, 5);
    toolsPanel.add(vendorLabel, gridBagConstraints);

    vendorIDTF.setColumns(5);
    vendorIDTF.setText(props.getProperty(Constants.PROP_VENDOR_ID));
    vendorIDTF.setMinimumSize(vendorIDTF.getSize());

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    toolsPanel.add(vendorIDTF, gridBagConstraints);

    JPanel spacerPanel = new JPanel();

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    toolsPanel.add(spacerPanel, gridBagConstraints);

    topPanel.add(toolsPanel, java.awt.BorderLayout.SOUTH);

    logoPanel.setLayout(new java.awt.BorderLayout());

    logoPanel.setBackground(new java.awt.Color(0, 156, 99));

    logo.setBackground(new java.awt.Color(0, 156, 99));
    logo.setForeground(new java.awt.Color(0, 156, 99));
    logo.setOpaque(true);
    logo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/logo.gif")));
    logoPanel.add(logo, java.awt.BorderLayout.CENTER);

    topPanel.add(logoPanel, java.awt.BorderLayout.NORTH);

    splitPane.setTopComponent(topPanel);

    notificationsScroll.setBorder(javax.swing.BorderFactory
        .createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Notifications"));

    notificationsList.addMouseListener(notificationsMouseListener);
    notificationsList.setToolTipText("Double-click an item to obtain the url for use via your web browser");
    notificationsList.setMinimumSize(new Dimension(100, 75));
    notificationsScroll.setViewportView(notificationsList);

    notificationsScroll.setMinimumSize(new Dimension(100, 75));
    notificationsScroll.setPreferredSize(new Dimension(100, 75));

    // This must follow refreshTree, since the notifications come from the serviceBuilder it
    // creates.
    refreshNotifications();

    splitPane.setBottomComponent(notificationsScroll);

    getContentPane().add(splitPane, java.awt.BorderLayout.CENTER);

    fileMenu.setMnemonic('F');
    fileMenu.setText("File");

    refreshMI.setAccelerator(
        javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, java.awt.event.KeyEvent.CTRL_MASK));
    refreshMI.setMnemonic('R');
    refreshMI.setText("Refresh");
    refreshMI.setToolTipText("Refresh from RSS Feed");
    refreshMI.addActionListener(new java.awt.event.ActionListener() {

      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        refreshMIActionPerformed();
      }
    });
    fileMenu.add(refreshMI);

    exitMI.setAccelerator(
        javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, java.awt.event.KeyEvent.CTRL_MASK));
    exitMI.setMnemonic('X');
    exitMI.setText("Exit");
    exitMI.setToolTipText("Exit the application");
    exitMI.addActionListener(new java.awt.event.ActionListener() {

      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        exitMIActionPerformed();
      }
    });

    // Closing the window goes through the exit handler so properties are saved before the JVM
    // stops.
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        exitMIActionPerformed();
      }
    });
    fileMenu.add(exitMI);

    menuBar.add(fileMenu);

    helpMenu.setMnemonic('H');
    helpMenu.setText("Help");

    helpMI.setAccelerator(
        javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_H, java.awt.event.KeyEvent.CTRL_MASK));
    helpMI.setMnemonic('H');
    helpMI.setText("Help...");
    helpMI.setToolTipText("Show built-in help");
    helpMI.addActionListener(new java.awt.event.ActionListener() {

      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        helpMIActionPerformed(evt);
      }
    });

    optionsMenu.setMnemonic('O');

    optionsMenu.setText("Options");

    settingsMI.setAccelerator(
        javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.KeyEvent.CTRL_MASK));
    settingsMI.setMnemonic('S');
    settingsMI.setText("Settings...");
    settingsMI.setToolTipText("View/Edit configuration settings");
    settingsMI.addActionListener(new SettingsActionListener());

    optionsMenu.add(settingsMI);

    menuBar.add(optionsMenu);

    helpMenu.add(helpMI);

    aboutMI.setMnemonic('A');

    aboutMI.setText("About...");
    aboutMI.setToolTipText("Show version information");
    aboutMI.addActionListener(new java.awt.event.ActionListener() {

      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        showAbout(evt);
      }
    });
    helpMenu.add(aboutMI);

    menuBar.add(helpMenu);

    setJMenuBar(menuBar);

    java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
    java.awt.Dimension screenSize = toolkit.getScreenSize();
    // Leaves 50 pixels of screen height, e.g. 1080 gives a maximum of 1030.
    int MAX_HEIGHT = screenSize.height - 50;

    // Sizing must come before positionFrame, because centring uses the final frame size.
    doSizing(MAX_HEIGHT, MIN_HEIGHT);

    positionFrame();
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Centres the main JFrame at the centre of your desktop
   */
  protected void positionFrame() {
    java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
    java.awt.Dimension screenSize = toolkit.getScreenSize();
    // For example, a 1920-wide screen and an 800-wide frame give x = 560. The value is negative if
    // the frame is wider than the screen.
    int x = (screenSize.width - getWidth()) / 2;
    int y = (screenSize.height - getHeight()) / 2;
    setLocation(x, y);
  }

  /**
   * Positions the divider between the trees JScrollPane and the notifications JScrollPane so that the bottom
   * JScrollPane is fully exposed (where possible).
   * 
   * @param maxHeight Value of the maximum screen height
   */
  protected void positionDivider(int maxHeight) {
    final int insetsAndPadding = 45; // total JFrame borders and padding

    int collectiveHeight = (servicesTree.getHeight() > 100 ? servicesTree.getHeight() : 100);
    collectiveHeight += logoPanel.getHeight();
    collectiveHeight += toolsPanel.getHeight();

    if (collectiveHeight <= maxHeight) {
      int bottomPaneSize = splitPane.getHeight() - DIVIDER_SIZE - (collectiveHeight + insetsAndPadding);
      int bottomPanePreferredSize = notificationsList.getSize().height;
      int diff = bottomPanePreferredSize - bottomPaneSize;

      if (diff <= 0)
        splitPane.setDividerLocation(collectiveHeight + insetsAndPadding);
      else
        splitPane.setDividerLocation(collectiveHeight + insetsAndPadding - diff);
    } else {
      int dividerPosition = splitPane.getHeight() - DIVIDER_SIZE - notificationsList.getSize().height;

      if (dividerPosition > (treeScroll.getMinimumSize().height + toolsPanel.getHeight() + insetsAndPadding))
        splitPane.setDividerLocation(dividerPosition);
      else
        splitPane.setDividerLocation(0.75);
    }
  }

  /**
   * Work out the area of the screen available to the default JFrame &amp; ensures that the frame snaps to that onscreen
   * whilst also ensuring that it can only be realistically resized to show all of the components contained therein.
   * 
   * @param maxHeight Value of the maximum screen height
   * @param minHeight Value of the minimum frame height
   */
  protected void doSizing(int maxHeight, int minHeight) {
    int height = 0;

    pack(); // Pack the default JFrame

    // Only the height is capped. The width stays whatever pack chose.
    if ((height = getHeight()) > maxHeight) // Check to see if parent
      height = maxHeight; // JFrame will be in available

    getContentPane().setPreferredSize(new Dimension(getWidth(), height)); // screen area
    pack(); // Pack again

    // Now we've made the MAX width known add a component listener to the JFrame that
    // will prevent the JFrame from being resized smaller than that required for the
    // respective components of the JFrame to be seen (all of the components).

    this.addComponentListener(new ComponentAdapter() {
      // Captured after the second pack, so the user can never shrink the frame narrower than its
      // packed width or lower than minHeight.
      final int initialWidth = getWidth();

      @Override
      public void componentResized(ComponentEvent event) {
        setSize(Math.max(initialWidth, getWidth()), Math.max(minHeight, getHeight()));
      }
    });
  }

  // /////////////////////////////////////////////////////////////////////////////////
  // Menu event handlers

  private void showAbout(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_showAbout
    About about = new About(new JFrame("About"));
    about.setVisible(true);
  }// GEN-LAST:event_showAbout

  private void helpMIActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_helpMIActionPerformed
    Help help = new Help(new JFrame("Help"));
    help.setVisible(true);
  }// GEN-LAST:event_helpMIActionPerformed

  private void exitMIActionPerformed() {// GEN-FIRST:event_exitMIActionPerformed
    try {
      // A failed save is reported but exit still happens, so unsaved changes are lost.
      Props.SaveProperties(props);
    } catch (LocalFileStoreException e) {
      showErrorDialog(e.getMessage());
    }

    System.exit(0);
  }// GEN-LAST:event_exitMIActionPerformed

  private void refreshMIActionPerformed() {// GEN-FIRST:event_refreshMIActionPerformed
    refreshTree();
    refreshNotifications();
  }// GEN-LAST:event_refreshMIActionPerformed

  // End of event handlers
  // /////////////////////////////////////////////////////////////////////////////////

  MouseListener treeMouseListener = new MouseAdapter() {

    @Override
    public void mousePressed(MouseEvent e) {
      int selRow = servicesTree.getRowForLocation(e.getX(), e.getY());
      TreePath selPath = servicesTree.getPathForLocation(e.getX(), e.getY());

      if (selRow != -1 && e.getClickCount() == 2) {
        treeDoubleClicked(selRow, selPath);
        servicesTree.expandRow(selRow);
      }
    }

    private void treeDoubleClicked(int selRow, TreePath selPath) {
      // Only a version leaf acts: root, RIM acronym, form name, year, group node and version give
      // a path count of six. Double-clicks on any shallower node are ignored.
      if (selPath.getPathCount() != 6)
        return;

      Object[] path = selPath.getPath(); // Obtain 'path' to selection
      // The paths below are joined by plain concatenation, so baseDir needs a trailing separator,
      // e.g. "C:\art" becomes "C:\art/".
      String baseDir = installToValueLabel.getText();

      // Tidy up the destination folder for tools...
      if (!baseDir.endsWith("/") && !baseDir.endsWith("\\"))
        baseDir = installToValueLabel.getText() + "/";

      // Construct a sub-path for service artefacts in the form RIM Acronym/Form
      // Name/Year/Version
      StringBuffer sb = new StringBuffer();
      sb.append(path[1]); // RIM Acronym
      sb.append("/");
      sb.append(path[2]); // Form Name
      sb.append("/");
      sb.append(path[3]); // Year
      sb.append("/");
      sb.append(path[5]); // Version
      String artefactsDir = sb.toString();

      // The group node's text alone decides between uninstall and install, so it must match the
      // label the tree model gives installed versions exactly.
      if (path[4].toString().equals("Installed versions")) {
        deleteArtefacts(path, baseDir, artefactsDir);
      } else {
        try {
          installArtefacts(path, baseDir, artefactsDir);
        } catch (RSSException e) {
          statusLabel
              .setText("Operation failed. Please close Update Manager and try again.\n\n" + e.getMessage() + "");
        }
      }
    }

    private void installArtefacts(Object[] path, String baseDir, String artefactsDir) throws RSSException {
      if (installToValueLabel.getText().trim().equals("")) {
        showErrorDialog(Constants.MSG005);

        return;
      }

      if (vendorIDTF.getText().trim().equals("")) {
        showErrorDialog(Constants.MSG004);
        vendorIDTF.grabFocus();

        return;
      }

      File fileBase = new File(baseDir);

      // Query the user if 'baseDir' does not exist
      if (!fileBase.exists()) {
        if (showQuestionDialog("RIM artefacts root folder " + fileBase.getAbsolutePath()
            + " does not exist. Do you want Update Manager to create it?") != JOptionPane.YES_OPTION) {
          return;
        }

        fileBase.mkdirs();
      }

      // For example, baseDir "/data/" plus "ABC/Form/2020/1.0" gives "/data/ABC/Form/2020/1.0".
      File absoluteArtefactsDir = new File(baseDir + artefactsDir);

      if (absoluteArtefactsDir.isFile()) {
        showErrorDialog(Constants.MSG002);

        return;
      }

      if (absoluteArtefactsDir.exists()) {
        showErrorDialog("This version of the artefacts is already installed.");

        return;
      }

      // Only one version may sit under a year folder. Any entry in the parent blocks the install.
      // listFiles returns null when the parent does not exist yet, which allows it.
      File[] versions = absoluteArtefactsDir.getParentFile().listFiles();

      if (versions != null && versions.length >= 1) {
        showErrorDialog(
            "A different version of these artefacts is already installed. Please remove that version first.");

        return;
      }

      /*
       * Do some VendorID validation:
       * 
       * Exactly four digits, value between 1 and 9999
       */
      String vendorId = vendorIDTF.getText().trim();

      // The length check rejects "42" before parsing. Parsing then rejects non-digits, and the
      // range check rejects "0000" and negatives, so "0042" passes.
      if (vendorId.length() != 4) {
        showErrorDialog(Constants.MSG003);
        vendorIDTF.grabFocus();

        return;
      }

      try {
        int x = Integer.valueOf(vendorId);

        if (x < 1 || x > 9999)
          throw new Exception(Constants.MSG003);
      } catch (Exception e) {
        showErrorDialog(Constants.MSG003);
        vendorIDTF.grabFocus();

        return;
      }

      File validatorConfig = new File(props.getProperty(Constants.PROP_VALIDATOR_CONFIG_FILE));

      if (!validatorConfig.exists() || !validatorConfig.isFile()) {
        String msg = "Could not find LTS configuration file " + validatorConfig.getAbsolutePath()
            + "\nUpdate Manager needs access to this file before new artefacts can be installed.";

        showErrorDialog(msg);

        return;
      }

      String dialogText = "Artefacts will be downloaded and installed into:\n\n"
          + absoluteArtefactsDir.getAbsolutePath() + "\n\nAre you sure you wish to continue?\n\n";
      int choice = showQuestionDialog(dialogText);

      if (choice == JOptionPane.YES_OPTION) {
        try {
          // These settings are saved before the download starts, so they persist even if the
          // install then fails.
          props.setNonPersistentProperty(Constants.PROP_ARTEFACTS_ROOT_DIRECTORY, installToValueLabel.getText());
          props.setProperty(Constants.PROP_VENDOR_ID, vendorIDTF.getText());
          Props.SaveProperties(props);
        } catch (LocalFileStoreException e1) {
          showErrorDialog("Failed to rewrite Update Manager properties file.");

          return;
        }

        // An RSSException from here skips the success dialog and the config update. It is reported
        // in the status label by treeDoubleClicked, once the partly written version is removed so
        // that the install can be retried.
        try {
          doInstallArtefacts(baseDir, artefactsDir, vendorId);
        } catch (RSSException e) {
          if (absoluteArtefactsDir.exists())
            doDeleteArtefacts(baseDir, artefactsDir);
          throw e;
        }
        refreshTree();

        showOkDialog(
            "RIM Artefacts have been successfully installed. \n" + "You must now restart the LTS server in order "
                + "for these Artefacts to take effect.");
        statusLabel.setText("Version " + absoluteArtefactsDir.getAbsolutePath() + " installed.");

        // The path is re-read because the install may have rewritten the properties.
        validatorConfig = new File(props.getProperty(Constants.PROP_VALIDATOR_CONFIG_FILE));

        if (!validatorConfig.exists() || !validatorConfig.isFile()) {
          String msg = "Could not reflect newly installed rules in the validator configuration file. "
              + validatorConfig.getAbsolutePath() + " is not a valid config file.";
          showErrorDialog(msg);

          return;
        }

        File serviceConfig = new File(absoluteArtefactsDir, Constants.VALIDATOR_CONFIG_SERVICE_SPECIFIC_FILE);

        if (!serviceConfig.exists() || !serviceConfig.isFile()) {
          String msg = "Could not reflect newly installed rules in the validator configuration file. "
              + serviceConfig.getAbsolutePath() + " is not a valid service file.";
          showErrorDialog(msg);

          return;
        }

        ConfigUpdate configUpdate = new ConfigUpdate();

        try {
          // The artefacts sub-path is passed relative, e.g. "ABC/Form/2020/1.0", not joined to
          // baseDir.
          configUpdate.updateService(validatorConfig, serviceConfig, new File(artefactsDir));
        } catch (Exception e) {
          showErrorDialog("Failed to update validator config file - " + e.getMessage());
        }
      }
    }

    /**
     * Downloads the appropriate zip file for the specified Service and Version number and installs that into a
     * directory structure under that specified by the installToValueLabel label.
     * 
     * @param artefactsDir Directory into which to write the RIM artefacts.
     */
    private void doInstallArtefacts(String baseDir, String artefactsDir, String vendorId) throws RSSException {
      statusLabel.setText("Starting installation process...");

      JarFile jarfile = null;

      String href = serviceBuilder.getRSSAccessor().getServicesRSSFeedEntry(artefactsDir).getHref();
      URL url = null;

      try {
        // The jar: URL opens the downloaded archive at its root ("!/"), with the vendor id added
        // as a query on the feed href, e.g. "jar:<href>?VendorID=0042!/".
        url = new URL("jar:" + href + "?VendorID=" + vendorId + "!/");

        JarURLConnection conn = (JarURLConnection) url.openConnection();
        jarfile = conn.getJarFile();
      } catch (MalformedURLException e) {
        throw new RSSException("URL " + href + " is invalid.", e);
      } catch (IOException e) {
        throw new RSSException("Could not read from URL " + url, e);
      }

      if (jarfile == null) {
        throw new RSSException("Zip File could not be downloaded.");
      }

      InputStream is = null;
      FileOutputStream fos = null;

      try {
        Enumeration<?> zipEnum = jarfile.entries();

        File versionDirs = new File(baseDir + artefactsDir);

        if (!versionDirs.exists())
          versionDirs.mkdirs();

        ZipEntry item = null;

        while (zipEnum.hasMoreElements()) {
          item = (ZipEntry) zipEnum.nextElement();
          File newFile = null;

          if (item.isDirectory()) {
            File newdir = new File(versionDirs, item.getName());

            // Entry names come from the downloaded archive. A name such as "../x" normalises to a
            // path outside versionDirs, so it aborts the install instead of creating a folder
            // there.
            if (!isWithin(versionDirs, newdir))
              throw new RSSException("Archive entry " + item.getName() + " is outside the installation folder.");

            statusLabel.setText("Creating directory " + newdir + "..");

            newdir.mkdirs();
          } else {
            // A custom path from the feed entry overrides the default location. It is looked up by
            // the full entry name and applies to files only, never to directory entries.
            newFile = customInstallPath(artefactsDir, item.getName());
            if (newFile == null) {
              newFile = new File(versionDirs, item.getName());

              // Same containment rule for file entries that have no custom install path.
              if (!isWithin(versionDirs, newFile))
                throw new RSSException("Archive entry " + item.getName() + " is outside the installation folder.");
            }
            statusLabel.setText("Writing " + newFile.getAbsolutePath() + "..");

            is = jarfile.getInputStream(item);
            fos = new FileOutputStream(newFile);
            byte[] buf = new byte[1024];
            int len;

            while ((len = is.read(buf)) > 0) {
              fos.write(buf, 0, len);
            }

            // Each pair is closed as soon as its entry is copied. The finally block closes only
            // the last pair again, and a second close has no effect on these streams.
            is.close();
            fos.close();
            statusLabel.setText("Installation complete.");
          }
        }
      } catch (Exception e) {
        // Every failure becomes an RSSException, including the RSSException thrown by the
        // containment checks. installArtefacts then removes the version folder.
        throw new RSSException(e.getMessage(), e);
      } finally {
        try {
          jarfile.close();
        } catch (IOException e) {
          // The archive has been read; failing to release it changes nothing installed.
        }

        if (is != null) {
          try {
            is.close();
          } catch (IOException e) {
            // An error occurred while closing files. For completeness sake we need
            // to throw this exception.
            throw new RSSException(e.getMessage(), e);
          }
        }

        if (fos != null) {
          try {
            fos.close();
          } catch (IOException e) {
            // An error occurred while closing files. For completeness sake we need
            // to throw this exception.
            throw new RSSException(e.getMessage(), e);
          }
        }
      }
    }

    /**
     * Look for special instructions from the Services RSS file as to where to install a file.
     * 
     * @param entryKey Key for the RSS entry that holds the installation needs of the archive
     * @param filename simple file name (without any path information)
     * @return {@code File} object holding place to install to
     */
    private File customInstallPath(String entryKey, String filename) {
      File installationDir = null;
      RSSAccessor rss = serviceBuilder.getRSSAccessor();

      RSSEntry entry = rss.getServicesRSSFeedEntry(entryKey);
      Properties content = entry.getContent();
      String customInstallPath;

      if (content != null) {
        customInstallPath = content.getProperty(filename);

        if (customInstallPath != null) {
          // Custom paths are resolved against the parent of the lts root directory, not against
          // the artefacts root.
          installationDir = new File(hmrcToolsRootDir, customInstallPath);

          // The feed path must stay under the tools root too, checked before any folder is made.
          if (!isWithin(hmrcToolsRootDir, installationDir))
            throw new IllegalArgumentException(
                "Install path " + customInstallPath + " is outside the tools folder.");

          if (!installationDir.exists())
            installationDir.mkdirs();

          File target = new File(installationDir, filename);

          // The target folder has already been created by this point. An escaping path or filename
          // throws IllegalArgumentException, which doInstallArtefacts rewraps as RSSException.
          if (!isWithin(installationDir, target))
            throw new IllegalArgumentException(
                "Archive entry " + filename + " is outside the installation folder.");

          installationDir = target;
        }
      }

      // Null when the feed entry has no content or no key for this filename. The caller then falls
      // back to the version folder.
      return installationDir;
    }

    /**
     * Determines whether a file lies within the given directory once both paths are normalised.
     * 
     * @param dir Containing directory
     * @param file File to test
     * @return True if file is dir or lies beneath it
     */
    private boolean isWithin(File dir, File file) {
      Path base = dir.toPath().toAbsolutePath().normalize();
      // Path.startsWith compares whole name elements, so "/a/bc" is not within "/a/b". Normalising
      // first removes "." and ".." so they cannot slip past the check.
      return file.toPath().toAbsolutePath().normalize().startsWith(base);
    }

    private void deleteArtefacts(Object[] path, String baseDir, String artefactsDir) {
      File absoluteArtefactsDir = new File(baseDir + artefactsDir);
      
      String dialogText = "Are you sure you wish to delete artefacts:\n\n" + absoluteArtefactsDir.getAbsolutePath()
          + "\n\n";
      int choice = showQuestionDialog(dialogText);

      if (choice == JOptionPane.YES_OPTION) {
        // The URIs must be read while serviceConfig.xml still exists, because deletion removes it.
        // Null means there is no config, so there is nothing to remove from the validator file.
        String[] uris = getURIsBeforeDelete(baseDir, artefactsDir);

        if (!doDeleteArtefacts(baseDir, artefactsDir)) {
          showErrorDialog("Failed to delete artefacts " + absoluteArtefactsDir.getAbsolutePath());
        } else if (uris != null) {
          // Now remove any rules for this service from the validator configuration file
          ConfigUpdate configUpdate = new ConfigUpdate();

          try {
            // The loop stops at the first URI that fails. Later URIs stay in the validator
            // configuration.
            for (String uri : uris) {
              configUpdate.deleteService(new File(props.getProperty(Constants.PROP_VALIDATOR_CONFIG_FILE)), uri);
            }
          } catch (Exception e) {
            String msg = "Failed to update validator configuration file to reflect deleted artefacts.";

            showErrorDialog(msg);
          }
        }
      }
    }

    /**
     * Obtain any URIs that refer to this Service BEFORE deleting it so that we are able to remove specific entries from
     * the validator configuration file.
     * 
     * @param baseDir RIM artefacts root folder
     * @param artefactsDir Sub-path of the installed version
     * @return URIs defined by the service configuration, or null if it has no serviceConfig.xml
     */
    private String[] getURIsBeforeDelete(String baseDir, String artefactsDir) {
      File serviceConfig = new File(baseDir + artefactsDir + "/" + Constants.VALIDATOR_CONFIG_SERVICE_SPECIFIC_FILE);

      if (!serviceConfig.isFile())
        return null;

      // Obtain those URIs defined before the configuration file is deleted...
      return ConfigUpdate.getServiceURIs(serviceConfig);
    }

    private boolean doDeleteArtefacts(String baseDir, String artefactsDir) {
      // artefactsDir always has four segments, RIM/Form/Year/Version, built by treeDoubleClicked,
      // so indexes 0 to 2 exist.
      String[] dirs = artefactsDir.split("/");

      File serviceDir = new File(baseDir + dirs[0]);
      File formDir = new File(baseDir + dirs[0] + "/" + dirs[1]);
      File yearDir = new File(baseDir + dirs[0] + "/" + dirs[1] + "/" + dirs[2]);
      File versionDir = new File(baseDir + artefactsDir);

      // Contents are removed first, then the version folder. Each parent is then deleted only if
      // now empty, working upward, so siblings of other versions or forms survive.
      doRecursiveDeleteDirectories(versionDir);
      doDeleteDirectory(versionDir);
      doDeleteDirectory(yearDir);
      doDeleteDirectory(formDir);
      doDeleteDirectory(serviceDir);

      refreshTree();
      // A file that could not be deleted keeps the version folder, which reports the failure.
      boolean deleted = !versionDir.exists();
      statusLabel.setText("Version " + versionDir.getAbsolutePath() + (deleted ? " deleted." : " not deleted."));

      return deleted;
    }

    /**
     * Delete directory if it's empty. Useful for removing Service and Form name directories after such sub-directories
     * are no longer required (after the last version of an artefact is uninstalled). This function will <b>not</b>
     * recursively delete directories.
     * 
     * @param dir The directory to delete
     * @return True if directory is empty and has been removed, False if directory not empty and hence has not been
     *         deleted
     */
    private boolean doDeleteDirectory(File dir) {
      // listFiles also returns null when dir does not exist or is not a directory. delete then
      // returns false.
      File[] files = dir.listFiles();

      if (files == null || files.length == 0) {
        // Directory is empty...
        if (dir.delete()) {
          return true;
        } else {
          // Deletion unexpectedly failed
          return false;
        }
      }

      // Directory has contents
      return false;
    }

    // Depth first, so each subfolder is already empty when the second loop deletes it. File.delete
    // removes only empty directories. dir must exist, because listFiles would return null.
    private void doRecursiveDeleteDirectories(File dir) {
      File[] files = dir.listFiles();

      for (int i = 0; i < files.length; i++) {
        if (files[i].isDirectory()) {
          doRecursiveDeleteDirectories(files[i]);
        }
      }

      for (int i = 0; i < files.length; i++) {
        files[i].delete();
      }
    }
  };

  private void refreshNotifications() {
    AbstractListModel listModel = notificationsModel();

    if (listModel != null) {
      notificationsList.setModel(listModel);
    }
  }

  private void refreshTree() {
    try {
      // Replaces the model used by installs, deletes and notifications. Settings changes and
      // installs take effect here.
      serviceBuilder = new ServiceModel(props, installToValueLabel.getText());
      servicesTree.setModel(serviceBuilder);

      // getRowCount is re-read each pass and expanding adds rows below, so every level of the tree
      // ends up expanded.
      for (int i = 0; i < servicesTree.getRowCount(); i++)
        servicesTree.expandRow(i);

      statusLabel.setText("Services refreshed");
    } catch (RSSException e) {
      statusLabel.setText(e.getMessage());
      showErrorDialog("Could not access resource " + props.getProperty(Constants.RSS_FEED_URL)
          + "  \n\nIf this address is correct then please try again later, otherwise change the address \n"
          + "in the Update Manager configuration file 'updatemanagerconfig.properties' and retry.\n\n"
          + "There may be a Proxy Server in place that is preventing direct access to the above URL.\n"
          + "If this is the case then you will need to configure the Update Manager to enable Proxy usage.");
    } catch (LocalFileStoreException e) {
      // A local store failure leaves no usable model, so the application exits with status 1. A
      // feed failure only reports and keeps running.
      showErrorDialog(e.getMessage());
      System.exit(1);
    }
  }

  private AbstractListModel notificationsModel() {
    AbstractListModel listModel = null;
    Iterator<String> iterator;

    // Null when the feed could not be read. refreshNotifications then keeps the list's previous
    // model.
    if (serviceBuilder != null) {
      RSSAccessor rssFeed = serviceBuilder.getRSSAccessor();

      if (rssFeed != null) {
        notifications = new ArrayList<String>();
        iterator = rssFeed.getNotificationsIterator();

        while (iterator.hasNext()) {
          notifications.add(iterator.next());
        }

        // The model reads the field, not a captured copy, so it always reflects the most recent
        // refresh.
        listModel = new AbstractListModel() {

          @Override
          public int getSize() {
            return notifications.size();
          }

          @Override
          public Object getElementAt(int i) {
            return notifications.get(i);
          }
        };
      }
    }

    return listModel;
  }

  MouseListener notificationsMouseListener =
  new MouseAdapter() {

    @Override
    public void mousePressed(MouseEvent e) {
      // Nothing happens unless an item is selected. A single press shows the URL in the status
      // bar, and a double press also copies it.
      if (notificationsList.getSelectedIndex() == -1)
        return;

      String notificationTitle = (String) notificationsList.getSelectedValue();
      String url = serviceBuilder.getRSSAccessor().getNotificationEntry(notificationTitle).getHref();
      statusLabel.setText(url);

      if (e.getClickCount() == 2) {
        TextTransfer clipboard = new TextTransfer();

        clipboard.setClipboardContents(url);
        JOptionPane.showMessageDialog(new JFrame(), "URL copied to clipboard.", Constants.UPDATE_MANAGER_TITLE,
            JOptionPane.INFORMATION_MESSAGE);
      }
    }
  };

  // /////////////////////////////////////////////////////////////////////////////////
  // Generated Code Variables

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JMenuItem aboutMI;
  private javax.swing.JMenuItem settingsMI;
  private javax.swing.JMenuItem refreshMI;
  private javax.swing.JMenuItem exitMI;
  private javax.swing.JMenu fileMenu;
  private javax.swing.JMenu optionsMenu;
  private javax.swing.JMenuItem helpMI;
  private javax.swing.JMenu helpMenu;
  private javax.swing.JLabel installLabel;
  private javax.swing.JLabel installToValueLabel;
  private javax.swing.JLabel logo;
  private javax.swing.JPanel logoPanel;
  private javax.swing.JMenuBar menuBar;
  private javax.swing.JList notificationsList;
  private javax.swing.JScrollPane notificationsScroll;
  private javax.swing.JTree servicesTree;
  private javax.swing.JSplitPane splitPane;
  private javax.swing.JLabel statusLabel;
  private javax.swing.JPanel statusPanel;
  private javax.swing.JPanel toolsPanel;
  private javax.swing.JPanel topPanel;
  private javax.swing.JScrollPane treeScroll;
  private javax.swing.JTextField vendorIDTF;
  private javax.swing.JLabel vendorLabel;
  // End of variables declaration//GEN-END:variables

  // /////////////////////////////////////////////////////////////////////////////////
  // Class fields & methods

  private ProxyDialog settingsDialog;

  /**
   * Main method for the form showing the 'LTSUM' Update Manager
   * 
   * @param args the command line argument
   */
  public static void main(String args[]) {
    /* Set the system look and feel */
    try {
      // If the system look and feel fails, only a stack trace is printed and the default look and
      // feel is used.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    if (args.length == 0 || args[0] == null || args[0].trim().length() == 0) {
      showErrorDialog("Missing command line argument - properties file");
      System.exit(1);
    }

    // The lts.root system property is required. Its absolute parent becomes the root for custom
    // install paths, e.g. "/opt/tools/lts" gives "/opt/tools".
    String ltsRoot = System.getProperty(LTS_ROOT_PROPERTY_NAME);

    if (ltsRoot == null || ltsRoot.trim().length() == 0) {
      showErrorDialog("You Must set the LTS_HOME variable - please consult the Installation guide");
      System.exit(1);
    }

    File ltsRootDir = new File(ltsRoot);

    if (!ltsRootDir.exists() || !ltsRootDir.isDirectory() || !ltsRootDir.canRead()) {
      showErrorDialog("Missing, invalid or inaccessible directory (environment variable 'LTS_HOME'): "
          + ltsRootDir.getAbsolutePath());
      System.exit(1);
    }

    final File hmrcToolsRoot = ltsRootDir.getAbsoluteFile().getParentFile();
    final NonPersistentProperties props = Props.loadProperties(new File(args[0]), hmrcToolsRoot);

    /* Create and display the form */
    java.awt.EventQueue.invokeLater(new Runnable() {

      @Override
      public void run() {
        // The frame is built on the event dispatch thread.
        new LTSUM(hmrcToolsRoot, props).setVisible(true);
      }
    });
  }

  /**
   * Single method to display an information message. To change where it will be written, code changes will be confined
   * to this method.
   * 
   * @param msg String to display
   */
  private void showOkDialog(String msg) {
    JOptionPane.showMessageDialog(new JFrame(), msg, Constants.UPDATE_MANAGER_TITLE, JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Single method to display an error message. To change where it will be written, code changes will be confined to
   * this method.
   * 
   * @param msg String to display
   */
  private static void showErrorDialog(String msg) {
    JOptionPane.showMessageDialog(new JFrame(), msg, Constants.UPDATE_MANAGER_TITLE, JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Single method to display an question message and present choices of 'YES' or 'NO'. To change where it will be
   * written, code changes will be confined to this method.
   * 
   * @param msg String to display
   */
  private int showQuestionDialog(String msg) {
    return JOptionPane.showConfirmDialog(new JFrame(), msg, Constants.UPDATE_MANAGER_TITLE, JOptionPane.YES_NO_OPTION,
        JOptionPane.QUESTION_MESSAGE);
  }

  class SettingsActionListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent evt) {
      statusLabel.setText("View/Edit settings...");

      settingsDialog.setVisible(true);

      // Nothing is applied unless the dialog reports a change.
      if (settingsDialog.isChangedMade()) {
        if (settingsDialog.isEnableProxy()) {
          System.setProperty("https.proxyHost", settingsDialog.getHostname());
          System.setProperty("https.proxyPort", settingsDialog.getPort());

          props.setProperty(Constants.PROP_PROXY_HOSTNAME, settingsDialog.getHostname()); // Record as System properties
          props.setProperty(Constants.PROP_PROXY_PORT, settingsDialog.getPort()); // and in Props properties

          if (settingsDialog.isEnableAuthentication()) {
            String user = settingsDialog.getUsername();
            String pass = settingsDialog.getPassword();

            // With an empty username, stored credentials are left unchanged. A null password is
            // encoded as empty, giving "user:".
            if (user != null && user.length() > 0) {
              /*
               * Base64 encode user and password as 'user:password'
               */
              String authenticationDetails =
                  Base64.getEncoder().encodeToString((user + ":" + (pass != null ? pass : "")).getBytes());

              if (settingsDialog.isSaveUserDetails()) {
                props.setProperty(Constants.PROP_PROXY_AUTHENTICATION, authenticationDetails);
              } else {
                // Remove any 'proxy.authentication', just in case it exists...
                props.remove(Constants.PROP_PROXY_AUTHENTICATION);

                // The persistent entry is removed and the value is kept only through
                // setNonPersistentProperty.
                props.setNonPersistentProperty(Constants.PROP_PROXY_AUTHENTICATION, authenticationDetails);
              }
            }
          } else {
            props.remove(Constants.PROP_PROXY_AUTHENTICATION);
          }

          setTitle(Constants.UPDATE_MANAGER_TITLE + " - Proxy [" + settingsDialog.getHostname() + ":"
              + settingsDialog.getPort() + "]");
        } else {
          // The saved entries go too, so the proxy stays off after a restart.
          System.setProperty("https.proxyHost", "");
          System.setProperty("https.proxyPort", "");
          props.remove(Constants.PROP_PROXY_HOSTNAME);
          props.remove(Constants.PROP_PROXY_PORT);
          setTitle(Constants.UPDATE_MANAGER_TITLE);
        }

        // Reloads the tree and notifications so the new proxy settings are used at once.
        refreshMIActionPerformed();

        statusLabel.setText("Settings changed.");
      } else {
        statusLabel.setText("Settings not changed.");
      }
    }
  }
}
