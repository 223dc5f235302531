/*
 * Copies a string to the system clipboard, passing one StringSelection as both the contents and
 * the clipboard owner.
 */
package uk.gov.ralvavo.aspire.lts.updatemanager;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

/**
 * Puts text on the system clipboard.
 */
public class TextTransfer
{
	public void setClipboardContents(String text)
	{
		StringSelection selection = new StringSelection(text);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}
}
