/*
 * Shows a progress dialog for a running reorganisation. It lists the file name, record count and
 * key count, and has a bold status line that callers update through setAnzeige. Creating the
 * dialog lays it out with absolute positions, centres it over the main frame and makes it visible.
 * The Abbrechen button, or Enter through EbusReorgDialogKeyListener, calls abortReorg on a new
 * thread. abortReorg signals the abort to the remote server object for a client, or sets
 * ebus.reorgAbbruch locally.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

//********************************************************************************************************
//** class: EbusReorgDialog 			                                                            **
//**------------------------------------------------------------------------------------------------ **
//** Zweck: Klasse definiert einen Fortschritts-Dialog fuer die Reorganisation.							 **
//********************************************************************************************************

class EbusReorgDialog extends JDialog
{

Ebus ebus;
private String dateiname;
private JLabel ist_label;

//***********************************************************************
public EbusReorgDialog(Ebus ebus, String dateiname,
                        String anz_daten, String anz_keys)
{
  super(ebus.mainframe,ebus.getString("Reorganisation läuft ..."));

  this.ebus=ebus;
  this.dateiname=dateiname;

  // The window's close control does nothing, so Abbrechen and Enter are the only ways provided
  // here to request an abort.
  setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
  setResizable(false);
  getContentPane().setLayout(null);

  String string_wert =
           ebus.getString("Anzahl Datensätze")+":";
  // The value column starts 30 pixels past the width of the record-count caption; captions get
  // xkoor-10 pixels of width.
  int xkoor=30+ebus.fontMetrics.charsWidth(string_wert.toCharArray(),0,string_wert.length());

  createLabel(1, ebus.getString("Dateiname")+":", 10, xkoor-10);
  createLabel(2, ebus.getString("Anzahl Datensätze")+":", 10, xkoor-10);
  createLabel(3, ebus.getString("Anzahl Schlüssel")+":", 10, xkoor-10);
  createLabel(1, dateiname, xkoor, xkoor-10);
  createLabel(2, anz_daten, xkoor, xkoor-10);
  createLabel(3, anz_keys, xkoor, xkoor-10);

  // The height fits 8 text rows of pixel_zeile+zeilen_abstand+2 pixels each.
  int yhoch=5+8*(ebus.pixel_zeile+ebus.zeilen_abstand+2);
  string_wert = "WWWWWWWWW";
  // The width adds space for nine 'W' characters plus 50 pixels, which sets the room for the value
  // column.
  int xbreit = xkoor+50+ebus.fontMetrics.charsWidth(string_wert.toCharArray(),0,string_wert.length());
  setSize(xbreit,yhoch);

  ist_label = createLabel(4,"", 10, xkoor-10);
  // The status label sits on the fourth row and spans the full dialog width.
  ist_label.setLocation(10, 15+3*(ebus.pixel_zeile+ebus.zeilen_abstand));
  ist_label.setSize(xbreit,ebus.pixel_zeile+ebus.zeilen_abstand);
  Font schriftart = new Font(ebus.eb_fontname, Font.BOLD, ebus.eb_fonthoehe);
  ist_label.setFont(schriftart);

  JButton button = new JButton(ebus.getString("Abbrechen"));
  // The button is 14 columns wide and 1.5 rows high, and is centred horizontally: x = (xbreit -
  // width)/2.
  xkoor = ebus.pixel_spalte*14;
  button.setSize(xkoor, ebus.pixel_zeile*3/2);
  xkoor = (xbreit-xkoor)/2;
  button.setLocation(xkoor, 5*
    (ebus.pixel_zeile+ebus.zeilen_abstand+2));
  button.setFont(ebus.standard_font);
  getContentPane().add(button);
  button.requestFocus();

  // When bit 0 of ebus.variable_holen(46) is set, the button uses the highlight colours.
  if ((ebus.variable_holen(46) & 1) != 0)
  {
    button.setBackground(ebus.hilite_background);
    button.setForeground(ebus.hilite_foreground);
  }

  // The abort runs on its own thread so a slow or failing remote call does not hold the Swing
  // event thread.
  ActionListener proclogout=new ActionListener()
  {
    public void actionPerformed(final ActionEvent e)
	 {
      Runnable proc=new Runnable()
	  {
		 public void run()
		 {
  		   abortReorg();
         }
      };
      new Thread(proc).start();
    }
  };
  button.addActionListener(proclogout);
  button.addKeyListener(new EbusReorgDialogKeyListener(this));

  //Plazieren des Dialogs
  Dimension frame_gr = ebus.mainframe.getSize();
  // getLocationOnScreen requires the main frame to be showing on screen.
  Point frame_pos = ebus.mainframe.getLocationOnScreen();
  // xpos holds the vertical position and ypos the horizontal one; setLocation(ypos, xpos) passes
  // them in x,y order.
  int xpos = frame_pos.y+((frame_gr.height-yhoch)/2);
  int ypos = frame_pos.x+((frame_gr.width-xbreit)/2);
  // A dialog that would run past the right screen edge is centred on the screen instead, and
  // negative positions are clamped to 0.
  if(ypos+xbreit>Toolkit.getDefaultToolkit().getScreenSize().width)
    ypos = (Toolkit.getDefaultToolkit().getScreenSize().width-xbreit)/2;
  if(ypos<0)ypos=0;
  if(xpos<0)xpos=0;
  this.setLocation(ypos ,xpos);

  setVisible(true);
}
//***********************************************************************

private JLabel createLabel(int zeile, String text, int spalte, int breit)
{
  // zeile is 1-based: row 3 sits at y = 10 + 2*(pixel_zeile+zeilen_abstand).
  JLabel label = new JLabel(text);
  label.setBackground(getContentPane().getBackground());
  label.setFont(ebus.standard_font);
  label.setLocation(spalte, 10+(zeile-1)*(ebus.pixel_zeile+ebus.zeilen_abstand));
  label.setSize(breit, ebus.pixel_zeile+ebus.zeilen_abstand);
  getContentPane().add(label);
  return(label);
}
//***********************************************************************

public void setAnzeige(String anzeige)
{
  ist_label.setText(anzeige);
}
//***********************************************************************

final void abortReorg()
{
  try
  {
    // A client sends the abort to the server object through var_setzen; a local run sets
    // reorgAbbruch = 1.
    if(ebus.ist_client)
      ((EbusIServer)ebus.programmobject).var_setzen(ebus.user_nr, 5, 1);
    else
      ebus.reorgAbbruch=1;
  }
  catch(Exception e)
  {
    // Any failure is passed to ebus.exception instead of reaching the button's action handler.
    ebus.exception(e);
  }
}
//***********************************************************************

}
