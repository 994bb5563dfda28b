/*
 * Forwards every key press and release on the reorganisation dialog's button to the Ebus key-state
 * tracking. A press also resets the idle start. Enter starts EbusReorgDialog.abortReorg on a new
 * thread, the same path a click on the button takes.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

//*******************************************************************************
//** class: EbusReorgDialogKeyListener                                         **
//**------------------------------------------------------------------------- **
//** Zweck: Klasse definiert einen KeyListener fuer den Dialog                 **
//*******************************************************************************

class EbusReorgDialogKeyListener extends KeyAdapter
{
final EbusReorgDialog ed;

EbusReorgDialogKeyListener(EbusReorgDialog ed)
{
  this.ed=ed;
}
//***************************************************************************
public void keyPressed(KeyEvent e)
{
  // The key state and idle start are updated for every key, before the Enter check.
  ed.ebus.setKeyState(e);
  ed.ebus.setIdle_start();

  if(e.getKeyCode()==KeyEvent.VK_ENTER)
  {
    Runnable proc=new Runnable()
    { public void run()
      {
        ed.abortReorg();
      }
    };
    // The abort runs off the Swing event thread so a remote abort call cannot block it.
    new Thread(proc).start();
  }
}
//***************************************************************************
public void keyReleased(KeyEvent e)
{
  ed.ebus.setKeyState(e);
}
//***************************************************************************

}
