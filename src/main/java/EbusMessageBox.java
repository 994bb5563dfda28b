/*
 * Builds a message dialog from separator-delimited text and a button list, places it relative to
 * the main frame, and reports which button ended it. The constructor does the work in order. It
 * splits the text into label lines and measures them with the font. It picks a button grid that
 * fits the width, wires click, focus and key listeners, registers an EbusWindow in ebus.windows
 * and shows the dialog. Every listener that closes the dialog calls removeWindow, disposes the
 * dialog and then exitMacroAusfuehren. That runs finishWithMacro on a new thread, which optionally
 * starts macro macroNr with exitCode, then sets beendet and notifies beendet_sync.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shares its state between the constructor and the anonymous listeners: buttons and nrFocus track
 * the highlighted button, and exitCode carries the result to finishWithMacro.
 */
class EbusMessageBox {
  public JDialog dialog;
  Ebus ebus;
  private String text;
  private int windowId;
  private int macroArg;
  private int macroNr = 0;
  /**
   * Holds the 1-based number of the chosen button. The X-button path sets it to 0, and the Escape
   * path leaves its current value untouched.
   */
  public int exitCode = 0;
  int cancelable;
  int buttonCount;
  /**
   * Buttons are added in creation order, so element i holds buttonNr i+1; the focus and key
   * listeners rely on this when they index with nrFocus - 1.
   */
  public Vector<EbusButton> buttons = new Vector<>(5, 1);
  Color defaultBackground;
  Color defaultForeground;
  EbusButton currentButton;
  /**
   * Stays 0 until the end of the constructor sets it, so focusGained returns early for any focus
   * event that arrives before then.
   */
  public int nrFocus = 0;
  /**
   * Holds one entry per label line after separator and newline splitting; an empty entry is later
   * shown as a single blank.
   */
  private Vector lines = new Vector(5, 1);
  private EbusWindow window = null;
  /**
   * Only bit 1 is tested; when set, the focused button gets ebus.hilite_background and
   * hilite_foreground.
   */
  int flags = 0;
  public boolean beendet = false;
  /** für <code>wait()</code> und <code>notify()</code> */
  public Object beendet_sync = new Object();
  private EbusWindow parentWindow = null;
  /**
   * The image hintergrund_farbverlauf is painted here at (0,0) without scaling, so it is rebuilt
   * at the final dialog size once packing is done.
   */
  JPanel contentPanel;    // JPanel with all elements and given background
  /**
   * When non-null, p2, textpanel and every button row are made non-opaque so this image shows
   * through them.
   */
  public Image hintergrund_farbverlauf = null;

