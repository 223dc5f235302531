/*
 * Swing tree renderer that marks leaf entries as available or installed according to their parent
 * node's label, giving each its own icon and double-click hint.
 */
package uk.gov.ralvavo.aspire.lts.updatemanager;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

@SuppressWarnings("serial")
class LTSCellRenderer extends DefaultTreeCellRenderer {

  private Icon installedIcon;
  private Icon availableIcon;
  
  public LTSCellRenderer(final Icon installedIcon, Icon availableIcon) {
    super();
    this.installedIcon = installedIcon;    
    this.availableIcon = availableIcon;    
  }

  @Override
  public Component getTreeCellRendererComponent(final JTree tree, final Object value,
      boolean sel, boolean expanded, boolean leaf, int row,
      boolean hasFocus) {
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
        hasFocus);
    // A leaf's group comes from its parent's text: a parent starting with Available means not
    // installed, any other parent means installed.
    if (leaf) {
    	  DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
    	  DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
    	  String text = parent.toString();
    	  if (text.startsWith("Available")) {
    		  // A null icon keeps the default leaf icon set by the superclass call.
    		  if (availableIcon != null) {
    	          setIcon(availableIcon);
    	      }
    	      setToolTipText("Double click to install");    		  
    	  } else {
    	      if (installedIcon != null) {
    	          setIcon(installedIcon);
    	      }
    	      setToolTipText("Double click to uninstall");
    	  }
    } else {
        // Branch rows clear the tooltip because the same renderer component is reused for every
        // row.
        setToolTipText(null); // no tool tip
    }

    return this;
  }

}
