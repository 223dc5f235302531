/*
 * Lays out the four header inputs in a titled two-by-two grid, each with its label and tooltip,
 * and hands the components out through getters so their values can be read for the DPSheader.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import uk.gov.ralvavo.aspire.esps.testdatagenerator.constants.DPSConstants;

/**
 * The header fields written into the DPSheader of the generated file.
 */
public class DPSHeaderPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JTextField gotText = new JTextField(12);
	private JTextField empRefText = new JTextField(12);
	/**
	 * "false" comes first, so it is selected when the panel opens.
	 */
	private JComboBox<String> moreDataCombo = new JComboBox<String>(new String[] {"false", "true"});
	private JTextField vendorIDText = new JTextField(12);

	public DPSHeaderPanel() {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder("Header"));
		setToolTipText(DPSConstants.EnterHeaderToolTip);
		// Labels sit in columns 0 and 2 and fields in 1 and 3, giving two label-and-field pairs
		// per row.
		addField("Got:", gotText, 0, 0);
		addField("EmpRef:", empRefText, 2, 0);
		addField("MoreData:", moreDataCombo, 0, 1);
		addField("VendorID:", vendorIDText, 2, 1);
	}

	/**
	 * Each field gets a horizontal weight of 0.5, so the two fields in a row share any extra width
	 * equally while the labels keep their size.
	 */
	private void addField(String label, javax.swing.JComponent field, int x, int y) {
		add(new JLabel(label), new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 10, 2, 5), 0, 0));
		add(field, new GridBagConstraints(x + 1, y, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 10), 0, 0));
		field.setToolTipText(DPSConstants.EnterHeaderToolTip);
	}

	public JTextField getGotText() {
		return gotText;
	}

	public JTextField getEmpRefText() {
		return empRefText;
	}

	public JComboBox<String> getMoreDataCombo() {
		return moreDataCombo;
	}

	public JTextField getVendorIDText() {
		return vendorIDText;
	}
}
