/*
 * Checks the main frame's input CSV and output XML path fields and reports the first problem found
 * in an information dialog. The constructor stores the frame and a form code. validate then runs
 * the one input branch whose code equals that form, reading each path fresh from the frame's text
 * fields. Single-input forms require their field, while forms with several inputs need at least
 * one filled and check only the filled ones. Every call then checks the output path's extension
 * and, when the file does not yet exist, probes that it can be created.
 */
package uk.gov.ralvavo.aspire.esps.testdatagenerator.ui.helpers;

import java.io.File;

import javax.swing.JOptionPane;

import uk.gov.ralvavo.aspire.esps.testdatagenerator.ui.DPSHeaderPanel;
import uk.gov.ralvavo.aspire.esps.testdatagenerator.ui.DpsCsv2XmlMainFrame;

/**
 * This class is used to perform custom validation for input and output fields
 */
public class DPSFormValidator {
	/**
	 * Main frame that supplies every path through its text-field getters and is the parent of
	 * every dialog; the text is read at call time, so validate sees whatever is typed when it
	 * runs.
	 */
	private DpsCsv2XmlMainFrame csv2xml;
	/**
	 * Compared exactly and case-sensitively against each form literal; a value matching none,
	 * including null since equals is called on the literal, skips every input branch so only the
	 * output checks run.
	 */
	private String selectedForm;
	
	/**
	 * Only stores references; no field is examined until validate is called, so it can be built
	 * before the user has filled anything in.
	 */
	public DPSFormValidator(DpsCsv2XmlMainFrame csv2xml, DPSHeaderPanel headerPanel, String selectedForm) {
		this.csv2xml = csv2xml;
		this.selectedForm = selectedForm;
	}

