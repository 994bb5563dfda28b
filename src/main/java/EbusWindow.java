/*
 * Holds the state of one displayed window or window-like element: the AWT window, the owning
 * object whose type typ gives, the drawing panel, a pixel text cursor, focus flags, split panes,
 * progress bars and paint objects. change lets an existing instance be reused with its cursor,
 * focus and selection state reset. Whenever a window is set, setFocusListener keeps exactly one
 * EbusFocusListener on it. getGraphics picks the drawing surface from typ.
 */
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.WindowFocusListener;
import java.util.Vector;

import javax.swing.JPanel;

class EbusWindow
{
  private Ebus ebus;
  public int typ;
  public int warten;

  public Window window = null;
  public Object object = null;
  public JPanel panel = null;
  /**
   * Pixel text cursor, starting at 1; newLine moves it down one line height.
   */
  public int cursy = 1;
  public int cursx = 1;
  public boolean hasFocus = false;
  /**
   * A value greater than 0 makes getObject return split_object instead of object.
   */
  public int focus_splithandle = 0;
  public JPanel focus_panel = null;
  public Object split_object = null;
  private EbusFocusListener focusListener = null;
  public Vector progressBars = new Vector(1,1);
  public EbusSelecta ebusSelecta = null;

  public boolean window_beendet = false;
  public Vector paintObjects = new Vector(10,10);
  public Vector<EbusSplitPane> splitpanes = new Vector<>(1,1);
  
  /**
   * typ values; getGraphics returns null for any value not listed here.
   */
  public static final int TYP_WINDOW=0, TYP_DIALOG=1, TYP_ASNAME=2,TYP_ASFORM=3,TYP_TABCONTROL=4, TYP_MENU=8, TYP_TREE=10;
  
  public EbusWindow(Ebus ebus, int typ, int warten,
                    Window window, Object object,
                    JPanel panel)
  {
    this.ebus = ebus;
    this.typ = typ;
    this.warten = warten;
    this.window = window;
    this.object = object;
    this.panel = panel;
    focus_panel = this.panel;
    if (this.window != null)
      setFocusListener();
  }
  
  /**
   * progressBars are kept when split panes exist and reset only when there are none.
   */
  public void change(int typ, int warten,
                    Window window, Object object,
                    JPanel panel)
  {
    this.typ = typ;
    this.warten = warten;
    this.window = window;
    this.object = object;
    this.panel = panel;
    focus_panel = this.panel;
    cursy = 1;
    cursx = 1;
    hasFocus = false;
    if (splitpanes.size() == 0)
      progressBars = new Vector(1,1);
    ebusSelecta = null;
    window_beendet = false;
    if (this.window != null)
      setFocusListener();
  }

  /**
   * Requires window to be non-null. Removing any earlier EbusFocusListener first keeps repeated
   * calls from the constructor, change or EbusTabControl.start from stacking listeners.
   */
  public void setFocusListener()
  {
    WindowFocusListener[] listeners = window.getWindowFocusListeners();
    for (int i=0;i < listeners.length;i++)
    { 
      if (listeners[i] instanceof EbusFocusListener)
        window.removeWindowFocusListener((WindowFocusListener)listeners[i]);
    }
    focusListener = new EbusFocusListener( ebus, this );
    window.addWindowFocusListener( focusListener );
  }
  
  public Graphics2D getGraphics()
  {
      switch(typ)
      {
          case TYP_WINDOW:
          case TYP_DIALOG:
          case TYP_MENU:
              return (Graphics2D) panel.getGraphics();
          case TYP_ASNAME:
              return ((EbusSelecta)object).on_selectline_element.graphics;
          case TYP_ASFORM:
              return ((EbusSelecta)object).on_selectline_element.graphics;
          // Draws on the panel of the tab control's selected mask.
          case TYP_TABCONTROL:
          {
              EbusTabControl tc = (EbusTabControl) object;
              EbusMask panel = (EbusMask) tc.masken.elementAt(tc.aktuelle_maske);
              return (Graphics2D) panel.panel.getGraphics();
          }
          case TYP_TREE:
              return (Graphics2D) ((EbusTreeview)object).tree.getGraphics();
          default:
              return null;
      }
  }

  public void newLine()
  {
    // Example: a 16-pixel line with 4 pixels spacing moves the cursor down 21 pixels and back to
    // column 1.
    cursy += ebus.pixel_zeile + ebus.zeilen_abstand + 1;
    cursx = 1;
  }

  public Object getObject()
  {
    return (focus_splithandle > 0) ? split_object : object;
  }
}
