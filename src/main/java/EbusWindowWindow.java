/*
 * Opens a mask-based window: builds an EbusMask from the given type, parent, position and size,
 * and installs one key listener on the mask's frame and its panel. The listener records key state
 * and idle time, and pushes each non-menu key as a string into Ebus input via __ungetchar. The
 * mask is then started, and focus is set with setWindowFocus(1).
 */
import java.awt.Image;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

class EbusWindowWindow
{
  Ebus ebus;
  private EbusMask mask;

  public Window window=null;
  public Image hintergrund_farbverlauf=null;
  private JPanel mainPanel=null;
  private EbusWindow windowRef=null;
  public int hoehe=0;
  public int breite=0;
  private double posX=0;
  private double posY=0;
  public int scroll=0;

  public Object syncMask=new Object();

  public EbusWindowWindow(  Ebus ebus, int typ, Object parent, int parent2, int hoehe,
                            int breite, double dlg_nr_sp, double dlg_nr_zl,
                            double sp, double zl, String name, int scroll)

  {
    this.ebus = ebus;
    posX=sp;
    posY=zl;
    this.scroll=scroll;
    // The position is passed both as truncated ints and through the dialog coordinates. This
    // object is passed in so the mask can refer back to it.
    mask = new EbusMask(1, 1, typ, parent, ebus, parent2, 1, (int)sp, (int)zl,
      dlg_nr_sp, dlg_nr_zl, name, 0, 0, 0,
      hoehe, breite, 0, false, 0, 0, 0, 0, this, -1 );

    KeyAdapter key = new KeyAdapter()
      {
        public void keyPressed(KeyEvent keyevent)
        {
          ebus.setKeyState(keyevent);
          ebus.setIdle_start();
          if ( ! ebus.isMenuKey(keyevent) )
          {
            String taste = ebus.keyPressedToString(keyevent);
            ebus.__ungetchar( taste, 1 );
          }
        }
        public void keyReleased(KeyEvent keyevent)
        {
          ebus.setKeyState(keyevent);
        }
      };

    // The same listener goes on both frame and panel, so keys reach Ebus whichever of them has
    // focus.
    mask.frame.addKeyListener(key);
    mask.panel.addKeyListener(key);
    window = mask.frame;
    // Starts the mask before setting window focus.
    ebus.startMaske(1,mask,0);
    ebus.setWindowFocus(1);
  }

}