	/**
	 * Returns true only after the selected form's input checks and all output checks pass. At the
	 * first failure it shows one dialog parented on the frame and returns false at once, so later
	 * problems are not reported until the next call. At most one form branch runs, because
	 * selectedForm can equal only one of the distinct literals.
	 */
	public boolean validate(){
		// Single-input pattern, repeated for P9, SL1, SL2, PGL1 and PGL2: the field must be
		// non-blank, must name an existing regular file, and must end in .csv, checked in that
		// order.
		if ("P6".equals(this.selectedForm)) {
			// Emptiness is tested on the trimmed text, so a field holding only spaces counts as
			// not selected and gets this message rather than the invalid-file one.
			if (csv2xml.getP6InputFileText().getText().trim().equals("")) {
				JOptionPane.showMessageDialog(csv2xml, "P6 input file must be selected", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			} 
			// exists and isFile together reject both a missing path and a directory; for example,
			// a folder path passes exists but fails isFile and lands here.
			if (!new File(this.csv2xml.getP6InputFileText().getText()).exists() || (!new File(this.csv2xml.getP6InputFileText().getText()).isFile())) {
				JOptionPane.showMessageDialog(csv2xml, "P6 input file field does not point to a valid file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			// The extension is everything from the last '.' to the end, compared ignoring case.
			// For example, "in/data.CSV" gives ".CSV" and passes, while "in/data.txt" gives ".txt"
			// and fails. A name without a '.' is compared whole, so it fails too.
			if (!".csv".equalsIgnoreCase(this.csv2xml.getP6InputFileText().getText().substring(Math.max(0, this.csv2xml.getP6InputFileText().getText().lastIndexOf(".")),this.csv2xml.getP6InputFileText().getText().length()))) {
				JOptionPane.showMessageDialog(csv2xml, "Input file type must be CSV", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			} 
		}
		
		// Same three checks as the P6 branch, applied to the P9 field with P9 in the messages.
		if ("P9".equals(this.selectedForm)) {
			if (csv2xml.getP9InputFileText().getText().trim().equals("")) {
				JOptionPane.showMessageDialog(csv2xml, "P9 input file must be selected", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			} 
			if (!new File(this.csv2xml.getP9InputFileText().getText()).exists() || (!new File(this.csv2xml.getP9InputFileText().getText()).isFile())) {
				JOptionPane.showMessageDialog(csv2xml, "P9 input file field does not point to a valid file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			if (!".csv".equalsIgnoreCase(this.csv2xml.getP9InputFileText().getText().substring(Math.max(0, this.csv2xml.getP9InputFileText().getText().lastIndexOf(".")),this.csv2xml.getP9InputFileText().getText().length()))) {
				JOptionPane.showMessageDialog(csv2xml, "Input file type must be CSV", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			} 
		}
		
		// Group pattern: at least one of the NOT/NVR, GENCHANGE and GENINFO fields must be
		// non-blank, then each non-blank field is checked for an existing regular file and a .csv
		// extension in that order, and blank fields are skipped.
		if ("RTI".equals(this.selectedForm)) {
			// The dialog shows only when all three are blank after trimming; with only GENINFO
			// filled this passes, and just the GENINFO checks below run.
			if ((csv2xml.getRTIInputFileText().getText().trim().equals("")) && 
					(csv2xml.getRTIChangeInputFileText().getText().trim().equals(""))&& 
					(csv2xml.getRTIInfoInputFileText().getText().trim().equals(""))) {
				JOptionPane.showMessageDialog(csv2xml, "Either a NOT/NVR , GENCHANGE or GENINFO must be selected", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}		
			// Reached only when this field is non-blank, so a blank NOT/NVR field never triggers
			// the file or extension messages.
			if (!(csv2xml.getRTIInputFileText().getText().trim().equals(""))) {
				if (!new File(this.csv2xml.getRTIInputFileText().getText()).exists() || (!new File(this.csv2xml.getRTIInputFileText().getText()).isFile())) {
					JOptionPane.showMessageDialog(csv2xml, "NOT/NVR input file field does not point to a valid file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				if (!".csv".equalsIgnoreCase(this.csv2xml.getRTIInputFileText().getText().substring(Math.max(0, this.csv2xml.getRTIInputFileText().getText().lastIndexOf(".")),this.csv2xml.getRTIInputFileText().getText().length()))) {
					JOptionPane.showMessageDialog(csv2xml, "Input file type must be CSV", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				} 
			}
			if (!(csv2xml.getRTIChangeInputFileText().getText().trim().equals("")))  {
				if (!new File(this.csv2xml.getRTIChangeInputFileText().getText()).exists() || (!new File(this.csv2xml.getRTIChangeInputFileText().getText()).isFile())) {
					JOptionPane.showMessageDialog(csv2xml, "GENCHANGE input file field does not point to a valid file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				if (!".csv".equalsIgnoreCase(this.csv2xml.getRTIChangeInputFileText().getText().substring(Math.max(0, this.csv2xml.getRTIChangeInputFileText().getText().lastIndexOf(".")),this.csv2xml.getRTIChangeInputFileText().getText().length()))) {
					JOptionPane.showMessageDialog(csv2xml, "Input file type must be CSV", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				} 
			}
			if (!(csv2xml.getRTIInfoInputFileText().getText().trim().equals("")))  {
				if (!new File(this.csv2xml.getRTIInfoInputFileText().getText()).exists() || (!new File(this.csv2xml.getRTIInfoInputFileText().getText()).isFile())) {
					JOptionPane.showMessageDialog(csv2xml, "GENINFO input file field does not point to a valid file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				if (!".csv".equalsIgnoreCase(this.csv2xml.getRTIInfoInputFileText().getText().substring(Math.max(0, this.csv2xml.getRTIInfoInputFileText().getText().lastIndexOf(".")),this.csv2xml.getRTIInfoInputFileText().getText().length()))) {
					JOptionPane.showMessageDialog(csv2xml, "Input file type must be CSV", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				} 
			}
		}
		
		// Same group pattern over four fields, checked in the order 14/15, 25, 28, 29; any single
		// filled field satisfies the first test.
		if ("CIS".equals(this.selectedForm)) {
			if ((csv2xml.getCISInfoInputFileText().getText().trim().equals("")) &&
					(csv2xml.getCIS25InfoInputFileText().getText().trim().equals("")) &&
					(csv2xml.getCIS28InfoInputFileText().getText().trim().equals("")) &&
					(csv2xml.getCIS29InfoInputFileText().getText().trim().equals("")) ) {
				JOptionPane.showMessageDialog(csv2xml, "Either a GEN Message Type 14/15 , 25 , 28 or 29 must be selected", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}		
			// Each filled field is checked fully before the next, so a bad 14/15 file is reported
			// even if the 25 file is also bad.
			if (!(csv2xml.getCISInfoInputFileText().getText().trim().equals(""))) {
				if (!new File(this.csv2xml.getCISInfoInputFileText().getText()).exists() || (!new File(this.csv2xml.getCISInfoInputFileText().getText()).isFile())) {
					JOptionPane.showMessageDialog(csv2xml, "CIS GEN Type 14/15 input file field does not point to a valid file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				if (!".csv".equalsIgnoreCase(this.csv2xml.getCISInfoInputFileText().getText().substring(Math.max(0, this.csv2xml.getCISInfoInputFileText().getText().lastIndexOf(".")),this.csv2xml.getCISInfoInputFileText().getText().length()))) {
					JOptionPane.showMessageDialog(csv2xml, "Input file type must be CSV", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				} 
			}
			if (!(csv2xml.getCIS25InfoInputFileText().getText().trim().equals(""))) {
				if (!new File(this.csv2xml.getCIS25InfoInputFileText().getText()).exists() || (!new File(this.csv2xml.getCIS25InfoInputFileText().getText()).isFile())) {
					JOptionPane.showMessageDialog(csv2xml, "CIS GEN Type 25 input file field does not point to a valid file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				if (!".csv".equalsIgnoreCase(this.csv2xml.getCIS25InfoInputFileText().getText().substring(Math.max(0, this.csv2xml.getCIS25InfoInputFileText().getText().lastIndexOf(".")),this.csv2xml.getCIS25InfoInputFileText().getText().length()))) {
					JOptionPane.showMessageDialog(csv2xml, "Input file type must be CSV", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				} 
			}
			if (!(csv2xml.getCIS28InfoInputFileText().getText().trim().equals("")))  {
				if (!new File(this.csv2xml.getCIS28InfoInputFileText().getText()).exists() || (!new File(this.csv2xml.getCIS28InfoInputFileText().getText()).isFile())) {
					JOptionPane.showMessageDialog(csv2xml, "CIS GEN Type 28 input file field does not point to a valid file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				if (!".csv".equalsIgnoreCase(this.csv2xml.getCIS28InfoInputFileText().getText().substring(Math.max(0, this.csv2xml.getCIS28InfoInputFileText().getText().lastIndexOf(".")),this.csv2xml.getCIS28InfoInputFileText().getText().length()))) {
					JOptionPane.showMessageDialog(csv2xml, "Input file type must be CSV", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				} 
			}
			if (!(csv2xml.getCIS29InfoInputFileText().getText().trim().equals("")))  { 
				if (!new File(this.csv2xml.getCIS29InfoInputFileText().getText()).exists() || (!new File(this.csv2xml.getCIS29InfoInputFileText().getText()).isFile())) {
					JOptionPane.showMessageDialog(csv2xml, "CIS GEN Type 29 input file field does not point to a valid file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				if (!".csv".equalsIgnoreCase(this.csv2xml.getCIS29InfoInputFileText().getText().substring(Math.max(0, this.csv2xml.getCIS29InfoInputFileText().getText().lastIndexOf(".")),this.csv2xml.getCIS29InfoInputFileText().getText().length()))) {
					JOptionPane.showMessageDialog(csv2xml, "Input file type must be CSV", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				} 
			}
		}
		
		// SL1 uses the single-input pattern; the SL1, SL2, PGL1 and PGL2 branches differ only in
		// the field read and the form name in the messages.
		if ("SL1".equals(this.selectedForm)) {
			if (csv2xml.getSl1InputFileText().getText().trim().equals("")) {
				JOptionPane.showMessageDialog(csv2xml, "SL1 input file must be selected", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			} 
			if (!new File(this.csv2xml.getSl1InputFileText().getText()).exists() || (!new File(this.csv2xml.getSl1InputFileText().getText()).isFile())) {
				JOptionPane.showMessageDialog(csv2xml, "SL1 input file field does not point to a valid file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			if (!".csv".equalsIgnoreCase(this.csv2xml.getSl1InputFileText().getText().substring(Math.max(0, this.csv2xml.getSl1InputFileText().getText().lastIndexOf(".")),this.csv2xml.getSl1InputFileText().getText().length()))) {
				JOptionPane.showMessageDialog(csv2xml, "Input file type must be CSV", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			} 
		}
		if ("SL2".equals(this.selectedForm)) {
			if (csv2xml.getSl2InputFileText().getText().trim().equals("")) {
				JOptionPane.showMessageDialog(csv2xml, "SL2 input file must be selected", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			} 
			if (!new File(this.csv2xml.getSl2InputFileText().getText()).exists() || (!new File(this.csv2xml.getSl2InputFileText().getText()).isFile())) {
				JOptionPane.showMessageDialog(csv2xml, "SL2 input file field does not point to a valid file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			if (!".csv".equalsIgnoreCase(this.csv2xml.getSl2InputFileText().getText().substring(Math.max(0, this.csv2xml.getSl2InputFileText().getText().lastIndexOf(".")),this.csv2xml.getSl2InputFileText().getText().length()))) {
				JOptionPane.showMessageDialog(csv2xml, "Input file type must be CSV", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			} 
		}
		if ("PGL1".equals(this.selectedForm)) {
			if (csv2xml.getPgl1InputFileText().getText().trim().equals("")) {
				JOptionPane.showMessageDialog(csv2xml, "PGL1 input file must be selected", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			} 
			if (!new File(this.csv2xml.getPgl1InputFileText().getText()).exists() || (!new File(this.csv2xml.getPgl1InputFileText().getText()).isFile())) {
				JOptionPane.showMessageDialog(csv2xml, "PGL1 input file field does not point to a valid file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			if (!".csv".equalsIgnoreCase(this.csv2xml.getPgl1InputFileText().getText().substring(Math.max(0, this.csv2xml.getPgl1InputFileText().getText().lastIndexOf(".")),this.csv2xml.getPgl1InputFileText().getText().length()))) {
				JOptionPane.showMessageDialog(csv2xml, "Input file type must be CSV", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			} 
		}
		if ("PGL2".equals(this.selectedForm)) {
			if (csv2xml.getPgl2InputFileText().getText().trim().equals("")) {
				JOptionPane.showMessageDialog(csv2xml, "PGL2 input file must be selected", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			} 
			if (!new File(this.csv2xml.getPgl2InputFileText().getText()).exists() || (!new File(this.csv2xml.getPgl2InputFileText().getText()).isFile())) {
				JOptionPane.showMessageDialog(csv2xml, "PGL2 input file field does not point to a valid file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			if (!".csv".equalsIgnoreCase(this.csv2xml.getPgl2InputFileText().getText().substring(Math.max(0, this.csv2xml.getPgl2InputFileText().getText().lastIndexOf(".")),this.csv2xml.getPgl2InputFileText().getText().length()))) {
				JOptionPane.showMessageDialog(csv2xml, "Input file type must be CSV", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			} 
		}
		
		// Group pattern over two fields, AR and ARMN: either may be left blank, but not both.
		if ("AR".equals(this.selectedForm)) {	
			if ((csv2xml.getArInputFileText().getText().trim().equals("")) && 
					(csv2xml.getArmnInputFileText().getText().trim().equals("")) ) {
				JOptionPane.showMessageDialog(csv2xml, "Either AR or AMmn input file must be selected", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}	
			if (!(csv2xml.getArInputFileText().getText().trim().equals("")))  {
				if (!new File(this.csv2xml.getArInputFileText().getText()).exists() || (!new File(this.csv2xml.getArInputFileText().getText()).isFile())) {
					JOptionPane.showMessageDialog(csv2xml, "AR input file field does not point to a valid file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				if (!".csv".equalsIgnoreCase(this.csv2xml.getArInputFileText().getText().substring(Math.max(0, this.csv2xml.getArInputFileText().getText().lastIndexOf(".")),this.csv2xml.getArInputFileText().getText().length())) )  {
					JOptionPane.showMessageDialog(csv2xml, "Input file type must be CSV", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
			}
			if (!(csv2xml.getArmnInputFileText().getText().trim().equals("") ) )  {	
				if (!new File(this.csv2xml.getArmnInputFileText().getText()).exists() || (!new File(this.csv2xml.getArmnInputFileText().getText()).isFile())) {
					JOptionPane.showMessageDialog(csv2xml, "ARMN input file field does not point to a valid file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				if (!".csv".equalsIgnoreCase(this.csv2xml.getArmnInputFileText().getText().substring(Math.max(0, this.csv2xml.getArmnInputFileText().getText().lastIndexOf(".")),this.csv2xml.getArmnInputFileText().getText().length()))) {
					JOptionPane.showMessageDialog(csv2xml, "Input file type must be CSV", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				} 
			}
		}
		
		// Group pattern over the P35, P11 and Incentive Letter fields, checked in that order when
		// filled.
		if ("P35".equals(this.selectedForm)) {	
			if ((csv2xml.getP35InputFileText().getText().trim().equals("")) && 
					(csv2xml.getP11InputFileText().getText().trim().equals("")) && 
					(csv2xml.getIncentiveInputFileText().getText().trim().equals(""))  ) {
				JOptionPane.showMessageDialog(csv2xml, "Either a P35 , P11 or Incentive Letter input file must be selected", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			
			if (!(csv2xml.getP35InputFileText().getText().trim().equals("") )) {
				if (!new File(this.csv2xml.getP35InputFileText().getText()).exists() || (!new File(this.csv2xml.getP35InputFileText().getText()).isFile())) {
					JOptionPane.showMessageDialog(csv2xml, "P35 input file field does not point to a valid file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				if (!".csv".equalsIgnoreCase(this.csv2xml.getP35InputFileText().getText().substring(Math.max(0, this.csv2xml.getP35InputFileText().getText().lastIndexOf(".")),this.csv2xml.getP35InputFileText().getText().length()))) {
					JOptionPane.showMessageDialog(csv2xml, "Input file type must be CSV", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				} 
			}
			if (!(csv2xml.getP11InputFileText().getText().trim().equals("") ) ) {
				if (!new File(this.csv2xml.getP11InputFileText().getText()).exists() || (!new File(this.csv2xml.getP11InputFileText().getText()).isFile())) {
					JOptionPane.showMessageDialog(csv2xml, "P11 input file field does not point to a valid file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				if (!".csv".equalsIgnoreCase(this.csv2xml.getP11InputFileText().getText().substring(Math.max(0, this.csv2xml.getP11InputFileText().getText().lastIndexOf(".")),this.csv2xml.getP11InputFileText().getText().length()))) {
					JOptionPane.showMessageDialog(csv2xml, "Input file type must be CSV", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				} 
			}
			if (!(csv2xml.getIncentiveInputFileText().getText().trim().equals("")))  {
				if (!new File(this.csv2xml.getIncentiveInputFileText().getText()).exists() || (!new File(this.csv2xml.getIncentiveInputFileText().getText()).isFile())) {
					JOptionPane.showMessageDialog(csv2xml, "Incentive Letter input file field does not point to a valid file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				if (!".csv".equalsIgnoreCase(this.csv2xml.getIncentiveInputFileText().getText().substring(Math.max(0, this.csv2xml.getIncentiveInputFileText().getText().lastIndexOf(".")),this.csv2xml.getIncentiveInputFileText().getText().length()))) {
					JOptionPane.showMessageDialog(csv2xml, "Input file type must be CSV", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				} 
			}
		}
		
		// Output checks run for every form, and only once the selected form's input branch has
		// passed; blank or space-only text is rejected here.
		if (csv2xml.getOutputXMLfileText().getText().trim().equals("")) {
			JOptionPane.showMessageDialog(csv2xml, "Output file must be selected", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// Guards the substring below: with no '.' anywhere, lastIndexOf returns -1 and
		// substring(-1) would throw StringIndexOutOfBoundsException, so that case is turned into
		// this message instead.
		if (!csv2xml.getOutputXMLfileText().getText().contains("."))  {
			
			JOptionPane.showMessageDialog(csv2xml, "Output file type must be XML", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
			return false;
		} else {
		
			// Unlike the input check, this comparison is case-sensitive and uses the raw text:
			// "out.xml" passes, "out.XML" fails. A dot in a folder name also counts, so
			// "dir.v2/out" passes the check above, yields ".v2/out" here and fails.
			if (!".xml".equals(this.csv2xml.getOutputXMLfileText().getText().substring(this.csv2xml.getOutputXMLfileText().getText().lastIndexOf(".")))) {
				JOptionPane.showMessageDialog(csv2xml, "Output file type must be XML", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			} 
		}
		
		// Probe that the output path is writable by creating and removing the file
		if (!new File(this.csv2xml.getOutputXMLfileText().getText()).exists() ) {
			// The probe runs only when the output path does not exist yet, so an existing file is
			// accepted without being created or deleted.
			try {
				File f = new File(this.csv2xml.getOutputXMLfileText().getText());
				// createNewFile returns false when the file already exists, for instance if it
				// appeared after the exists check above, and that is reported like any other
				// failure.
				if (!f.createNewFile()) {
					JOptionPane.showMessageDialog(csv2xml, "Enter a valid Output xml file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
			} catch (Exception e) {
				JOptionPane.showMessageDialog(csv2xml, "Enter a valid Output xml file", "Potential Action", JOptionPane.INFORMATION_MESSAGE);
				return false;
			} finally {
				// finally runs on every exit from the try, including the return statements, so a
				// probe file created above is removed before validate returns. Where nothing was
				// created, delete just returns false.
				new File(this.csv2xml.getOutputXMLfileText().getText()).delete();
			}
		}
		// Reached only after every check passed; the output file is left absent on disk unless it
		// existed before the call.
		return true;
	}
}
