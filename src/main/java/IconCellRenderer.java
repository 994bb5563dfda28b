/*
 * Renders tree cells for EbusTreeview, which installs it in start. It shows each node's image
 * through EbusImage and its text, and wraps a String user object, such as edited text, in
 * EbusTreeNode using the editor's image.
 */
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class IconCellRenderer extends DefaultTreeCellRenderer
{ private final EbusTreeview treeview;

  public IconCellRenderer(EbusTreeview f_treeview)
  { 
    treeview = f_treeview;
  }

  public Component getTreeCellRendererComponent(
    JTree tree,
    Object value,
    boolean sel,
    boolean expanded,
    boolean leaf,
    int row,
    boolean hasFocus
   )
  { 
    Icon          icon;
    super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);

    DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
    // The wrapped value replaces the node's user object permanently, so later text and image
    // changes work on an EbusTreeNode.
    if (node.getUserObject() instanceof String)
    { String o = (String)node.getUserObject();
      node.setUserObject(new EbusTreeNode(o,treeview.treeCellEditor.bild));
    }
    
    if (node.getUserObject() instanceof EbusTreeNode)
    { EbusTreeNode enode = (EbusTreeNode) node.getUserObject();
      icon = EbusImage.getImageIcon(treeview.ebus,enode.bild,false);
      setIcon(icon);
      setText(enode.text);
      // Raising currentRowHeight and the tree row height together keeps every row tall enough for
      // the largest icon shown so far.
      if ((icon != null) && (icon.getIconHeight() > treeview.currentRowHeight))
      { treeview.currentRowHeight = icon.getIconHeight();
        treeview.tree.setRowHeight(treeview.currentRowHeight);
      }
    }
    
    return this;
  }
}