  public EbusMessageBox(Ebus ebus, EbusWindow parentWindow, int windowId, int macroNr, int macroArg, String title,
      String text, String data, String types, String separator, String iconName, int reserved, int nrFocus,
      int styleFlags, double fontScale, double heightScale, int xCell, int cancelable, int fgR, int fgG, int fgB,
      int bgR, int bgG, int bgB) {
    this.ebus = ebus;
    this.parentWindow = parentWindow;
    this.windowId = windowId;
    this.macroArg = macroArg;
    this.macroNr = macroNr;
    this.text = text;
    this.cancelable = cancelable;
    // The value comes from ebus variable 46 and is read once, so later changes to that variable do
    // not affect this dialog.
    this.flags = this.ebus.variable_holen(46);

    /* parent of window is dialog or frame */
    if ((this.parentWindow.window != null) && (this.parentWindow.window instanceof JDialog)) {
      dialog = new JDialog((JDialog) this.parentWindow.window, title);
    }
    else
      if ((this.parentWindow.window != null) && (this.parentWindow.window instanceof JFrame)) {
        dialog = new JDialog((JFrame) this.parentWindow.window, title);
      }
      else {
        dialog = new JDialog(this.ebus.mainframe, title);
      }

    contentPanel = new JPanel() {
      public void paintComponent(Graphics g) {
        if (hintergrund_farbverlauf != null)
          g.drawImage(hintergrund_farbverlauf, 0, 0, null);
        else
          super.paintComponent(g);
      }
    };

    Color background_color = null;

    // This first image is built at a fixed 200x100 only to decide whether a plain background
    // colour is needed; the drawn image is replaced after sizing.
    hintergrund_farbverlauf = this.ebus.farbverlaufErzeugen(2, 200, 100);
    if (hintergrund_farbverlauf == null) {
      // A negative RGB component means no colour was given, and the window default
      // ebus.eb_window_backcolor is used.
      if ((bgR >= 0) && (bgG >= 0) && (bgB >= 0)) {
        background_color = new Color(bgR, bgG, bgB);
      }
      else
        background_color = this.ebus.eb_window_backcolor;
    }

    JPanel p2 = null;
    JPanel textpanel = null;
    ImageIcon ficon = EbusImage.getImageIcon(this.ebus, iconName, true);
    final int DISTANCE = 10;
    String data_arg;
    int pos_leer = 0;
    // Scales the base font height, which is then truncated to int for the Font; for example, 1.5
    // times 12 gives size 18.
    double fs = (double) fontScale * this.ebus.eb_fonthoehe;

    /* StyleString umsetzen in java-style */
    int java_style = (Font.PLAIN);
    // styleFlags bit 2 adds bold and bit 4 adds italic; other bits are ignored here.
    if ((styleFlags & 2) != 0)
      java_style |= (Font.BOLD);
    if ((styleFlags & 4) != 0)
      java_style |= (Font.ITALIC);

    int xmax = 0;
    Font font = new Font(this.ebus.eb_fontname, java_style, (int) fs);
    // Measures text through the main frame's Graphics, so the frame must already be displayable
    // when this constructor runs.
    FontMetrics metrics = this.ebus.mainframe.getContentPane().getGraphics().getFontMetrics(font);
    // Starts from the frame width minus 20 and only grows, to the widest line plus the icon
    // offset; it then bounds the button row width.
    xmax = this.ebus.mainframe.getSize().width - 20;

    // Separators in Zeile umwandeln, falls Separator <>0
    if (separator.length() > 0) {
      // Replaces every separator occurrence with a newline; for example, "Save;Quit" with
      // separator ";" becomes "Save\nQuit".
      pos_leer = this.text.indexOf(separator);
      while (pos_leer >= 0) {
        this.text = this.text.substring(0, pos_leer) + "\n" + this.text.substring(pos_leer + separator.length());
        pos_leer = this.text.indexOf(separator);
      }
    } // separator.length()
    // Test, ob der String mehr als eine Zeile benötigt
    int arg = 0;
    String s_eintrag = this.text;
    // arg is the end index of the next line, or -1 when nothing is left; text without a newline is
    // treated as a single line of full length.
    if (s_eintrag.length() == 0)
      arg = -1;
    else
      arg = s_eintrag.indexOf("\n");
    /* kein Trennzeichen gefunden, Argumentende auf String-Ende setzen */
    if ((arg < 0) && !s_eintrag.equals(""))
      arg = s_eintrag.length();

    /* Label's zur vorhandenen Fensterbreite paßend formatieren */
    int xstart = 0;
    /* Platz für das Icon berücksichtigen */
    if (ficon != null)
      xstart = 20 + 10 + ficon.getIconWidth();

    int maxWidth = this.ebus.mainframe.getSize().width - 20; // 20 für 2 Scrollbalken?
    // Each pass takes one line and advances. "a\n\nb" yields "a", "" and "b", while a trailing
    // newline adds no extra empty line, and empty text adds none.
    while (arg >= 0) { // mehr als eine Zeile?
      data_arg = s_eintrag.substring(0, arg);
      if (arg < s_eintrag.length())
        s_eintrag = s_eintrag.substring(arg + 1);
      else
        s_eintrag = "";
      arg = s_eintrag.indexOf("\n");
      if ((arg < 0) && !s_eintrag.equals(""))
        arg = s_eintrag.length();
      lines.add(data_arg);
      // Widens xmax when a line plus the icon space (20 + 10 + icon width) exceeds it, so the
      // button grid may use that width too.
      if ((xstart + metrics.stringWidth(data_arg)) > xmax) {
        xmax = xstart + metrics.stringWidth(data_arg);
      }
    } // while jeder letzte Parameterwert nicht gefunden

    /* cancelable = beenden-Fenster per Menü und X-Button */
    if (cancelable == 1) {
      this.dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      this.dialog.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent we) {
          exitCode = 0;
          removeWindow();
          dialog.dispose();
          exitMacroAusfuehren();
        }
      });
    } // cancelable==1
    else
      this.dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

    this.dialog.setResizable(true);

    contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
    p2 = new JPanel();
    p2.setLayout(new BoxLayout(p2, BoxLayout.X_AXIS));
    if (background_color != null)
      p2.setBackground(background_color);

    if (hintergrund_farbverlauf != null)
      p2.setOpaque(false);

    p2.add(Box.createRigidArea(new Dimension(10, 0)));
    JLabel iconlabel = new JLabel(ficon);
    iconlabel.setAlignmentY(Component.CENTER_ALIGNMENT);
    if (background_color != null)
      iconlabel.setBackground(background_color);

    p2.add(iconlabel);
    p2.add(Box.createRigidArea(new Dimension(15, 0)));

    textpanel = new JPanel();
    textpanel.setLayout(new BoxLayout(textpanel, BoxLayout.Y_AXIS));

    if (background_color != null)
      textpanel.setBackground(background_color);

    if (hintergrund_farbverlauf != null)
      textpanel.setOpaque(false);

    JLabel label = null;

    for (int msg_ndx = 0; msg_ndx < lines.size(); msg_ndx++) {
      String msg = (String) lines.elementAt(msg_ndx);
      if (msg.equals(""))
        msg = " ";
      label = new JLabel(msg);
      if (background_color != null)
        label.setBackground(background_color);

      label.setBackground(contentPanel.getBackground());
      label.setAlignmentY(Component.CENTER_ALIGNMENT);
      label.setFont(font);

      if ((fgR >= 0) && (fgG >= 0) && (fgB >= 0))
        label.setForeground(new Color(fgR, fgG, fgB));
      textpanel.add(label);
    }

    p2.add(textpanel);
    p2.add(Box.createRigidArea(new Dimension(DISTANCE, 0)));
    p2.add(Box.createHorizontalGlue());

    contentPanel.add(Box.createRigidArea(new Dimension(0, DISTANCE)));
    contentPanel.add(p2);

    // One button per separated field in data; with n separators found, n + 1 buttons are made.
    buttonCount = EbusStatic.__instcount(data, separator) + 1;
    
    /* Button erzeugen und ihn unten am Fenster anzeigen */
    int buttonx = xCell * this.ebus.pixel_spalte;
    int buttony = (int) ((double) heightScale * this.ebus.pixel_zeile);

    // ist NrFocus gültig?
    if ((nrFocus < 1) || (nrFocus > buttonCount))
      nrFocus = 1;

    JPanel pane = new JPanel();
    pane.setLayout(new FlowLayout());
    if (hintergrund_farbverlauf != null)
      pane.setOpaque(false);
    /*
     Buttons auf Zeilen verteilen, wobei die Spaltenzahl zur maximalen Breite
     passt und mindestens 1 ist.
    */
    /* maximale Anzahl von Spalten */
    int columnCount = buttonCount;

    pane.add(Box.createRigidArea(new Dimension(DISTANCE, 0)));
    // Adds blank test buttons to a scratch pane until its preferred width passes xmax. The count
    // before that point becomes the column count, at least 1; if all fit, it stays buttonCount.
    for (int testColumnCount = 1; testColumnCount <= buttonCount; testColumnCount++) {
      currentButton = new EbusButton(this.ebus, null, "", "", 0, 0, buttonx, buttony, heightScale, 0);
      pane.add(currentButton);
      pane.add(Box.createRigidArea(new Dimension(DISTANCE, 0)));
      /* Breite der Testzeile ermitteln */
      xstart = (int) pane.getPreferredSize().width;
      if (xstart <= xmax)
        continue;
      columnCount = testColumnCount - 1;
      if (columnCount == 0)
        columnCount = 1;
      break;
    } // for buttonCount

    /* Falls man mehr als die Mindestspaltenzahl benötigt,
       prüfen, bei welcher Einteilung man noch einen weißen Rand übrigbehält. */
    if (columnCount < buttonCount) {
      /* Mindestzeilenzahl für den Bildschirm */
      int rowCount = (int) (buttonCount / columnCount);
      // rowCount is buttonCount divided by columnCount, rounded up.
      if ((rowCount * columnCount) < buttonCount)
        rowCount++;
      // Rebalances the columns so rows are filled evenly. For example, 7 buttons with 5 fitting
      // give 2 rows and 4 columns, so 4 + 3 instead of 5 + 2.
      columnCount = buttonCount / rowCount;
      if ((columnCount * rowCount) < buttonCount)
        columnCount++;
    } // if columnCount<buttonCount

    // The scratch pane is discarded; real rows start fresh, each opened with a DISTANCE spacer.
    pane = new JPanel();
    pane.setLayout(new FlowLayout());
    if (background_color != null)
      pane.setBackground(background_color);

    if (hintergrund_farbverlauf != null)
      pane.setOpaque(false);

    int actual_column = 0;

    contentPanel.add(Box.createRigidArea(new Dimension(0, this.ebus.pixel_zeile / 2)));
    actual_column = 0;
    pane.add(Box.createRigidArea(new Dimension(DISTANCE, 0)));

    // Starts a new row pane once actual_column passes columnCount; the finished row is appended to
    // contentPanel.
    for (int buttonNr = 1; buttonNr <= buttonCount; buttonNr++) {
      actual_column++;
      if (actual_column > columnCount) {
        contentPanel.add(pane);
        pane = new JPanel(); // neue Zeile
        pane.setLayout(new FlowLayout());
        if (background_color != null)
          pane.setBackground(background_color);

        if (hintergrund_farbverlauf != null)
          pane.setOpaque(false);

        pane.add(Box.createRigidArea(new Dimension(DISTANCE, 0)));
        /* Zeilenlänge zurücksetzen */
        actual_column = 1;
      }
      // The buttonNr-th field of types gives the type and the buttonNr-th field of data gives the
      // label, both split by the same separator.
      int buttonType = this.ebus.__atoi(EbusStatic.substr(types, separator, buttonNr));
      String data_type = "";
      String label_text = EbusStatic.substr(data, separator, buttonNr);

      // Types 1 to 5 map to a type name, any other value leaves it empty; the same suffix is
      // appended in every case.
      switch(buttonType) {
      case 1:
        data_type = "EBUS_TYPE_01";
        break;
      case 2:
        data_type = "EBUS_TYPE_02";
        break;
      case 3:
        data_type = "EBUS_TYPE_03";
        break;
      case 4:
        data_type = "EBUS_TYPE_04";
        break;
      case 5:
        data_type = "EBUS_TYPE_05";
        break;
    } // switch
      data_type += ";;;;;;L";

      currentButton = new EbusButton(this.ebus, null, label_text, data_type, 0, 0, buttonx, buttony,
          heightScale, buttonNr);
      currentButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
          // The clicked button's own buttonNr becomes the result, not the current nrFocus.
          exitCode = ((EbusButton) (actionEvent.getSource())).buttonNr;
          removeWindow();
          dialog.dispose();
          exitMacroAusfuehren();
        }
      });

      /* beim Fokuswechsel die Hilite-Farben umsetzen */
      currentButton.addFocusListener(new FocusAdapter() {
        // Restores default colours on the previously focused button (nrFocus - 1), then highlights
        // the new source if flags bit 1 is set and records its number.
        public void focusGained(FocusEvent e) {
          if (EbusMessageBox.this.nrFocus < 1)
            return;
          currentButton = (EbusButton) buttons.elementAt(EbusMessageBox.this.nrFocus - 1);
          currentButton.setBackground(defaultBackground);
          currentButton.setForeground(defaultForeground);
          /* akt. Button ermitteln */
          currentButton = (EbusButton) e.getSource();
          if ((flags & 1) != 0) {
            currentButton.setBackground(ebus.hilite_background);
            currentButton.setForeground(ebus.hilite_foreground);
          } // flags&1
          EbusMessageBox.this.nrFocus = currentButton.buttonNr;
        } // focusGained
      });

      currentButton.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent key) {
          // Any key resets the idle timer first, even a menu key that is then ignored.
          ebus.setIdle_start();
          if (ebus.isMenuKey(key))
            return;

          /* Hilite-Zeichen der Buttons prüfen */
          for (int buttonLoop = 0; buttonLoop < buttons.size(); buttonLoop++) {
            currentButton = (EbusButton) buttons.elementAt(buttonLoop);
            // Hilite characters are compared with the key code and checked before navigation, so a
            // matching key ends the dialog with that button's number.
            if (key.getKeyCode() == currentButton.hiliteChar) {
              exitCode = currentButton.buttonNr;
              removeWindow();
              dialog.dispose();
              exitMacroAusfuehren();
              return;
            } // if gefundene Taste
          } // for buttonCount

          // Escape closes only when cancelable is nonzero and does not set exitCode.
          if (key.getKeyCode() == KeyEvent.VK_ESCAPE && cancelable != 0) {
            removeWindow();
            dialog.dispose();
            exitMacroAusfuehren();
            return;
          } // VK_ESCAPE

          // Navigation starts from the button that received the key, which is also the default
          // target when no arrow or Tab key applies.
          currentButton = (EbusButton) key.getSource();
          int keyFocusNr = currentButton.buttonNr;
          int actualFocusNr;

          actualFocusNr = keyFocusNr;

          // Pfeil-Tasten
          if ((key.getKeyCode() == KeyEvent.VK_LEFT) || (key.getKeyCode() == KeyEvent.VK_UP)
              || (key.isShiftDown() && (key.getKeyCode() == KeyEvent.VK_TAB))) {
            // Left, Up and Shift+Tab move backwards with wrap-around; with 4 buttons, pressing
            // Left on button 1 moves to button 4.
            if (keyFocusNr == 1) {
              actualFocusNr = buttonCount;
            }
            else {
              actualFocusNr = keyFocusNr - 1;
            }
          } // key.getKeyCode()==KeyEvent.VK_LEFT || KeyEvent.VK_UP
          if ((key.getKeyCode() == KeyEvent.VK_RIGHT) || (key.getKeyCode() == KeyEvent.VK_DOWN)
              || (!key.isShiftDown() && (key.getKeyCode() == KeyEvent.VK_TAB))) {
            // Right, Down and plain Tab move forwards; on the last button they wrap to button 1.
            if (keyFocusNr == buttonCount) {
              actualFocusNr = 1;
            }
            else {
              actualFocusNr = keyFocusNr + 1;
            }
          } // key.getKeyCode()==KeyEvent.VK_RIGHT || KeyEvent.VK_DOWN

          // Enter picks the button that received the key.
          if (key.getKeyCode() == KeyEvent.VK_ENTER) {
            exitCode = keyFocusNr;
            removeWindow();
            dialog.dispose();
            exitMacroAusfuehren();
            return;
          } // VK_ENTER

          // Moves the highlight by hand and requests focus for the target; nrFocus is updated here
          // as well as in focusGained.
          if (keyFocusNr != actualFocusNr) {
            currentButton = (EbusButton) buttons.elementAt(EbusMessageBox.this.nrFocus - 1);
            currentButton.setBackground(defaultBackground);
            currentButton.setForeground(defaultForeground);
            currentButton = (EbusButton) buttons.elementAt(actualFocusNr - 1);
            currentButton.requestFocus();
            if ((flags & 1) != 0) {
              currentButton.setBackground(ebus.hilite_background);
              currentButton.setForeground(ebus.hilite_foreground);
            } // flags&1
            EbusMessageBox.this.nrFocus = actualFocusNr;
          } // if keyFocusNr != actualFocusNr

          /* aktuelles Feld setzen und Tastaturpuffer verarbeiten */
          ebus.aktuelles_feld = currentButton;
          // Runs after every key that did not close the dialog, with the newly focused or current
          // button as the current field.
          ebus.tastaturPufferVerarbeiten(currentButton);
        } // keyPressed
      });

      pane.add(currentButton);
      pane.add(Box.createRigidArea(new Dimension(DISTANCE, 0)));
      // Keeps buttons in the same order as buttonNr so index buttonNr - 1 is valid.
      buttons.add(currentButton);
    } // for buttonNr
    contentPanel.add(pane);
    contentPanel.add(Box.createRigidArea(new Dimension(0, this.ebus.pixel_zeile / 2)));

    if (background_color != null)
      contentPanel.setBackground(background_color);

    contentPanel.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent e) {
        ebus.setIdle_start();
      } // mouseMoved
    });

    // Wraps everything in a scroll pane so content larger than the limits below can still be
    // scrolled.
    final JScrollPane jComscr = new JScrollPane(contentPanel);
    this.dialog.getContentPane().add(jComscr);
    this.dialog.pack();
    Dimension newSize = jComscr.getViewport().getPreferredSize();
    // Caps the viewport width at the main frame width minus 20 and packs again so the dialog
    // shrinks to match.
    if (newSize.width > maxWidth) {
      newSize.width = maxWidth;
      jComscr.getViewport().setPreferredSize(newSize);
      this.dialog.pack();
    } // if

    Dimension dialogSize = this.dialog.getSize();
    // A dialog taller than the screen is cut to the screen height minus 50.
    if (dialogSize.height > Toolkit.getDefaultToolkit().getScreenSize().height) {
      dialogSize.height = Toolkit.getDefaultToolkit().getScreenSize().height - 50;
      this.dialog.setSize(dialogSize);
    }

    Point parentPoint = this.ebus.mainframe.getLocationOnScreen();
    Dimension frameSize = this.ebus.mainframe.getSize();
    dialogSize = this.dialog.getSize();
    // Rebuilds the background image at the packed dialog size so the unscaled draw covers the
    // whole panel.
    hintergrund_farbverlauf = this.ebus.farbverlaufErzeugen(2, dialogSize.width, dialogSize.height);
    int meine_x = parentPoint.x;
    int meine_y = parentPoint.y;
    // With wy set, the top is offset by (wy - 1) rows; for example, wy 3, row height 16 and line
    // spacing 4 give 40 pixels below the frame top. With wy 0 it is centred vertically on the
    // frame.
    if (this.ebus.wy != 0)
      meine_y += (int) ((((double) this.ebus.wy) - 1.0) * (this.ebus.pixel_zeile + this.ebus.zeilen_abstand));
    else
      meine_y += (frameSize.height - dialogSize.height) / 2;

    if (this.ebus.wx != 0)
      meine_x += (int) ((((double) this.ebus.wx) - 1.0) * this.ebus.pixel_spalte);
    else
      meine_x += (frameSize.width - dialogSize.width) / 2;

    // Only a centred dialog that would run past the right screen edge is recentred on the screen;
    // an explicit wx position is kept.
    if ((this.ebus.wx == 0)
        && ((meine_x + dialogSize.width) > Toolkit.getDefaultToolkit().getScreenSize().width)) {
      meine_x = (Toolkit.getDefaultToolkit().getScreenSize().width - dialogSize.width) / 2;
    }

    // Negative coordinates are clamped to 0 so the dialog's top-left corner stays on screen.
    if (meine_x < 0)
      meine_x = 0;
    if (meine_y < 0)
      meine_y = 0;

    this.dialog.setLocation(meine_x, meine_y);
    // Registers the dialog as an EbusWindow of kind 6 before showing it, so removeWindow can later
    // find this exact object.
    window = new EbusWindow(this.ebus, 6, windowId, this.dialog, this, null);
    synchronized (this.ebus.windows) {
      this.ebus.windows.add(window);
    }
    // The default colours are read only after the dialog is shown, from the first button.
    this.dialog.setVisible(true);
    // Button nrFocus im Fokus und Hilitefaerben setzen
    /* Standard-Farben */
    defaultBackground = ((EbusButton) buttons.elementAt(0)).getBackground();
    defaultForeground = ((EbusButton) buttons.elementAt(0)).getForeground();
    // nrFocus was already clamped to 1..buttonCount, so this sets the initial focus, runs the
    // keyboard buffer against that button and enables focusGained by setting the field.
    if (buttons.size() >= nrFocus) {
      currentButton = (EbusButton) buttons.elementAt(nrFocus - 1);
      currentButton.requestFocus();
      this.ebus.tastaturPufferVerarbeiten(currentButton);
      this.ebus.aktuelles_feld = currentButton;
      this.nrFocus = nrFocus;
      if ((flags & 1) != 0) {
        currentButton.setBackground(this.ebus.hilite_background);
        currentButton.setForeground(this.ebus.hilite_foreground);
      } // flags&1
    }
  } // EbusMessageBox constructor

  /**
   * Hands the ending work to a new thread, so the listener that closed the dialog returns at once.
   */
  public void exitMacroAusfuehren() {
    final Runnable exitM = new Runnable() {
      public void run() {
        finishWithMacro(macroNr);
      } // run
    };

    Thread t = new Thread(exitM);
    t.start();

  } // exitMacroAusfuehren

  /**
   * Publishes exitCode to ebus.eb_trans before any macro starts. A macroNr of 0 skips the macro
   * but still releases waiters.
   */
  private void finishWithMacro(int macroNr) {
    if (macroNr != 0) { // Exitcode vor Macroausführung setzen
      this.ebus.eb_trans = exitCode;
      try {
        // In client mode the exit code is also stored as variable 4 on the server before the macro
        // is started there; otherwise the macro runs locally.
        if (this.ebus.ist_client) {
          EbusIServer programmobject_s = (EbusIServer) ebus.programmobject;
          programmobject_s.var_setzen(ebus.user_nr, 4, exitCode);
          programmobject_s.starte_macro(ebus.user_nr, macroNr, macroArg, 0, this.ebus.eb_trans, this.ebus.displayAll,
              this.ebus.endselect, this.ebus.eb_sela, this.ebus.eb_sel_pos, this.ebus.eb_ndata, this.ebus.eb_adata, -1,
              -1);
        } // this.ebus.ist_client
        else {
          ((Ebus) this.ebus.programmobject).__macros(macroNr, 0);
        }
      } // try
      catch (Exception exc1) {
        // Exceptions are passed to ebus.exception and do not stop the code below from releasing
        // waiters.
        this.ebus.exception(exc1);
      } // catch Exception
    } // if macroNr!=0

    // Sets beendet under the lock before notify so a waiter that checks the flag in a loop cannot
    // miss the end; notify wakes only one waiting thread.
    synchronized (beendet_sync) { // Message Box beendet, darf weitermachen
      beendet = true;
      beendet_sync.notify();
    } // synchronized
    // Focus moves back to ebus window 1 after the macro call has returned.
    this.ebus.setWindowFocus(1);
  } // finishWithMacro

  /**
   * Entfernt das zugehoerliche EbusWindow aus Windowsliste.
   */
  final void removeWindow() {
    // Searches ebus.windows from index 1 upward for this exact EbusWindow reference and removes
    // only the first match, holding the list's lock as the registration does.
    synchronized (this.ebus.windows) {
      for (int windowNr = 1; windowNr < this.ebus.windows.size(); windowNr++) {
        EbusWindow actWindow = (EbusWindow) this.ebus.windows.elementAt(windowNr);
        if (actWindow == window) {
          this.ebus.windows.removeElementAt(windowNr);
          break;
        } // if
      } // for
    } // synchronized
  } // removeWindow
}
