/*
 * Builds a Swing window with ten tabs in which a user picks one or more CSV files per form type,
 * fills in header fields and generates one combined XML file. The selected tab sets selectedForm,
 * which decides which text fields run() reads and which template, schema and xpath-mapping
 * resources runApp hands to CSV2XML. Generate starts run() on a manager thread. run() builds the
 * header XML and cuts off its closing tags, then converts the tab's CSV files one after another on
 * worker threads it joins, collecting their records in one TreeMap. It appends every map value,
 * rewriting namespace prefixes on generic notifications, restores the closing tags and writes the
 * file; browse, tab-change and focus-loss handlers keep the output path derived from the tab's
 * main input file.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import uk.gov.ralvavo.aspire.esps.testdatagenerator.constants.DPSConstants;
import uk.gov.ralvavo.aspire.esps.testdatagenerator.ui.helpers.DPSFormValidator;
import uk.gov.ralvavo.aspire.esps.testdatagenerator.ui.helpers.DPSMenuBar;
import uk.gov.ralvavo.aspire.esps.testdatagenerator.ui.helpers.Errors;
import uk.gov.ralvavo.aspire.esps.testdatagenerator.ui.helpers.Progress;
import uk.gov.ralvavo.aspire.esps.testdatagenerator.utils.DPSFileFilter;
import uk.gov.ralvavo.aspire.esps.testdatagenerator.xmlconvertor.CSV2XML;
import uk.gov.ralvavo.aspire.esps.testdatagenerator.xmlconvertor.CSV2XMLErrorHandler;
import uk.gov.ralvavo.aspire.esps.testdatagenerator.xmlconvertor.DPSHeaderDOMGenerator;
import uk.gov.ralvavo.aspire.esps.testdatagenerator.xmlconvertor.XPathMappings;

/**
 * This class is the main entry for opening up the GUI.
 * 
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DpsCsv2XmlMainFrame extends javax.swing.JFrame implements Runnable, FocusListener{

	private static final long serialVersionUID = 1L;
	// Created lazily by getJContentPane and installed as the frame's content pane, so the header
	// and tabbed panels added later end up inside it.
	private JPanel jContentPane = null;
	private JPanel tabbedPanel;
	private JTabbedPane jTabbedPane;
	private DPSHeaderPanel headerPanel;
	// Must name the form of tab 0, because the tab change listener is registered only after every
	// tab exists and nothing sets this value until the user switches tabs. run() switches it for a
	// while to sub-form names such as ARMN or CIS25 and then sets it back to the tab's name.
	private String selectedForm = "P6"; //default Form

    // One input path field per CSV kind; grouped tabs hold two to four of them, and run() converts
    // the non-blank ones in a fixed order. Every field registers this frame as its focus listener,
    // so leaving a field can derive the output path again.
    private JTextField p6InputFileText;
    private JTextField p9InputFileText;
    private JTextField sl1InputFileText; 
    private JTextField sl2InputFileText; 
    private JTextField pgl1InputFileText; 
    private JTextField pgl2InputFileText; 
    private JTextField arInputFileText; 
    private JTextField armnInputFileText;
    private JTextField p35InputFileText; 
    private JTextField p11InputFileText; 
    private JTextField rtiInputFileText; 
    private JTextField rtiChangeInputFileText;
    private JTextField rtiInfoInputFileText;
    private JTextField incentiveInputFileText;
    private JTextField cisInfoInputFileText;
    private JTextField cis25InfoInputFileText;
    private JTextField cis28InfoInputFileText;
    private JTextField cis29InfoInputFileText;
    
    private JTextField outputXMLfileText;
    
    // Buttons are told apart by reference: the browse handlers compare e.getSource() with these
    // fields to decide which text field receives the chosen path.
    private JButton p6BrowseButt; 
    private JButton p9BrowseButt;
    private JButton sl1BrowseButt; 
    private JButton sl2BrowseButt; 
    private JButton pgl1BrowseButt; 
    private JButton pgl2BrowseButt; 
    private JButton arInputButt; 
    private JButton armnInputButt;
    private JButton p35InputButt; 
    private JButton p11InputButt;
    private JButton rtiBrowseButt; 
    private JButton rtiChangeBrowseButt;
    private JButton rtiInfoBrowseButt;
    private JButton incentiveButt;
    private JButton cisInfoBrowseButt;
    private JButton cis25InfoBrowseButt;
    private JButton cis28InfoBrowseButt;
    private JButton cis29InfoBrowseButt;
    
    private JButton browseOutPutXMLFileButt;
    
    
    private JButton generateButt; 
     
    // A new chooser is built on every browse click, so nothing but directoryHistory carries the
    // last folder from one click to the next.
    private JFileChooser fc;

    // Public and static, so it can be reached without a frame reference; showProgressBar replaces
    // it with a new Progress window for every converted file.
    public static Progress progressBar;
    
    // Path passed to csvConverter.convertFile; run() sets it just before each runApp call, so
    // after a run it holds the last file converted.
    private String theCSVFileToProcess;
    // workerThread runs the current CSV2XML converter and is joined by run() before the next file
    // starts; managerThread runs run() itself and is checked so a second Generate click is ignored
    // while it is alive.
    private Thread workerThread;
    private Thread managerThread;
    
    
    // Converter of the most recent file; a later file in the same group takes over its map, and
    // the final map feeds the output. run() sets this back to null at the end, so the next run
    // starts with a new map.
    private CSV2XML csvConverter = null;
    private XPathMappings xPathMappings = null;
    
    // run() cuts the header text at the first occurrence of this string and appends it again after
    // all records, so the records sit inside DPSdata. The generated header must contain it, or the
    // substring step fails with an exception.
    private String trailXMLString = "</DPSdata></DPSretrieveResponse>"; //for stripping the trailing xmlstring      
    // Output text built up by run(): the header without its closing tags, then the map values,
    // then the closing tags. insertHighWaterMark_NIItemsreturned edits it in place, and run()'s
    // finally block swaps in an empty buffer.
    private StringBuffer optXMLbuf = new StringBuffer();
    
    // Filled from the converters' counts and written into the NItemsReturned element; for example,
    // if the AR converter reports 40 and the ARMN converter 10, the output gets 50.
    private int niItemsReturned = 0; //defult to 0, because this is incremented per file processed
    
    private Thread progressBarThread = null;
    
    // Starting frame size applied by the constructor; panel_width and panel_height are the
    // preferred size of each tab panel.
    private int ui_width = 750;
    private int ui_height = 475;
    private int panel_width = 650;
    private int panel_height =  140;
    
    // Starting folder for all three choosers; only the two CSV browse handlers update it, to the
    // parent folder of the chosen file. While it is null the chooser opens in its default folder.
    private File directoryHistory; //to remember the last directory used, or the default
    
    // Order matters: initializeThis installs the content pane before the header and tabs are added
    // into it, setSize then replaces the size worked out by the early pack call, and center reads
    // the final width and height, so it has to come last.
    public DpsCsv2XmlMainFrame(){
    	System.out.println("App initializing..");
    	this.initializeThis();
    	this.initializeMenuBar();
    	this.initializeHeaderPanel();
    	this.initializeTabbedPane();
    	this.setSize(ui_width, ui_height);	
    	this.setResizable(true);
    	this.center();
    	System.out.println("App initialization done..");
    }
    
    /**
     * This method initializes jFrame
     */
    private void initializeThis() {
    	// JFrame forwards setLayout and add to its content pane, so the BorderLayout on the next
    	// line and the later add calls with NORTH and CENTER all apply to jContentPane.
    	this.setContentPane(getJContentPane());
    	this.setLayout(new BorderLayout());
    	this.setTitle(DPSConstants.HMRCHeader);
        // Closing the window ends the whole JVM, including any manager or worker thread still
        // converting files.
        this.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        this.pack();
    }
    
    private void initializeMenuBar(){
    	DPSMenuBar menubar = new DPSMenuBar();
    	this.setJMenuBar(menubar);
    }
    
    private void initializeHeaderPanel(){
		// run() reads the GOT, employer reference, more-data and vendor ID values from this panel,
		// and DPSFormValidator is given the same panel.
		headerPanel = new DPSHeaderPanel();
    	add(headerPanel, BorderLayout.NORTH);
    }
    
    private void initializeTabbedPane() {
			tabbedPanel = new JPanel();
			GridBagLayout thisLayout = new GridBagLayout();
			// Grid of 11 rows by 9 columns: the tabbed pane fills row 5 (70 pixels) across columns
			// 1 to 7, the output path row is row 7 and Generate sits in row 9. Only row 9 and
			// column 8 have a weight, so extra space goes there and the controls keep their sizes.
			thisLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1, 0.0};
			thisLayout.rowHeights = new int[] {1, 1, 1, 1, 5, 70, 20, 1, 1, 5, 1};
			thisLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
			thisLayout.columnWidths = new int[] {11, 130, 130, 20, 117, 120, 7, 19, 7};
			tabbedPanel.setLayout(thisLayout);
			jTabbedPane = new JTabbedPane();
			tabbedPanel.add(jTabbedPane, new GridBagConstraints(1, 5, 7, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			/* For P6/P6B Forms */
			JPanel p6Panel = getATabPanel();			
			// Tab indices follow the order of these addTab calls: P6 0, P9 1, SL1 2, SL2 3, PGL1
			// 4, PGL2 5, AR 6, NOT 7, RTI 8, CIS 9. handleTabChanged and focusLost test these
			// numbers, so changing the tab order means updating both.
			jTabbedPane.addTab("P6", null, p6Panel, null);

			JLabel jLabel6 = new JLabel();
			// Every input row uses the same grid places: label in column 1, text field stretched
			// across column 2, button in column 4; rows 1, 3, 5 and 7 hold the first to fourth
			// input of a tab.
			p6Panel.add(jLabel6, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jLabel6.setText("P6 / P6B Input File:");
						
			p6InputFileText = new JTextField();
			p6InputFileText.addFocusListener(this);
			p6Panel.add(p6InputFileText, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

			p6BrowseButt = new JButton("Browse", new ImageIcon(getClass().getResource("/images/Open16.gif")));
			
			p6Panel.add(p6BrowseButt, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			p6BrowseButt.setPreferredSize(new java.awt.Dimension(105, 20));
			p6BrowseButt.setToolTipText(DPSConstants.BrowseCSVToolTip);
			// The six single-file tabs share commonBrowseEvent, which fills the matching field and
			// renames the output file from it.
			p6BrowseButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					commonBrowseEvent(evt);
				}
			});

            /* For P9 Forms */
			JPanel p9Panel = getATabPanel();			
            jTabbedPane.addTab("P9", null, p9Panel, null);			
			JLabel jLabel7 = new JLabel();
			p9Panel.add(jLabel7, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jLabel7.setText("P9 Input File:");
			p9InputFileText = new JTextField();
			p9InputFileText.addFocusListener(this);
			p9Panel.add(p9InputFileText, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			p9BrowseButt = new JButton("Browse", new ImageIcon(getClass().getResource("/images/Open16.gif")));
			p9Panel.add(p9BrowseButt, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			p9BrowseButt.setPreferredSize(new java.awt.Dimension(105, 20));
			p9BrowseButt.setToolTipText(DPSConstants.BrowseCSVToolTip);
			p9BrowseButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					commonBrowseEvent(evt);
				}
			});
            
            /* For SL 1 Forms */
           
            JPanel sl1Panel = getATabPanel();            
			jTabbedPane.addTab("SL1", null, sl1Panel, null);			
			JLabel jLabelSL1 = new JLabel();
			sl1Panel.add(jLabelSL1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jLabelSL1.setText("SL1 Input File:");
			sl1InputFileText = new JTextField();
			sl1InputFileText.addFocusListener(this);
			sl1Panel.add(sl1InputFileText, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			sl1BrowseButt = new JButton("Browse", new ImageIcon(getClass().getResource("/images/Open16.gif")));
			sl1Panel.add(sl1BrowseButt, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			sl1BrowseButt.setPreferredSize(new java.awt.Dimension(105, 20));
			sl1BrowseButt.setToolTipText(DPSConstants.BrowseCSVToolTip);
			sl1BrowseButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					commonBrowseEvent(evt);
				}
			});
            
            /* For SL 2 Forms */
            JPanel sl2Panel = getATabPanel();	
			jTabbedPane.addTab("SL2", null, sl2Panel, null);			
			JLabel jLabelSL2 = new JLabel();
			sl2Panel.add(jLabelSL2, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jLabelSL2.setText("SL2 Input File:");
			sl2InputFileText = new JTextField();
			sl2InputFileText.addFocusListener(this);
			sl2Panel.add(sl2InputFileText, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			sl2BrowseButt = new JButton("Browse", new ImageIcon(getClass().getResource("/images/Open16.gif")));
			sl2Panel.add(sl2BrowseButt, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			sl2BrowseButt.setPreferredSize(new java.awt.Dimension(105, 20));
			sl2BrowseButt.setToolTipText(DPSConstants.BrowseCSVToolTip);
			sl2BrowseButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					commonBrowseEvent(evt);
				}
			});
            
            /* For PGL 1 Forms */
			JPanel pgl1Panel = getATabPanel();
			jTabbedPane.addTab("PGL1", null, pgl1Panel, null);			
			JLabel jLabelPGL1 = new JLabel();
			pgl1Panel.add(jLabelPGL1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jLabelPGL1.setText("PGL1 Input File:");
			pgl1InputFileText = new JTextField();
			pgl1InputFileText.addFocusListener(this);
			pgl1Panel.add(pgl1InputFileText, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			pgl1BrowseButt = new JButton("Browse", new ImageIcon(getClass().getResource("/images/Open16.gif")));
			pgl1Panel.add(pgl1BrowseButt, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			pgl1BrowseButt.setPreferredSize(new java.awt.Dimension(105, 20));
			pgl1BrowseButt.setToolTipText(DPSConstants.BrowseCSVToolTip);
			pgl1BrowseButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					commonBrowseEvent(evt);
				}
			});	
            
            /* For PGL2 Forms */
            
			JPanel pgl2Panel = getATabPanel();
			jTabbedPane.addTab("PGL2", null, pgl2Panel, null);			
			JLabel jLabelPGL2 = new JLabel();
			pgl2Panel.add(jLabelPGL2, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jLabelPGL2.setText("PGL2 Input File:");
			pgl2InputFileText = new JTextField();
			pgl2InputFileText.addFocusListener(this);
			pgl2Panel.add(pgl2InputFileText, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			pgl2BrowseButt = new JButton("Browse", new ImageIcon(getClass().getResource("/images/Open16.gif")));
			pgl2Panel.add(pgl2BrowseButt, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			pgl2BrowseButt.setPreferredSize(new java.awt.Dimension(105, 20));
			pgl2BrowseButt.setToolTipText(DPSConstants.BrowseCSVToolTip);
			pgl2BrowseButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					commonBrowseEvent(evt);
				}
			});

            

            
            /* For AR Forms */
			JPanel arPanel = getATabPanel();		
			jTabbedPane.addTab("AR", null, arPanel, null);			
			JLabel jLabel10 = new JLabel();
			arPanel.add(jLabel10, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jLabel10.setText("AR Input File:");
			arInputFileText = new JTextField();
			arInputFileText.addFocusListener(this);
			arPanel.add(arInputFileText, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			arInputButt = new JButton("Browse",new ImageIcon(getClass().getResource("/images/Open16.gif")));
			arPanel.add(arInputButt, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			arInputButt.setPreferredSize(new java.awt.Dimension(105, 20));
			arInputButt.setToolTipText(DPSConstants.BrowseCSVToolTip);
			// From the AR tab on, every browse button goes to browse_AR_NOT_Event; there only the
			// first field of a tab, plus every CIS field, also renames the output file.
			arInputButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					browse_AR_NOT_Event(evt);
				}
			});
            
			JLabel jLabel11 = new JLabel();
			arPanel.add(jLabel11, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jLabel11.setText("ARmn Input File:");
			armnInputFileText = new JTextField();
			armnInputFileText.addFocusListener(this);
			arPanel.add(armnInputFileText, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,  GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			armnInputButt = new JButton("Browse",new ImageIcon(getClass().getResource("/images/Open16.gif")));
			arPanel.add(armnInputButt,new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			armnInputButt.setPreferredSize(new java.awt.Dimension(105, 20));
			armnInputButt.setToolTipText(DPSConstants.BrowseCSVToolTip);
			armnInputButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					browse_AR_NOT_Event(evt);
				}
			});	
            
            
            /* For NOT Forms (P35,P11, IL) */
            JPanel notPanel = new JPanel();
			// The NOT tab builds its own panel: columns 151 and 320 wide instead of getATabPanel's
			// 109 and 370, which gives the label column more room, with 18-pixel input rows at 1,
			// 3 and 5 and 6-pixel gaps; only row 6 and column 5 take extra space.
			GridBagLayout notPanelLayout = new GridBagLayout();
			notPanelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
			notPanelLayout.rowHeights = new int[] {14, 18, 6, 18, 6, 18, 7};
			notPanelLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
			notPanelLayout.columnWidths = new int[] {20, 151, 320, 9, 18, 7};
			notPanel.setPreferredSize(new java.awt.Dimension(panel_width, panel_height));
			notPanel.setLayout(notPanelLayout);
			// This tab maps to selectedForm P35; run() converts the P11 and incentive files as
			// sub-forms into the same map.
			jTabbedPane.addTab("NOT", null, notPanel, null);
			
			JLabel jLabel12 = new JLabel();
			notPanel.add(jLabel12, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jLabel12.setText("P35N Input File:");
			p35InputFileText = new JTextField();
			p35InputFileText.addFocusListener(this);
			notPanel.add(p35InputFileText, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			
			p35InputButt = new JButton("Browse", new ImageIcon(getClass().getResource("/images/Open16.gif")));
			notPanel.add(p35InputButt, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			p35InputButt.setPreferredSize(new java.awt.Dimension(105, 20));
			p35InputButt.setToolTipText(DPSConstants.BrowseCSVToolTip);
			p35InputButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					browse_AR_NOT_Event(evt);
				}
			});
            
			JLabel jLabel13 = new JLabel();
			notPanel.add(jLabel13, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jLabel13.setText("P11D(b) Input File:");
			p11InputFileText = new JTextField();
			p11InputFileText.addFocusListener(this);
			notPanel.add(p11InputFileText, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			p11InputButt = new JButton("Browse", new ImageIcon(getClass().getResource("/images/Open16.gif")));
			notPanel.add(p11InputButt, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			p11InputButt.setPreferredSize(new java.awt.Dimension(105, 20));
			p11InputButt.setToolTipText(DPSConstants.BrowseCSVToolTip);
			p11InputButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					browse_AR_NOT_Event(evt);
				}
			});
            
			JLabel jLabel14 = new JLabel();
			notPanel.add(jLabel14, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jLabel14.setText("Incentive Letter Input File:");
			incentiveInputFileText = new JTextField();
			incentiveInputFileText.addFocusListener(this);
			
			notPanel.add(incentiveInputFileText, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			
			incentiveButt = new JButton("Browse", new ImageIcon(getClass().getResource("/images/Open16.gif")));
			notPanel.add(incentiveButt, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			incentiveButt.setPreferredSize(new java.awt.Dimension(105, 20));
			incentiveButt.setToolTipText(DPSConstants.BrowseCSVToolTip);
			incentiveButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					browse_AR_NOT_Event(evt);
				}
			});
            
            /* For RTI Forms */
            JPanel rtiPanel = getATabPanel();
            // The layout from getATabPanel is replaced here with the NOT tab geometry, so of the
            // generic panel only the preferred size survives, and it is set again below anyway.
            GridBagLayout rtiPanelLayout = new GridBagLayout();
			rtiPanelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
			rtiPanelLayout.rowHeights = new int[] {14, 18, 6, 18, 6, 18, 7};
			rtiPanelLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
			rtiPanelLayout.columnWidths = new int[] {20, 151, 320, 9, 18, 7};
			rtiPanel.setPreferredSize(new java.awt.Dimension(panel_width, panel_height));
			rtiPanel.setLayout(rtiPanelLayout);
			jTabbedPane.addTab("RTI", null, rtiPanel, null);			
			JLabel jLabelRti = new JLabel();
			rtiPanel.add(jLabelRti, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			// The screen order is NOT/NVR, GENINFO, GENCHANGE, but run() converts RTI, then
			// RTICHANGE, then RTIINFO, and focusLost and handleTabChanged pick the output name
			// from the fields in that same order.
			jLabelRti.setText("NOT/NVR Input File:");
			rtiInputFileText = new JTextField();
			rtiInputFileText.addFocusListener(this);
			rtiPanel.add(rtiInputFileText, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			rtiBrowseButt = new JButton("Browse", new ImageIcon(getClass().getResource("/images/Open16.gif")));
			rtiPanel.add(rtiBrowseButt, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			rtiBrowseButt.setPreferredSize(new java.awt.Dimension(105, 20));
			rtiBrowseButt.setToolTipText(DPSConstants.BrowseCSVToolTip);
			rtiBrowseButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					browse_AR_NOT_Event(evt);
				}
			});
            
			JLabel jLabelRtiInfo = new JLabel();
			rtiPanel.add(jLabelRtiInfo, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jLabelRtiInfo.setText("GENINFO Input File:");
			
			rtiInfoInputFileText = new JTextField();
			rtiInfoInputFileText.addFocusListener(this);
			
			rtiPanel.add(rtiInfoInputFileText, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			
			rtiInfoBrowseButt = new JButton("Browse", new ImageIcon(getClass().getResource("/images/Open16.gif")));
			rtiPanel.add(rtiInfoBrowseButt, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			rtiInfoBrowseButt.setPreferredSize(new java.awt.Dimension(105, 20));
			rtiInfoBrowseButt.setToolTipText(DPSConstants.BrowseCSVToolTip);
			rtiInfoBrowseButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					browse_AR_NOT_Event(evt);
				}
			});
			
			JLabel jLabelRtiChange = new JLabel();
			rtiPanel.add(jLabelRtiChange, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jLabelRtiChange.setText("GENCHANGE Input File:");
			rtiChangeInputFileText = new JTextField();
			rtiChangeInputFileText.addFocusListener(this);
			rtiPanel.add(rtiChangeInputFileText, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

			rtiChangeBrowseButt = new JButton("Browse", new ImageIcon(getClass().getResource("/images/Open16.gif")));
			rtiPanel.add(rtiChangeBrowseButt, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			rtiChangeBrowseButt.setPreferredSize(new java.awt.Dimension(105, 20));
			rtiChangeBrowseButt.setToolTipText(DPSConstants.BrowseCSVToolTip);
			rtiChangeBrowseButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					browse_AR_NOT_Event(evt);
				}
			});	 
	
            /* For CIS Forms */
			JPanel cisPanel = getATabPanel();
			// Same geometry as the RTI tab except that the last listed row is 14 pixels high; the
			// fourth CIS input uses row 7, beyond the seven listed heights, so GridBagLayout adds
			// that row at the height its components need.
			GridBagLayout cisPanelLayout = new GridBagLayout();
			cisPanelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
			cisPanelLayout.rowHeights = new int[] {14, 18, 6, 18, 6, 18, 14};
			cisPanelLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
			cisPanelLayout.columnWidths = new int[] {20, 151, 320, 9, 18, 7};
			cisPanel.setPreferredSize(new java.awt.Dimension(panel_width, panel_height));
			cisPanel.setLayout(cisPanelLayout);
			jTabbedPane.addTab("CIS", null, cisPanel, null);			
			
			JLabel jLabelCisInfo = new JLabel();
			cisPanel.add(jLabelCisInfo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jLabelCisInfo.setText("GEN Type 14/15 Input File:");
			
			cisInfoInputFileText = new JTextField();
			cisInfoInputFileText.addFocusListener(this);
			
			cisPanel.add(cisInfoInputFileText, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			
			cisInfoBrowseButt = new JButton("Browse", new ImageIcon(getClass().getResource("/images/Open16.gif")));
			cisPanel.add(cisInfoBrowseButt, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			cisInfoBrowseButt.setPreferredSize(new java.awt.Dimension(105, 20));
			cisInfoBrowseButt.setToolTipText(DPSConstants.BrowseCSVToolTip);
			cisInfoBrowseButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					browse_AR_NOT_Event(evt);
				}
			});
			
			JLabel jLabelCisInfo25 = new JLabel();
			cisPanel.add(jLabelCisInfo25, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jLabelCisInfo25.setText("GEN Type 25 Input File:");
			
			cis25InfoInputFileText = new JTextField();
			cis25InfoInputFileText.addFocusListener(this);
			cisPanel.add(cis25InfoInputFileText, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			cis25InfoBrowseButt = new JButton("Browse", new ImageIcon(getClass().getResource("/images/Open16.gif")));
			cisPanel.add(cis25InfoBrowseButt, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			cis25InfoBrowseButt.setPreferredSize(new java.awt.Dimension(105, 20));
			cis25InfoBrowseButt.setToolTipText(DPSConstants.BrowseCSVToolTip);
			cis25InfoBrowseButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					browse_AR_NOT_Event(evt);
				}
			});
			
			JLabel jLabelCisInfo28 = new JLabel();
			cisPanel.add(jLabelCisInfo28, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jLabelCisInfo28.setText("GEN Type 28 Input File:");
			
			cis28InfoInputFileText = new JTextField();
			cis28InfoInputFileText.addFocusListener(this);
			cisPanel.add(cis28InfoInputFileText, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			cis28InfoBrowseButt = new JButton("Browse", new ImageIcon(getClass().getResource("/images/Open16.gif")));
			cisPanel.add(cis28InfoBrowseButt, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			cis28InfoBrowseButt.setPreferredSize(new java.awt.Dimension(105, 20));
			cis28InfoBrowseButt.setToolTipText(DPSConstants.BrowseCSVToolTip);
			cis28InfoBrowseButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					browse_AR_NOT_Event(evt);
				}
			});
			

			JLabel jLabelCisInfo29 = new JLabel();
			cisPanel.add(jLabelCisInfo29, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jLabelCisInfo29.setText("GEN Type 29 Input File:");
			
			cis29InfoInputFileText = new JTextField();
			cis29InfoInputFileText.addFocusListener(this);
			cisPanel.add(cis29InfoInputFileText, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

			cis29InfoBrowseButt = new JButton("Browse", new ImageIcon(getClass().getResource("/images/Open16.gif")));
			cisPanel.add(cis29InfoBrowseButt, new GridBagConstraints(4, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			cis29InfoBrowseButt.setPreferredSize(new java.awt.Dimension(105, 20));
			cis29InfoBrowseButt.setToolTipText(DPSConstants.BrowseCSVToolTip);
			cis29InfoBrowseButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					browse_AR_NOT_Event(evt);
				}
			});	 
			
			// Each tab switch sets selectedForm and derives the output path from that tab's
			// fields, overwriting any path typed or browsed before; an all-blank tab leaves the
			// output field empty.
			jTabbedPane.addChangeListener(new ChangeListener() {

				public void stateChanged(ChangeEvent evt) {
					handleTabChanged(evt);
				}
			});
			
			JLabel jLabel5 = new JLabel();
			tabbedPanel.add(jLabel5, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jLabel5.setText("Output File:");
			// run() writes the result to whatever path this field holds when the records are done;
			// browse, tab and focus handlers overwrite it with a name derived from an input CSV.
			outputXMLfileText = new JTextField();
			tabbedPanel.add(outputXMLfileText, new GridBagConstraints(2, 7, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
           
			browseOutPutXMLFileButt = new JButton("Browse", new ImageIcon(getClass().getResource("/images/Open16.gif")));
			browseOutPutXMLFileButt.setToolTipText(DPSConstants.BrowseXMLFileToolTip);
			tabbedPanel.add(browseOutPutXMLFileButt, new GridBagConstraints(7, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			browseOutPutXMLFileButt.setPreferredSize(new java.awt.Dimension(105, 20));
			browseOutPutXMLFileButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					browseOutputAction(evt);
				}
			});
            
			generateButt = new JButton();
			tabbedPanel.add(generateButt, new GridBagConstraints(5, 9, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			generateButt.setText("Generate");
			generateButt.setToolTipText("Generate output file");
			generateButt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					generateButtonActionPerformed(e);
				}
			});

			add(tabbedPanel, BorderLayout.CENTER);        
        
    }
   
	/**
	 * This method validates the form and, if valid, starts the generation on a separate thread
	 * @param ActionEvent e
	 */
    
	public void generateButtonActionPerformed(ActionEvent e) {
		// A click while a run is still going is ignored, because both runs would share the
		// output buffer, the converter and the form code.
		if (managerThread != null && managerThread.isAlive()) {
			return;
		}
		// A validator is built on every click with the current form, so it checks the fields of
		// the visible tab; when it fails nothing is started.
		DPSFormValidator dpsFormValidator = new DPSFormValidator(this, headerPanel,selectedForm);
		System.out.println("selectedForm .." + selectedForm);
		if (!dpsFormValidator.validate()) {
			System.out.println("Check errors Before Proceeding..");
		}else {
			// Generation runs on its own thread because run() joins each worker thread in turn; on
			// the event thread that would freeze the window until all files are done.
			managerThread = new Thread(this);
			managerThread.start();
		}	
	}
	
	/**
	 * This method runs the interface creating the worker thread that translates the CSV file
	 * @param TreeMap xmlMap
	 */
	@SuppressWarnings("static-access")
	private void runApp(TreeMap xmlMap) {
		// Each call converts one file: theCSVFileToProcess and selectedForm must be set first, and
		// the caller must join workerThread before reading counts or starting the next file.
		try {
			System.out.println("\n Starting runApp.....");
			CSV2XMLErrorHandler.csvProcessed =selectedForm; // Set the current processed file for
	                        // cofirmation later
			this.csvConverter = new CSV2XML("/templatexml/" + selectedForm + ".xml",getSchemaPath());
			// A non-null map is the one filled by the previous file of the same run; handing it on
			// makes this file's records join it, so one map holds every record for the output.
			if (xmlMap != null) {
				csvConverter.setXmlMap(xmlMap);
			}
			csvConverter.setFormBeingProcessed(selectedForm);
			// The intermediate XML goes to CSV.xml in the JVM temp directory, the same path for
			// every file and every run.
			csvConverter.convertFile(theCSVFileToProcess,
				System.getProperty("java.io.tmpdir") + File.separator
				 + "CSV.xml");
			// The mapping resource name is the form name followed by xpathmapping.properties, for
			// example /xpathmappings/P6xpathmapping.properties, and it is set on the converter
			// before the worker starts.
			this.xPathMappings = new XPathMappings().getInstance(getClass()
				.getResourceAsStream("/xpathmappings/" + selectedForm
						 + "xpathmapping.properties"));
			this.csvConverter.setXpathMappings(this.xPathMappings);
			// showProgressBar sizes the bar from csvConverter.getRowsCount, so this.csvConverter
			// has to be assigned before this call; the bar appears before the worker starts.
			this.showProgressBar();
			this.workerThread = new Thread(csvConverter);
			// The converter runs as a Runnable on its own thread, named after the form, for
			// example "Thread For :P6"; runApp returns at once and run() waits with join.
			this.workerThread.setName("Thread For :" + selectedForm);
			this.workerThread.start();
		} catch (ParserConfigurationException pee) {
			// Rethrown so that run() stops instead of joining a missing or earlier worker.
			throw new RuntimeException(pee);
		} catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}
	}
    
   /**
    * This method does the work: Generates the Master XML and triggers the creation of the foramt specific xml
    * 
    */
   public void run(){
	   // The error handler's errorBuffer is static and gathers validation errors from every file
	   // of this run, so it is cleared first; a non-empty buffer at the end stops the output file
	   // being written.
	   CSV2XMLErrorHandler.initializeInstance(); //clear the object for the next run
	   try {
			DPSHeaderDOMGenerator dpsDOMHeaderGenerator = new DPSHeaderDOMGenerator();
			Document dpsHeaderDom = dpsDOMHeaderGenerator.generateHeaderDOM(headerPanel.getGotText().getText(), headerPanel.getEmpRefText().getText(), (String)headerPanel.getMoreDataCombo().getSelectedItem(), headerPanel.getVendorIDText().getText(), selectedForm);
			// Passing true keeps the XML declaration, so the output file starts with the header's
			// declaration.
			String headerWithPrefixes = this.docToString(dpsHeaderDom,true);
			// Moves ns and ns0 prefixed elements into a default namespace: for example <ns:DPSdata
			// xmlns:ns="..."> becomes <DPSdata xmlns="...">, and </ns:DPSdata> becomes </DPSdata>.
			String headerWithOutPrefixes = headerWithPrefixes.replaceAll("xmlns:ns=", "xmlns=");
			headerWithOutPrefixes = headerWithOutPrefixes.replaceAll("<ns:", "<");
			headerWithOutPrefixes = headerWithOutPrefixes.replaceAll("</ns:","</");
			headerWithOutPrefixes = headerWithOutPrefixes.replaceAll("xmlns:ns0=", "xmlns=");
			headerWithOutPrefixes = headerWithOutPrefixes.replaceAll("<ns0:", "<");
			headerWithOutPrefixes = headerWithOutPrefixes.replaceAll("</ns0:","</");
			// optXMLbuf is empty at this point because the previous run's finally block replaced
			// it, so the buffer starts with the header.
			optXMLbuf.append(headerWithOutPrefixes); 
			// Keeps everything before the closing DPSdata and DPSretrieveResponse tags; map values
			// are appended after this point and the tags are put back just before writing.
			optXMLbuf = new StringBuffer(optXMLbuf.substring(0, optXMLbuf.indexOf(trailXMLString))); 
			// These tests compare references; they match because selectedForm is only ever
			// assigned string literals in this class, and equal literals are the same interned
			// object in Java.
			if (selectedForm == "P6" || selectedForm == "P9"
					|| selectedForm == "SL1" || selectedForm == "SL2"
					|| selectedForm == "PGL1" || selectedForm == "PGL2") {
				if (selectedForm == "P6") {
					theCSVFileToProcess = p6InputFileText.getText();
				}
				if (selectedForm == "P9") {
					theCSVFileToProcess = p9InputFileText.getText();
				}
				if (selectedForm == "SL1") {
					theCSVFileToProcess = sl1InputFileText.getText();
				}
				if (selectedForm == "SL2") {
					theCSVFileToProcess = sl2InputFileText.getText();
				}
				if (selectedForm == "PGL1") {
					theCSVFileToProcess = pgl1InputFileText.getText();
				}
				if (selectedForm == "PGL2") {
					theCSVFileToProcess = pgl2InputFileText.getText();
				}
				// Single-file forms always start with a new map, and their count replaces
				// niItemsReturned, which is still 0 here.
				runApp(null);
				// We need to wait untill the thread completes working .. so we
				// can process the Map
				try {
					// If the wait is interrupted the trace is printed and the count is read
					// anyway, possibly before the worker has finished.
					workerThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}			
				niItemsReturned = csvConverter.getNItemsReturned(); //get this each time a file is processed..
			}
			/* Handle AR Form & ARMN */
			// As in DPSFormValidator, a field holding only spaces counts as blank and is skipped.
			if (selectedForm == "AR") {
				try {

					if (arInputFileText.getText() != null
							&& !"".equals(arInputFileText.getText().trim())) {
						System.out.println("\n Processing the AR CSV File...");
						theCSVFileToProcess = arInputFileText.getText();
						runApp(null);

						workerThread.join();
						niItemsReturned += csvConverter.getNItemsReturned(); //get this each time a file is processed..
						System.out.println("\n File Processed For AR......");
					}
					if (armnInputFileText.getText() != null
							&& !"".equals(armnInputFileText.getText().trim())) {
						System.out
								.println("\n Processing the ARMN CSV file...");
						// The switch makes runApp and getSchemaPath load the ARMN template, schema
						// and mappings; the finally block sets the name back to AR.
						selectedForm = "ARMN";
						theCSVFileToProcess = armnInputFileText.getText();
						// If the AR field was blank no converter exists yet, because the last
						// run's finally block left it null, so ARMN starts a new map; otherwise
						// its records join AR's map.
						runApp(this.csvConverter == null ? null : this.csvConverter.getXmlMap());
						workerThread.join();
						niItemsReturned += csvConverter.getNItemsReturned(); //get this each time a file is processed..
						System.out.println("\n File Processed For ARMN......");
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// Runs even when runApp throws, so selectedForm again matches the visible tab
					// for later handlers and for the next Generate.
					selectedForm = "AR";
				}

			}
			
			/* Handle RTI Form */
			if (selectedForm == "RTI" || selectedForm == "RTICHANGE" || selectedForm == "RTIINFO") {
				try {
					if (rtiInputFileText.getText() != null
							&& !"".equals(rtiInputFileText.getText().trim())) {
						System.out.println("\n Processing the RTI CSV File...");
						theCSVFileToProcess = rtiInputFileText.getText();
						runApp(null);
						workerThread.join();
						niItemsReturned += csvConverter.getNItemsReturned(); //get this each time a file is processed..
						System.out.println("\n File Processed For RTI......");
					}
					if (rtiChangeInputFileText.getText() != null
							&& !"".equals(rtiChangeInputFileText.getText().trim())) {
						System.out
								.println("\n Processing the RTI Change CSV file...");
						selectedForm = "RTICHANGE";
						theCSVFileToProcess = rtiChangeInputFileText.getText();
						runApp(this.csvConverter == null ? null : this.csvConverter.getXmlMap());
						workerThread.join();
						niItemsReturned += csvConverter.getNItemsReturned(); //get this each time a file is processed..
						System.out
								.println("\n File Processed For RTI Change......");
					}
					
					if (rtiInfoInputFileText.getText() != null	&& !"".equals(rtiInfoInputFileText.getText().trim())) {
						System.out.println("\n Processing the RTI Info CSV file...");
						selectedForm = "RTIINFO";
						theCSVFileToProcess = rtiInfoInputFileText.getText();
						
						runApp(this.csvConverter == null ? null : this.csvConverter.getXmlMap());
						workerThread.join();
						niItemsReturned += csvConverter.getNItemsReturned(); //get this each time a file is processed..
						System.out.println("\n File Processed For RTI Info......");
					}
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					selectedForm = "RTI";
				}
			}
			
			/* Handle CIS Form */
			
			if (selectedForm == "CIS" || selectedForm == "CIS25" || selectedForm == "CIS28" || selectedForm == "CIS29") {
				try {
					if (cisInfoInputFileText.getText() != null && !"".equals(cisInfoInputFileText.getText().trim())) {
						System.out.println("\n Processing the CIS CSV File...");
						theCSVFileToProcess = cisInfoInputFileText.getText();
						runApp(null);
						workerThread.join();
						niItemsReturned += csvConverter.getNItemsReturned(); //get this each time a file is processed..
						System.out.println("\n File Processed For CIS......");
					}
					if (cis25InfoInputFileText.getText() != null	&& !"".equals(cis25InfoInputFileText.getText().trim())) {
						System.out.println("\n Processing the CIS type 25 CSV File...");
						selectedForm = "CIS25";
						theCSVFileToProcess = cis25InfoInputFileText.getText();
						runApp(this.csvConverter == null ? null : this.csvConverter.getXmlMap());
						workerThread.join();
						niItemsReturned += csvConverter.getNItemsReturned(); //get this each time a file is processed..
						System.out.println("\n File Processed For CIS type 25 Change......");
					}
					if (cis28InfoInputFileText.getText() != null	&& !"".equals(cis28InfoInputFileText.getText().trim())) {
						System.out.println("\n Processing the CIS type 28 CSV File...");
						selectedForm = "CIS28";
						theCSVFileToProcess = cis28InfoInputFileText.getText();
						runApp(this.csvConverter == null ? null : this.csvConverter.getXmlMap());
						workerThread.join();
						niItemsReturned += csvConverter.getNItemsReturned(); //get this each time a file is processed..
						System.out.println("\n File Processed For CIS type 28 Change......");
					}
					if (cis29InfoInputFileText.getText() != null	&& !"".equals(cis29InfoInputFileText.getText().trim())) {
						System.out.println("\n Processing the CIS type 29 CSV File...");
						selectedForm = "CIS29";
						theCSVFileToProcess = cis29InfoInputFileText.getText();
						runApp(this.csvConverter == null ? null : this.csvConverter.getXmlMap());
						workerThread.join();
						niItemsReturned += csvConverter.getNItemsReturned(); //get this each time a file is processed..
						System.out.println("\n File Processed For CIS type 29 Change......");
					}
					
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					selectedForm = "CIS";
				}
			}
		
			/* Handle NOT Forms, P35, P11, IL */
			if (selectedForm == "P35") {
				try {
					if (p35InputFileText.getText() != null
							&& !"".equals(p35InputFileText.getText().trim())) {
						System.out.println("\n Processing the P35 CSV File...");
						theCSVFileToProcess = p35InputFileText.getText();
						runApp(null);
						workerThread.join();
						niItemsReturned += csvConverter.getNItemsReturned(); //get this each time a file is processed..
						System.out.println("\n File Processed For P35......");
					}
					if (p11InputFileText.getText() != null
							&& !"".equals(p11InputFileText.getText().trim())) {
						System.out.println("\n Processing the P11 CSV file...");
						selectedForm = "P11";
						theCSVFileToProcess = p11InputFileText.getText();
						runApp(this.csvConverter == null ? null : this.csvConverter.getXmlMap());
						workerThread.join();
						niItemsReturned += csvConverter.getNItemsReturned(); //get this each time a file is processed..
						System.out.println("\n File Processed For P11......");
					}
					if (incentiveInputFileText.getText() != null
							&& !"".equals(incentiveInputFileText.getText().trim())) {
						System.out.println("\n Processing the Incentive Letter CSV file...");
						selectedForm = "INCENTIVE";
						theCSVFileToProcess = incentiveInputFileText.getText();
						runApp(this.csvConverter == null ? null : this.csvConverter.getXmlMap());
						workerThread.join();
						niItemsReturned += csvConverter.getNItemsReturned(); //get this each time a file is processed..
						System.out.println("\n File Processed For Incentive Letter......");
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					selectedForm = "P35";
				}
			}
			// Report schema validation errors instead of writing the output file
			if (CSV2XMLErrorHandler.errorBuffer.length() > 0) {
				// The errors open in a dialog tied to a new frame titled Error; no output file is
				// written on this branch, and the buffer and counts are still reset in the finally
				// block.
				Errors err = new Errors(new JFrame("Error"));
				Errors.writeErrors("\n ========================= Schema Validation Failure Report =========================");
				Errors.writeErrors(CSV2XMLErrorHandler.errorBuffer.toString());
				err.setVisible(true);
			} 
			else{
				// Uses the converter of the last file, whose map holds every record of this run;
				// this needs at least one converted file, since runApp is the only place
				// csvConverter is set.
				insertHighWaterMark_NIItemsreturned(this.csvConverter.getXmlMap());
				// TreeMap iterates in ascending key order, so records are written sorted by their
				// Long keys, and the last key is the one used as HighWaterMark.
				Iterator iter = this.csvConverter.getXmlMap().entrySet().iterator();
			
				while(iter.hasNext()){
					Map.Entry entry = (Map.Entry) iter.next();
		        	// Handle type 25, 28 and 29
			
		        	if ( entry.toString().contains("GenericNotification") && 
		                     ( entry.toString().contains("<MessageTypeID>25") ||
		                       entry.toString().contains("<MessageTypeID>28") ||
		                       entry.toString().contains("<MessageTypeID>29")    ) ){
		        		// Only those with InformationItem elements have their Content sections
		        		// merged; the other 25, 28 and 29 messages are appended unchanged in the
		        		// else branch below.
		        		if(entry.toString().contains("<InformationItem")){
		        			// Only the entry's value is merged, so no "key=" text of the map entry
		        			// reaches the output.
		        			String largeMessage = mergeContentSections(entry.getValue().toString(),"</Content>");
							// Each pattern is a < or </ followed by the bare name, so tags already
							// prefixed are never rewritten twice, and any tag whose name starts
							// with a listed name gets the same prefix, e.g. <InformationItem
							// becomes <inf:InformationItem; <Information Seq="1"> becomes
							// <inf:Information Seq="1">.
							largeMessage = largeMessage.replace("<GenericNotification", "<gen:GenericNotification");
							largeMessage = largeMessage.replace("<MessageReference", "<gen:MessageReference");
							largeMessage = largeMessage.replace("<MessageTypeID", "<gen:MessageTypeID");
							largeMessage = largeMessage.replace("<MessageTypeTitle", "<gen:MessageTypeTitle");
							largeMessage = largeMessage.replace("<MessageText", "<gen:MessageText");
							largeMessage = largeMessage.replace("<DutyType", "<gen:DutyType");
							largeMessage = largeMessage.replace("<EmployerRef", "<gen:EmployerRef");
							largeMessage = largeMessage.replace("<EmployerName", "<gen:EmployerName");
							largeMessage = largeMessage.replace("<Content", "<gen:Content");
							largeMessage = largeMessage.replace("<Information", "<inf:Information");
							largeMessage = largeMessage.replace("<DisplayName", "<inf:DisplayName");
							largeMessage = largeMessage.replace("<Value", "<inf:Value");
							largeMessage = largeMessage.replace("</GenericNotification", "</gen:GenericNotification");
							largeMessage = largeMessage.replace("</MessageReference", "</gen:MessageReference");
							largeMessage = largeMessage.replace("</MessageTypeID", "</gen:MessageTypeID");
							largeMessage = largeMessage.replace("</MessageTypeTitle", "</gen:MessageTypeTitle");
							largeMessage = largeMessage.replace("</MessageText", "</gen:MessageText");
							largeMessage = largeMessage.replace("</DutyType", "</gen:DutyType");
							largeMessage = largeMessage.replace("</EmployerRef", "</gen:EmployerRef");
							largeMessage = largeMessage.replace("</EmployerName", "</gen:EmployerName");
							largeMessage = largeMessage.replace("</Content", "</gen:Content");
							largeMessage = largeMessage.replace("</Information", "</inf:Information");
							largeMessage = largeMessage.replace("</DisplayName", "</inf:DisplayName");
							largeMessage = largeMessage.replace("</Value", "</inf:Value");
							
							optXMLbuf.append(largeMessage);
						}
						else{
							optXMLbuf.append(entry.getValue());
						}
		        	}
		        	// Handle Generic Type Not type 25, type 28 nor type 29
		        	else if ( entry.toString().contains("GenericNotification") &&
		        	          
		        			!entry.toString().contains("<MessageTypeID>25") &&
		        			!entry.toString().contains("<MessageTypeID>28") &&
		        			!entry.toString().contains("<MessageTypeID>29")	){
		        		
		        		String genMessage = entry.getValue().toString();
		        		     
		        		// A Change element with its own xmlns marks a change message: Change,
		        		// ActionItem, Information, DisplayName, Value and PreviousValue get the ch
		        		// prefix instead of inf, while the notification frame still gets gen.
		        		if (genMessage.contains("<Change xmlns=")){
		        			genMessage = genMessage.replace("<GenericNotification", "<gen:GenericNotification");
		        			genMessage = genMessage.replace("<MessageReference", "<gen:MessageReference");
		        			genMessage = genMessage.replace("<MessageTypeID", "<gen:MessageTypeID");
		        			genMessage = genMessage.replace("<MessageTypeTitle", "<gen:MessageTypeTitle");
		        			genMessage = genMessage.replace("<MessageText", "<gen:MessageText");
		        			genMessage = genMessage.replace("<DutyType", "<gen:DutyType");
		        			genMessage = genMessage.replace("<EmployerRef", "<gen:EmployerRef");
		        			genMessage = genMessage.replace("<EmployerName", "<gen:EmployerName");
		        			genMessage = genMessage.replace("<Content", "<gen:Content");
		        			genMessage = genMessage.replace("<Change", "<ch:Change");
		        			genMessage = genMessage.replace("<ActionItem", "<ch:ActionItem");
		        			genMessage = genMessage.replace("<Information", "<ch:Information");
		        			genMessage = genMessage.replace("<DisplayName", "<ch:DisplayName");
		        			genMessage = genMessage.replace("<Value", "<ch:Value");
		        			// The <Value pattern cannot hit <PreviousValue, because it needs <
		        			// directly before Value, so the two replacements do not interfere
		        			// whichever runs first.
		        			genMessage = genMessage.replace("<PreviousValue", "<ch:PreviousValue");
		        			genMessage = genMessage.replace("</GenericNotification", "</gen:GenericNotification");
		        			genMessage = genMessage.replace("</MessageReference", "</gen:MessageReference");
		        			genMessage = genMessage.replace("</MessageTypeID", "</gen:MessageTypeID");
		        			genMessage = genMessage.replace("</MessageTypeTitle", "</gen:MessageTypeTitle");
		        			genMessage = genMessage.replace("</MessageText", "</gen:MessageText");
		        			genMessage = genMessage.replace("</DutyType", "</gen:DutyType");
		        			genMessage = genMessage.replace("</EmployerRef", "</gen:EmployerRef");
		        			genMessage = genMessage.replace("</EmployerName", "</gen:EmployerName");
		        			genMessage = genMessage.replace("</Content", "</gen:Content");
		        			genMessage = genMessage.replace("</ActionItem", "</ch:ActionItem");
		        			genMessage = genMessage.replace("</Information", "</ch:Information");
		        			genMessage = genMessage.replace("</Change", "</ch:Change");
		        			genMessage = genMessage.replace("</DisplayName", "</ch:DisplayName");
		        			genMessage = genMessage.replace("</Value", "</ch:Value");
		        			genMessage = genMessage.replace("</PreviousValue", "</ch:PreviousValue");
		        		}
		        		else {
		        			genMessage = genMessage.replace("<GenericNotification", "<gen:GenericNotification");
		        			genMessage = genMessage.replace("<MessageReference", "<gen:MessageReference");
		        			genMessage = genMessage.replace("<MessageTypeID", "<gen:MessageTypeID");
		        			genMessage = genMessage.replace("<MessageTypeTitle", "<gen:MessageTypeTitle");
		        			genMessage = genMessage.replace("<MessageText", "<gen:MessageText");
		        			genMessage = genMessage.replace("<DutyType", "<gen:DutyType");
		        			genMessage = genMessage.replace("<EmployerRef", "<gen:EmployerRef");
		        			genMessage = genMessage.replace("<EmployerName", "<gen:EmployerName");
		        			genMessage = genMessage.replace("<Content", "<gen:Content");
		        			genMessage = genMessage.replace("<Information", "<inf:Information");
		        			genMessage = genMessage.replace("<DisplayName", "<inf:DisplayName");
		        			genMessage = genMessage.replace("<Value", "<inf:Value");
		        			genMessage = genMessage.replace("</GenericNotification", "</gen:GenericNotification");
		        			genMessage = genMessage.replace("</MessageReference", "</gen:MessageReference");
		        			genMessage = genMessage.replace("</MessageTypeID", "</gen:MessageTypeID");
		        			genMessage = genMessage.replace("</MessageTypeTitle", "</gen:MessageTypeTitle");
		        			genMessage = genMessage.replace("</MessageText", "</gen:MessageText");
		        			genMessage = genMessage.replace("</DutyType", "</gen:DutyType");
		        			genMessage = genMessage.replace("</EmployerRef", "</gen:EmployerRef");
		        			genMessage = genMessage.replace("</EmployerName", "</gen:EmployerName");
		        			genMessage = genMessage.replace("</Content", "</gen:Content");
		        			genMessage = genMessage.replace("</Information", "</inf:Information");
		        			genMessage = genMessage.replace("</DisplayName", "</inf:DisplayName");
		        			genMessage = genMessage.replace("</Value", "</inf:Value");
		        		}
		        		optXMLbuf.append(genMessage);
		        	}
		        	// Handle All other types
		        	else{
		            	// Records that are not generic notifications are appended exactly as the
		            	// converter stored them.
		            	optXMLbuf.append(entry.getValue());
		            }
				}
				// Putting the trail back closes DPSdata and DPSretrieveResponse after the last
				// record; the file is then written to the path in the output field, in UTF-8,
				// replacing any existing file.
				optXMLbuf.append(trailXMLString);
				writeXMLTODisk(optXMLbuf.toString(),outputXMLfileText.getText());
          }
		 System.out.println("\n done...");
	  }//end of try   
	 catch(SAXException exy){
			Errors err = new Errors(new JFrame("Error"));
			Errors.writeErrors((exy.getMessage()));
			err.setVisible(true);
			exy.printStackTrace();
	 }
	 catch(Exception e){
			e.printStackTrace();
	 }
	 finally{
		 // Runs on every outcome, so a failed or finished run leaves no header text, count or map
		 // behind for the next Generate.
		 niItemsReturned = 0;
		 optXMLbuf = new StringBuffer();
		 this.csvConverter = null;	
	 }
	 
   } // end of run method
	
	  /**
	   * Merges the Content sections of a notification entry into a single Content section,
	   * dropping the leading Information item of each later section and renumbering the Seq attributes
	   */
		private String mergeContentSections(String notification, String delimGenNot) { 
					// The delimiter has no regex metacharacters, so split cuts at each literal
					// </Content>; splitRes[0] is the notification up to the first section's end
					// and the last element is the text after the final one.
					String[] splitRes = notification.split(delimGenNot);
					int tempListSize = splitRes.length;
					StringBuffer toReturn = new StringBuffer();
					StringBuffer finalOut = new StringBuffer();
					String delim = "</Information>";
					String contentEnd = "</Content>";	
					String lastBit = splitRes[tempListSize-1];
					String firstBit = splitRes[0].trim();
					// k is the next Seq number to hand out: 3 when the first section already
					// contains Seq="2", otherwise 2.
					int k = 3;
					String seqNo = "Seq=\"2\"";
					String seq = "Seq=";
					if(!firstBit.contains(seqNo)){
						k=2;
					}
					// Example: first section ends with items Seq="1" and Seq="2", the second
					// section holds <Content><Information Seq="1">x</Information><Information
					// Seq="2">z</Information>, and B follows. Three pieces; k starts at 3. For i =
					// 1 the text up to the first </Information> is removed, leaving <Information
					// Seq="2">z</Information>, which becomes Seq="3". The result is the first
					// section, that item, </Content>, then B.
					for (int i=1;i<(tempListSize-1);i++){
						int infoPos = splitRes[i].indexOf(delim);
						if(!splitRes[i].isEmpty() && splitRes[i].length() > infoPos) {
							String tempSubStr = splitRes[i].subSequence(0, infoPos + delim.length()).toString();
							String splitRep = splitRes[i].replace(tempSubStr, "");   
							// Only the literal Seq="2" is renumbered, and replace changes every
							// occurrence of it in the piece to the same new number.
							if (splitRep.contains(seqNo)) {
								splitRep = splitRep.replace(seqNo, seq.concat("\"" + k + "\""));
								k++;
							}
							// Trailing whitespace is cut from every middle piece but the last, so
							// the merged items follow each other with no gap; the last keeps its
							// whitespace before the added closing tag.
							if(i < tempListSize-2) {						
								splitRep = splitRep.replaceFirst("\\s+$", "");
							}						
							toReturn.append(splitRep);
						}
					}
					// firstBit was trimmed, so leading whitespace before the notification is
					// dropped; the single </Content> closes the merged section before the
					// remaining text.
					finalOut.append(firstBit).append(toReturn).append(contentEnd).append(lastBit);
					return finalOut.toString();
		}
		
		/**
	     * This method inserts the High watermark and NItemsReturned from the master map created 
	     * 
	     * @param TreeMap xmlMap
	     */
		private void insertHighWaterMark_NIItemsreturned(TreeMap xmlMap){
			// Keys are cast to Long; the loop leaves highWaterMark at the last and therefore
			// largest key. With an empty map it stays null and the text null is inserted.
			Iterator it = xmlMap.keySet().iterator();
			String highWaterMark = null;
			while (it.hasNext()) {
				highWaterMark = ((Long)it.next()).toString();
			}
			
			// Replaces from the opening tag up to the closing tag, so any old value goes:
			// <HighWaterMark>0</HighWaterMark> with last key 42 becomes
			// <HighWaterMark>42</HighWaterMark>. Both tags must be in the header, or indexOf gives
			// -1 and replace throws.
			optXMLbuf.replace(optXMLbuf.indexOf("<HighWaterMark>"), 
					optXMLbuf.indexOf("</HighWaterMark>"), "<HighWaterMark>"+highWaterMark);
			
			// Same technique for the item count: the sum gathered in run() replaces whatever value
			// the header template held.
			optXMLbuf.replace(optXMLbuf.indexOf("<NItemsReturned>"), 
					optXMLbuf.indexOf("</NItemsReturned>"), "<NItemsReturned>"+niItemsReturned);
		}
    
	/**
	 * 
	 * This method handles common browse event for P6, P6B, P9, SL1, SL2, PGL1, PGL2
     * @param ActionEvent e
	 */
    public void commonBrowseEvent(ActionEvent e){
    	// Every click builds a new chooser, opened in the folder of the last chosen CSV when one
    	// exists.
    	if(directoryHistory == null) { //first time
    		this.fc = new JFileChooser();
    	}else{
    		this.fc = new JFileChooser(directoryHistory);
    	}
    	DPSFileFilter filter = new DPSFileFilter();
        filter.addExtension("csv");
        filter.setDescription("csv Files");
        fc.setFileFilter(filter);	    
	    File file = null;
	    String filePath = null;
	    // showOpenDialog is modal and blocks the event thread until the user closes it; anything
	    // but Approve just logs a cancel.
	    int returnVal = fc.showOpenDialog(this);        
	    if (returnVal == JFileChooser.APPROVE_OPTION) {
            file = fc.getSelectedFile();
            filePath = file.getAbsolutePath();
            
            //set the directory history to the current directory
            directoryHistory = file.getParentFile();
	    
		    //handle the event of autonaming the output file..		  
		    if(e.getSource() == p6BrowseButt){
		        p6InputFileText.setText(filePath);
		        this.autoSetOutPutFile(filePath);
		        // Moving focus to the filled field means that leaving it later fires focusLost,
		        // which derives the output path again from the field's text.
		        this.p6InputFileText.grabFocus();
		    }
		    if(e.getSource() == p9BrowseButt){
		        p9InputFileText.setText(filePath);
		        this.autoSetOutPutFile(filePath); 
		        this.p9InputFileText.grabFocus();
		    }		  
		    if(e.getSource() == sl1BrowseButt){
		        sl1InputFileText.setText(filePath);
		        this.autoSetOutPutFile(filePath); 
		        this.sl1InputFileText.grabFocus();
		    }		  
		    if(e.getSource() == sl2BrowseButt){
		        sl2InputFileText.setText(filePath);
		        this.autoSetOutPutFile(filePath); 
		        this.sl2InputFileText.grabFocus();
		    }		   
		    if(e.getSource() == pgl1BrowseButt){
		        pgl1InputFileText.setText(filePath);
		        this.autoSetOutPutFile(filePath);
		        this.pgl1InputFileText.grabFocus();
		    }		  
		    if(e.getSource() == pgl2BrowseButt){
		        pgl2InputFileText.setText(filePath);
		        this.autoSetOutPutFile(filePath); 
		        this.pgl2InputFileText.grabFocus();
		    }
     }else{
    		System.out.println("User Selected Cancel.. ");
    	}	    
    }
    
    /**
	 * 
	 * This method handles browse event for AR, ARMN, P35, P11, INCENTEV Letter, RTI, RTICHANGE, RTIINFO, CIS, CIS25, CIS28 and CIS29
     * @param ActionEvent e
     */
    
    public void browse_AR_NOT_Event(ActionEvent e){
    	if(this.directoryHistory == null) { //first time
    		this.fc = new JFileChooser();
    	}else{
    		this.fc = new JFileChooser(this.directoryHistory);
    	}
    	DPSFileFilter filter = new DPSFileFilter();
        filter.addExtension("csv");
        filter.setDescription("csv Files");
        fc.setFileFilter(filter); 
	   
	    int returnVal = fc.showOpenDialog(this);
	    File file = null;
	    String filePath = null;       
	    if (returnVal == JFileChooser.APPROVE_OPTION) {
            file = fc.getSelectedFile();
            filePath = file.getAbsolutePath();
            
            //set the directory history to the current directory
            this.directoryHistory = file.getParentFile();
	    
		    // AR, RTI, P35 and all four CIS fields rename the output file; ARMN, RTI change, RTI
		    // info, P11 and incentive only fill their field, so the output name follows the main
		    // file of the tab.
		    if(e.getSource() == arInputButt){
		        arInputFileText.setText(filePath);
		        this.autoSetOutPutFile(filePath);
		        this.arInputFileText.grabFocus();
		    }		  
		    if(e.getSource() == armnInputButt){
		        armnInputFileText.setText(filePath);
		        this.armnInputFileText.grabFocus();
		    }		   
		    if(e.getSource() == rtiBrowseButt){
		        rtiInputFileText.setText(filePath);
		        this.autoSetOutPutFile(filePath);
		        this.rtiInputFileText.grabFocus();
		    }		  
		    if(e.getSource() == rtiChangeBrowseButt){
		        rtiChangeInputFileText.setText(filePath);
		        this.rtiChangeInputFileText.grabFocus();
		    }		 
		    if(e.getSource() == rtiInfoBrowseButt){
		        rtiInfoInputFileText.setText(filePath);
		        this.rtiInfoInputFileText.grabFocus();
		    }		
		    if(e.getSource() == p35InputButt){
		        p35InputFileText.setText(filePath);
		        this.autoSetOutPutFile(filePath); 
		        this.p35InputFileText.grabFocus();
		    }		  
		    if(e.getSource()==p11InputButt){
		        p11InputFileText.setText(filePath); 
		        this.p11InputFileText.grabFocus();
		    }		    
		    if(e.getSource()==incentiveButt){
		    	incentiveInputFileText.setText(filePath); 
		        this.incentiveInputFileText.grabFocus();
		    }
		    
		    if(e.getSource()==cisInfoBrowseButt){
		    	cisInfoInputFileText.setText(filePath); 
		    	this.autoSetOutPutFile(filePath);
		    	this.cisInfoInputFileText.grabFocus();
		    }
		    if(e.getSource()==cis25InfoBrowseButt){
		    	cis25InfoInputFileText.setText(filePath); 
		    	this.autoSetOutPutFile(filePath);
		    	this.cis25InfoInputFileText.grabFocus();
		    }
		    if(e.getSource()==cis28InfoBrowseButt){
		    	cis28InfoInputFileText.setText(filePath); 
		    	this.autoSetOutPutFile(filePath);
		    	this.cis28InfoInputFileText.grabFocus();
		    }
		    if(e.getSource()==cis29InfoBrowseButt){
		    	cis29InfoInputFileText.setText(filePath); 
		    	this.autoSetOutPutFile(filePath);
		    	this.cis29InfoInputFileText.grabFocus();
		    }
	    }else{
	      System.out.println("User Selected Cancel...");
	    }
    }
      
    /**
     * This method lets the user choose the output XML file
     * @param e
     */
    public void browseOutputAction(ActionEvent e){
    	if(this.directoryHistory == null) { //first time
    		this.fc = new JFileChooser();
    	}else{
    		this.fc = new JFileChooser(this.directoryHistory);
    	}
    	DPSFileFilter filter = new DPSFileFilter();
        filter.addExtension("xml");
        filter.setDescription("xml Files");
        fc.setFileFilter(filter);	    
	    // A save dialog with an xml filter; the chosen path is taken as it is, without adding
	    // .xml, and directoryHistory is not changed.
	    int returnVal = fc.showSaveDialog(this);    
	    File file = null;
	    String filePath = null;
	    if (returnVal == JFileChooser.APPROVE_OPTION) {
            file = fc.getSelectedFile();
            filePath = file.getAbsolutePath();
            outputXMLfileText.setText(filePath);
	        System.out.println("User Selected File " + filePath);
	    }else{
	    	System.out.println("User Selected Cancel.. \n");
	   	}
     }
    
    /*
     * This method returns a generic tab panel
     * @return JPanel
     */
	public JPanel getATabPanel(){
		// Shared layout for the single-file and AR tabs: 7 rows, with 18-pixel input rows at 1, 3
		// and 5, and rows 2 to 6 plus column 5 taking extra space; the RTI and CIS tabs replace
		// this layout after calling it.
		JPanel panel = new JPanel();
		GridBagLayout panelLayout = new GridBagLayout();
		panelLayout.rowWeights = new double[] {0.0, 0.0, 0.1, 0.1, 0.1, 0.1, 0.1};
		panelLayout.rowHeights = new int[] {14, 18, 6, 18, 6, 18, 7};
		panelLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
		panelLayout.columnWidths = new int[] {20, 109, 370, 9, 18, 7};
		panel.setLayout(panelLayout);
		panel.setPreferredSize(new java.awt.Dimension(panel_width, panel_height));
		return panel;
	}
	
	
	/**
	 * This method initialies jContentPane
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Lazy: the first call creates the panel with a BorderLayout and later calls return the
		// same panel.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
		}
		return jContentPane;
	}  
	    
	
	/**
	 * thjis method handled the tab changed event
	 * @param ChangeEvent evt
	 */
	 public void handleTabChanged(ChangeEvent evt) {
		// evt is never read, so focusLost can call this with null; the separate ifs test one index
		// each, so exactly one branch sets selectedForm for indices 0 to 9.
		if (jTabbedPane.getSelectedIndex() == 0) {
			selectedForm = "P6";
			this.autoSetOutPutFile(p6InputFileText.getText());
		}
		if (jTabbedPane.getSelectedIndex() == 1) {
			selectedForm = "P9";
			this.autoSetOutPutFile(p9InputFileText.getText());
		}
		if (jTabbedPane.getSelectedIndex() == 2) {
			selectedForm = "SL1";
			this.autoSetOutPutFile(sl1InputFileText.getText());
		}
		if (jTabbedPane.getSelectedIndex() == 3) {
			selectedForm = "SL2";
			this.autoSetOutPutFile(sl2InputFileText.getText());
		}
		if (jTabbedPane.getSelectedIndex() == 4) {
			selectedForm = "PGL1";
			this.autoSetOutPutFile(pgl1InputFileText.getText());
		}
		if (jTabbedPane.getSelectedIndex() == 5) {
			selectedForm = "PGL2";
			this.autoSetOutPutFile(pgl2InputFileText.getText());
		}
		if (jTabbedPane.getSelectedIndex() == 6) {
			selectedForm = "AR";
			// Here only an exactly empty field counts as blank, so a field holding spaces is used
			// for naming, unlike the trimmed checks in run().
			if (arInputFileText.getText().equals("")) {
				this.autoSetOutPutFile(armnInputFileText.getText());
			} else {
				this.autoSetOutPutFile(arInputFileText.getText());
			}
		}
		if (jTabbedPane.getSelectedIndex() == 7) {
			selectedForm = "P35";
			if (!p35InputFileText.getText().equals("")) {
				this.autoSetOutPutFile(p35InputFileText.getText());
			} else if (!p11InputFileText.getText().equals("")) {
				this.autoSetOutPutFile(p11InputFileText.getText());
			} else {
				this.autoSetOutPutFile(incentiveInputFileText.getText());
			}
		}
		if (jTabbedPane.getSelectedIndex() == 8) {
			selectedForm = "RTI";
			if (!rtiInputFileText.getText().equals("")) {
				this.autoSetOutPutFile(rtiInputFileText.getText());
			} else if (!rtiChangeInputFileText.getText().equals("")) {
				this.autoSetOutPutFile(rtiChangeInputFileText.getText());
			} else {
				this.autoSetOutPutFile(rtiInfoInputFileText.getText());
			}
		}

		if (jTabbedPane.getSelectedIndex() == 9) {
			selectedForm = "CIS";
			if (!cisInfoInputFileText.getText().equals("")) {
				this.autoSetOutPutFile(cisInfoInputFileText.getText());
			} else{
				if (!cis25InfoInputFileText.getText().equals("")) {
					this.autoSetOutPutFile(cis25InfoInputFileText.getText());
				} else if (!cis28InfoInputFileText.getText().equals("")) {
					
					this.autoSetOutPutFile(cis28InfoInputFileText.getText());
				}else{
					this.autoSetOutPutFile(cis29InfoInputFileText.getText());
				}
			}
		}
	}
	    
	/**
	 * this method returns the path where the schema files will be found. This method takes the type
	 * of type processed (selectedPath) and returns the path
	 * 
	 * @return String
	 */	
	
	public String getSchemaPath(){
		// Every value selectedForm takes in this class has a branch; the RTI change, RTI info and
		// four CIS forms share the generic RTI schema, and the path points into the classpath
		// under /schemas/.
		if(selectedForm.equals("P6")){
			return "/schemas/" + DPSConstants.P6SchemaFile;
		}else if(selectedForm.equals("P9")){
			return "/schemas/" + DPSConstants.P9SchemaFile;
		}else if(selectedForm.equals("RTI")){
			return "/schemas/" + DPSConstants.RTISchemaFile;
		}else if(selectedForm.equals("RTICHANGE")){
			return "/schemas/" + DPSConstants.RTIGenSchemaFile;
		}else if(selectedForm.equals("RTIINFO")){
			return "/schemas/" + DPSConstants.RTIGenSchemaFile;
		}else if(selectedForm.equals("CIS") || selectedForm.equals("CIS25") ||
				 selectedForm.equals("CIS28")|| selectedForm.equals("CIS29")){
			return "/schemas/" + DPSConstants.RTIGenSchemaFile;
		}
		else if(selectedForm.equals("SL1")){
			return "/schemas/" + DPSConstants.SL1SchemaFile;
		}
		else if(selectedForm.equals("SL2")){
			return "/schemas/" + DPSConstants.SL2SchemaFile;
		}
		else if(selectedForm.equals("PGL1")){
			return "/schemas/" + DPSConstants.PGL1SchemaFile;
		}
		else if(selectedForm.equals("PGL2")){
			return "/schemas/" + DPSConstants.PGL2SchemaFile;
		}
		else if(selectedForm.equals("AR")){
			return "/schemas/" + DPSConstants.ARSchemaFile;
		}
		else if(selectedForm.equals("ARMN")){
			return "/schemas/" + DPSConstants.ARmnSchemaFile;
		}
		else if(selectedForm.equals("P35")){
			return "/schemas/" + DPSConstants.P35SchemaFile;
		}
		else if(selectedForm.equals("P11")){
			return "/schemas/" + DPSConstants.P11SchemaFile;
		}
		else if(selectedForm.equals("INCENTIVE")){//Incentive
			return "/schemas/" + DPSConstants.IncentiveSchemaFile;
		}
		else{
			// Reached only for names not listed above; runApp would then pass null as the schema
			// path to CSV2XML.
			return null;
		}
	}
		
	// These getters return the live components and threads, so callers see current field text; the
	// thread getters return null before the first Generate.
	public JTextField getArInputFileText() {
	    return arInputFileText;
	}
		
	public JTextField getArmnInputFileText() {
		return armnInputFileText;
	}
			
	public JTextField getP6InputFileText() {
		return p6InputFileText;
	}
			
	public JTextField getP9InputFileText() {
		return p9InputFileText;
	}

	public JTextField getCISInfoInputFileText() {
		return cisInfoInputFileText;
	}
	
	public JTextField getCIS25InfoInputFileText() {
		return cis25InfoInputFileText;
	}
	
	public JTextField getCIS28InfoInputFileText() {
		return cis28InfoInputFileText;
	}
	
	public JTextField getCIS29InfoInputFileText() {
		return cis29InfoInputFileText;
	}
			
	public JTextField getRTIInputFileText() {
		return rtiInputFileText;
	}
				
	public JTextField getRTIChangeInputFileText() {
		return rtiChangeInputFileText;
	}
	
	public JTextField getRTIInfoInputFileText() {
		return rtiInfoInputFileText;
	}
				
	public JTextField getSl1InputFileText() {
		return sl1InputFileText;
	}
			
	public JTextField getSl2InputFileText() {
		return sl2InputFileText;
	}
			
	public JTextField getPgl1InputFileText() {
		return pgl1InputFileText;
	}
			
	public JTextField getPgl2InputFileText() {
		return pgl2InputFileText;
	}
			
	public JTextField getOutputXMLfileText() {
		return outputXMLfileText;
	}
			
	public Thread getWorkerThread() {
		return workerThread;
	}
			
	public Thread getManagerThread() {
		return managerThread;
	}

	public JTextField getIncentiveInputFileText() {
		return this.incentiveInputFileText;
	}

	public JTextField getP11InputFileText() {
		return this.p11InputFileText;
	}

	public JTextField getP35InputFileText() {
		return this.p35InputFileText;
	}
		
	public void showProgressBar(){
		// A new Progress window is made for every converted file, with this frame as owner,
		// ranging from 0 to the converter's row count.
		progressBar =  new Progress(this);
		progressBar.setAlwaysOnTop(true);
		progressBar.getJProgressBar().setMinimum(0);
		progressBar.getJProgressBar().setMaximum(csvConverter.getRowsCount());
		progressBar.getJProgressBar().setIndeterminate(false);

		// setVisible is called from its own thread, so runApp does not wait on that call before
		// starting the worker.
		progressBarThread = new Thread(new Runnable(){
			public void run(){
				progressBar.setVisible(true);
			}  
		});

		progressBarThread.start();
	}
	    
	public void autoSetOutPutFile(String selectedCSVFile){
		if(selectedCSVFile != null && !selectedCSVFile.trim().equals("")){
			//strip off the extension and replace it with .xml
	        if(selectedCSVFile.contains(".")){ //a file without an extension just gets .xml appended
	        	// The cut is at the last dot of the whole path, so only the text from that dot on
	        	// is replaced by .xml.
	        	String outputFilePath = selectedCSVFile.substring(0, selectedCSVFile.lastIndexOf("."));
	    		outputFilePath = outputFilePath + ".xml";
	    		this.outputXMLfileText.setText(outputFilePath);
	        }else{
	        	this.outputXMLfileText.setText(selectedCSVFile+".xml");
	        }
	        System.out.println("Defaulting output xml path to " + this.outputXMLfileText.getText());
	    }else{
	    	this.outputXMLfileText.setText("");//we have to reset it when the field is blank
	    }
	}
	    
	public static void main(String[] args)  throws Exception{
    	try {
            // Swing applies a look and feel to components created after it is set, so the frame
            // is built below.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); 
      	    }
      	catch (Exception ex) {
            ex.printStackTrace();
          }    
    	// If the system look and feel cannot be set, the stack trace is printed and the frame is
    	// built with the default look and feel.
    	JFrame csvgen = new DpsCsv2XmlMainFrame();

    	csvgen.setVisible(true);
   	}
	
	/**
	 * This is a test constructor. Do not modify this method in any way
	 * 
	 * @param testString
	 */
	public DpsCsv2XmlMainFrame(String testString){
		// Runs none of the initialize steps, so no components, layout or size are set and every
		// component field stays null; only the JFrame constructor and field initializers run.
		System.out.println("Test constructor called "+ testString);
	}
	
	public String docToString(Document doc,boolean outputDocType) {
 	   StringWriter writer = new StringWriter();
 	   Transformer transformer = null;
 	   try {
 	      transformer = TransformerFactory.newInstance()
 	         .newTransformer();
 	   } catch (TransformerConfigurationException e1) {
 	      e1.printStackTrace();
 	   } catch (TransformerFactoryConfigurationError e1) {
 	      e1.printStackTrace();
 	   }
 	   // true keeps the XML declaration and false omits it; failures during transform are printed
 	   // and whatever the writer holds by then is returned.
 	   transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,outputDocType ? "no" : "yes");
 	   try {
 	      transformer.transform(new DOMSource(doc), new StreamResult(writer));
 	   } catch (TransformerException e) {
 	      e.printStackTrace();
 	   }
		return writer.toString();
	}
	
	
	/**
	 * Write the final XML to disk
	 */
	public void writeXMLTODisk(String xml, String path) {		
		// try-with-resources closes the writer even if write fails; FileOutputStream creates the
		// file or truncates an existing one.
		try (Writer out = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(path), "UTF8"))) {
			out.write(xml);
			out.close();
			System.out.println("\n Transformed XML File written to " + path);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// Rethrown so that run() does not report the run as done.
			throw new RuntimeException(e);
		}
	}
	
	// Empty because only losing focus matters; the method is needed to implement FocusListener.
	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		//handle the event of autonaming the output file..	
       if(e.getSource() == p6InputFileText && jTabbedPane.getSelectedIndex() == 0){
	        this.autoSetOutPutFile(p6InputFileText.getText());
       }
       if(e.getSource() == p9InputFileText && jTabbedPane.getSelectedIndex() == 1){
	        this.autoSetOutPutFile(p9InputFileText.getText()); 
       }
      
       
       if((e.getSource() == rtiInputFileText || e.getSource() == rtiChangeInputFileText || e.getSource() == rtiInfoInputFileText ) && jTabbedPane.getSelectedIndex() == 8){
    	   // Group tabs clear the output field first and then take the first non-blank field in
    	   // the order run() converts them; if all are empty the output stays blank.
    	   this.outputXMLfileText.setText("");//reset it
    	   if(!rtiInputFileText.getText().equals("")){
    		   this.autoSetOutPutFile(rtiInputFileText.getText());
    		   return;
    	   }
    	   if(!rtiChangeInputFileText.getText().equals("")){
    		   this.autoSetOutPutFile(rtiChangeInputFileText.getText());
    		   return;
    	   }
    	   if(!rtiInfoInputFileText.getText().equals("")){
    		   this.autoSetOutPutFile(rtiInfoInputFileText.getText());
    		   return;
    	   }
       }
         
       // The CIS tab names the output as a tab change to it does.
       if((e.getSource() == cisInfoInputFileText || e.getSource() == cis25InfoInputFileText || e.getSource() == cis28InfoInputFileText || e.getSource() == cis29InfoInputFileText) && jTabbedPane.getSelectedIndex() == 9){
    	   this.handleTabChanged(null);
       }

       if(e.getSource() == sl1InputFileText && jTabbedPane.getSelectedIndex() == 2){
	        this.autoSetOutPutFile(sl1InputFileText.getText()); 
       }
        
       if(e.getSource() == sl2InputFileText && jTabbedPane.getSelectedIndex() == 3){
	        this.autoSetOutPutFile(sl2InputFileText.getText()); 
       }

       if(e.getSource() == pgl1InputFileText && jTabbedPane.getSelectedIndex() == 4){
	        this.autoSetOutPutFile(pgl1InputFileText.getText()); 
       }

       if(e.getSource() == pgl2InputFileText && jTabbedPane.getSelectedIndex() == 5){
	        this.autoSetOutPutFile(pgl2InputFileText.getText()); 
       }
	        
      // For AR the AR field wins over ARMN, matching the order in which run() converts them.
      if((e.getSource() == arInputFileText || e.getSource() == armnInputFileText) && jTabbedPane.getSelectedIndex() == 6 ){
    	   this.outputXMLfileText.setText("");//reset it
    	   if(!arInputFileText.getText().equals("")){
    		   this.autoSetOutPutFile(arInputFileText.getText());
    		   return;
		   }
    	   if(!armnInputFileText.getText().equals("")){
    		   this.autoSetOutPutFile(armnInputFileText.getText());
    		   return;
    	   }
       }
	   	
       if((e.getSource() == p35InputFileText || e.getSource() == p11InputFileText || e.getSource() == incentiveInputFileText) && jTabbedPane.getSelectedIndex() == 7 ){
    	   this.outputXMLfileText.setText("");//reset it
    	   if(!p35InputFileText.getText().equals("")){
    		   this.autoSetOutPutFile(p35InputFileText.getText());
    		   return;
		   }
		   if(!p11InputFileText.getText().equals("")){
			   this.autoSetOutPutFile(p11InputFileText.getText());
			   return;
		   }
    	   if(!incentiveInputFileText.getText().equals("")){
    		   this.autoSetOutPutFile(incentiveInputFileText.getText());
    		   return;
    	   }
       }
	        
	}//end of focuslostmethods
	
	 /**
     * This method centers the frame on the screen
     */
    public void center(){
    	Toolkit toolkit = Toolkit.getDefaultToolkit();
     	Dimension screenSize = toolkit.getScreenSize();
     	// Example: on a 1920 by 1080 screen a 750 by 475 frame gets x = (1920 - 750) / 2 = 585 and
     	// y = 605 / 2 = 302, using integer division.
     	int x = (screenSize.width - this.getWidth()) / 2;
     
     	int y = (screenSize.height - this.getHeight()) / 2;
     	this.setLocation(x, y);
	   	
	 }
	 
} //end of class DpsCsv2XmlMainFrame
