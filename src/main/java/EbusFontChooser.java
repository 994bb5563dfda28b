/*
 * Modal font picker. showDialog builds the dialog and blocks in setVisible until OK, Cancel,
 * Escape or closing disposes it, and then reads gewaehlt, which only the OK listener sets. Three
 * controls (family list, style list and size spinner) feed aktuelleSchrift, which every change
 * listener uses to redraw the sample label and which OK uses for the result.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//********************************************************************************************************
//** class: EbusFontChooser                                                                            **
//**------------------------------------------------------------------------------------------------ **
//** Zweck: modaler Dialog zur Auswahl von Schriftart, Stil und Groesse (__choosefont).                **
//********************************************************************************************************

class EbusFontChooser extends JDialog
{

private JList schriftListe;
private JList stilListe;
private JSpinner groesse;
private JLabel muster;
// null, bis mit OK bestaetigt wird
private Font gewaehlt = null;

//***********************************************************************
/**
 * Shows the modal dialog over frame, preset to font, and returns the chosen font, or null when
 * the dialog is cancelled or closed.
 */
public static Font showDialog(Ebus ebus, JFrame frame, String titel, Font font)
{
  EbusFontChooser dialog = new EbusFontChooser(ebus, frame, titel, font);
  // Because the dialog is modal, this call returns only after the dialog has been disposed.
  dialog.setVisible(true);
  dialog.dispose();
  return dialog.gewaehlt;
}
//***********************************************************************

private EbusFontChooser(Ebus ebus, JFrame frame, String titel, Font font)
{
  // The title, like every caption here, is passed through ebus.getString.
  super(frame, ebus.getString(titel), true);
  setDefaultCloseOperation(DISPOSE_ON_CLOSE);

  // Schriftarten des Systems; die Vorgabe wird ausgewaehlt
  String[] schriften = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
  schriftListe = new JList(schriften);
  schriftListe.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  // If the family is not in the system list, the font name is tried; if neither matches, no family
  // is selected and aktuelleSchrift uses Font.DIALOG.
  schriftListe.setSelectedValue(font.getFamily(), true);
  if (schriftListe.getSelectedIndex() < 0)
    schriftListe.setSelectedValue(font.getName(), true);

  // The list index is the AWT style: PLAIN 0, BOLD 1, ITALIC 2, both 3.
  String[] stile = { ebus.getString("Standard"), ebus.getString("Fett"),
                     ebus.getString("Kursiv"), ebus.getString("Fett, kursiv") };
  stilListe = new JList(stile);
  stilListe.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  // Masking with 3 keeps only the bold and italic bits, so style 3 selects "Fett, kursiv".
  stilListe.setSelectedIndex(font.getStyle() & 3);

  // The initial value is clamped into the range 1 to 200 that SpinnerNumberModel enforces, so 250
  // shows as 200 and 0 as 1.
  groesse = new JSpinner(new SpinnerNumberModel(Math.max(1, Math.min(font.getSize(), 200)), 1, 200, 1));

  muster = new JLabel("AaBbCcXxYyZz 0123456789", SwingConstants.CENTER);
  muster.setBorder(BorderFactory.createTitledBorder(ebus.getString("Muster")));
  // A fixed preferred size means pack() does not size the dialog around the sample font.
  muster.setPreferredSize(new java.awt.Dimension(420, 80));

  // Three columns of equal width with 8-pixel gaps, for family, style and size.
  JPanel auswahl = new JPanel(new GridLayout(1, 3, 8, 0));
  auswahl.add(spalte(ebus.getString("Schriftart"), new JScrollPane(schriftListe)));
  auswahl.add(spalte(ebus.getString("Schriftstil"), new JScrollPane(stilListe)));
  JPanel groessePanel = new JPanel(new BorderLayout());
  groessePanel.add(groesse, BorderLayout.NORTH);
  auswahl.add(spalte(ebus.getString("Gr\u00f6\u00dfe"), groessePanel));

  JButton ok = new JButton(ebus.getString("OK"));
  JButton abbrechen = new JButton(ebus.getString("Abbrechen"));
  // Only OK stores a result; every other way out leaves gewaehlt null.
  ok.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      gewaehlt = aktuelleSchrift();
      dispose();
    }
  });
  ActionListener schliessen = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      dispose();
    }
  };
  abbrechen.addActionListener(schliessen);
  // Escape wie Abbrechen, Return wie OK
  getRootPane().registerKeyboardAction(schliessen, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                       JComponent.WHEN_IN_FOCUSED_WINDOW);
  // With OK as the default button, Enter triggers it.
  getRootPane().setDefaultButton(ok);

  JPanel knoepfe = new JPanel();
  knoepfe.add(ok);
  knoepfe.add(abbrechen);

  JPanel inhalt = new JPanel(new BorderLayout(0, 8));
  inhalt.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
  inhalt.add(auswahl, BorderLayout.CENTER);
  inhalt.add(muster, BorderLayout.SOUTH);
  getContentPane().add(inhalt, BorderLayout.CENTER);
  getContentPane().add(knoepfe, BorderLayout.SOUTH);

  // Jede Aenderung zeigt das Muster in der neuen Schrift
  ListSelectionListener listen = new ListSelectionListener() {
    public void valueChanged(ListSelectionEvent e) {
      muster.setFont(aktuelleSchrift());
    }
  };
  schriftListe.addListSelectionListener(listen);
  stilListe.addListSelectionListener(listen);
  groesse.addChangeListener(new ChangeListener() {
    public void stateChanged(ChangeEvent e) {
      muster.setFont(aktuelleSchrift());
    }
  });
  // Listeners fire only on later changes, so the preset font is applied to the sample here.
  muster.setFont(aktuelleSchrift());

  pack();
  // erst nach pack() hat die Liste ihre Groesse, so dass die Vorgabe sichtbar wird
  schriftListe.ensureIndexIsVisible(schriftListe.getSelectedIndex());
  // The dialog is centred over frame.
  setLocationRelativeTo(frame);
}
//***********************************************************************

private JPanel spalte(String text, JComponent komponente)
{
  JPanel panel = new JPanel(new BorderLayout(0, 4));
  panel.add(new JLabel(text), BorderLayout.NORTH);
  panel.add(komponente, BorderLayout.CENTER);
  return panel;
}
//***********************************************************************

/**
 * Font from the current choice; without a selected family the dialog's default family is used.
 */
private Font aktuelleSchrift()
{
  String name = (String) schriftListe.getSelectedValue();
  if (name == null)
    name = Font.DIALOG;
  // The list index serves directly as the AWT style, because the list order is PLAIN, BOLD,
  // ITALIC, BOLD|ITALIC.
  int stil = stilListe.getSelectedIndex();
  if (stil < 0)
    stil = Font.PLAIN;
  // The spinner value is a Number from its model and always lies within 1 to 200.
  return new Font(name, stil, ((Number) groesse.getValue()).intValue());
}
}
