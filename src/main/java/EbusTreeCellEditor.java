/*
 * A tree cell editor that shows the icon named by the edited node's EbusTreeNode in place of the
 * renderer's default icon. It keeps that image name and the editing component in public fields for
 * other code to read.
 */
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

class EbusTreeCellEditor extends DefaultTreeCellEditor
{
  private Ebus ebus;

  public String bild="";

  public Component edit_component;

  public EbusTreeCellEditor(Ebus ebus, JTree jtree)
  {
    super(jtree, new DefaultTreeCellRenderer());
    this.ebus = ebus;
  }

  /**
   * The node's user object must be an EbusTreeNode. If its image loads, offset is shifted by the
   * width difference so the text starts after the new icon. Example: offset 20 and a 16-pixel
   * default icon replaced by a 24-pixel image give an offset of 28.
   */
  public Component getTreeCellEditorComponent(JTree jtree, Object obj, boolean flag, boolean flag1, boolean flag2, int i)
  {
    Component component = super.getTreeCellEditorComponent(jtree, obj, flag, flag1, flag2, i);
    edit_component = editingComponent;
    DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode)obj;
    EbusTreeNode ebustreenode = (EbusTreeNode)defaultmutabletreenode.getUserObject();
    bild=ebustreenode.bild;
    Icon imageicon = EbusImage.getImageIcon(ebus, ebustreenode.bild,false);
    if(imageicon != null)
    {
      offset = (offset - editingIcon.getIconWidth()) + imageicon.getIconWidth();
      editingIcon = imageicon;
    }
    return component;
  }
}
