/*
 * Combo box for one mask field. It hooks popup open and close to run the field's macro
 * (mf.macroNr) on a new thread, coordinating through the mask's macro_sync or async_macro_sync
 * monitors. Opening is refused while the mask is busy with a non-async macro. Focus keys are
 * changed as in EbusButton.
 */
import java.awt.AWTKeyStroke;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;


class EbusComboBox extends javax.swing.JComboBox
 {
  private Ebus e;
  private EbusMask em;
  private EbusMask.MaskField mf;

  public EbusComboBox(EbusMask em1, EbusMask.MaskField mf1, Ebus e1)
    {
      super();
      setupFocusKeys();
      em=em1;
      mf=mf1;
      e=e1;
    }

   private void setupFocusKeys()
      {
       setFocusCycleRoot(true);
       Set keys = new HashSet();
       keys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK));
       setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, keys);

       keys = new HashSet();
       keys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
       setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, keys);
      }

 /**
  * Counts of zero or less are ignored and leave the current maximum.
  */
 public void setRowCount(int n)
    { if (n>0)
         setMaximumRowCount(n);
    }


 public void firePopupMenuWillBecomeVisible()
    {
     // When the mask is neither idle nor at async depth, the popup is hidden through invokeLater,
     // after the current show completes, and the visible event is not passed on.
     synchronized (em.macro_sync)
       { if (em.leerlauf()==false && em.async_tiefe(e.eb_list_depth)==false)
            { SwingUtilities.invokeLater (new Runnable()
                 { public void run()
                      { mf.comboBox.hidePopup(); }
                 }   );
              return;
            }
       }

     super.firePopupMenuWillBecomeVisible();
     // The macro runs on its own thread so the event thread is not blocked while waiting for a
     // running macro. The thread waits once for a notify on the same monitor, sets change code 8
     // and, on the non-async path, stores the current field and focuses this field before running
     // the macro.
     if (mf.macroNr != 0)
        { Runnable r=new Runnable()
            { public void run()
                {
                  try
                  {
                  if (em.async_tiefe(e.eb_list_depth)==true)
                     { synchronized (em.async_macro_sync)
                         {
                          if (em.async_macro_laeuft)
                             em.async_macro_sync.wait();
                          e.e_listbox_change=8;
                          em.async_macro_ausfuehren(0,mf.macroNr);
                         }
                     }
                  else
                     { synchronized (em.macro_sync)
                         {
                          if (em.macro_laeuft)
                             em.macro_sync.wait();
                          e.e_listbox_change=8;
                          em.storeFieldValue(em.aktuelles_feld);
                          moveToNextField();
                          em.macro_ausfuehren(0,mf.macroNr,-1,0,0,0);
                         }
                     }
                  }
                  catch (Exception ee)
                  { e.exception(ee); }
               }
            };
           Thread te=new Thread(r);
           te.start();
        }
    }

 public void firePopupMenuWillBecomeInvisible()
    {
     // Closing events are swallowed while a macro runs and this field is not the current one.
     synchronized (em.macro_sync)
       { if (em.macro_laeuft && em.istAktuellesFeld(mf)==false)
            return;
       }
     super.firePopupMenuWillBecomeInvisible();
     // Same sequence as on open, but with change code 3 and without moving focus.
     if (mf.macroNr != 0)
        { Runnable r=new Runnable()
            { public void run()
                {
                  try
                  {
                  if (em.async_tiefe(e.eb_list_depth)==true)
                     { synchronized (em.async_macro_sync)
                         {
                          if (em.async_macro_laeuft)
                             em.async_macro_sync.wait();
                          e.e_listbox_change=3;
                          em.async_macro_ausfuehren(0,mf.macroNr);
                         }
                     }
                  else
                     { synchronized (em.macro_sync)
                         {
                          if (em.macro_laeuft)
                             em.macro_sync.wait();
                          e.e_listbox_change=3;
                          em.storeFieldValue(em.aktuelles_feld);
                          em.macro_ausfuehren(0,mf.macroNr,-1,0,0,0);
                         }
                     }
                  }
                  catch (Exception ee)
                  { e.exception(ee); }
               }
            };
           Thread te=new Thread(r);
           te.start();
        }
    }
                                      
 /**
  * Focuses this combo's own field, numbered one above its Vector index, unless that field is
  * already current. A failed date check (-1) aborts the move, and a combo not found in the field
  * list does nothing.
  */
 private void moveToNextField()
    {
     int i;
     EbusMask.MaskField mf0=null;
     for (i=0;i<em.anzahl_felder;i++)
         { mf0=(EbusMask.MaskField)em.felder.elementAt(i);
           if (mf0==mf)
              {
               if (i+1!=em.aktuelles_feld)
                  {
                   if (em.pruefenDatum()==-1)
                      return;
                   em.storeFieldValue(i+1);
                   mf0.pending=0;
                   em.feldFocusParam(i+1,1,1);
                  }
               break;
              }
         }
    }
 }
