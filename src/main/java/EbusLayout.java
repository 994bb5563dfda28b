/*
 * Places each child at absolute pixel bounds taken from the object it was added with, an EbusBox,
 * progress bar, panel, tab control or mask field, kept per component in a table. Preferred and
 * maximum size come from rows and columns times the application's row and column pixel sizes plus
 * insets; minimum is fixed at 10x10. With mode 0 every placed child shifts right by the
 * application's indent. Components added without one of these constraint types are never moved.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

import javax.swing.UIManager;

public class EbusLayout implements LayoutManager2 {
  double rows;
  double columns;
  Hashtable boxes;
  Ebus ebus;
  int mode;

  public EbusLayout(double rows,double columns,Ebus aktEbus,int pmode) {
    this.rows = rows;
    this.columns = columns;
    this.ebus = aktEbus;
    mode = pmode;
    boxes = new Hashtable();
  }

  /**
   * Name-based adds are ignored; only constraint objects register components.
   */
  public void addLayoutComponent(String name,Component comp) {
  }

  /**
   * Dropping the mapping keeps removed components out of later layouts.
   */
  public void removeLayoutComponent(Component comp) {
    boxes.remove(comp);
  }

  public Dimension preferredLayoutSize(Container parent) {
    return computeSize(parent,true);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return new Dimension(10,10);
  }

  public Dimension maximumLayoutSize(Container cont) {
    return computeSize(cont,true);
  }

  /**
   * Rows 2 with 16-pixel rows and 4-pixel spacing give 2 * 20 + 1 = 41 plus top and bottom insets;
   * the preferred flag does not change the result.
   */
  protected Dimension computeSize(Container parent,boolean preferred) {
    Dimension laySize = new Dimension(0,0);
    Insets insets = parent.getInsets();
    laySize.height = (int) (rows * (ebus.pixel_zeile + ebus.zeilen_abstand))
                      + 1 + insets.top + insets.bottom;
    laySize.width = (int) (columns * ebus.pixel_spalte) + 2
                      + insets.left + insets.right;
    return laySize;
  }

  public void layoutContainer(Container parent) {
    // Holds the AWT tree lock while reading and moving children, as layout managers do.
    synchronized(parent.getTreeLock()) {
      Insets insets = parent.getInsets();
      int ncomponents = parent.getComponentCount();
      if (ncomponents == 0) {
        return;
      }
      for (int i = 0;i < ncomponents;i++) {
        Component comp = parent.getComponent(i);
        if (boxes.get(comp) instanceof EbusBox) {
          EbusBox box;
          box = (EbusBox) boxes.get(comp);
          int yPos = insets.top + box.y;
          int xPos = insets.left + box.x;
          int h = box.hoehe;
          int w = box.breite;
          if (mode == 0) {
            xPos += ebus.einrueck_x;
          }
          comp.setBounds(xPos,yPos,w,h);
        }
        else if (boxes.get(comp) instanceof EbusProgressBar) {
          EbusProgressBar progressBar;
          progressBar = (EbusProgressBar) boxes.get(comp);
          int yPos = insets.top + progressBar.y;
          int xPos = insets.left + progressBar.x;
          int h = progressBar.hoehe;
          int w = progressBar.breite;
          if (mode == 0) {
            xPos += ebus.einrueck_x;
          }
          comp.setBounds(xPos,yPos,w,h);
        }
        else if (boxes.get(comp) instanceof EbusPanel) {
          EbusPanel panel;
          panel = (EbusPanel) boxes.get(comp);
          int yPos = insets.top + panel.y;
          int xPos = insets.left + panel.x;
          int h = panel.hoehe;
          int w = panel.breite;
          if (mode == 0) {
            xPos += ebus.einrueck_x;
          }
          comp.setBounds(xPos,yPos,w,h);
        }
        else if (boxes.get(comp) instanceof EbusTabControl) {
          EbusTabControl tabControl;
          tabControl = (EbusTabControl) boxes.get(comp);
          // The tab strip's bottom edge lands at pos_y plus pixel_y: pos_y 10, pixel_y 30 and
          // preferred height 24 give y 16 plus the top inset, with the preferred size as bounds.
          int yPos = insets.top + tabControl.pos_y + tabControl.pixel_y
                     - tabControl.getPreferredSize().height;
          int xPos = insets.left + tabControl.pos_x;
          int h = tabControl.getPreferredSize().height;
          int w = tabControl.getPreferredSize().width;
          if (mode == 0) {
            xPos += ebus.einrueck_x;
          }
          comp.setBounds(xPos,yPos,w,h);
        }
        else {
          EbusMask.MaskField maskField = null;
          if (boxes.get(comp) instanceof EbusMask.MaskField) {
            maskField = (EbusMask.MaskField) boxes.get(comp);
          }
          if (maskField != null) {
            // Mask fields keep y in columnIndex, x in column, height in height2 and width in
            // sortOrder, which EbusLabel.berechneFont may set to the caption width.
            int yPos = insets.top + maskField.columnIndex;
            int xPos = insets.left + maskField.column;
            int h = maskField.height2;
            int w = maskField.sortOrder;
            // Check boxes and radio buttons take their preferred width instead of sortOrder but
            // keep the stored height.
            if (maskField.fieldType == 'C') {
              Dimension d;
              d = maskField.checkBox.getPreferredSize();
              w = d.width;
            }
            if (maskField.fieldType == 'R') {
              Dimension d;
              d = maskField.radioButton.getPreferredSize();
              w = d.width;
            }
            if (mode == 0) {
              xPos += ebus.einrueck_x;
            }
            // Under CDE/Motif, fields of type B or P grow by the static Motif offsets on each
            // side: offsets 2 and 3 turn a 100x20 field into 104x26, moved 2 left and 3 up.
            if ((maskField.fieldType == 'B' ||
                 maskField.fieldType == 'P') &&
                (UIManager.getLookAndFeel().getName().equals("CDE/Motif")) ) {
              comp.setBounds(xPos - EbusStatic.motif_diff_x,
                             yPos - EbusStatic.motif_diff_y,
                             w + 2 * EbusStatic.motif_diff_x,
                             h + 2 * EbusStatic.motif_diff_y);
            }
            else {
              comp.setBounds(xPos,yPos,w,h);
            }
          }
        }
      }
    }
  }

  /**
   * Each type is tested separately and put replaces any earlier mapping for the component; other
   * constraint objects are not stored.
   */
  public void addLayoutComponent(Component comp,Object constr) {
    if (constr instanceof EbusMask.MaskField) {
      EbusMask.MaskField maskField;
      maskField = (EbusMask.MaskField) constr;
      boxes.put(comp,maskField);
    }
    if (constr instanceof EbusBox) {
      EbusBox box;
      box = (EbusBox) constr;
      boxes.put(comp,box);
    }
    if (constr instanceof EbusProgressBar) {
      EbusProgressBar tmp;
      tmp = (EbusProgressBar) constr;
      boxes.put(comp,tmp);
    }
    if (constr instanceof EbusPanel) {
      EbusPanel tmp;
      tmp = (EbusPanel) constr;
      boxes.put(comp,tmp);
    }
    if (constr instanceof EbusTabControl) {
      EbusTabControl tmp;
      tmp = (EbusTabControl) constr;
      boxes.put(comp,tmp);
    }
  }

  public float getLayoutAlignmentX(Container target) {
    return 1.0f;
  }

  public float getLayoutAlignmentY(Container target) {
    return 1.0f;
  }

  public void invalidateLayout(Container target) {
  }

  public String toString() {
    return getClass().getName() + "[z=" + rows + ",s=" + columns + "]";
  }

}
