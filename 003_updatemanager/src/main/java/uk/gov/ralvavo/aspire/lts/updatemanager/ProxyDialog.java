package uk.gov.ralvavo.aspire.lts.updatemanager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A modal dialog which configures proxy server settings.
 * <p />
 * This dialog has three regions:
 * <ul>
 * <li>Enable proxy server</li>
 * <li>Proxy server hostname and port</li>
 * <li>Enable authentication and, if enabled, authentication details.</li>
 * </ul>
 * The hostname, port and authentication regions are enabled/disabled by the
 * check boxes. Whilst disabled, details may be present within them but they
 * will be ignored.
 * <p />
 * The {@link #init() init()} method is responsible for creating all of the
 * widgets and laying them out. If it necessary to alter the layout in sub
 * classes of this dialog, then that is the place to do it.
 * <p />
 * This dialog also implements all of the event listeners which provide the
 * dynamic behaviour of this dialog.
 * <p />
 * <strong>Note: </strong> This dialog does not persist the proxy and
 * authentication details specified. It is the responsibility of the entity
 * invoking this dialog to obtain the details of the values selected via the
 * getter methods.
 * 
 */
public class ProxyDialog extends JDialog {

    /**
     * Name of the JComponent bound property fired by setEnabled, used to cascade enablement from
     * the authentication check box.
     */
    private static final String ENABLED_PROPERTY = "enabled";

    // Saved settings

    private boolean enableProxy = false;
    private boolean enableAuthentication = false;
    private boolean saveUserDetails;
    private String hostname;
    private String port;
    private String username;
    private String password;

    // Widgets

    /** A check box which allows the proxy server to be enabled or disabled. */
    private JCheckBox enableProxyWidget;
    /** The label for the proxy server hostname widget. */
    private JLabel hostnameLabel;
    /** The widget for the proxy server hostname. */
    private JTextField hostnameWidget;
    /** The label for the proxy server port widget. */
    private JLabel portLabel;
    /** The widget for the proxy server port. */
    private JTextField portWidget;
    /**
     * A check box which allows proxy server authentication to be enabled or
     * disabled.
     */
    private JCheckBox enableAuthenticationWidget;
    /** The label for the proxy server authentication username widget. */
    private JLabel usernameLabel;
    /** The widget for the proxy server authentication username. */
    private JTextField usernameWidget;
    /** The label for the proxy server authentication password widget. */
    private JLabel passwordLabel;
    /** The widget for the proxy server authentication password. */
    private JPasswordField passwordWidget;
    /**
     * A check box which allows proxy server authentication details to be saved.
     */
    private JCheckBox saveUserDetailsWidget;
    /** The authentication pane. */
    private JPanel authenticationPane;
    /** The Button pane. */
    private JPanel buttonPane;
    /** The Proxy pane. */
    private JPanel proxyPane;
    /** The confirm button. */
    private JButton confirmButton;
    /** The Cancel button. */
    private JButton cancelButton;
    /** A flag to show changes were made. */
    private boolean changesMade;

    /**
     * Construct a new proxy server dialog with the specified owner.
     * 
     * @param owner The owner of this dialog.
     */
    public ProxyDialog(JFrame owner) {
        // Modal, so a caller's setVisible(true) returns only after OK or Cancel hides the dialog.
        // The getters can then be read.
        super(owner, "Proxy Server Settings", true);
        // init() is public and overridable, and it runs from this constructor. An override
        // therefore runs before any subclass field initialisers.
        init();
    }

    /**
     * Initialise the components and layout of this dialog.
     */
    public void init() {
        // Layout the content pane
        getContentPane().setLayout(new GridBagLayout());
        // Create and layout the proxy pane
        proxyPane = new JPanel(new GridBagLayout());
        proxyPane.setBorder(BorderFactory.createEtchedBorder());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridheight = 1;
        // REMAINDER ends the row, so the button pane is placed on the next row below the proxy
        // pane.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(10, 10, 10, 10); // 10 pix. padding
        gbc.ipadx = 0;
        gbc.ipady = 0;
        // Weights of 1 give all extra space to the proxy pane. The button pane, with weight 0 and
        // no fill, keeps its natural size.
        gbc.weightx = 1;
        gbc.weighty = 1;
        getContentPane().add(proxyPane, gbc);
        // Create and layout the Button pane
        buttonPane = new JPanel(new GridLayout(1, 2, 5, 0));
        gbc = new GridBagConstraints();
        // Anchored EAST with no fill, the buttons sit at their natural size in the lower right
        // corner.
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        // REMAINDER makes the button pane the last row of the content pane.
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(5, 5, 5, 5); // 5 pix. padding
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        getContentPane().add(buttonPane, gbc);
        // Create and layout components of the proxy pane
        // Enable proxy widget
        enableProxyWidget = new JCheckBox("Use Proxy Server");
        enableProxyWidget.addActionListener(new ProxyWidgetListener());
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(5, 5, 0, 5); // 5 pix. padding with 0 bottom
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        proxyPane.add(enableProxyWidget, gbc);
        // Hostname widget
        hostnameLabel = new JLabel("Hostname");
        hostnameLabel.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridheight = 1;
        // RELATIVE makes the label the next-to-last cell, so the text field with REMAINDER
        // completes the same row.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(5, 25, 0, 5); // 25 indent with 5 right padding
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        proxyPane.add(hostnameLabel, gbc);
        hostnameWidget = new JTextField();
        // The column count sets the field's preferred width, which pack() uses to size the dialog.
        hostnameWidget.setColumns(20);
        hostnameWidget.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(5, 5, 0, 5); // 5 pix. padding with 0 bottom
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        proxyPane.add(hostnameWidget, gbc);
        // Port widget
        portLabel = new JLabel("Port");
        portLabel.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(5, 25, 5, 5); // 25 indent with 5 padding
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        proxyPane.add(portLabel, gbc);
        portWidget = new JTextField();
        portWidget.setColumns(10);
        portWidget.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(5, 5, 5, 5); // 5 pix. padding
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        proxyPane.add(portWidget, gbc);
        // Create and layout components of the authentication pane
        // Authentication pane
        authenticationPane = new JPanel(new GridBagLayout());
        authenticationPane.setBorder(BorderFactory.createEtchedBorder());
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(5, 25, 5, 5); // 25 indent with 5 padding
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        // The authentication pane is nested inside the proxy pane, indented 25 pixels beneath the
        // port row.
        proxyPane.add(authenticationPane, gbc);
        // Enable authentication widget
        enableAuthenticationWidget = new JCheckBox("Authentication Required");
        // The check box starts disabled and is enabled only when the proxy check box is selected.
        enableAuthenticationWidget.setEnabled(false);
        enableAuthenticationWidget.addActionListener(new AuthenticationWidgetListener());
        // Disabling this check box fires an "enabled" property change, which this listener uses to
        // disable the username, password and save widgets. ProxyWidgetListener relies on this and
        // only toggles the check box itself. JComponent fires the event only when the enabled
        // state actually changes.
        enableAuthenticationWidget.addPropertyChangeListener(ENABLED_PROPERTY, new AuthenticationWidgetPropertyListener());
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(5, 5, 0, 5); // 5 pix. padding with 0 bottom
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        authenticationPane.add(enableAuthenticationWidget, gbc);
        // Username widget
        usernameLabel = new JLabel("Username");
        usernameLabel.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(5, 25, 0, 5); // 25 indent with 5 right padding
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        authenticationPane.add(usernameLabel, gbc);
        usernameWidget = new JTextField();
        usernameWidget.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(5, 5, 0, 5); // 5 pix. padding with 0 bottom
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        authenticationPane.add(usernameWidget, gbc);
        // Password widget
        passwordLabel = new JLabel("Password");
        passwordLabel.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(5, 25, 0, 5); // 25 indent with 5 right padding
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        authenticationPane.add(passwordLabel, gbc);
        passwordWidget = new JPasswordField();
        passwordWidget.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(5, 5, 0, 5); // 5 pix. padding with 0 bottom
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        authenticationPane.add(passwordWidget, gbc);
        // Save user details widget
        saveUserDetailsWidget = new JCheckBox("Save authentication details");
        saveUserDetailsWidget.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        // REMAINDER makes this check box the last row of the authentication pane.
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(5, 25, 5, 5); // 25 indent with 5 padding
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        authenticationPane.add(saveUserDetailsWidget, gbc);
        // Create and layout components of the Button pane
        // Confirm button
        confirmButton = new JButton(new ConfirmAction());
        buttonPane.add(confirmButton);
        // Cancel button
        cancelButton = new JButton(new CancelAction());
        buttonPane.add(cancelButton);
        // Fix the dialog's size only after every component has been created and laid out.
        doSizing();
    }

    /**
     * Sets some initial proxy and authentication values.
     * 
     * @param enableProxy A flag as to whether the proxy server is enabled.
     * @param hostname The proxy hostname.
     * @param port The proxy port.
     * @param enableAuthentication A flag as to whether proxy authentication is
     *            required.
     * @param username The authentication username.
     * @param password The authentication password.
     * @param saveUserDetails A flag as to whether authentication details
     *            should be saved by the caller of this method.
     */
    public void setValues(boolean enableProxy, String hostname, String port, boolean enableAuthentication, String username,
            String password, boolean saveUserDetails) {
        // Store the settings that Cancel restores and that the getters return until OK replaces
        // them.
        this.enableProxy = enableProxy;
        this.hostname = hostname;
        this.port = port;
        this.enableAuthentication = enableAuthentication;
        this.username = username;
        this.password = password;
        this.saveUserDetails = saveUserDetails;
        // setSelected fires no ActionEvent, so the enabled state of the other widgets is not
        // updated here. setVisible(true) derives it from the saved flags instead.
        enableProxyWidget.setSelected(enableProxy);
        hostnameWidget.setText(hostname);
        portWidget.setText(port);
        enableAuthenticationWidget.setSelected(enableAuthentication);
        usernameWidget.setText(username);
        passwordWidget.setText(password);
        saveUserDetailsWidget.setSelected(saveUserDetails);
    }

    /**
     * @see java.awt.Window#setVisible(boolean)
     */
    @Override
    public void setVisible(boolean visible) {
        // If visible is being set to true then set the state of all the widgets
        // to reflect the current settings
        if (visible) {
            // Proxy settings
            hostnameLabel.setEnabled(enableProxy);
            hostnameWidget.setEnabled(enableProxy);
            portLabel.setEnabled(enableProxy);
            portWidget.setEnabled(enableProxy);
            enableAuthenticationWidget.setEnabled(enableProxy);
            // Authentication settings
            if (enableProxy) {
                usernameLabel.setEnabled(enableAuthentication);
                usernameWidget.setEnabled(enableAuthentication);
                passwordLabel.setEnabled(enableAuthentication);
                passwordWidget.setEnabled(enableAuthentication);
                saveUserDetailsWidget.setEnabled(enableAuthentication);
            } else {
                usernameLabel.setEnabled(false);
                usernameWidget.setEnabled(false);
                passwordLabel.setEnabled(false);
                passwordWidget.setEnabled(false);
                saveUserDetailsWidget.setEnabled(false);
            }
            // Centre the dialog over the parent
            Point parentLocation = getParent().getLocation();
            Dimension parentSize = getParent().getSize();
            Dimension dialogSize = getSize();
            int x = parentLocation.x + (parentSize.width - dialogSize.width) / 2;
            int y = parentLocation.y + (parentSize.height - dialogSize.height) / 2;
            setLocation(x, y);
        }
        // Set the visibility of the dialog
        super.setVisible(visible);
    }

    /**
     * Set the size of this dialog, keeping its height fixed and its width no
     * smaller than the packed width.
     */
    private void doSizing() {
        // pack() must come after every widget has been added, so the fixed height and minimum
        // width are measured from the complete layout.
        pack();
        final int fixedHeight = this.getHeight();
        final int minWidth = this.getWidth();
        this.addComponentListener(new ComponentAdapter() {

            /**
             * @see java.awt.event.ComponentAdapter#componentResized(java.awt.event.ComponentEvent)
             */
            @Override
            public void componentResized(ComponentEvent e) {
                // Width is clamped to the packed width and height is pinned. For example, packed
                // at 350x220 and dragged to 300x400, the dialog snaps back to 350x220. The
                // corrected size is a fixed point, so the resize event that setSize itself can
                // raise leaves it unchanged.
                ProxyDialog.this.setSize(Math.max(minWidth, ProxyDialog.this.getWidth()), fixedHeight);
            }
        });
    }

    /**
     * A flag to show if changes were made.
     * 
     * @return Whether changes were made.
     */
    public boolean isChangedMade() {
        // Only OK and Cancel change this flag. OK sets it even when no value differs, Cancel
        // clears it, and it stays false until the first OK.
        return changesMade;
    }

    /**
     * An action used by this dialog allowing settings to be cancelled.
     */
    class CancelAction extends AbstractAction {

        /**
         * Create a new CancelAction.
         */
        public CancelAction() {
            super("Cancel");
        }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Reset the values
            enableProxyWidget.setSelected(enableProxy);
            hostnameWidget.setText(hostname);
            portWidget.setText(port);
            enableAuthenticationWidget.setSelected(enableAuthentication);
            usernameWidget.setText(username);
            passwordWidget.setText(password);
            saveUserDetailsWidget.setSelected(saveUserDetails);
            // Flag no changes made and hide the dialog
            changesMade = false;
            // Hiding the dialog releases the caller blocked in setVisible(true).
            ProxyDialog.this.setVisible(false);
        }
    }

    /**
     * An action used by this dialog allowing proxy and authentication settings
     * to be saved.
     */
    class ConfirmAction extends AbstractAction {

        /**
         * Create a new ConfirmAction.
         */
        public ConfirmAction() {
            super("OK");
        }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Update the values
            enableProxy = enableProxyWidget.isSelected();
            hostname = hostnameWidget.getText();
            port = portWidget.getText();
            enableAuthentication = enableAuthenticationWidget.isSelected();
            username = usernameWidget.getText();
            // getPassword() returns a char array, converted here to a String.
            password = new String(passwordWidget.getPassword());
            saveUserDetails = saveUserDetailsWidget.isSelected();
            // Flag changes made and hide the dialog
            changesMade = true;
            // Hiding the dialog releases the caller, who can now read the confirmed values through
            // the getters.
            ProxyDialog.this.setVisible(false);
        }
    }

    /**
     * Listener for proxy widget changes.
     */
    class ProxyWidgetListener implements ActionListener {

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Only the first level is toggled here. The username, password and save widgets follow
            // through the "enabled" property listener on the authentication check box.
            hostnameLabel.setEnabled(enableProxyWidget.isSelected());
            hostnameWidget.setEnabled(enableProxyWidget.isSelected());
            portLabel.setEnabled(enableProxyWidget.isSelected());
            portWidget.setEnabled(enableProxyWidget.isSelected());
            enableAuthenticationWidget.setEnabled(enableProxyWidget.isSelected());
        }
    }

    /**
     * Listener for authentication widget changes.
     */
    class AuthenticationWidgetListener implements ActionListener {

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Authentication details are editable only when both the proxy and authentication
            // check boxes are selected.
            if (enableProxyWidget.isSelected()) {
                usernameLabel.setEnabled(enableAuthenticationWidget.isSelected());
                usernameWidget.setEnabled(enableAuthenticationWidget.isSelected());
                passwordLabel.setEnabled(enableAuthenticationWidget.isSelected());
                passwordWidget.setEnabled(enableAuthenticationWidget.isSelected());
                saveUserDetailsWidget.setEnabled(enableAuthenticationWidget.isSelected());
            } else {
                usernameLabel.setEnabled(false);
                usernameWidget.setEnabled(false);
                passwordLabel.setEnabled(false);
                passwordWidget.setEnabled(false);
                saveUserDetailsWidget.setEnabled(false);
            }
        }
    }

    /**
     * Listener for authentication widget property changes.
     */
    class AuthenticationWidgetPropertyListener implements PropertyChangeListener {

        /**
         * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
         */
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            // The listener is registered for this property only, so this check merely guards
            // against other property names.
            if (ENABLED_PROPERTY.equals(event.getPropertyName())) {
                // The "enabled" value is a Boolean. Once enabled, the detail widgets follow the
                // authentication check box only while the proxy is selected. Once disabled, they
                // are always disabled, whatever the check boxes show.
                if ((Boolean) event.getNewValue()) {
                    if (enableProxyWidget.isSelected()) {
                        usernameLabel.setEnabled(enableAuthenticationWidget.isSelected());
                        usernameWidget.setEnabled(enableAuthenticationWidget.isSelected());
                        passwordLabel.setEnabled(enableAuthenticationWidget.isSelected());
                        passwordWidget.setEnabled(enableAuthenticationWidget.isSelected());
                        saveUserDetailsWidget.setEnabled(enableAuthenticationWidget.isSelected());
                    }
                } else {
                    usernameLabel.setEnabled(false);
                    usernameWidget.setEnabled(false);
                    passwordLabel.setEnabled(false);
                    passwordWidget.setEnabled(false);
                    saveUserDetailsWidget.setEnabled(false);
                }
            }
        }
    }

    /**
     * A flag indicating whether proxy authentication is to be enabled.
     * 
     * @return A flag indicating whether the proxy server requires
     *         authentication.
     */
    public boolean isEnableAuthentication() {
        return enableAuthentication;
    }

    /**
     * A flag indicating whether the proxy server is to be enabled.
     * 
     * @return A flag indicating whether the proxy server is to be enabled.
     */
    public boolean isEnableProxy() {
        return enableProxy;
    }

    /**
     * The proxy server hostname as obtained from the user.
     * 
     * @return The proxy server hostname
     */
    public String getHostname() {
        return hostname;
    }

    /**
     * The proxy server password as obtained from the user.
     * 
     * @return The proxy server password
     */
    public String getPassword() {
        // The password is non-null after OK, because it is built from getPassword(). Before OK it
        // is whatever setValues supplied, which may be null.
        return password;
    }

    /**
     * The proxy server port as obtained from the user.
     * 
     * @return The proxy server port
     */
    public String getPort() {
        return port;
    }

    /**
     * Whether the user has selected to save the proxy authentication details.
     * <p />
     * <strong>Note:</strong> If set to <code>true</code>, then the calling
     * entity is responsible for supporting this selection.
     * 
     * @return <code>True</code> If the user has selected to save the
     *         authentication details.
     */
    public boolean isSaveUserDetails() {
        return saveUserDetails;
    }

    /**
     * The proxy server authentication username as obtained from the user.
     * 
     * @return The proxy server authentication username
     */
    public String getUsername() {
        return username;
    }
}
