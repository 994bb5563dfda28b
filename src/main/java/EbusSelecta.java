/*
 * Builds a Swing table for a select or a list view from rows given as separator-delimited strings,
 * and runs program macros when the table's events fire or its cells are edited. The constructor
 * parses the format string, the header and the rows into rows, rowCells and rowValues, and builds
 * the table model from them. It then places the table in its own JDialog or JWindow, or inside a
 * host panel, mask or split pane. Macro runs pass through runOnEvent, runMacroForEvent and
 * finishMacroRun, which take turns through the macro_laeuft and selaeditWaiting flags guarded by
 * macro_sync and selaeditSync. selaedit edits fields of the current row on the calling thread,
 * blocking on focusSync while the Swing editors work on the event thread. dialogBeenden takes the
 * select down on another thread and reports the end through beendet and beendet_sync.
 */
import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.PlainDocument;

/**
 * Handles all ebus.select lists. Selection, item visibility,
 * scrolling etc. are handled here.
 */
class EbusSelecta
  implements MouseWheelListener
{
  public  int              typ;              // select type (2 = select, 4 = list view)
  /**
   * Set when the constructor receives type -2, which is then stored as type 2.
   */
  boolean singleSelect = false;
  Ebus ebus;
  /**
   * Always this object; anonymous classes use it, and a split pane records it as its hosted
   * object.
   */
  EbusSelecta selecta;             // used for variable binding
  DefaultTableModel tableModel;    // associated table model
  private DefaultCellEditor  textEditor  = null;
  private DefaultCellEditor  checkEditor = null;
  private TableColumn      column;
  /**
   * Set by scrollToSelected to the 1-based position of the selected row inside the visible part of
   * the viewport, not to a model row; copied to eb_sel_pos before macros run.
   */
  int    topRow = 0;
  Timer      focusTimer = null;    // timer for delayed refocus of the text field
  private KeyAdapter keyHandler = null;
  Object lock = new Object();
  public Object beendet_sync = new Object();  // MUTEX for popups
  public boolean beendet = false;    // indicates that a popup action has ended
  private Window window = null;
  /**
   * True when the select gets its own dialog or borderless window, false when its panel goes into
   * hostPanel; the constructor forces it to true if the active window has no focus panel.
   */
  boolean ownWindow = true;
  public Container contentPane = null;
  private JPanel buttonPanel = null;
  EbusPanel panel = null;
  JPanel hostPanel = null;         // pane of the main frame or a splitpane
  EbusMask mask = null;
  private EbusMask.MaskField maskField = null;
  EbusSplitPane splitPane = null;
  private int splitIndex = 0;
  public  JTable            jtable;
  String onEventMacros = "";
  String saved_onEventMacros = "";
  JScrollPane scrollPane = null;
  String[]       rows = null;      // rows[0] not used, rows[1-nnn] specified by ebus.select
  private String[] keys = null;    // to hold a copy of the first key of a listview select
  int serverHandle;
  /**
   * One vector of Cell objects per row, with element 0 holding rows[1]; kept parallel to rowValues
   * and rebuilt by reloadRows.
   */
  Vector<Vector<EbusSelecta.Cell>> rowCells = null;
  /**
   * Per-row values shown through the table model: strings, or Boolean for check box columns;
   * parallel to rowCells.
   */
  private Vector<Vector<Object>>  rowValues = null;
  private Vector<String>    columnTitles = null;
  private Vector<EbusSelecta.IconEntry> icons = new Vector<EbusSelecta.IconEntry>(5,5);
  /**
   * Pixel width of each 0-based column; fitLastColumn may widen the last entry.
   */
  private int []columnWidths = null;
  /**
   * Last column width as computed by reloadRows in mode 1, so fitLastColumn can undo a widening.
   */
  private int lastColumnWidth = 0;
  int []columnFlags = null;
  /**
   * 1 marks a 0-based column whose header, after stripPrefix, starts with checkMarker; such
   * columns render and edit as check boxes.
   */
  public int spalten_checkbox[] = null;
  int lastFilledRow = 0;  // last nonempty row
  int rowCount = 0;
  int columnCount = 0;
  /**
   * Either a valid index into ebus.ebusColor or 0.
   */
  int colorIndex = 0;
  private String initialValues;
  private String currentRowKey = "";
  private String selectionKeys = "";
  /**
   * index, cellIndex, fieldNr and cellText are scratch values. The constructor, reloadRows,
   * findIcon, the scroll methods and selaedit all reuse them as loop counters and temporaries, so
   * they hold nothing between calls.
   */
  private int index;
  private int cellIndex;
  private int fieldNr;
  String cellText;
  /**
   * For a list view with a non-zero select ID, a one-character string whose character code is that
   * ID; listview_variable_setzen and listview_delete use it as a field separator.
   */
  private String prefixText = "";
  String         formatSpec;      // e.g. "|" (defined by ebus.select)
  String separator = null;
  /**
   * Marker characters come from formatSpec and the marker and prefix arguments. Each stays '\0'
   * when not given, so it only matches a string that starts with a NUL character.
   */
  char markerChar1 = '\0';
  char markerChar2 = '\0';
  private char prefixChar = '\0';
  char firstChar = '\0';
  char checkMarker = '\0';
  char leadChar = '\0';
  int defaultLevel = 1;
  private int tableWidth = 0;
  private int viewHeight = 0;
  EbusWindow selectWindow = null;  // own window associated with popup and select windows
  private EbusWindow parentWindow = null;  // parent EbusWindow
  int subProgNr;
  int unterprogNr;
  private int exitMacroNr = 0;
  int windowMode = 1;              // window mode (0 = background, 1 = foreground)
  private int finalMacroNr = 0;
  int splitPaneNr = 0;
  private JPanel splitPanel = null; // pane for the splitpanel
  private int selectedRowIndex = 0;
  private String columnWidthSpec;
  private String checkedFieldList;
  /**
   * 0-based column flags: all true when no column list is given, otherwise true only for the
   * listed column numbers.
   */
  boolean[] checkedFields;
  /**
   * Indexed 1..columnCount, with index 0 unused. The value is 4 for a header starting with
   * markerChar1, 0 for one starting with markerChar2 or checkMarker, and 2 otherwise, including
   * empty headers. It is passed to every Cell of the column.
   */
  private int []columnTypes;
  /**
   * 0-based table row of the current line; selectedLine is the same line counted from 1, and
   * rows[aktZeile + 1] holds its string.
   */
  public  int aktZeile = 0;
  public int retcode = 0;           // final result value after leaving ebus.select
  int selectedLine = 0;
  /**
   * True while a macro run that was started outside selaedit owns the select; guarded by
   * macro_sync, whose waiters finishMacroRun wakes.
   */
  public boolean macro_laeuft = false;
  private int macroRunningNr;
  /**
   * Counterpart of macro_laeuft for macro runs started while selaedit_laeuft is set; guarded by
   * selaeditSync.
   */
  private boolean selaeditWaiting = false;
  private int selaeditRowNr;       // request number associated with a selaedit macro run
  public Object macro_sync = new Object();
  private Object selaeditSync = new Object();
  private Object threadSync = new Object();  // MUTEX for macro thread invocations
  public Color defaultBackground = null;
  String         headerSpec;
  public int on_selectline_macro = 0;
  public EbusSelecta.Cell on_selectline_element = null;
  private boolean initialized = true;
  private int selectId = 0;
  public boolean selaedit_laeuft = false;
  /**
   * selaedit also treats -2 as "edit the same field again" and -3 as "return to restoreRow and
   * restoreIndex".
   */
  int focusColumn = -1; // column number of focussed field: -1 = none; >=0 = column
  int restoreIndex = 0;
  int restoreRow = 0;
  private String selaeditKeys;
  public JTextField textField = null;
  String editedText = "";
  public JCheckBox checkbox = null;
  private boolean checkState = false;
  int fieldIndex = 0;
  public int textField_feldnr = 0;
  public int textField_col = 0;
  private String currentFormat = "";
  Object focusSync = new Object();
  /**
   * Guarded by focusSync. It is set once selaedit's editor has asked for focus and cleared when a
   * macro jump ends the edit; focusTextfield_later and flushKeyBuffer act only while it is true.
   */
  boolean focusPending = false;
  KeyEvent pressedKeyEvent;
  public int last_key_pressed = 0;
  /**
   * Written by selaedit to variable oeveNr, element oesnNr, before the exit macro runs and again
   * on return.
   */
  String afterMacroStr = "";
  KeyEvent lastKeyEvent = null;    // used in text fields to distinguish between a tab or a shift-tab
  String resultText = "";
  private int editFlags = 0;
  String oldFieldValue = "";
  private String originalCell = "";
  /**
   * Result of the last synchronous run, one with a negative number; selaedit reads it right after
   * runOnEvent returns.
   */
  private EbusMacroRetcode lastRetcode = null;
  Font tableFont = null;
  private boolean selectAll = true; // text field is selected completely when receiving the focus
  int pixelRow;  // row height
  private int pixelCol;  // column width
  /**
   * pixelRow + rowSpacing is the table row height used in every row-to-pixel conversion in this
   * class.
   */
  int rowSpacing;

  // renderer for the column headers
  private DefaultTableCellRenderer headerRenderer = new EbusSelectaHeaderRenderer(this);

  // renderer for the text cells
  private DefaultTableCellRenderer cellRenderer = new EbusSelectaCellRenderer(this);

  /**
   * All setup happens here, in order: parse the format, columns and rows; build the table and its
   * container; show it; then attach the mouse and key listeners last, once all state is set.
   */
  public EbusSelecta(
    Ebus         ebus,          // ebus base class object
    int          p_typ,         // select type
    int          p_u_prog,      // 0 or number of caller unterprogram
    int          p_max_rows,    // max. number of visible rows
    int          p_max_cols,    // max. number of visible columns
    int          p_max_bytes,
    String[]     p_rows,        // array of rows - row 0 is not used
    int          p_press_nr,    // number of the server string array
    String       p_title,       // ebus.select window title (optional)
    String       p_init_rows,   // initial row information (rows separated by TAB's)
    int          p_visible,     // number of rows
    String       p_trennzeichen,// field separator and marker characters
    String       p_header,      // column header
    int          p_hintergrund, // 0 or screen color
    int          p_fenstertyp,  // 0 = BACKGROUND, 1 = FOREGROUND
    int          p_final_nr,    // 0 or macro number to be started after ebus.select
    int          p_splitPane,   // 0 or split-pane number
    String       p_marker1,     // marker character
    int          p_default,
    int          p_zusatz_zeilen, // number of extra rows for the scroll pane height
    String       p_prefix,      // prefix character
    String       p_widths,      // column widths (separated by ';')
    String       p_check,       // checked columns (separated by ';')
    double       p_lin,         // line for positioning the screen
    double       p_spa,         // column for positioning the screen
    int          p_id,          // select ID
    int          p_font_size    // font size
  ) {
    typ = p_typ;
    this.ebus = ebus;
    rows = p_rows;
    serverHandle = p_press_nr;
    windowMode  = p_fenstertyp;
    subProgNr   = p_u_prog;
    finalMacroNr = p_final_nr;
    splitPaneNr = p_splitPane;
    columnWidthSpec = p_widths;
    initialValues = p_init_rows;
    checkedFieldList = EbusStatic.__loeblank(p_check);
    selecta = this;
    headerSpec = p_header;
    defaultLevel = p_default;
    selectId = p_id;
    formatSpec = p_trennzeichen;
    pixelRow = ebus.pixel_zeile;
    pixelCol = ebus.pixel_spalte;
    rowSpacing = ebus.zeilen_abstand;

    if (typ == 4)
    {
      if (selectId != 0)
      {
        prefixText = new Character((char) selectId).toString();
      }
    }
    // With no title, no border and background mode, the select is embedded instead of getting its
    // own window.
    if (p_title.equals("") && (ebus.border_fl == 0) && (windowMode == 0))
    {
      ownWindow = false;
    }

    // For a split-pane number, the loop over all windows looks for that pane. The labeled break
    // skips the -1 reset, so splitPaneNr stays positive only if the pane exists, and aktWindow
    // becomes the window that owns it.
    EbusWindow aktWindow = ebus.getAktWindow();  // extract the active window
    if (splitPaneNr > 0)
    {
      found:
      {
        for (int i1 = 0; i1 < ebus.windows.size(); i1++)
        {
          EbusWindow candidate = (EbusWindow)ebus.windows.elementAt(i1);
          for (int k1 = 0; k1 < candidate.splitpanes.size(); k1++)
          {
            splitPane = (EbusSplitPane)candidate.splitpanes.elementAt(k1);
            if(splitPane.splitPaneNr == splitPaneNr)
            {
              aktWindow = candidate;
              splitPanel =  splitPane.panel;
              ownWindow = false;
              splitIndex = i1;
              break found;
            }
          }
        }
        splitPaneNr = -1;
      }
    }
    else
    {
      splitPaneNr = -1;
    }

    // Table font built from p_font_size; used for rows, the header, the editors and every
    // text-width measurement.
    tableFont = ebus.fontErzeugen(1.0, p_font_size);

    if (typ == -2)
    {
      typ = 2;
      singleSelect = true;
    }
    // Macro number registered for event 481; finishMacroRun reads it again after each run.
    on_selectline_macro = ebus.getOnEvent(481).macroNummer;
    if (windowMode == 0)
    {
      onEventMacros = ebus.getOnEventMacros();
    }

    if (p_marker1.length() > 0) firstChar = p_marker1.charAt(0);
    // Only 1..ebusColor.length-1 is a valid color index; any other value means 0.
    if ((p_hintergrund >= 1) && (p_hintergrund < ebus.ebusColor.length))
    {
      colorIndex = p_hintergrund;
    }
    else
    {
      colorIndex = 0;
    }

    // The table is created before the background and focus listeners, which need it.
    jtable = new EbusSelectaTable(this);

    if (aktWindow.focus_panel == null)
    {
      ownWindow = true;
    }

    if (!ownWindow)
    {
      if (splitPaneNr <= 0)
      {
        hostPanel = aktWindow.focus_panel;  // use the panel from the main frame
      }
      else
      {
        hostPanel = splitPane.panel;
      }
    }

    // A focused table becomes ebus.aktuelles_feld; the constructor also sets this at its end.
    jtable.addFocusListener(new FocusAdapter()
    {
      public void focusGained(FocusEvent fe)
      {
        ebus.aktuelles_feld = jtable;
      }
    } );
    jtable.addFocusListener(new EbusSelectaFocusListener(this));

    // Packed 0xRRGGBB value, e.g. 0x336699 gives red 0x33, green 0x66 and blue 0x99; -1 keeps the
    // table's own background.
    if (ebus.select_background_color != -1)
    {
      defaultBackground = new Color
      (
        (ebus.select_background_color >> 16) & 0xff,
        (ebus.select_background_color >>  8) & 0xff,
        ebus.select_background_color         & 0xff
      );
    }
    else
    {
      defaultBackground = jtable.getBackground();
    }

    // Stores the header border in the shared UIManager defaults, so any table header that reads
    // this key afterwards gets it, not only this one.
    UIManager.getDefaults().put("TableHeader.cellBorder", new EbusSelectaHeaderBorder(this));

    // Clamps the visible count to 1..rows.length-1 because rows[0] is unused; an array of 11
    // entries shows at most 10 rows.
    if (p_visible > p_rows.length - 1) p_visible = p_rows.length - 1;
    if (p_visible < 1)             p_visible = 1;
    rowCount = p_visible;

    // find the last filled row
    lastFilledRow = p_visible;
    // For a select, trailing empty rows are not counted: rows 'a', 'b', '', '' with 4 visible give
    // lastFilledRow 2.
    if (typ == 2)
    {
      while ((lastFilledRow > 0) && rows[lastFilledRow].equals("")) --lastFilledRow;
    }

    // A list view first moves its key fields into keys and rewrites its presets to match the
    // rewritten rows, before any column counting reads rows.
    if (typ == 4)
    {
      listview_bilder_entfernen();
      listview_voreinstellung_anpassen();
    }

    // formatSpec layout: character 0 is the separator, 1 and 2 are the two markers. For types 3
    // and up, character 3 is the check marker; for other types, 3 is the lead character and 4 the
    // check marker. For example, '|!?#x' for a select gives separator '|', lead '#' and check
    // marker 'x'.
    if (p_prefix.length()    > 0) prefixChar    = p_prefix.charAt(0);
    if (formatSpec.length() > 1) markerChar1    = formatSpec.charAt(1);
    if (formatSpec.length() > 2) markerChar2    = formatSpec.charAt(2);

    if (typ >= 3)
    {
      if (formatSpec.length() > 3) checkMarker = formatSpec.charAt(3);
    }
    else
    {
      if (formatSpec.length() > 3) leadChar    = formatSpec.charAt(3);
      if (formatSpec.length() > 4) checkMarker = formatSpec.charAt(4);
    }

    // The column count is the largest field count over the header and all visible rows, so a row
    // with more fields than the header adds columns; without a format string there is one column.
    if (formatSpec.length() != 0)
    {
      separator = formatSpec.substring(0, 1);
      columnCount = EbusStatic.__instcount(headerSpec, separator) + 1;

      for (index = 1; index <= rowCount; index++)
      {
        cellIndex = EbusStatic.__instcount(rows[index], separator) + 1;
        if (cellIndex > columnCount) columnCount = cellIndex;
      }
    }
    else
    {
      columnCount = 1;
    }

    columnTypes = new int[columnCount + 1];
    for (cellIndex = 1; cellIndex <= columnCount; cellIndex++)
    {
      cellText = EbusStatic.substr(headerSpec, separator, cellIndex);
      cellText = stripPrefix(cellText);
      if (cellText.length() == 0)
      {
        columnTypes[cellIndex] = 2;
      }
      else if (cellText.charAt(0) == markerChar1)
      {
        columnTypes[cellIndex] = 4;
      }
      else if ((cellText.charAt(0) != markerChar2) && (cellText.charAt(0) != checkMarker))
      {
        columnTypes[cellIndex] = 2;
      }
      else
      {
        columnTypes[cellIndex] = 0;
      }
    }

    columnTitles = new Vector<String>(columnCount, 1);
    columnWidths = new int[columnCount];
    columnFlags  = new int[columnCount];

    // Computed here because reloadRows reads spalten_checkbox for every row before its mode-1
    // column loop recomputes the same flags.
    spalten_checkbox = new int[columnCount];
    for (int col = 1; col <= columnCount; col++)
    {
      String title = stripPrefix(EbusStatic.substr(headerSpec, separator, col));
      if ((title.length() > 0) && (title.charAt(0) == checkMarker)) spalten_checkbox[col-1] = 1;
    }

    // create rows for an inital display
    reloadRows(1);

    // Example: with 4 columns and list '1;3;9', columns 1 and 3 are checked and 9 is ignored as
    // out of range.
    checkedFields = new boolean[columnCount];

    if (checkedFieldList.equals(""))
    {
      for (index = 1; index <= columnCount; index++) // set all columns checked
      {
        checkedFields[index-1] = true;
      }
    }
    else
    {
      for (index = 1; index <= columnCount; index++) // reset all columns
      {
        checkedFields[index-1] = false;
      }
      cellIndex = EbusStatic.__instcount(checkedFieldList, ";") + 1; // check only specifically defined columns
      for (index = 1; index <= cellIndex; index++)
      {
        fieldNr = ebus.__atoi(EbusStatic.substr(checkedFieldList, ";", index));
        if ((fieldNr > 0) && (fieldNr <= columnCount))
        {
          checkedFields[fieldNr-1] = true;
        }
      }
    }

    jtable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // needed for a horizontal scroll bar
    // Each row is one text line plus the configured row spacing.
    jtable.setRowHeight(pixelRow + rowSpacing);
    jtable.setFont(tableFont);
    jtable.getTableHeader().setFont(tableFont);

    // Types 3 and 4 get no navigation buttons; the other types get six buttons, for page, row and
    // column moves in both directions.
    if ((typ != 3) && (typ != 4))
    {
      // Create buttons.
      JButton button = new JButton("", EbusImage.getImageIcon(ebus, "ebusup2.gif", false));
      JButton button1 = new JButton("", EbusImage.getImageIcon(ebus, "ebusup.gif", false));
      JButton button2 = new JButton("", EbusImage.getImageIcon(ebus, "ebusdown2.gif", false));
      JButton button3 = new JButton("", EbusImage.getImageIcon(ebus, "ebusdown.gif", false));
      JButton button6 = new JButton("", EbusImage.getImageIcon(ebus, "ebusleft.gif", false));
      JButton button7 = new JButton("", EbusImage.getImageIcon(ebus, "ebusright.gif", false));
      button.setRolloverIcon(EbusImage.getImageIcon(ebus, "ebusup2o.gif", false));
      button1.setRolloverIcon(EbusImage.getImageIcon(ebus, "ebusupo.gif", false));
      button2.setRolloverIcon(EbusImage.getImageIcon(ebus, "ebusdown2o.gif", false));
      button3.setRolloverIcon(EbusImage.getImageIcon(ebus, "ebusdowno.gif", false));
      button6.setRolloverIcon(EbusImage.getImageIcon(ebus, "ebuslefto.gif", false));
      button7.setRolloverIcon(EbusImage.getImageIcon(ebus, "ebusrighto.gif", false));
      button.setToolTipText(ebus.getString("vorherige Seite"));
      button1.setToolTipText(ebus.getString("vorherige Zeile"));
      button2.setToolTipText(ebus.getString("n\u00e4chste Seite"));
      button3.setToolTipText(ebus.getString("n\u00e4chste Zeile"));
      button6.setToolTipText(ebus.getString("vorherige Spalte"));
      button7.setToolTipText(ebus.getString("n\u00e4chste Spalte"));
      // Each button builds a KEY_PRESSED event and hands it straight to the first key listener on
      // the table, so the buttons run the same navigation code as the keyboard.
      button.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jtable.getKeyListeners()[0].keyPressed(new KeyEvent(jtable, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
            0, KeyEvent.VK_PAGE_UP, ' '));
        }
      });
      button1.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jtable.getKeyListeners()[0].keyPressed(new KeyEvent(jtable, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
            0, KeyEvent.VK_UP, ' '));
        }
      });
      button2.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jtable.getKeyListeners()[0].keyPressed(new KeyEvent(jtable, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
            0, KeyEvent.VK_PAGE_DOWN, ' '));
        }
      });
      button3.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jtable.getKeyListeners()[0].keyPressed(new KeyEvent(jtable, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
            0, KeyEvent.VK_DOWN, ' '));
        }
      });
      button6.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jtable.getKeyListeners()[0].keyPressed(new KeyEvent(jtable, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
            0, KeyEvent.VK_LEFT, ' '));
        }
      });
      button7.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jtable.getKeyListeners()[0].keyPressed(new KeyEvent(jtable, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
            0, KeyEvent.VK_RIGHT, ' '));
        }
      });

      // define a panel which will contain the buttons
      buttonPanel = new JPanel();
      buttonPanel.add(button);
      buttonPanel.add(button1);
      buttonPanel.add(button2);
      buttonPanel.add(button3);
      buttonPanel.add(button6);
      buttonPanel.add(button7);
    }

    // define a scrolled component (a JScrollPane containing a JViewport)
    {
      int viewHeightSpec;

      // In its own window, the limit is the rows that fit on screen according to getMaxZeilen, and
      // the wanted height covers all visible rows. When embedded, both come from
      // computeViewHeight. Example: 20 rows of 16 + 4 pixels want 400, cut to 300 if only 15 rows
      // fit.
      if (ownWindow)
      {
        viewHeightSpec = getMaxZeilen(ebus, p_lin, splitPaneNr, typ) * (pixelRow + rowSpacing);
        viewHeight = rowCount * (pixelRow + rowSpacing);
      }
      else
      {
        viewHeightSpec = computeViewHeight(ebus, p_lin);
        viewHeight = viewHeightSpec;
      }

      if (viewHeight > viewHeightSpec) viewHeight = viewHeightSpec;
      if ((p_max_rows  > 0) && (viewHeight > p_max_rows * (pixelRow + rowSpacing))) viewHeight = p_max_rows * (pixelRow + rowSpacing);

      // Without a border, the maximum row and column counts are used as exact sizes, not only as
      // limits.
      if (ebus.border_fl == 0)
      {
        if (p_max_rows  > 0) viewHeight = p_max_rows * (pixelRow + rowSpacing);
        if (p_max_cols > 0)  tableWidth = p_max_cols *  pixelCol;
      }

      if (p_max_cols > 0)
      {
        if (tableWidth > p_max_cols *  pixelCol) tableWidth = p_max_cols *  pixelCol;
      }

      // Only a select with its own window sets the viewport size; the embedded case sizes its
      // panel further down.
      if (ownWindow)
      {
        jtable.setPreferredScrollableViewportSize
        (
          new Dimension
          (
            tableWidth,
            viewHeight
          )
        );
      }
    }
    scrollPane = new JScrollPane(jtable);
    scrollPane.getViewport().setBackground(defaultBackground);
    // A click on the scroll pane outside the table area still moves focus to the table.
    scrollPane.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent evt)
      {
        jtable.requestFocus();
      }
    } );

    // Set up extra lines
    if (headerSpec.length() > 0) p_zusatz_zeilen++;
    // A header counts as one extra line. If the extra lines need more height than the rows, the
    // scroll pane grows: 3 extra lines of 20 pixels give 60 when viewHeight is 40.
    if (p_zusatz_zeilen * (pixelRow + rowSpacing) > viewHeight)
    {
      Dimension dim = scrollPane.getPreferredSize();
      dim.height = p_zusatz_zeilen * (pixelRow + rowSpacing);
      scrollPane.setPreferredSize(dim);
    }

    // In foreground mode the window at the current depth becomes the owner of the new dialog or
    // window.
    int windowTiefe = ebus.getWindowTiefe();
    if (windowMode == 1)  // on the FOREGROUND level?
    {
      // retrieve the current EbusWindow record
      parentWindow = (EbusWindow)ebus.windows.elementAt(windowTiefe);
    }

    if (ownWindow)
    {
      if (ebus.border_fl == 1)
      {
        // A bordered select becomes a titled, modeless JDialog owned by the parent dialog, the
        // parent frame or the main frame, in that order of preference.
        JDialog dialog;
        if ((parentWindow != null) && (parentWindow.window != null) && (parentWindow.window instanceof JDialog))
        {
          dialog = new JDialog((JDialog) parentWindow.window, p_title);
        }
        else if ((parentWindow != null) && (parentWindow.window != null) && (parentWindow.window instanceof JFrame))
        {
          dialog = new JDialog((JFrame) parentWindow.window, p_title);
        }
        else
        {
          dialog = new JDialog(ebus.mainframe, p_title);
        }
        // Closing from the title bar does nothing by itself; the window listener added below
        // receives the event.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        contentPane = dialog.getContentPane();
        window = dialog;
      }
      else
      {
        // A borderless select becomes an undecorated JWindow with the same choice of owner.
        JWindow jwindow;
        if ((parentWindow != null) && (parentWindow.window != null) && (parentWindow.window instanceof JDialog))
        {
          jwindow = new JWindow((JDialog)parentWindow.window);
        }
        else if ((parentWindow != null) && (parentWindow.window != null) && (parentWindow.window instanceof JFrame))
        {
          jwindow = new JWindow((JFrame)parentWindow.window);
        }
        else
        {
          jwindow = new JWindow(ebus.mainframe);
        }
        contentPane = jwindow.getContentPane();
        window = jwindow;
      }

      window.addWindowListener(new EbusSelectaWindowListener(this));

      contentPane.setLayout(new BorderLayout());
      if ((typ != 3) && (typ != 4))
      {
        contentPane.add(buttonPanel, "North");
      }
      contentPane.add(scrollPane, "Center");
    }
    else  // embedded in a panel
    {
      ebus.mainframe_ScrollPane.getSize();
      // When embedded, a zero line or column centers the panel, never below 1. For example, 25
      // frame lines and a 10-row view give line (25 - 10) / 2 = 7.5.
      double lin = p_lin;
      double spa = p_spa;
      if (lin == 0)
      {
        lin = ((double) ebus.mainframe_zeilen - viewHeight / (pixelRow + rowSpacing)) / 2;
        if (lin < 1) lin = 1;
      }
      if (spa == 0)
      {
        spa = ((double)  ebus.mainframe_spalten - tableWidth / pixelCol) / 2;
        if (spa < 1) spa = 1;
      }

      // Pixel corrections per look and feel: 3 and 2 for Metal, 3 and 0 for Motif, 4 and 0
      // otherwise. The first value is added to the width; the second is subtracted from the scroll
      // bar width.
      int addHeight = 4;
      int addWidth  = 0;

      LookAndFeel look = UIManager.getLookAndFeel();
      if (look.getID().equals("Metal"))
      {
        addHeight = 3;
        addWidth  = 2;
      }
      else if (look.getID().equals("Motif"))
      {
        addHeight = 3;
        addWidth  = 0;
      }

      // Panel height: the visible rows plus 4 pixels plus the header, plus the button panel for
      // types that have buttons.
      int bothheights = p_visible * (pixelRow + rowSpacing) + 4
        + jtable.getTableHeader().getPreferredSize().height;
      if ((typ != 3) && (typ != 4))
      {
          bothheights += buttonPanel.getPreferredSize().height;
      }
      int widthes = tableWidth + addHeight;

      // When the rows do not fit the view, a vertical scroll bar will appear, so its width is
      // added.
      if (viewHeight < jtable.getPreferredSize().height)
        widthes += ebus.__atoi(  "" + UIManager.get("ScrollBar.width") ) - addWidth;

      // In a split pane, the panel takes the pane's own size and follows it on every resize. A
      // pane holding a mask hosts the select in the mask's panel; otherwise the pane's panel hosts
      // it directly and the pane records this select as its object.
      if (splitPaneNr > 0)
      {
        // find the mask associated with a splitted panel
        if (p_lin < 1) p_lin = 1;
        if (p_spa < 1) p_spa = 1;
        int charsWidth = 0;
        int charsHeight = 0;
        if (splitPane.object instanceof EbusMask)
        {
          hostPanel = ((EbusMask) splitPane.object).panel;
        }
        else
        {
          if (splitIndex == 0)
          {
            charsHeight = ebus.mainframe_zeilen;
          }
          else if (splitPane.ebusWindow.object instanceof EbusMask)
          {
            charsHeight = ((EbusMask) splitPane.ebusWindow.object).zeilen;
          }
          else
          {
            charsHeight = 1 + bothheights / (ebus.pixel_zeile + ebus.zeilen_abstand);
          }
          charsWidth  = 1 + widthes / ebus.pixel_spalte;
          splitPanel.setLayout(new BorderLayout());
          hostPanel = splitPanel;
          splitPane.object = selecta;
        }
        hostPanel.setOpaque(true);
        hostPanel.setBackground(defaultBackground);
        scrollPane.setPreferredSize(hostPanel.getSize());  // inherit the size of the splitted pane
        charsHeight = hostPanel.getSize().height;
        fitLastColumn(2, hostPanel);
        panel = new EbusPanel(ebus, splitPane.ebusWindow, p_lin, p_spa, charsHeight, widthes);
        panel.hoehe = charsHeight;
        panel.breite = widthes;
        panel.setOpaque(false);
        if ((typ != 3) && (typ != 4))
        {
          panel.add(buttonPanel, "North");
        }
        panel.add(scrollPane, "Center");
        splitPane.ebusWindow.window.validate();
        // On each resize the scroll pane takes the host size again and the last column is
        // refitted.
        hostPanel.addComponentListener(new ComponentAdapter()
        {
          public void componentResized(ComponentEvent e)
          {
            scrollPane.setPreferredSize(hostPanel.getSize());
            fitLastColumn(2, hostPanel);
            hostPanel.validate();
          }
        }
        );
        hostPanel.addComponentListener(new EbusSelectaResizeListener(this));
      }
      else
      {
        // Normal case: the panel is sized from bothheights and widthes. If the active window shows
        // a mask, the panel is also added as that mask's newest field, which maskField remembers
        // so it can be removed later.
        panel = new EbusPanel(ebus, null, lin, spa, bothheights, widthes);
        panel.hoehe = bothheights;
        panel.breite = widthes;
        // find the mask associated with a non-splitted panel (normal case)
        if (aktWindow.object instanceof EbusMask)
        {
          mask = (EbusMask)aktWindow.object;
          mask.add(panel.zeile, panel.spalte, selecta);
          maskField = (EbusMask.MaskField)mask.felder.elementAt(mask.anzahl_felder-1);
        }
        if ((typ != 3) && (typ != 4))
        {
          panel.add(buttonPanel, "North");
        }
        panel.add(scrollPane, "Center");
      }
    }

    if (ownWindow)
    {
      // Packs the window, then places it with berechneWindowpos from the requested line and column
      // and the packed size.
      window.pack();
      window.setLocation(ebus.berechneWindowpos(p_lin, p_spa,
        window.getPreferredSize().height, window.getPreferredSize().width));

      // modify the display size, if necessary
      Dimension dim = window.getPreferredSize();
      if (ebus.border_fl == 0)
      {
        dim.height += 1;
        window.setSize(dim);
      }

      // Keeps the window from starting above the main scroll pane, or above the split panel when
      // the main window is split. If the window is wider than that area, it is shrunk and given
      // room for a horizontal scroll bar.
      synchronized (ebus.mainframe_ScrollPane)
      {
        // avoid partial cutoffs in each direction
        Point pos = window.getLocation();
        int top = ebus.mainframe_ScrollPane.getLocationOnScreen().y;
        if (ebus.mainEbusWindow.splitpanes.size() > 0) top = ebus.split_Panel.getLocationOnScreen().y;
        if (pos.y < top)
        {
          pos.y = top;
          window.setLocation(pos);
        }
        int width = ebus.mainframe_ScrollPane.getSize().width;
        if (ebus.mainEbusWindow.splitpanes.size() > 0) width = ebus.split_Panel.getSize().width;
        if (dim.width > width)
        {
          // shrink to the available width and center horizontally
          int mainwidth = ebus.mainframe.getSize().width - width;
          // The new width is the area width less the column offset in pixels: area 800, p_spa 5
          // and pixel_spalte 8 give 760.
          dim.width  = width - (int) (p_spa * ebus.pixel_spalte);
          dim.height += scrollPane.getHorizontalScrollBar().getMaximumSize().height;

          window.setSize(dim);
          pos.x = ebus.mainframe.getLocation().x + (mainwidth / 2);
          window.setLocation(pos);
        }
      }
      // With an explicit column, the window is placed again using the possibly shrunken size.
      if (p_spa != 0)
      {
        // relocate in the final case
        window.setLocation(ebus.berechneWindowpos(p_lin, p_spa,
          dim.height, dim.width));
      }

      // A list view registers as window type 3; dialogBeenden_later removes this entry from
      // ebus.windows again.
      int windowTyp = typ;
      if (windowTyp == 4) windowTyp = 3;
      selectWindow = new EbusWindow(ebus, windowTyp, windowMode, window, this,
        (JPanel) null);

      ebus.windows.add(selectWindow);
    }
    else
    {
      // A split pane that hosts this select gets the panel in its center; other hosts use the
      // panel itself as the layout constraint.
      if ((splitPaneNr > 0) && (splitPane.object instanceof EbusSelecta))
      {
        hostPanel.add(panel, "Center");
      }
      else
      {
        hostPanel.add(panel, panel);
        hostPanel.validate();
      }
      selectWindow = ebus.getAktWindow();
    }

    // Shows the preset current row found by reloadRows, or row 0 if none matched.
    aktZeile = selectedRowIndex;
    scrollToSelected();

    // select the preset rows
    if (!selectionKeys.equals(""))
    {
      // Each tab-separated selection key selects the first row whose whole string equals it; keys
      // without a match are skipped.
      String tabString = (new Character('\t')).toString();
      int toplevel = EbusStatic.__instcount(selectionKeys, tabString) + 1;
      for (int i1 = 1; i1 <= toplevel; i1++)
      {
        cellText = EbusStatic.substr(selectionKeys, tabString, i1);
        // run through the rows
        for (index = 1; index <= rowCount; index++)
        {
          if (rows[index].equals(cellText))
          {
            jtable.addRowSelectionInterval(index -1, index-1);
            break;
          }
        }
      }
    }

    configureTabKeys();
    ebus.aktuelles_feld = jtable;

    showOnEventIcons();

    ebus.tastaturPuffer.removeAllElements();  // initialize the keyboard queue at the start of a select

    if (typ == 2)
    {
      // if necessary, enlarge the last column to fill up the window
      fitLastColumn(2, scrollPane);
    }
    if (ownWindow)
    {
      window.setVisible(true);
    }

    ebus.sanduhrAusschalten();
    // Input listeners are attached only now, after the window is visible and all state is set.
    jtable.addMouseWheelListener(this);
    jtable.addMouseListener(new EbusSelectaMouseListener(this));

    jtable.addMouseMotionListener(new MouseMotionAdapter()
    {
      public void mouseMoved(MouseEvent evt)
      {
        // The tooltip shows the cell text without lead, prefix or marker; check box cells hold
        // Boolean values and get no tooltip.
        int row = jtable.rowAtPoint(evt.getPoint());
        int col = jtable.columnAtPoint(evt.getPoint());
        if ((row < 0) || (col < 0)) return;
        Object value = jtable.getValueAt(row, col);
        jtable.setToolTipText((value instanceof String) ? stripMarkers((String) value) : null);
      }
    } );
    jtable.addMouseMotionListener(new EbusSelectaMouseMotionListener(this));

    jtable.addKeyListener(new EbusSelectaKeyListener(this));

    jtable.getTableHeader().addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt)
      {
        // Clicking a header scrolls that column's left edge to the left side of the view.
        int col = jtable.getTableHeader().columnAtPoint(evt.getPoint());
        if (col >= 0) scrollHorizontalToColumn(col);
      }
    } );
    jtable.getTableHeader().addMouseListener(new EbusSelectaHeaderMouseListener(this));
  }

  // Build the cell and value vectors for all rows; mode 1 also creates the table model.
  void reloadRows(int mode)
  {
    // Mode 1 creates the vectors. Any other mode empties the vectors created in mode 1 and refills
    // them, so references to these vector objects stay valid.
    if (mode == 1)
    {
      rowCells = new Vector<Vector<EbusSelecta.Cell>>(rowCount, 1);
      rowValues = new Vector<Vector<Object>>(rowCount, 1);
    }
    else
    {
      rowCells.removeAllElements();
      rowValues.removeAllElements();
    }

    // With a format string, initialValues is the current key, a TAB, then the selection keys:
    // 'b|2\ta|1\tc|3' makes 'b|2' the current row and selects 'a|1' and 'c|3'. Without a format
    // the whole string is the current key.
    currentRowKey = initialValues;
    selectionKeys = "";
    if (formatSpec.length() > 0)
    {
      int tabpos = currentRowKey.indexOf('\t');
      if (tabpos >=0)
      {
        // the part after the tab holds the rows to be selected
        currentRowKey = initialValues.substring(0, tabpos);
        selectionKeys = initialValues.substring(tabpos+1);
      }
    }

    for (index = 1; index <= rowCount; index++)
    {
      Vector cells = new Vector<EbusSelecta.Cell>(columnCount, 1);
      Vector values = new Vector<Object>(columnCount, 1);

      // Build a row of cell information, one cell at a time
      for (cellIndex = 1; cellIndex <= columnCount; cellIndex++)
      {
        // A single column keeps the whole row string, markers included; otherwise each field is
        // cut out at the separator.
        if (columnCount == 1)
        {
          cells.add (new EbusSelecta.Cell(rows[index], 1, columnTypes[cellIndex]));
          values.add(rows[index]);
        }
        else
        {
          cells.add (new EbusSelecta.Cell(EbusStatic.substr(rows[index], separator, cellIndex), cellIndex, columnTypes[cellIndex]));

          // Check box columns store a Boolean that is true only when the field starts with
          // eb_check_y.
          if (spalten_checkbox[cellIndex - 1] == 1)
          {
            cellText = EbusStatic.substr(rows[index], separator, cellIndex);
            if((cellText.length() > 0) && (cellText.charAt(0) == ebus.eb_check_y))
            {
              values.add(new Boolean(true));
            }
            else
            {
              values.add(new Boolean(false));
            }
          }
          else
          {
            values.add(EbusStatic.substr(rows[index], separator, cellIndex));
          }
        }
      }
      rowCells.add(cells);
      rowValues.add(values);

      // find and remember the selected row
      if ((selectedRowIndex == 0) && !currentRowKey.equals("") && rows[index].equals(currentRowKey))
      {
        // Rows count from 1 and table rows from 0, hence index - 1.
        selectedRowIndex = index - 1;
      }
    }

    if (mode == 1)
    {
      // Set up a meta data vector for columns
      for (index = 1; index <= columnCount; index++)
      {
        // Recomputes the check box flags and collects the raw header fields, prefixes included, as
        // column titles.
        columnFlags[index-1] = 0;
        spalten_checkbox[index-1] = 0;

        cellText = EbusStatic.substr(headerSpec, separator, index);
        columnTitles.add(cellText);

        cellText = stripPrefix(cellText);
        if ((cellText.length() > 0) && (cellText.charAt(0) == checkMarker))
        {
          spalten_checkbox[index-1] = 1;
        }

        cellText = stripMarkers(cellText);

        // Width spec fields are in characters and may be fractional: with pixelCol 8, '10;0;5.5'
        // gives 80, a measured width and 44 pixels. A zero width becomes the widest of the header
        // and row texts, without markers, plus 8 pixels.
        columnWidths[index-1] = (int) (ebus.__atod(EbusStatic.substr(columnWidthSpec, ";", index)) * pixelCol);
        if (columnWidths[index-1] == 0)
        {
          columnWidths[index-1] = (ebus.mainframe_Panel.getGraphics().getFontMetrics(tableFont).stringWidth(cellText) + 8);
          for (cellIndex = 1; cellIndex <= rowCount; cellIndex++)
          {
            cellText = stripMarkers(EbusStatic.substr(rows[cellIndex], separator, index));
            fieldNr = (ebus.mainframe_Panel.getGraphics().getFontMetrics(tableFont).stringWidth(cellText) + 8);
            if (fieldNr > columnWidths[index-1])
            {
              columnWidths[index-1] = fieldNr;
            }
          }
        }
      }

      lastColumnWidth = columnWidths[columnCount - 1];

      // The model is built over rowValues and columnTitles and installed before the loop below
      // configures the columns it creates.
      tableModel = new EbusSelectaTableModel(this, rowValues, columnTitles);
      jtable.setModel(tableModel);

      // tableWidth sums the preferred column widths; the constructor uses it to size the viewport
      // and the embedded panel.
      tableWidth = 0;
      for (index = 1; index <= columnCount; index++)
      {
        tableWidth += columnWidths[index-1];
        TableColumn col = jtable.getColumnModel().getColumn(index -1);
        col.setHeaderRenderer(headerRenderer);
        col.setPreferredWidth(columnWidths[index-1]);

        if (spalten_checkbox[index - 1] == 1)
        {
          col.setCellRenderer(new EbusSelecta.CheckBoxRenderer(this));
        }
        else
        {
          col.setCellRenderer(cellRenderer);
        }
      }
    }
  }

  /**
   * Selects aktZeile and scrolls vertically just enough to show it: to its top if it lies above
   * the view, or until its bottom meets the view bottom if it lies below. Example: row height 20,
   * aktZeile 10 and view y 100 give topRow 11 - 5 = 6, the row's position in the view counted from
   * 1.
   */
  final void scrollToSelected()
  {
    jtable.getSelectionModel().setSelectionInterval(aktZeile, aktZeile);
    Rectangle lastRow = jtable.getCellRect(aktZeile, 0, true);
    Rectangle visibleRect = scrollPane.getViewport().getViewRect();
    if (lastRow.y < visibleRect.y)
    {
      visibleRect.y = lastRow.y;
    }
    if (lastRow.y + lastRow.height > visibleRect.y + visibleRect.height)
    {
      visibleRect.y = lastRow.y + lastRow.height - visibleRect.height;
    }
    scrollPane.getViewport().setViewPosition(new Point(visibleRect.x, visibleRect.y));
    topRow = aktZeile + 1 - scrollPane.getViewport().getViewPosition().y / (pixelRow + rowSpacing);
    selectedLine = aktZeile + 1;
  }

  /**
   * Defers scrollToSelected to the event thread; used from the macro and edit threads.
   */
  private void scrollToSelectedLater()
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        scrollToSelected();
      }
    } );
  }

  /**
   * Moves the column's left edge to the view's left side, clamped to the scroll bar maximum.
   */
  final void scrollHorizontalToColumn(int column)
  {
    Rectangle lastColumn = jtable.getCellRect(0, column, true);
    int max = scrollPane.getHorizontalScrollBar().getMaximum();
    if (lastColumn.x > max) lastColumn.x = max;
    scrollPane.getHorizontalScrollBar().setValue(lastColumn.x);
  }

  /**
   * Scrolls only when the column lies partly or fully outside the view; runs later on the event
   * thread.
   */
  private void scrollColumnIntoView(final int spalte)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        Rectangle visibleRect = scrollPane.getViewport().getViewRect();
        Rectangle newRect     = jtable.getCellRect(0, spalte, true);
        int max = scrollPane.getHorizontalScrollBar().getMaximum();
        if (newRect.x > max) newRect.x = max;
        if (newRect.x < visibleRect.x || newRect.x + newRect.width > visibleRect.x + visibleRect.width)
        {
          scrollPane.getHorizontalScrollBar().setValue(newRect.x);
        }
      }
    } );
  }

  // Scroll to the first column that starts right of the current view position.
  final void scrollLeftOneColumn()
  {
    // If no column starts right of the view position, fieldNr stays columnCount, one past the last
    // column, and the target is clamped to the scroll bar maximum.
    Point viewPos = scrollPane.getViewport().getViewPosition();
    fieldNr = columnCount;
    for (index = 0; index < columnCount; index++)
    {
      Rectangle scrolltest = jtable.getCellRect(0, index, true);
      if (scrolltest.x > viewPos.x)
      {
         fieldNr = index;
         break;
      }
    }
    Rectangle scrollTo = jtable.getCellRect(0, fieldNr, true);
    int max = scrollPane.getHorizontalScrollBar().getMaximum();
    if (scrollTo.x > max) scrollTo.x = max;
    scrollPane.getHorizontalScrollBar().setValue(scrollTo.x);
  }

  // Scroll to the last column that starts left of the current view position.
  final void scrollRightOneColumn()
  {
    // If no column starts left of the view, column 0 is used; negative positions are raised to 0.
    Point viewPos = scrollPane.getViewport().getViewPosition();
    fieldNr = 0;
    for (index = columnCount - 1; index >= 0 ; index--)
    {
      Rectangle scrolltest = jtable.getCellRect(0, index, true);
      if (scrolltest.x < viewPos.x)
      {
        fieldNr = index;
        break;
      }
    }
    Rectangle scrollTo = jtable.getCellRect(0, fieldNr, true);
    if (scrollTo.x < 0) scrollTo.x = 0;
    scrollPane.getHorizontalScrollBar().setValue(scrollTo.x);
  }

  // restart editing and focus the current editor component later on the event thread
  public void focusTextfield_later()
  {
    // Runs on the event thread and does nothing unless selaedit has an edit pending. If no cell
    // editor is active, the editor that selaedit prepared is installed on the edit column and
    // editing restarts on aktZeile; then the check box or text field gets focus and buffered keys
    // are replayed.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        synchronized (focusSync)
        {
          if (!focusPending)
          {
            return;
          }
        }
        if (spalten_checkbox[textField_feldnr-1] == 1)
        {
          if (jtable.getCellEditor() == null)
          {
            column.setCellEditor(checkEditor);
            jtable.editCellAt(aktZeile, textField_col);
          }
          if (checkbox != null) checkbox.requestFocus();
          synchronized (focusSync)
          {
            flushKeyBuffer(checkbox);
          }
        }
        else
        {
          if (jtable.getCellEditor() == null)
          {
            column.setCellEditor(textEditor);
            jtable.editCellAt(aktZeile, textField_col);
          }
          if (textField != null) textField.requestFocus();
          synchronized (focusSync)
          {
            flushKeyBuffer(textField);
          }
        }
      }
    } );
  }

  /**
   * Makes the table its own focus cycle root and moves traversal to Ctrl+Tab and Ctrl+Shift+Tab,
   * so plain Tab and Shift+Tab reach the key listeners that selaedit relies on for moving between
   * fields.
   */
  private void configureTabKeys()
  {
    jtable.setFocusCycleRoot(true);
    Set set = new HashSet();
    set.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_DOWN_MASK));
    jtable.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
    set = new HashSet();
    set.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK));
    jtable.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, set);
  }

  /**
   * A negative macro number runs on the calling thread, so the caller can read lastRetcode
   * afterwards; a positive one runs on a new thread. threadSync only serializes starting runs, not
   * the runs themselves.
   */
  void runOnEvent(final int eventType, final int macroNummer, final EbusSelecta.Cell element)
  {
    synchronized(threadSync)
    {
      Runnable runnable = new Runnable()
      {
        public void run()
        {
          runMacroForEvent(eventType, macroNummer, element);
        }
      };
      if (macroNummer < 0)
      {
        // run synchronously
        runnable.run();
      }
      else
      {
        new Thread(runnable).start();
      }
    }
  }

  /**
   * Resolves the macro and its subprogram, then wraps the run in a runnable that first waits its
   * turn: runs started during selaedit queue on selaeditSync, others on macro_sync.
   */
  private void runMacroForEvent(final int eventType, final int macroNummer, final EbusSelecta.Cell aktEl)
  {
    int u_prog;
    int ebusSubProg = -99;
    int event;

    // Number 0 means no macro is attached.
    if (macroNummer == 0) return;                // no action

    // A list view first publishes its selected rows to variable 5.
    if (typ == 4)
    {
      listview_variable_setzen();
    }

    final int requestNr = macroNummer;
    final int f_typ = eventType;
    final EbusSelecta.Cell f_aktEl = aktEl;

    // For event type 1, a negative number is a direct macro number in unterprogNr, so -12 runs
    // macro 12. A positive number is an onEvent slot whose macro, subprogram and sub-object come
    // from getOnEvent. Other event types use the number directly.
    if (eventType == 1)
    {
      if (macroNummer < 0)
      {
        event       = -macroNummer;
        u_prog      = unterprogNr;
      }
      else
      {
        EbusOnEventData onEvent = ebus.getOnEvent(macroNummer);
        event       = onEvent.macroNummer;
        u_prog      = onEvent.unterprogNr;
        ebusSubProg = onEvent.ebusSubProgNr;
      }
    }
    else
    {
      event   = macroNummer;
      u_prog  = unterprogNr;
    }

    final int  macroNr    = event;
    final int  uprogNr    = u_prog;
    final int  subprogNr  = ebusSubProg;  // index of a sub-object, or -99

    if (macroNr == 0) return;  // no macro found

    // Handshake: the starting thread waits on threadStarted until the worker holds its queue
    // monitor, so runMacroForEvent returns only after the worker has reached its queue.
    final Object threadStarted = new Object();

    Runnable runnable = new Runnable()
    {
      public void run()
      {
        // The selaedit state is read once at start, so finishMacroRun releases the same queue this
        // run waited on.
        boolean selaedit_run = selaedit_laeuft;
        // Synchronous runs skip the queue; nobody waits on threadStarted for them, so the notify
        // has no effect.
        if (requestNr < 0)
        {
          synchronized(threadStarted)
          {
            threadStarted.notify();
          }
        }
        else
        {
          if (selaedit_run)
          {
            // wait until a previous selaedit macro has terminated
            try
            {
              synchronized (selaeditSync)
              {
                synchronized(threadStarted)
                {
                  threadStarted.notify();
                }
                // Waits while another run started during selaedit is active; each notify in
                // finishMacroRun releases one waiter, which then claims the flag.
                if (selaeditWaiting)
                {
                  selaeditSync.wait();
                }
                selaeditRowNr = requestNr;
                selaeditWaiting = true;
              }
            }
            catch (Exception e)
            {
              ebus.exception(e);
              return;
            }
          }
          else
          {
            // wait until a previous macro has terminated
            try
            {
              synchronized (macro_sync)
              {
                synchronized(threadStarted)
                {
                  threadStarted.notify();
                }
                if (macro_laeuft)
                {
                  macro_sync.wait();
                }
                macroRunningNr = requestNr;
                macro_laeuft = true;
              }
            }
            catch (Exception e)
            {
              ebus.exception(e);
              return;
            }
          }
        }
        // Event 481 of type 1 publishes the clicked cell and its line. Cell row 4 gives eb_sela 5,
        // and with row height 20 and view y 40, eb_sel_pos 5 - 2 = 3. A select also asks the
        // program to reread its rows. Other events publish topRow and selectedLine.
        if ((requestNr == 481) && (f_typ == 1))
        {
          ebus.on_selectline_window        = selectWindow;
          on_selectline_element       = f_aktEl;
          int column                = on_selectline_element.column;
          ebus.e_sel_field         = column;
          ebus.e_sel_column        = 1;
          ebus.e_sel_row           = 1;
          selectedLine              = on_selectline_element.row + 1;
          ebus.eb_sela           = selectedLine;
          ebus.eb_sel_pos        = selectedLine - scrollPane.getViewport().getViewPosition().y / (pixelRow + rowSpacing);
          on_selectline_element.image = null;
          if (typ == 2)
          {
            requestSelect();
          }
        }
        else
        {
          ebus.eb_sel_pos      = topRow;
          ebus.eb_sela         = selectedLine;
        }
        finishMacroRun (f_typ, requestNr, macroNr, selaedit_run, uprogNr, subprogNr);
      }
    };

    // Positive requests, except event 481 of type 1, run on a new thread that this thread starts
    // and waits for inside threadStarted; all others run here.
    if ((requestNr >= 0) && ((macroNummer != 481) || (eventType != 1)))
    {
      Thread thread = new Thread(runnable);
      try
      {
        synchronized(threadStarted)
        {
          thread.start();
          threadStarted.wait();
        }
      }
      catch (Exception e)
      {
        ebus.exception(e);
        return;
      }
    }
    else
    {
      runnable.run();
    }
  }

  /**
   * Runs the macro locally or through the client server interface and applies its results to the
   * selection. It then handles end requests, releases the queue flag taken in runMacroForEvent and
   * wakes one waiter.
   */
  private void finishMacroRun (int eventNr, int requestNr, int macroNr, boolean selaedit_run,
    int uprogNr, int subprogNr)
  {
    EbusMacroRetcode rc;

    rc = EbusStatic.standardEbusMacroRetcode();
    ebus.endselect = 0;

    if (requestNr != 481)
    {
      ebus.sanduhrEinschalten();
    }
    else
    {
      selectWindow.ebusSelecta = selecta;
    }

    // Bit 0 of callcode marks event 481 of type 1; a select adds its ID above that bit, so ID 3
    // with the bit set gives (4 << 1) + 1 = 9.
    int callcode = 0;
    if ((requestNr == 481) && (eventNr == 1))
    {
      callcode = 1;
    }
    if (typ == 2)
    {
      callcode = ((selectId + 1) << 1) + callcode;
    }

    try
    {
      // Client mode calls the server with the user number and the current exchange values. Local
      // mode calls the main program, the indexed sub-object or the indexed unterprogram. An
      // unterprogram number outside the list leaves rc at the standard value.
      if (ebus.ist_client)
      {
        EbusIServer ebuss = (EbusIServer)ebus.programmobject;
        if (subprogNr >= 0)
        {
          rc = ebuss.starte_macroSub( ebus.user_nr, macroNr, subprogNr, callcode,
          ebus.eb_trans, ebus.displayAll, ebus.endselect,
          ebus.eb_sela, ebus.eb_sel_pos,
          ebus.eb_ndata, ebus.eb_adata,
          -1, -1);
        }
        else
        {
          rc = ebuss.starte_macro( ebus.user_nr, macroNr, uprogNr, callcode,
          ebus.eb_trans, ebus.displayAll, ebus.endselect,
          ebus.eb_sela, ebus.eb_sel_pos,
          ebus.eb_ndata, ebus.eb_adata,
          -1, -1);
        }
      }
      else
      {
        EbusMain prog = (EbusMain)ebus.programmobject;
        if (subprogNr >= 0)
        {
          EbusSubProg ebusSubProg = (EbusSubProg)prog.subProgList.elementAt(subprogNr);
          rc = ebusSubProg.prog.starteMacro(macroNr, callcode);
        }
        else if (uprogNr == 0)
        {
          rc = prog.starteMacro(macroNr, callcode);
        }
        else
        {
          if (uprogNr < prog.unterprogramme.size())
          {
            EbusSubProg ebusSubProg =
              (EbusSubProg) prog.unterprogramme.elementAt(uprogNr);
            rc = ebusSubProg.prog.starteMacro(macroNr, callcode);
          }
        }
      }
      if ((requestNr != 481) && (requestNr > 0) && (eventNr == 1))
      {
        selectedLine = rc.eb_sela;
        if (selectedLine < 1) selectedLine = ebus.eb_sela = 1;
        if (selectedLine > rowCount) selectedLine = ebus.eb_sela = rowCount;
        if (selectedLine != aktZeile + 1)
        {
          aktZeile = selectedLine -1 ;
          if (aktZeile >= rowCount) aktZeile = rowCount - 1;
          if (aktZeile < 0)         aktZeile = 0;
          scrollToSelectedLater();
        }
      }
    }
    catch (Exception e)
    {
      ebus.exception(e);
      rc = EbusStatic.standardEbusMacroRetcode();
    }
    // If the macro drew into the clicked cell's image, that cell is repainted on the event thread.
    if ((requestNr == 481) && (eventNr == 1) && (on_selectline_element.image != null))
    {
      // update the icon in the specified cell
      final int rowNr = on_selectline_element.row;
      final int colNr = on_selectline_element.column -1;
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          tableModel.fireTableCellUpdated(rowNr, colNr);
        }
      } );
    }

    // A synchronous run leaves its result for the caller, which reads lastRetcode right after
    // runOnEvent.
    if (requestNr < 0) lastRetcode = rc;

    // A value of 1 from variable_holen(15) ends the select as it is; 2 ends it with the current
    // 1-based line as retcode; rc.endprog also ends it. These paths return before macro_laeuft or
    // selaeditWaiting is cleared.
    ebus.endselect = ebus.variable_holen(15);
    if (ebus.endselect == 1)
    {
      ebus.endselect = 0;
      dialogBeenden();
      return;
    }
    if (ebus.endselect == 2)
    {
      ebus.endselect = 0;
      retcode = aktZeile + 1; // forced end value
      dialogBeenden();
      return;
    }
    if (rc.endprog)
    {
      dialogBeenden();
      return;
    }

    // Only event type 0 writes the macro's exchange value into the current field here; selaedit
    // applies the results of its synchronous runs itself.
    if (eventNr == 0)
    {
      applyRetcode(rc);
    }
    // Releases the queue taken in runMacroForEvent. A run started during selaedit clears
    // selaeditWaiting and refocuses an active edit; other positive runs clear macro_laeuft and
    // replay buffered keys to the table; synchronous runs only clear macro_laeuft.
    if (requestNr > 0)
    {
      if (selaedit_run)
      {
        synchronized (selaeditSync)
        {
          selaeditWaiting = false;
          selaeditSync.notify();
          if (focusColumn != -1) focusTextfield_later();
        }
      }
      else
      {
        synchronized (macro_sync)
        {
          macro_laeuft = false;
          ebus.tastaturPufferVerarbeiten(jtable);
          macro_sync.notify();
        }
      }
    }
    else
    {
      synchronized (macro_sync)
      {
        macro_laeuft = false;
        macro_sync.notify();
      }
    }
    // The busy cursor and icons are left unchanged for event 481, which never switched the cursor
    // on.
    if(requestNr != 481)
    {
      ebus.sanduhrAusschalten();
      if( (requestNr > 0) && (!selaedit_laeuft) ) showOnEventIcons();
    }

    on_selectline_macro = ebus.getOnEvent(481).macroNummer;
  }

  /**
   * Runs the final macro with retcode in eb_ndata; a select reports any positive retcode as 1.
   * Errors are reported but do not stop the teardown.
   */
  private void startFinalMacro()
  {
    if (finalMacroNr != 0)
    {
      int rc = retcode;
      if ((typ == 2) && (rc > 0)) rc = 1;
      ebus.eb_ndata = rc;
      try
      {
        if (ebus.ist_client)
        {
          ((EbusIServer)ebus.programmobject).starte_macro( ebus.user_nr, finalMacroNr, subProgNr, 0,
            ebus.eb_trans, ebus.displayAll, ebus.endselect,
            ebus.eb_sela, ebus.eb_sel_pos,
            ebus.eb_ndata, ebus.eb_adata,
            -1, -1);
        }
        else
        {
          EbusMain prog = (EbusMain)ebus.programmobject;
          if (subProgNr == 0)
          {
            prog.starteMacro(finalMacroNr, 0);
          }
          else
          {
            if (subProgNr < prog.unterprogramme.size())
            {
              EbusSubProg ebusSubProg =
                (EbusSubProg)prog.unterprogramme.elementAt(subProgNr);
              ebusSubProg.prog.starteMacro(finalMacroNr, 0);
            }
          }
        }
      }
      catch (Exception e)
      {
        ebus.exception(e);
      }
    }
  }

  /**
   * End the select. The actual work is done in dialogBeenden_later()
   * which runs in a separate thread.
   */
  public void dialogBeenden()
  {
    // A list view publishes its selection on the calling thread, before the table goes away.
    if(typ == 4) listview_variable_setzen();

    Runnable s2 = new Runnable()
    {
      public void run()
      {
        dialogBeenden_later();
      }
    };
    new Thread(s2).start();
  }   // dialogBeenden()

  public void dialogBeenden_later()
  {
    // Restores saved onEvent macros for background selects. The teardown then runs in order:
    // remove the window or panel, restore the list view rows, tell the program the select has
    // ended, run the final macro and wake threads waiting on beendet_sync.
    if ((windowMode == 0) && !saved_onEventMacros.equals(""))
    {
      ebus.setOnEventMacros(saved_onEventMacros);
    }

    if (ownWindow)
    {
      window.dispose();

      synchronized(ebus.windows)
      {
        // Index 0 is skipped; only the first entry identical to selectWindow is removed, while
        // holding the windows lock.
        for (int i=1; i<ebus.windows.size(); i++)
        {
          if ((EbusWindow)ebus.windows.elementAt(i) == selectWindow)
          {
            // delete the entry
            ebus.windows.removeElementAt(i);
            break;
          }
        }
      }
    }
    else
    {
      hostPanel.remove(panel);
      // An embedded select also removes its mask field; if the mask's current field, counted from
      // 1, was this one, focus jumps to the field before it.
      if (mask != null)
      {
        int index = get_ebusmask_feldnr();
        mask.felder.removeElementAt(index);
        mask.anzahl_felder--;
        if ((mask.aktuelles_feld - 1) == index)
          mask.feld_ansprung(index-1, false, false, index - 1, 1, -1);
      }
      hostPanel.repaint();
    }

    // A list view gives the program its table back as it was.
    if (typ == 4) listview_original_tabelle();

    if (typ == 2)
    {
      // A positive retcode goes to the program through refreshRowsFromServer with code 25, which
      // sends retcode as text and returns without touching rows.
      if (retcode > 0)
      {
        refreshRowsFromServer(25);
      }
      try
      {
        if (ebus.ist_client)
        {
          ((EbusIServer)ebus.programmobject).selectBeenden(ebus.user_nr, subProgNr, selectId);
        }
        else
        {
          EbusMain prog = (EbusMain)ebus.programmobject;
          if (subProgNr == 0)
          {
            prog.selectBeenden(selectId);
          }
          else
          {
            if (subProgNr < prog.unterprogramme.size())
            {
              EbusSubProg ebusSubProg =
                (EbusSubProg) prog.unterprogramme.elementAt(subProgNr);
              ebusSubProg.prog.selectBeenden(selectId);
            }
          }
        }
      }
      catch (Exception e)
      {
        ebus.exception(e);
      }
    }

    startFinalMacro();

    // beendet is set and notified under beendet_sync, so a waiter sees the flag even if it checks
    // before it starts waiting.
    synchronized (beendet_sync)
    {
      beendet = true;
      beendet_sync.notify();
    }
  }   // dialogBeenden_later()

  /**
   * Remove a leading lead character and a leading prefix ("%n" or "%-n") from the string.
   * @param s An arbitrary string
   * @return The string without lead character and prefix
   */
  String stripPrefix(String s)
  {
    // Example with lead '#' and prefix character '%': '#%-2abc' loses '#' and then three
    // characters, giving 'abc', and '%5abc' gives 'abc'. A prefix needs at least two characters,
    // and the '-' form takes three.
    if ((s.length() > 0) && (s.charAt(0) == leadChar))
    {
      s = s.substring(1);
    }
    if ((s.length() > 1) && (s.charAt(0) == prefixChar))
    {
      if (s.charAt(1) == '-')
      {
        s = s.substring(3);
      }
      else
      {
        s = s.substring(2);
      }
    }
    return s;
  }

  /**
   * Return the data part of the string without lead character, prefix and marker character.
   *
   * @param s A string
   * @return A string with any leading lead character, prefix or marker character removed
   */
  final String stripMarkers(String s)
  {
    // At most one marker is removed, tested in the order first character, marker 1, marker 2,
    // check marker; with first character '*', '*!x' gives '!x'.
    String s1 = stripPrefix(s);
    if (s1.length() > 0)
    {
      if (s1.charAt(0) == firstChar)
      {
        s1 = s1.substring(1);
      }
      else if ((s1.charAt(0)) == markerChar1)
      {
        s1 = s1.substring(1);
      }
      else if (s1.charAt(0) == markerChar2)
      {
        s1 = s1.substring(1);
      }
      else if (s1.charAt(0) == checkMarker)
      {
        s1 = s1.substring(1);
      }
    }

    return s1;
  }

  /**
   * Return the leading lead character, prefix and marker character of the string.
   */
  private String extractPrefix(String s)
  {
    // Collects exactly what stripMarkers removes, so extractPrefix(s) + stripMarkers(s) equals s:
    // '#%-2!abc' with marker 1 '!' yields '#%-2!'. Callers use it to keep a cell's prefix when
    // they replace its data.
    String s1 = "";
    if ((s.length() > 0) && (s.charAt(0) == leadChar))
    {
      s1 = s1 + s.substring(0, 1);
      s = s.substring(1);
    }
    if ((s.length() > 1) && (s.charAt(0) == prefixChar))
    {
      if (s.charAt(1) == '-')
      {
        s1 = s1 + s.substring(0, 3);
        s = s.substring(3);
      }
      else
      {
        s1 = s1 + s.substring(0, 2);
        s = s.substring(2);
      }
    }
    if (s.length() > 0)
    {
      if (s.charAt(0) == firstChar)
      {
        s1 = s1 + s.substring(0, 1);
      }
      else if (s.charAt(0) == markerChar1)
      {
        s1 = s1 + s.substring(0, 1);
      }
      else if (s.charAt(0) == markerChar2)
      {
        s1 = s1 + s.substring(0, 1);
      }
      else if (s.charAt(0) == checkMarker)
      {
        s1 = s1 + s.substring(0, 1);
      }
    }
    return s1;
  }

  /**
   * Return the number of a prefix ("%n" or "%-n"), or -99 if there is no prefix.
   */
  final int parseNumberAfterPrefix(String s)
  {
    // '%-3x' passes the two characters '-3' to __atoi and '%7x' passes '7'. Only one digit is
    // read, and a lead character is not skipped here.
    if ((s.length() > 1) && (s.charAt(0) == prefixChar))
    {
      if (s.charAt(1) == '-')
      {
        return ebus.__atoi(s.substring(1, 3));
      }
      return ebus.__atoi(s.substring(1, 2));
    }
    return -99;
  }

  /**
   * Create the images of the current onSelectLine cell.
   */
  public void createBi()
  {
    // The cell's width and height must already be positive, because BufferedImage rejects sizes of
    // zero or less; graphics draws into image, while altImage is only allocated.
    on_selectline_element.image =
      new BufferedImage(on_selectline_element.width,
      on_selectline_element.height, BufferedImage.TYPE_4BYTE_ABGR);
    on_selectline_element.altImage =
      new BufferedImage(on_selectline_element.width,
      on_selectline_element.height, BufferedImage.TYPE_4BYTE_ABGR);

    if (on_selectline_element.image != null)
    {
      on_selectline_element.graphics = on_selectline_element.image.createGraphics();
    }
  }

  public void refreshSelect (int mode)
  {
    // Modes 1 to 3 send request codes 10 to 12 and end the select if no rows come back; other
    // modes do nothing.
    switch(mode)
    {
      case 1:
        if (refreshRowsFromServer(10) == 0) dialogBeenden();
        break;
      case 2:
        if (refreshRowsFromServer(11) == 0) dialogBeenden();
        break;
      case 3:
        if (refreshRowsFromServer(12) == 0) dialogBeenden();
        break;
      default:
        break;
    }
  }

  public void refreshSelecta (final int currentRows, final int currentRow)
  {
    // In client mode the rows are fetched first, on this thread: only row currentRow when
    // currentRows is 0, otherwise the whole array. Local mode fetches nothing and rebuilds from
    // the current rows array.
    if (ebus.ist_client)
    {
      try
      {
        EbusIServer ebuss = (EbusIServer)ebus.programmobject;
        if ((currentRows == 0) && (currentRow > 0))
        {
          String [] newContent;
          newContent = ebuss.getServerStringArray(ebus.user_nr,
            subProgNr,
            serverHandle,
            currentRow);
          rows[currentRow] = newContent[1];
        }
        else
        {
          rows = ebuss.getServerStringArray(ebus.user_nr,
            subProgNr,
            serverHandle,
            -1);
        }
      }
      catch (Exception e)
      {
        ebus.exception(e);
        return;
      }
    }

    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        int oldRowCount = rowCount;
        // A full reload happens when no single row is named or the row count has changed. The
        // current line comes from variable_holen(6), clamped to 1..rowCount.
        if ((currentRow == 0) || ((currentRows > 0) && (currentRows != rowCount)))
        {
          if (currentRows > 0) rowCount = currentRows;
          selectedLine = ebus.variable_holen(6);
          if (selectedLine < 1) selectedLine = ebus.eb_sela = 1;
          if (selectedLine > rowCount) selectedLine = ebus.eb_sela = rowCount;
          aktZeile = selectedLine - 1;
          // always reload the records
          reloadRows(0);
          // The model is told that rows were deleted if the new count is below the old one,
          // otherwise that rows were inserted; both cover the new range 0..rowCount-1.
          if (currentRows < oldRowCount)
          {
            tableModel.fireTableRowsDeleted(0, rowCount - 1);
          }
          else
          {
            tableModel.fireTableRowsInserted(0, rowCount - 1);
          }
          if(splitPaneNr > 0) jtable.validate();
        }
        else
        {
          // reload only the specified row
          if ((currentRow > 0) && (currentRow <= rowCount))
          {
            // A single-row refresh rebuilds only that row's cells and values and tells the model
            // that one row changed.
            Vector cells = new Vector<EbusSelecta.Cell>(columnCount, 1);
            Vector values = new Vector<Object>(columnCount, 1);
            for (int cellNr = 1; cellNr <= columnCount; cellNr++)
            {
              if (columnCount == 1)
              {
                cells.add(new EbusSelecta.Cell(rows[currentRow], 1, columnTypes[cellNr]));
                values.add(rows[currentRow]);
              }
              else
              {
                cells.add(new EbusSelecta.Cell(EbusStatic.substr(rows[currentRow], separator, cellNr), cellNr, columnTypes[cellNr]));
                values.add(EbusStatic.substr(rows[currentRow], separator, cellNr));
              }
            }
            rowCells.set(currentRow- 1, cells);
            rowValues.set(currentRow- 1, values);
            // inform the JTable object about the affected row
            tableModel.fireTableRowsUpdated(currentRow -1, currentRow - 1);
          }
        }
        scrollToSelected();
      }
    } );
  }

  /**
   * Edits the listed fields of the current row one after another on the calling thread. Returns 0
   * on success, 6201 for a bad format, 6203 when the decimals exceed the width, 6206 for a bad
   * field number and 6207 for a bad date width.
   */
  public int selaedit(int editmode,
    int u_prog,          // caller subunit program number
    String fieldlist,    // list of selaedit field numbers
    String variables,    // list of formats for each selaedit field
    String sepkomma,     // decimal separator
    int oeveNr,          // variable number
    int oesnNr,          // array index
    int eintritt,        // macro number started before a field is edited
    int verlassen        // macro number started after a field has been edited
  )
  {
    boolean first = true;        // flag set to false after the first cursor positioning
    boolean bypassLeave = false;

    selaedit_laeuft = true;
    unterprogNr = u_prog;
    exitMacroNr = verlassen;

    selaeditKeys = ";" + fieldlist + ";";

    // Number of fields in the list, e.g. 3 for '2;4;5'; fieldIndex walks 1..length, is moved by
    // macros and keys, and is incremented at the top of each pass.
    final int length = EbusStatic.__instcount(fieldlist, ";") + 1;

    selectAll = true;

    ebus.sanduhrAusschalten();
    editFlags = ebus.variable_holen(46);
    textField = null;
    checkbox  = null;

    fieldIndex = 0;
    while (++fieldIndex <= length)
    {
      // extract the selaedit field number
      textField_feldnr = ebus.__atoi(EbusStatic.substr(fieldlist, ";", fieldIndex));
      if (textField_feldnr < 1 || textField_feldnr > columnCount)
      {
        selaedit_laeuft = false;
        return 6206;  // invalid selaedit field number
      }
      ebus.e_mouse_in_field = 0;
      boolean jump = false;
      // The entry macro runs synchronously before the field is shown, unless the field is being
      // edited again after focusColumn -2. Its result may fill the field, jump to another field
      // (fieldnr -999 means this one) or skip the field.
      if (eintritt != 0 && !bypassLeave)
      {
        String oldRow = rows[aktZeile + 1];
        ebus.e_col             = 1;
        ebus.eb_trans          = 0;
        ebus.e_fenr            = fieldIndex;
        runOnEvent(1, -eintritt, (Cell)null);
        applyRetcode(lastRetcode);
        if (lastRetcode.gotoMaske != 0)
        {
          jump = true;
          if (lastRetcode.fieldnr == -999) lastRetcode.fieldnr = fieldIndex;
          if (lastRetcode.fieldnr > 0 && lastRetcode.fieldnr <= length)
          {
            // jump to the indicated field
            fieldIndex = lastRetcode.fieldnr;
            textField_feldnr = ebus.__atoi(EbusStatic.substr(fieldlist, ";", fieldIndex));
            if (textField_feldnr < 1 || textField_feldnr > columnCount)
            {
              selaedit_laeuft = false;
              return 6206;  // invalid selaedit field number
            }
          }
        }
        // The macro may have changed the row, so a client fetches it again; if it differs from
        // before, the row's cells and values are rebuilt.
        if (ebus.ist_client)
        {
          try
          {
            String [] newContent = ((EbusIServer)ebus.programmobject).getServerStringArray(ebus.user_nr,
              subProgNr,
              serverHandle,
              aktZeile +1);
            rows[aktZeile + 1] = newContent[1];
          }
          catch (Exception e)
          {
            ebus.exception(e);
          }
        }
        // compare the contents of the current line
        if (!rows[aktZeile + 1].equals(oldRow))
        {
          Vector cells = new Vector<EbusSelecta.Cell>(columnCount, 1);
          Vector values = new Vector<Object>(columnCount, 1);
          for (int colIdx = 1; colIdx <=columnCount; colIdx++)
          {
            if (columnCount == 1)
            {
              cells.add(new EbusSelecta.Cell(rows[aktZeile + 1], 1, columnTypes[colIdx]));
              values.add(rows[aktZeile + 1]);
            }
            else
            {
              cells.add(new EbusSelecta.Cell(EbusStatic.substr(rows[aktZeile + 1], separator, colIdx), colIdx, columnTypes[colIdx]));
              values.add(EbusStatic.substr(rows[aktZeile + 1], separator, colIdx));
            }
          }
          rowCells.set(aktZeile, cells);
          rowValues.set(aktZeile, values);
        }
        // nextfield 1 skips this field; after Shift+Tab, fieldIndex goes back by two, so the next
        // increment lands on the previous field.
        if (lastRetcode.nextfield == 1)
        {
          if ((last_key_pressed == KeyEvent.VK_TAB) && lastKeyEvent.isShiftDown())
          {
            fieldIndex -= 2;
          }
          continue;
        }
      }
      bypassLeave = false;
      // When jump is true the edit is skipped, and the end of the loop steps fieldIndex back, so
      // the next pass enters the jump target and runs its entry macro again.
      if (!jump)
      {
        // display the current field
        oldFieldValue = "";
        // Finds the view column that shows model column textField_feldnr - 1, since columns may
        // have been moved; column keeps that TableColumn for the editor calls.
        textField_col = 0;        // search for the view column of the field
        column = null;
        for (int colIdx = 0; colIdx < columnCount; colIdx++)
        {
          column = jtable.getColumnModel().getColumn(colIdx);
          if (column.getModelIndex() == textField_feldnr -1)
          {
            textField_col = colIdx;
            break;
          }
        }

        // extract the format string for the selected field
        currentFormat = EbusStatic.substr(variables, ";", fieldIndex);
        if (currentFormat.equals(""))
        {
          selaedit_laeuft = false;
          return 6201; // invalid format string
        }

        // oldFieldValue keeps the cell's lead, prefix and marker so an edit replaces only the data
        // part; originalCell keeps the whole field for Escape.
        cellText = EbusStatic.substr(rows[aktZeile + 1], separator, textField_feldnr);
        oldFieldValue = extractPrefix(cellText);
        originalCell = cellText;
        textField = new JTextField();
        textField.setFont(tableFont);
        checkbox  = new JCheckBox();
        checkbox.setHorizontalAlignment(SwingConstants.CENTER);

        int defaultWidth = ebus.__atoi(EbusStatic.substr(currentFormat, ",", 2));
        int kommastellen = ebus.__atoi(EbusStatic.substr(currentFormat, ",", 3));
        int valid = ebus.__atoi(EbusStatic.substr(currentFormat, ",", 4));
        int ttausend = ebus.__atoi(EbusStatic.substr(currentFormat, ",", 5));
        if (EbusStatic.substr(currentFormat, ",", 5).equals(""))
          ttausend = 1;
        if (defaultWidth == 0) defaultWidth = (columnWidths[textField_feldnr-1] / pixelCol);

        if (defaultWidth < 1) defaultWidth = 1;
        String maskstring = "";
        String trenngsvstring = "";
        PlainDocument doc = null;
        switch (currentFormat.charAt(0))
        {
          case 'A':  // text field
          {
            // Text fields get an EbusListenAlphaField document built from an '&' mask of
            // defaultWidth characters, and the column is widened when the current text needs more
            // room.
            maskstring = ebus.__stri(defaultWidth, "&");
            if (spalten_checkbox[textField_feldnr-1] == 0)
            {
              doc = new EbusListenAlphaField(ebus, this,
                  this,
                  defaultWidth,
                  maskstring,
                  trenngsvstring);
              ((EbusListenAlphaField)doc).setTextField(textField);
              int kk = ebus.mainframe_Panel.getGraphics().getFontMetrics(tableFont).stringWidth(cellText) + 8;
              if (column.getWidth() < kk) column.setPreferredWidth(kk);
            }
            break;
          }
          case 'D':
          {
            // date field
            if ((defaultWidth != 6) && (defaultWidth != 8))
            {
              selaedit_laeuft = false;
              return 6207; // invalid width
            }
            for (int i = 0; i < 3; i++)
            {
              switch (ebus.datum_format.charAt(i * 2))
              {
                case 'J':
                  maskstring += "^^";
                  if (defaultWidth == 8)
                    maskstring += "^^";
                  break;
                case 'M':
                  maskstring += "^^";
                  break;
                case 'T':
                  maskstring += "^^";
                  break;
                default:
                  break;
              }
              if (i < 2)
                maskstring += ebus.datum_tr;
            }
            doc = new EbusListenDateField(ebus, this,
                null,
                defaultWidth+2);
            ((EbusListenDateField)doc).setTextField(textField);
            cellText = maskstring;
            for (int ideep2 = 0; ideep2 < cellText.length(); ideep2++)
              if (cellText.charAt(ideep2) == '^')
                cellText = cellText.substring(0, ideep2) + "0" + cellText.substring(ideep2 + 1);
            int kk = ebus.mainframe_Panel.getGraphics().getFontMetrics(tableFont).stringWidth(cellText) + 8;
            if (column.getWidth() < kk) column.setPreferredWidth(kk);
            break;
          }
          case 'N':
          {
            // numeric field
            if (kommastellen > defaultWidth)
            {
              selaedit_laeuft = false;
              return 6203;
            }
            // For a mask of seven characters with thousands on, counter is (7 - 1) / 3 = 2. Pass 1
            // inserts at 7 - 3 = 4, giving '$$$$,$$$'; pass 2 inserts at 8 - 7 = 1, giving
            // '$,$$$,$$$'. The ctrix - 1 term counts the commas already inserted. With the valid
            // flag, the last mask place becomes '#'.
            if (kommastellen == 0)
            {
              maskstring = ebus.__stri(defaultWidth, "$");
              if (valid != 0)
                maskstring = maskstring.substring(0, defaultWidth) + "#";
              if (ttausend != 0)
              {
                // thousands separator
                int counter = (defaultWidth - 1) / 3;
                for (int ctrix = 1; ctrix <= counter; ctrix++)
                {
                  int position = maskstring.length() - (ctrix * 3 + ctrix - 1);
                  maskstring = maskstring.substring(0, position) + "," + maskstring.substring(position);
                }
              }
            }
            else
            {
              // With decimals, e.g. width 8 and 2 decimals, the mask is five '$', then '#.', then
              // two '#'; the width grows by one for the decimal point.
              maskstring = ebus.__stri(defaultWidth - kommastellen - 1, "$") + "#." + ebus.__stri(kommastellen, "#");
              defaultWidth++;
            }
            // An empty separator argument falls back to ebus.dezimal_punkt_str; otherwise only its
            // first character is used.
            if (sepkomma.length() == 0)
              sepkomma = ebus.dezimal_punkt_str;
            else
              sepkomma = sepkomma.substring(0, 1);
            doc = new EbusListenNumField(ebus, this,
                null,
                maskstring.length(),
                kommastellen,
                defaultWidth - kommastellen,
                kommastellen,
                "J",
                maskstring,
                sepkomma);
            ((EbusListenNumField)doc).setTextField(textField);

            cellText = ebus.__stri(defaultWidth, "0");
            if (kommastellen > 0) cellText += ".";
            int kk = ebus.mainframe_Panel.getGraphics().getFontMetrics(tableFont).stringWidth(cellText) + 8;
            if (column.getWidth() < kk) column.setPreferredWidth(kk);
            break;
          }
          default:
            selaedit_laeuft = false;
            return 6201;
        }    // end of switch for field types

        // Check box fields keep the text field's plain document, because their input goes through
        // the check box.
        if (spalten_checkbox[textField_feldnr -1]==0) textField.setDocument(doc);

        keyHandler = new EbusSelectaEditorKeyListener(this);
        last_key_pressed = 0;

        if(spalten_checkbox[textField_feldnr-1] == 1)
        {
          checkbox.addKeyListener(keyHandler);

          checkbox.addMouseListener(new EbusSelectaCheckboxMouseListener(this));

          checkEditor = new EbusSelectaCheckboxEditor(this, checkbox);
        }
        else
        {
          textField.addKeyListener(keyHandler);
          textEditor = new EbusSelectaTextEditor(this, textField);
        }

        focusColumn = textField_col;
        int editRow = aktZeile;
        scrollColumnIntoView(textField_col);
        showOnKeyIcons();
        selectAll = true;

        // On the first field of a call, a check box starts from the row's value, and a synthetic
        // Space press is passed to the key handler.
        if ((spalten_checkbox[textField_feldnr-1] == 1) && first)
        {
          if((EbusStatic.substr(rows[aktZeile+1], separator, textField_feldnr)).equals(Character.toString(ebus.eb_check_y) ))
          {
            checkbox.setSelected(true);
          }
          keyHandler.keyPressed(new KeyEvent(checkbox, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
            0, KeyEvent.VK_SPACE, KeyEvent.CHAR_UNDEFINED));
        }
        first = false;

        // Editor setup and focus requests are queued on the event thread while this thread holds
        // focusSync. focusSync.wait then releases the monitor and blocks until notify is called on
        // focusSync, which ends the field.
        try
        {
          synchronized (focusSync)
          {
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run()
              {
                if(spalten_checkbox[textField_feldnr-1] == 1)
                {
                  column.setCellEditor(checkEditor);
                }
                else
                {
                  column.setCellEditor(textEditor);
                }
                jtable.editCellAt(aktZeile, textField_col);
              }
            } );

            SwingUtilities.invokeLater(new Runnable()
              {
                public void run()
                {
                  if(spalten_checkbox[textField_feldnr-1] == 0)
                  {
                    // Edit flag bit 8 colours the caret, text and background with the highlight
                    // colours; with field marking on and selectAll set, the whole text is
                    // selected.
                    textField.setCaretColor((editFlags & 8)!= 0
                      ? ebus.hilite_foreground
                      : textField.getForeground()
                    );
                    if ((editFlags & 8)!= 0)
                    {
                      textField.setForeground(ebus.hilite_foreground);
                      textField.setBackground(ebus.hilite_background);
                    }
                    if((ebus.fieldmark_fl==1) && selectAll)
                    {
                      textField.setSelectionStart(0);
                      textField.setSelectionEnd(textField.getText().length());
                    }
                  }
                  synchronized (focusSync)
                  {
                    focusPending = true;
                  }
                  if(spalten_checkbox[textField_feldnr-1] == 1)
                  {
                    checkbox.requestFocus();
                    flushKeyBuffer(checkbox);
                  }
                  else
                  {
                    textField.requestFocus();
                    flushKeyBuffer(textField);
                  }
                }
              }
            );

            // When this timer fires and the editor lacks focus, focusTextfield_later restores the
            // focus.
            focusTimer = new Timer(1000, new ActionListener()
            {
              public void actionPerformed(ActionEvent e)
              {
                focusTimer.stop();
                focusTimer = null;

                if(spalten_checkbox[textField_feldnr-1] == 1)
                {
                  if ((checkbox != null) && !checkbox.hasFocus())
                  {
                    focusTextfield_later();
                  }
                }
                else
                {
                  if ((textField != null) && !textField.hasFocus())
                  {
                    focusTextfield_later();
                  }
                }
              }
            }
            );
            focusSync.wait();
          }
        }
        catch (Exception e)
        {
          ebus.exception(e);
        }

        // Mode 2 passes the typed text to setVariableValue with variable and index -1, and stops
        // after one field.
        if (editmode == 2)
        {
          setVariableValue(-1, -1, textField.getText());
        }

        // last_pos is the caret column counted from 1; it is passed to the exit macro as e_col.
        int last_pos = 0;
        if (textField != null)
        {
          editedText = textField.getText();
          last_pos   = textField.getCaretPosition() + 1;
        }
        if (checkbox != null)
        {
          checkState = checkbox.isSelected();
        }

        textField = null;
        checkbox  = null;
        jtable.removeEditor();
        if (!ebus.popup_aktiv) jtable.requestFocus();
        scrollToSelected();
        // Escape on a text field puts the original field back into rows and ends the edit loop.
        if ((last_key_pressed == KeyEvent.VK_ESCAPE) && (spalten_checkbox[textField_feldnr-1] == 0))
        {
          rows[aktZeile + 1] = EbusStatic.replstr(rows[aktZeile + 1], separator, textField_feldnr, originalCell);
          break;
        }
        // editRow keeps the row that was edited, even if aktZeile changed during the wait.
        Cell cell = ((Cell)((Vector)rowCells.elementAt(editRow)).elementAt(textField_feldnr-1));
        if (spalten_checkbox[textField_feldnr - 1] == 0) cell.value = oldFieldValue + editedText;

        boolean allow = true;
        // Dates are checked with datum_pruefen; an empty date with the valid flag set is checked
        // as the zero-filled mask. An invalid date shows an error, and fieldIndex-- brings the
        // same field back.
        if ((currentFormat.charAt(0) == 'D') && (spalten_checkbox[textField_feldnr-1] == 0))
        {
          String s3 = editedText;
          if (s3.length() == 0 && valid != 0)
          {
            s3 = maskstring;
            for (int ik = 0; ik < s3.length(); ik++)
            {
              if (s3.charAt(ik) == '^')
                s3 = s3.substring(0, ik) + "0" + s3.substring(ik + 1);
            }
          }
          if (s3.length() > 0)
          {
            String s4 = ebus.datum_pruefen(s3, maskstring, defaultWidth + 2);
            if (s4 == null)
            {
              ebus.__errmesDialog(ebus.getString("Fehlerhaftes Datum:") + " " + s3);
              allow = false;
              fieldIndex--; // edit the field again until it is valid
            }
            else
            {
              cell.value = oldFieldValue + s4;
              tableModel.fireTableCellUpdated(editRow, textField_feldnr - 1);
            }
          }
        }
        // A numeric field without the valid flag whose value is 0 shows as empty in the table,
        // keeping only its prefix.
        if ((currentFormat.charAt(0) == 'N') && (spalten_checkbox[textField_feldnr-1] == 0)
          && (valid == 0) && (ebus.__atodVal(editedText) == 0))
        {
          cell.value = oldFieldValue;
          tableModel.fireTableCellUpdated(editRow, textField_feldnr-1);
        }

        if (allow)
        {
          // Check box fields report eb_check_y or eb_check_n; rows is rewritten here only for text
          // fields.
          if(spalten_checkbox[textField_feldnr-1] == 1)
          {
            if(checkState) cellText = Character.toString(ebus.eb_check_y);
            else           cellText = Character.toString(ebus.eb_check_n);
          }
          else  // text field
          {
            cellText = editedText;
          }
          if(spalten_checkbox[textField_feldnr-1] == 0)
          {
            rows[editRow + 1] = EbusStatic.replstr(rows[editRow + 1], separator, textField_feldnr,
              oldFieldValue + cellText);
          }

          // Client mode sends the updated row string back to the server array at its 1-based
          // index.
          if (ebus.ist_client)
          {
            try
            {
              String [] newContent = new String[1];
              newContent[0] = rows[editRow + 1];
              ((EbusIServer)ebus.programmobject).setServerStringArray(ebus.user_nr,
                subProgNr,
                serverHandle,
                newContent,
                editRow + 1);
            }
            catch (Exception e)
            {
              ebus.exception(e);
            }
          }

          // For text fields the exit macro runs synchronously, unless Shift+Tab was pressed or
          // focusColumn is -2; afterMacroStr is stored first. A goto result sets fieldIndex to
          // fieldnr - 1, so the next increment lands on fieldnr, and cancels any pending refocus.
          if ((exitMacroNr != 0)
            && (focusColumn != -2)
            && (spalten_checkbox[textField_feldnr - 1] == 0)
            &&  ((last_key_pressed != KeyEvent.VK_TAB) || !lastKeyEvent.isShiftDown()))
          {
            if(spalten_checkbox[textField_feldnr - 1] == 1) last_pos = 1;
            ebus.e_col   = last_pos;
            ebus.eb_trans = 0;
            ebus.e_fenr   = fieldIndex;
            setVariableValue(oeveNr, oesnNr, afterMacroStr);
            runOnEvent(1, -exitMacroNr, (Cell)null);
            applyRetcode(lastRetcode);
            if (lastRetcode.gotoMaske != 0)
            {
              if (lastRetcode.fieldnr == -999) lastRetcode.fieldnr = fieldIndex;
              if (lastRetcode.fieldnr > 0 && lastRetcode.fieldnr <= length)
              {
                // jump to the indicated field
                fieldIndex = lastRetcode.fieldnr - 1;
                if (focusColumn != -1)
                {
                  focusColumn = -1;
                  synchronized(focusSync)
                  {
                    if(focusTimer != null)
                    {
                      focusTimer.stop();
                      focusTimer = null;
                    }
                    focusPending = false;
                    focusSync.notify();
                  }
                }
              }
            }
          }

          // With edit mode 3 or above, the key that ended the edit can move the row. Up and Down
          // move one row, the page keys move by the rows that fit in the view, and each keeps the
          // same field; the row is clamped to 0..lastFilledRow-1. Example: a 200-pixel view with
          // row height 20 makes Page Down from row 3 go to row 13.
          if ((focusColumn == -1) && (editmode >= 3))
          {
            // allow line navigation
            int oldRow = aktZeile;
            int pageEnd = scrollPane.getViewport().getViewRect().height / (pixelRow+rowSpacing);
            aktZeile = jtable.getSelectedRow();
            switch (last_key_pressed)
            {
              case KeyEvent.VK_TAB:
                if (lastKeyEvent.isShiftDown()) fieldIndex -= 2;
                break;
              case KeyEvent.VK_PAGE_UP:
                fieldIndex--;  // back to the original field
                aktZeile  -= pageEnd;  // and one page up
                break;
              case KeyEvent.VK_PAGE_DOWN:
                fieldIndex--;  // back to the original field
                aktZeile  += pageEnd;  // and one page down
                break;
              case KeyEvent.VK_UP:
                fieldIndex--;  // back to the original field
                aktZeile--;            // and one row up
                break;
              case KeyEvent.VK_DOWN:
                fieldIndex--;  // back to the original field
                aktZeile++;            // and one row down
                break;
              default:
                break;
            }
            if (fieldIndex < 0) fieldIndex = 0;
            if ((editmode >= 3) && (aktZeile != oldRow))
            {
              if (aktZeile > (lastFilledRow - 1)) aktZeile = lastFilledRow - 1;
              if (aktZeile <0) aktZeile = 0;
              selectedLine  = aktZeile +1;
              scrollToSelectedLater();
            }
          }
          // -2 edits the same field again, without selecting its text and without running the
          // entry macro.
          if (focusColumn == -2)
          {
            focusColumn = -1;
            fieldIndex--;  // back to the original field
            selectAll = false;
            bypassLeave = true;
          }
          // -3 restores a saved position: the list entry equal to restoreRow + 1 becomes the next
          // field (db - 1 before the increment), and the loop ends when no entry matches; aktZeile
          // returns to restoreIndex.
          if (focusColumn == -3)
          {
            focusColumn = -1;
            int db = 0;
            for (int ik = 1; ik <= length; ik++)
            {
              if ((restoreRow + 1) == ebus.__atoi(EbusStatic.substr(fieldlist, ";", ik)))
              {
                db = ik;
                break;
              }
            }
            if(db == 0) fieldIndex = length + 1;
            else        fieldIndex = db - 1;
            first = true;
            aktZeile = restoreIndex;
            scrollToSelected();
          }
          focusColumn = -1;
          if (editmode == 2) break;
        }
        continue;
      }
      if (editmode == 2) break;
      fieldIndex--;
    }
    // After the loop: the editor is removed, the table refocused unless a popup is active, the
    // result string stored, the icons restored and buffered keys replayed.
    selaedit_laeuft = false;
    jtable.removeEditor();
    if (!ebus.popup_aktiv) jtable.requestFocus();
    scrollToSelected();
    setVariableValue(oeveNr, oesnNr, afterMacroStr);
    showOnEventIcons();
    ebus.tastaturPufferVerarbeiten(jtable);
    return 0;
  }

  /**
   * Set a program variable (arrayIndex < 0) or an element of a string array.
   */
  private void setVariableValue(int varNr, int arrayIndex, String value)
  {
    // Client mode calls the server; local mode calls the main program or the indexed unterprogram,
    // and an unterprogram number out of range writes nothing. Array elements are passed as a
    // one-element array at arrayIndex.
    try
    {
      if (ebus.ist_client)
      {
        EbusIServer ebuss = (EbusIServer)ebus.programmobject;
        if (arrayIndex >= 0)
        {
          String [] newContent = new String[1];
          newContent[0] = value;
          ebuss.setServerStringArray(ebus.user_nr, subProgNr, varNr, newContent, arrayIndex);
        }
        else
        {
          ebuss.setServerVar(ebus.user_nr, subProgNr, varNr, value);
        }
      }
      else
      {
        EbusMain prog = (EbusMain)ebus.programmobject;
        if (subProgNr == 0)
        {
          if (arrayIndex >= 0)
          {
            String [] newContent = new String[1];
            newContent[0] = value;
            prog.setStringArray(varNr, newContent, arrayIndex);
          }
          else
          {
            prog.setVar(varNr, value);
          }
        }
        else
        {
          if (subProgNr < prog.unterprogramme.size())
          {
            EbusSubProg ebusSubProg = (EbusSubProg) prog.unterprogramme.elementAt(subProgNr);
            if (arrayIndex >= 0)
            {
              String [] newContent = new String[1];
              newContent[0] = value;
              ebusSubProg.prog.setStringArray(varNr, newContent, arrayIndex);
            }
            else
            {
              ebusSubProg.prog.setVar(varNr, value);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      ebus.exception(e);
    }
  }

  void addIcon(String name, ImageIcon icon)
  {
    // Entries with the same name are appended as well; findIcon returns the first one.
    IconEntry elem = new IconEntry(name, icon);
    icons.add(elem);
  }

  final ImageIcon findIcon(String checkName)
  {
    // Linear search using the shared index field; returns null when no name matches.
    for (index = 0; index < icons.size(); index++)
    {
      if (checkName.equals(((IconEntry)icons.elementAt(index)).name))
      {
        return ((IconEntry)icons.elementAt(index)).icon;
      }
    }
    return null;
  }

  final int refreshRowsFromServer(int requestCode)
  {
    // Only codes 20 and 25 send text: resultText, or retcode as a string. A null answer, including
    // one after an exception, returns 0.
    String [] newContent = null;
    String sepzeich = "";

    if (requestCode == 20)
    {
      sepzeich = resultText;
    }
    if (requestCode == 25)
    {
      sepzeich = ""+retcode;
    }

    try
    {
      if (ebus.ist_client)
      {
        newContent = ((EbusIServer)ebus.programmobject).getSelect
        (
          ebus.user_nr,
          subProgNr,
          selectId,
          requestCode,
          sepzeich
        );
      }
      else
      {
        EbusMain prog = (EbusMain)ebus.programmobject;
        if (subProgNr == 0)
        {
          newContent = prog.getSelect(selectId, requestCode, sepzeich);
        }
        else
        {
          if (subProgNr < prog.unterprogramme.size())
          {
            EbusSubProg ebusSubProg =
              (EbusSubProg) prog.unterprogramme.elementAt(subProgNr);
            newContent = ebusSubProg.prog.getSelect(selectId, requestCode, sepzeich);
          }
        }
      }
    }
    catch (Exception e)
    {
      ebus.exception(e);
    }

    if (newContent == null) return 0;
    // Code -1 shifts rows down and puts newContent[1] into row 1; code 1 shifts them up and puts
    // it into rows[rowCount]. Codes -2, 2, 10, 11, 12 and 20 replace the whole array. Code 25
    // returns 1 without changes, and other codes return 0.
    switch (requestCode)
    {
      case -2:
        rows = newContent;
        break;
      case -1:
        for(index = rowCount; index > 1; index--)
        {
          // shift the rows downwards and insert the new row at the top
          rows[index] = rows[index -1];
        }
        rows[1] = newContent[1];
        break;
      case 1:
        for(index = 1; index < rowCount; index++)
        {
          // shift the rows upwards and append the new row at the end
          rows[index] = rows[index+1];
        }
        rows[rowCount] = newContent[1];
        break;
      case 2:
        rows = newContent;
        break;
      case 10:
      case 11:
      case 12:
      case 20:
        rows = newContent;
        break;
      case 25:
        return 1;
      default:
        return 0;
    }
    // After a change, the last filled row is counted again, all rows are rebuilt, the model is
    // told every row changed, and aktZeile is kept at or below lastFilledRow - 1.
    lastFilledRow = rowCount;
    while ((lastFilledRow > 0) && rows[lastFilledRow].equals(""))
    {
      --lastFilledRow;
    }
    reloadRows(0);
    tableModel.fireTableRowsUpdated(0, rowCount - 1);

    if (aktZeile > (lastFilledRow - 1)) aktZeile = lastFilledRow - 1;

    scrollToSelected();
    return 1;
  }  // refreshRowsFromServer

  /**
   * Compute the available screen height.
   */
  private int computeViewHeight(Ebus ebus, double p_lin)
  {
    // In a split pane of the first window, the height is the pane's panel height or the frame
    // lines less one; in a window holding a mask, it is the mask lines less one. Otherwise it is
    // the host panel height less p_lin + 1 rows, e.g. 500 - (4 + 1) * 20 = 400.
    if (splitPaneNr > 0)
    {
      if (splitIndex == 0)
      {
        if (splitPanel != null)
        {
          return splitPanel.getSize().height;
        }
        return (ebus.mainframe_zeilen - 1) * (pixelRow + rowSpacing);
      }
      if (splitPane.ebusWindow.object instanceof EbusMask)
      {
        return (((EbusMask) splitPane.ebusWindow.object).zeilen - 1) * (pixelRow + rowSpacing);
      }
    }
    return hostPanel.getSize().height - (int) ((p_lin + 1) * (pixelRow + rowSpacing));
  }

  /**
   * Return the max number of rows which can be displayed by a stand-alone
   * select plane
   * @param ebus Current Ebus class instance
   * @param p_lin line for positioning the screen
   * @param splitPaneNr 0 or split-pane number
   * @param typ select type
   * @return Maximum number of full rows that can be displayed (at least 3)
   */
  static public int getMaxZeilen(Ebus ebus, double p_lin, int splitPaneNr, int typ)
  {
    // Starts from the main scroll pane size, plus the scroll offset when a line is given; a split
    // main window uses the split panel size and a named split pane uses that pane's size. Example
    // with typ 3, p_lin 0, pixel row 16 and height 600: (600 - 3 * 17) / 17 = 32 rows; with p_lin
    // 5: (600 - 7 * 17) / 17 = 28.
    int pixel_zeile = ebus.getPixelZeile();
    Dimension paneSize = ebus.getMainframeScrollPaneSize();
    if (p_lin != 0)
    {
      paneSize.height += ebus.getMainframeScrollPaneValue();
    }
    if (ebus.mainEbusWindow.splitpanes.size() > 0) paneSize = ebus.split_Panel.getSize();
    if (splitPaneNr > 0)
    {
      boolean found = false;
      for (int i1 = 0; i1 < ebus.windows.size(); i1++)
      {
        EbusWindow window = (EbusWindow)ebus.windows.elementAt(i1);
        for (int k1 = 0; k1 < window.splitpanes.size(); k1++)
        {
          EbusSplitPane pane = (EbusSplitPane)window.splitpanes.elementAt(k1);
          if (pane.splitPaneNr == splitPaneNr)
          {
            paneSize = pane.neucomp.getSize();
            found = true;
            break;
          }
        }
      }
      if (!found) splitPaneNr = -1;
    }

    int height;
    // A select subtracts the height of a panel holding one navigation button, and one more row
    // when it is not in a split pane.
    if (typ == 2)
    {
      JButton b = new JButton("", EbusImage.getImageIcon(ebus, "ebusup2.gif", false));
      JPanel p = new JPanel();
      p.add(b);
      height = paneSize.height - p.getPreferredSize().height;
      if (splitPaneNr <= 0) height -= pixel_zeile + 1;
    }
    else
    {
      height = paneSize.height - 3 * (pixel_zeile + 1);
    }
    if (p_lin > 0) height = paneSize.height - (int) ((p_lin + 2) * (pixel_zeile + 1));
    int rows = height / (pixel_zeile + 1);
    if (rows < 3) rows = 3;
    return rows;
  }

  /**
   * Display icons for onEvent definitions.
   */
  public void showOnEventIcons()
  {
    // Sets the icon type to 1 for this subprogram, then lets the program, directly or through the
    // server, redraw its onEvent icons.
    ebus.akt_icon_typ = 1;
    ebus.akt_icon_uprogNr = subProgNr;

    try
    {
      if (ebus.ist_client)
      {
        ((EbusIServer)ebus.programmobject).showOnEventIcons(ebus.user_nr);
      }
      else
      {
        ((EbusMain)ebus.programmobject).showOnEventIcons();
      }
    }
    catch (Exception e)
    {
      ebus.exception(e);
    }
  }

  /**
   * Display icons for onKey definitions.
   */
  public void showOnKeyIcons()
  {
    // Marks each standard onKey toolbar icon with a code from 1 to 24 as standard, calls
    // disableStandardIcon for 1, 2, 5 and 7, then redraws the onKey icons.
    ebus.akt_icon_typ = 0;
    ebus.akt_icon_uprogNr = subProgNr;

    for (int k1 = 0; k1 < ebus.standardOnKey_max; k1++)
    {
      if ((ebus.standardOnKey[k1] > 0) && (ebus.standardOnKey[k1] < 25)
        && (ebus.toolBarIcons[ebus.standardOnKey[k1]] != null))
      {
        ebus.toolBarIcons[ebus.standardOnKey[k1]].standardIcon = 1;
      }
    }

    ebus.disableStandardIcon(1, 0);
    ebus.disableStandardIcon(2, 0);
    ebus.disableStandardIcon(5, 0);
    ebus.disableStandardIcon(7, 0);

    ebus.__showOnKeyIcons();
  }

  /**
   * Apply the specified return code to the current field and to the row buffer rows.
   */
  private void applyRetcode(EbusMacroRetcode rc)
  {
    // Works on the current row aktZeile + 1 and field textField_feldnr, and changes nothing for
    // eb_trans 0 or 99. eb_trans 1 takes the numeric result, shown as a date for date formats
    // (blank for 0 unless zerodate_fl is set). Other values take the text result, converted for
    // numeric and date formats.
    int i = aktZeile + 1;
    int k = textField_feldnr;

    if ((rc.eb_trans != 0) && (rc.eb_trans != 99))
    {
      String s;
      if (rc.eb_trans == 1)
      {
        if (currentFormat.charAt(0) == 'D')
        {
          if ((ebus.zerodate_fl == 0) && (rc.eb_ndata == 0.0))
          {
            s = "";
          }
          else
          {
            s = ebus.__strdate((int) rc.eb_ndata, 0);
          }
        }
        else
        {
          s = String.valueOf(rc.eb_ndata);
        }
      }
      else if (currentFormat.charAt(0) == 'N')
      {
        s = String.valueOf(ebus.__val(rc.eb_adata));
      }
      else if (currentFormat.charAt(0) == 'D')
      {
        if ((ebus.zerodate_fl == 0) && (ebus.__val(rc.eb_adata) == 0.0))
        {
          s = "";
        }
        else
        {
          s = ebus.__strdate(ebus.__numdate(rc.eb_adata), 0);
        }
      }
      else
      {
        s = rc.eb_adata;
      }
      // The field's existing prefix and marker are kept. rows, the edit text, the Cell value and
      // the check state are all updated, and a client sends the row to the server unless this is a
      // list view.
      String prefix = extractPrefix(EbusStatic.substr(rows[i], separator, k));
      rows[i] = EbusStatic.replstr(rows[i], separator, k, prefix + s);
      if (textField != null)
      {
        textField.setText(s);
      }
      editedText   = s;
      ((Cell)((Vector)rowCells.elementAt(i -1)).elementAt(k-1)).value = prefix + s;

      // set the check value, if necessary
      if (spalten_checkbox[textField_feldnr -1] == 1)
      {
        if ((s.length() > 0) && (s.charAt(0) == ebus.eb_check_y))
        {
          if (checkbox != null) checkbox.setSelected(true);
          checkState = true;
        }
        else
        {
          if (checkbox != null) checkbox.setSelected(false);
          checkState = false;
        }
      }
      if ((typ != 4) && ebus.ist_client)
      {
        try
        {
          String [] newContent = new String[1];
          newContent[0] = rows[i];
          ((EbusIServer)ebus.programmobject).setServerStringArray(ebus.user_nr,
            subProgNr,
            serverHandle,
            newContent,
            i);
        }
        catch (Exception e)
        {
          ebus.exception(e);
        }
      }
    }
  }

  /**
   * Refresh the row buffer directly from the check box entry.
   */
  public void checkboxStateChanged ()
  {
    // Writes eb_check_y or eb_check_n into the current field, keeping its prefix; checkbox must be
    // set when this runs.
    if (checkbox.isSelected())
    {
      cellText = Character.toString(ebus.eb_check_y);
    }
    else
    {
      cellText = Character.toString(ebus.eb_check_n);
    }
    String oldValue =  EbusStatic.substr(rows[aktZeile + 1], separator, textField_feldnr);

    String prefix           = extractPrefix(oldValue);
    rows[aktZeile + 1] = EbusStatic.replstr(rows[aktZeile + 1], separator, textField_feldnr, prefix + cellText);
    if ((typ != 4) && ebus.ist_client)
    {
      try
      {
        String [] newContent = new String[1];
        newContent[0] = rows[aktZeile + 1];
        ((EbusIServer)ebus.programmobject).setServerStringArray( ebus.user_nr, subProgNr, serverHandle, newContent, aktZeile + 1);
      }
      catch (Exception e)
      {
        ebus.exception(e);
      }
    }

    // If the stored field text differs from the new character, the exit macro runs on its own
    // thread as event type 0, and finishMacroRun applies its result; otherwise focus returns to
    // the check box.
    if ((exitMacroNr != 0) && !oldValue.equals(cellText))
    {
      ebus.e_col             = 1;
      ebus.eb_trans          = 0;
      ebus.e_fenr            = fieldIndex;
      runOnEvent(0, exitMacroNr, (Cell)null);
    }
    else
    {
      focusTextfield_later();
    }
  }

  /**
   * Request a reread of the select rows.
   */
  private void requestSelect()
  {
    // Asks the program to reread this select's rows; callcode is (selectId + 1) << 1, e.g. 2 for
    // ID 0, without the event bit used in finishMacroRun.
    int callcode = (selectId + 1) << 1;
    try
    {
      if (ebus.ist_client)
      {
        ((EbusIServer)ebus.programmobject).__rdsel(ebus.user_nr, callcode, true);
      }
      else
      {
        ((EbusMain)ebus.programmobject).__rdsel(callcode, true);
      }
    }
    catch (Exception e)
    {
      ebus.exception(e);
    }
  }

  /**
  * Enlarge the last column to fill up the window (mode 2).
  * @param container A scroll pane or a panel
  */
  void fitLastColumn(int mode, Component container)
  {
    // Mode 2 widens the last column so the table fills the container: container 600 and table 500
    // pixels give 600 - 500 - 4 = 96 extra pixels. When the container is narrower, the saved
    // lastColumnWidth is restored unless it is already in place. Other modes change nothing.
    int width = 0;
    if (container instanceof JScrollPane)
    {
      width = ((JScrollPane)container).getSize().width;
    }
    if (container instanceof JPanel)
    {
      width = ((JPanel)container).getSize().width;
    }

    if (mode == 2)
    {
      if (width > jtable.getPreferredSize().width - 4)
      {
        columnWidths[columnCount - 1] += width - jtable.getPreferredSize().width - 4;
      }
      else
      {
        if (columnWidths[columnCount - 1] == lastColumnWidth)
        {
          return;
        }
        columnWidths[columnCount - 1] = lastColumnWidth;
      }
      jtable.getColumnModel().getColumn(columnCount - 1).setPreferredWidth(columnWidths[columnCount - 1]);
    }
  }

  public int get_ebusmask_feldnr ()
  {
    // Finds maskField by identity in the mask's field list; returns 0 when it is absent.
    for (int ctrix = 0; ctrix < mask.felder.size(); ctrix++)
    {
      if (maskField == (EbusMask.MaskField) mask.felder.elementAt(ctrix)) return ctrix;
    }
    return 0;  // default
  }

  /**
   * Issue a message.
   * @param message The message to be displayed
   */
  public void meldung(final String message)
  {
    // The message is shown from a new thread, so this method returns at once.
    Runnable s2 = new Runnable()
    {
      public void run()
      {
        ebus.__mess(0, 3, message);
      }
    };
    new Thread(s2).start();
  }

  /**
   * Move the selection by one row (unit scroll) or one page when the mouse wheel is moved.
   */
  public void mouseWheelMoved(MouseWheelEvent e)
  {
    // Ignored while a macro runs. Otherwise each wheel event becomes one Down or Up press for unit
    // scrolling, or one Page Down or Page Up press for block scrolling, sent to the table's first
    // key listener however many units were scrolled.
    synchronized (macro_sync)
    {
      if (macro_laeuft) return;
    }
    if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL)
    {
      if (e.getUnitsToScroll() > 0)
      {
        jtable.getKeyListeners()[0].keyPressed(new KeyEvent(jtable, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
          0, KeyEvent.VK_DOWN, ' '));
      }
      else
      {
        jtable.getKeyListeners()[0].keyPressed(new KeyEvent(jtable, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
          0, KeyEvent.VK_UP, ' '));
      }
    }
    else // Page UP or Page down
    {
      if (e.getUnitsToScroll() > 0)
      {
        jtable.getKeyListeners()[0].keyPressed(new KeyEvent(jtable, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
          0, KeyEvent.VK_PAGE_DOWN, ' '));
      }
      else
      {
        jtable.getKeyListeners()[0].keyPressed(new KeyEvent(jtable, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
          0, KeyEvent.VK_PAGE_UP, ' '));
      }
    }
  }

  /**
   * Remove the leading key from the list view rows and keep it in keys.
   */
  public void listview_bilder_entfernen()
  {
    // Example with formatSpec '|' and firstChar '*': 'A|B|C|D' keeps key 'A|B' and becomes
    // '*B,C|D'. The first field is dropped, firstChar is prepended, and the first remaining
    // separator becomes a comma; listview_original_tabelle reverses this.
    String sepzeich0 = ";";
    if (formatSpec.length() > 0) sepzeich0 = formatSpec.substring(0, 1);
    // store the original keys
    if (keys == null || keys.length < rowCount + 1)
    {
      keys = new String[rowCount + 1];
    }
    for (int i = 1; i <= rowCount; i++)
    {
      keys[i] = "";
      if (rows[i].length() > 0)
      {
        keys[i] =
          EbusStatic.substr(rows[i], sepzeich0, 1)
          + sepzeich0
          + EbusStatic.substr(rows[i], sepzeich0, 2);
      }
    }
    // reformat the rows
    for (int i = 1; i <= rowCount; i++)
    {
      int pos = rows[i].indexOf(sepzeich0);
      if (pos >= 0) rows[i] = rows[i].substring(pos + 1);
      rows[i] = new Character(firstChar).toString() + rows[i];
      if (formatSpec.length() > 0 && formatSpec.charAt(0) != ',')
      {
        pos = rows[i].indexOf(formatSpec.charAt(0));
        if (pos > 0) rows[i] = rows[i].substring(0, pos) + "," + rows[i].substring(pos+1);
      }
    }
  }   // listview_bilder_entfernen()

  /**
   * Restore the original list view rows with their keys.
   */
  public void listview_original_tabelle()
  {
    // Rebuilds each row from its key and the part after the first comma (character code 44):
    // '*B,C|D' with key 'A|B' gives 'A|B|C|D'. The rows must be in the form that
    // listview_bilder_entfernen produces.
    String sepzeich0 = ";";
    if (formatSpec.length() > 0) sepzeich0 = formatSpec.substring(0, 1);

    for (int i = 1; i <= rowCount; i++)
    {
      int pos = rows[i].indexOf(44);
      rows[i] = keys[i] + sepzeich0 + rows[i].substring(pos + 1);
    }
  }   // listview_original_tabelle()

  /**
   * Replace the preset values with the matching rows.
   */
  public void listview_voreinstellung_anpassen()
  {
    // Runs after the rows are rewritten. Each tab-separated preset is compared with the text after
    // the comma in a row's first field, so '*B,C|D' matches 'C'. The full rewritten row is
    // collected instead, so reloadRows can compare presets with rows directly. Presets without a
    // match are dropped.
    String tabString = (new Character('\t')).toString();

    String sepzeich0 = ";";
    String string1 = "";
    if (formatSpec.length() > 0) sepzeich0 = formatSpec.substring(0, 1);

    int count = EbusStatic.__instcount(initialValues, tabString) + 1;
    for (int i2 = 1; i2 <= count; i2++)
    {
      String selection = EbusStatic.substr(initialValues, tabString, i2);
      // run through the rows
      for (int i = 1; i <= rowCount; i++)
      {
        String first = EbusStatic.substr(rows[i], sepzeich0, 1);
        if (selection.equals(first.substring(first.indexOf(44) +1)))
        {
          string1+= rows[i];
          if (i2 < count) string1 += tabString;
          break;
        }
      }
    }
    initialValues = string1;
  }   // listview_voreinstellung_anpassen()

  /**
   * Copy the selected rows of a LISTVIEW table to variable 5.
   */
  public void listview_variable_setzen()
  {
    // For each selected row, the part after the comma is used. With prefixText set, every
    // separator in it is replaced by prefixText, so 'C|D' with prefix 'x' gives 'CxD'; otherwise
    // only the first field 'C' is kept. The rows are joined with the separator.
    String ebus_before = "";
    String bestrow;
    String sepzeich = formatSpec.substring(0, 1);
    if (!prefixText.equals("")) sepzeich = prefixText;
    int[]selectedRows = jtable.getSelectedRows();

    for (int i = 0; i < selectedRows.length; i++)
    {
      bestrow = rows[selectedRows[i] + 1];
      // remove the leading index
      int pos = bestrow.indexOf(44);
      if (pos >= 0) bestrow = bestrow.substring(pos+1);
      if (!prefixText.equals(""))
      {
        // replace the separators by the prefix text
        pos = bestrow.indexOf(formatSpec.charAt(0));
        while (pos >= 0)
        {
          bestrow = bestrow.substring(0, pos) + sepzeich + bestrow.substring(pos+1);
          pos = bestrow.indexOf(formatSpec.charAt(0));
        }
      }
      else
        // retrieve the first element
        bestrow = EbusStatic.substr(bestrow, formatSpec.substring(0, 1), 1);
      if (i > 0) ebus_before += formatSpec.substring(0, 1);
      ebus_before += bestrow;
    }
    ebus.variable_setzen_string(5, ebus_before);
  }   // listview_variable_setzen()

  /**
   * Delete the specified entries from the table and from the screen.
   *
   * @param item Item list to be deleted
   * @return Return code (0 = successful)
   */
  public int listview_delete(String item)
  {
    // Works on the restored rows and compares their field 3 with each item. With prefixText, the
    // item is split by it and part n is compared with row field n + 2, any single equal part
    // counting as a match. The first matching row is removed by shifting the later rows up.
    String sepzeich = formatSpec.substring(0, 1);
    boolean wit_prefix = false;
    boolean enthalten;
    if (!prefixText.equals("")) wit_prefix = true;
    // return the contents to the original state
    listview_original_tabelle();

    int count = EbusStatic.__instcount(item, sepzeich) + 1;
    for (int i2 = 1; i2 <= count; i2++)
    {
      String item2 = EbusStatic.substr(item, sepzeich, i2);
      // run through the rows
      enthalten = false;
      for (int i = 1; i <= rowCount; i++)
      {
        if (wit_prefix)
        {
          int cellIndex2 = EbusStatic.__instcount(rows[i], sepzeich) + 1;
          for (int i3 = 3; i3 <= cellIndex2; i3++)
          {
            if (EbusStatic.substr(rows[i], sepzeich, i3).equals(EbusStatic.substr(item2, prefixText, i3 - 2)))
            {
              enthalten = true;
              break;
            }
          }
        }
        else if (EbusStatic.substr(rows[i], sepzeich, 3).equals(item2))
        {
          enthalten = true;
        }
        if (enthalten)
        {
          for (int i3 = i; i3 < rowCount; i3++)
          {
            rows[i3] = rows[i3+1];
          }
          rowCount--;
          break;
        }
      }    // end of row scan
    }  // end of search for item 2

    // With no rows left, the select ends with retcode -7958 and the method returns 7958.
    if (rowCount < 1)
    {
      // no items left
      retcode = -7958;
      dialogBeenden();
      return 7958;
    }
    if (selectedLine > rowCount)  selectedLine = rowCount;
    aktZeile = selectedLine -1;

    // The rows are rewritten again at once, while the table reload is queued on the event thread.
    listview_bilder_entfernen();
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        reloadRows(0);
        tableModel.fireTableRowsDeleted(0, rowCount - 1);
        scrollToSelected();
      }
    } );
    return 0;
  }   // listview_delete()

  /**
   * Hilite the specified row.
   * @param selectedRow Selected row number
   * @return Return code (7953 if the row number is invalid)
   */
  public int listview_hilite(int selectedRow, int selectAll)
  {
    // selectAll 0 adds the row to the selection; any other value makes it the only selected row.
    if (selectedRow < 1 || selectedRow > rowCount) return 7953;
    if (selectAll == 0) jtable.addRowSelectionInterval(selectedRow-1, selectedRow-1);
    else                jtable.setRowSelectionInterval(selectedRow-1, selectedRow-1);
    return 0;
  }

  /**
   * Insert a new entry into a ebus.listview.
   * @param item Item to be inserted
   * @return Return code
   */
  public int listview_insert(String item)
  {
    formatSpec.substring(0, 1);
    // return the contents to the original state
    listview_original_tabelle();

    // The array holds index 0 plus rowCount rows; when full it is copied into one of rowCount + 2
    // entries, so 11 entries for 10 rows become 12. The item is appended in its original form and
    // then rewritten like the others.
    if (rowCount + 1 >= rows.length)
    {
      String [] erg = new String[rowCount + 2];
      for (int i1 = 1; i1 <= rowCount; i1++)
      {
        erg[i1] = rows[i1];
      }
      rows = erg;
    }

    rowCount++;
    rows[rowCount] = item;

    listview_bilder_entfernen();
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        reloadRows(0);
        tableModel.fireTableRowsInserted(0, rowCount - 1);
        scrollToSelected();
      }
    } );
    return 0;
  }   // listview_insert()

  /**
   * Process pending keyboard buffer entries for the specified component on the event thread.
   * @param comp Swing component which is ready to receive input
   */
  private void flushKeyBuffer(Component comp)
  {
    final Component f_comp = comp;

    // Checks the keyboard queue under tasten_sync and, only while an edit focus is pending, queues
    // the replay of buffered keys to comp on the event thread.
    synchronized (ebus.tasten_sync)
    {
      if ((ebus.tastaturPuffer.size() > 0) && focusPending)
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            ebus.tastaturPufferVerarbeiten(f_comp);
          }
        } );
      }
    }
  }

  /**
   * A cell renderer for Boolean values.
   */
  private static class CheckBoxRenderer
    extends JCheckBox
    implements TableCellRenderer
  {
    private Border border;
    private final EbusSelecta selecta;

    public CheckBoxRenderer (EbusSelecta selecta)
    {
      this.selecta = selecta;
      border = new EmptyBorder(1, 2, 1, 2);
      setOpaque(true);
      setBorder(border);
    }

    /**
     * Selected rows use the selection background, and unselected rows use the select's
     * defaultBackground. The selection foreground is used only for a selected cell without focus,
     * and the focused cell gets the focus border.
     */
    public Component getTableCellRendererComponent(
      JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column)
    {
      if (value instanceof Boolean)
      {
        setSelected(((Boolean) value).booleanValue());
      }

      setBackground(isSelected && !hasFocus ?
        table.getSelectionBackground() : table.getBackground());
      setForeground(isSelected && !hasFocus ?
        table.getSelectionForeground() : table.getForeground());
      if (!isSelected)
      {
        setForeground(table.getForeground());
        setBackground(selecta.defaultBackground);
      }
      else setBackground(table.getSelectionBackground());
      setFont(table.getFont());
      setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : border);
      setHorizontalAlignment(SwingConstants.CENTER);
      return this;
    }
  }   // class CheckBoxRenderer

  /**
   * Pairs an icon name with its icon for the icons list searched by findIcon.
   */
  private class IconEntry
  {
    String name;
    ImageIcon icon;

    public IconEntry (String name, ImageIcon icon)
    {
      this.name = name;
      this.icon = icon;
    }
  }

  /**
   * Cell information of a table row.
   */
  class Cell
  {
    String value;             // cell value
    int column;               // column number
    int type;                 // cell type
    BufferedImage image = null;    // current image
    BufferedImage altImage = null; // alternative image
    Graphics2D graphics = null;    // related Graphics2D object
    boolean checked = false;
    int   height    = -1;     // image height (-1: not yet set)
    int   width     = -1;     // image width
    int   row       = -1;     // row index
    int   extraInt  = -1;

    public Cell(String value, int column, int type)
    {
      this.value = value;
      this.column = column;
      this.type = type;
    }
  }
}
