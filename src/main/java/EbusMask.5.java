import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

/**
 * One mask: the fields it builds go into felder, the boxes they can be placed in go into boxen,
 * and mPanel is the container the next field is added to.
 */
public class EbusMask implements Runnable {

   /**
    * The 'E' spec in defaultValue is padded to this length, so the fixed offsets up to 36
    * (read-only flag) can be read without bounds checks.
    */
   private final int fieldSpecLength = 37;
   /**
    * The 'L' and 'M' specs are padded to this length, so offset 30 (list vertical scroll flag) is
    * always readable.
    */
   private final int listSpecLength = 31;

   int mode;

   private int doValue;
   private int voidValue;

   public EbusWindow ebusWindow = null;
   private EbusWindow dialogWindow = null;
   private EbusWindow activeWindow = null;
   private int activeHandle = -1;

   int aktiv_active = -1;
   int vn = -1;

   private int caseIndex = -1;
   private int activeIndex = -1;
   private int fieldCount = 0;
   
   private boolean gotoFlag;
   
   private int lineRows = 15;

   private int counter = 0;

   /**
    * Radio grouping searches only the first anzahl_felder entries of felder, while the label
    * target lookup walks all of felder.size().
    */
   public int anzahl_felder = 0;

   private JLabel statusLabel = null;

   private int tryCount = 0;
   private int byteCount = 0;

   private boolean gFlag = false;

   public JDialog dialog = null;
   public JWindow jwindow = null;

   //Zeichenflaeche für Felder
   public JPanel panel;

   /**
    * Every MaskField constructor resets this to panel and then switches it to a box when
    * layoutInBox(0) returns an index.
    */
   public JPanel mPanel;   // zeigt auf panel oder auf eine Box

   /**
    * Holds EbusBox entries; layoutInBox returns an index into this vector, or -1.
    */
   public Vector boxen = new Vector(10,5);

   /**
    * Holds MaskField entries; the constructor casts elements to MaskField when grouping radio
    * buttons and resolving label targets.
    */
   public Vector felder = new Vector(10,5);

   private int boxX = 0;
   private int boxY = 0;
   private int boxIndex = 0;
   private int bCounter = 0;

   private int elseCounter = 0;
   private int altFlags = 0; 

   private int colorIndex = 0;

   private EbusMacroRetcode macroRetcode = null;

   private boolean busy = false;

   public Window frame = null;

   public Ebus ebus;
   EbusMask maskOwner;

   private boolean enabled = true;

   private boolean changedFlag = false;


   /**
    * One field of a mask. The constructor builds the Swing component chosen by fieldType, adds it
    * to ownerMask.mPanel with this field as constraint, and registers this object as listener for
    * the events that component fires.
    */
   public static class MaskField implements KeyListener, ActionListener, ItemListener, FocusListener, ListSelectionListener, AdjustmentListener, CaretListener {

      public int column;
      public int columnIndex;
      public int sortOrder;     // breite
      public int height2;       // height

      private int maxLength2;

      private int digitCount;     // stellen vor dem .
      private int maxLength;
      private int decimals;

      public boolean hidden;
      public char fieldType;           // feld_art
      private char enableFlag;     // move/moveprotected
      private boolean initialized;
      public char caseMode;
      public char fillChar;
      private char altChar;
      public double lowerBound;
      public double colPos;
      private int fieldLength;     // feld_laenge
      public String fieldName;
      private String fieldTitle;
      private String allowedChars;
      public String defaultValue;
      public EbusLabel labelControl;
      public JTextField textField;
      JTextField editorField;      // fuer JComboBox
      public EbusTextArea textArea;
      public EbusCheckBox checkBox;
      public EbusRadioButton radioButton;
      public JComboBox comboBox;
      public JList listBox;
      public JScrollBar scrollBar;
      public EbusSelecta selecta;
      public EbusTabControl tabControl;
      public DefaultListModel listModel;
      public EbusButton button;
      private ButtonGroup buttonGroup;
      private Document document;

      public Component component;

      public int fontSet;

      private int textLength;
      private int height;
      private int spanCount;
      private int kindCode;
      public int macroNr;
      int alignment;
      int sortKey;
      private int units;
      private int voidValue;
      private int dateFlag;
      

      private Color selectedColor;
      private Color disabledColor;

      private Color background;
      private Color defaultForeground;
      private String previousValue = "";
      String lastValue = "";
      private int dirtyFlag = 0;
      private int anchor = 0;

      private boolean editable = false;

      private int tabIndex = 0;
      public int pending = 0;

      // fuer Komponenten ueber mehrere Zeilen
      public double lineRow;

      private double widthFactor;
      private double defaultWidth;

      public String caption;
      public Font font;      // oder Standard

      private double rowOffset;
      private double colOffset;

      private int sizeHint = 0;

      public boolean enabled = false;
      public int lineCount = 1;
      public int position = 0;
      
      final EbusMask ownerMask;

      /**
       * The parameter fieldTitle becomes caption, and fieldLabel becomes this.fieldTitle. Below,
       * this.fieldTitle is the input picture for 'A', 'a' and 'N' fields and the name of the
       * target field for 'T' labels. enableFlags needs at least four characters. fieldName,
       * fieldTitle, fieldLabel, defaultValue and mouseHelp are all dereferenced, so none may be
       * null.
       */
      public MaskField(EbusMask ownerMask, boolean hidden,             // versteckte Handle
                       char fieldType, double lowerBound, double colPos, double lineRow, double width, int fieldLength, String enableFlags, String fieldTitle,
                       String fieldName, String fieldLabel, String allowedChars, String defaultValue, String mouseHelp,  // Mouse-Help
                       int kindCode, int macroNr, int alignment, int sortKey, int units, int voidValue
      ) {
         this.ownerMask = ownerMask;
         
         int  index;
         int  holdingKey = -1;
         double d;

         initialized = true;

         this.hidden = hidden;
         this.fieldType = fieldType;

         this.fieldLength = fieldLength;

         enableFlag = enableFlags.charAt(0);
         caseMode = enableFlags.charAt(1);
         fillChar = enableFlags.charAt(2);
         altChar = enableFlags.charAt(3);

         maxLength2 = fieldLength;
         caption = fieldTitle;
         this.fieldName = fieldName;
         this.fieldTitle = fieldLabel;
         this.allowedChars = allowedChars;
         this.defaultValue = defaultValue;
         this.lowerBound = lowerBound;
         this.colPos = colPos;
         this.kindCode = kindCode;
         this.macroNr = macroNr;
         this.alignment = alignment;
         this.sortKey = sortKey;
         this.units = units;
         this.voidValue = voidValue;

         height = 1;
         spanCount = 1;

         font = ownerMask.ebus.standard_font;  // Default-Font

         // A '.' at position 0 does not count; only a dot later in the name sets anchor.
         index = this.fieldName.indexOf(".");
         if ( index > 0 )
            anchor = 1;

         // A lineRow of 0 means "use the size configured in ebus" for push buttons, check boxes
         // and radio buttons.
         if ( this.fieldType == 'B' && lineRow == 0 )
            lineRow = ownerMask.ebus.eb_push_size;
         if ( this.fieldType == 'P' && lineRow == 0 )
            lineRow = ownerMask.ebus.eb_push_size;
         if ( this.fieldType == 'C' && lineRow == 0 )
            lineRow = ownerMask.ebus.eb_check_size;
         if ( this.fieldType == 'R' && lineRow == 0 )
            lineRow = ownerMask.ebus.eb_radio_size;

         if ( this.fieldType == 'T' ) {

            if ( !defaultValue.equals("") ) {
               // The first three spec digits give tenths of a row. __getint yields an integer, so
               // the division drops the fraction: "025" gives 2 rows.
               d = ownerMask.ebus.__getint(defaultValue,0,3) / 10;
               lineRow = d;
               if ( lineRow == 0 )
                  lineRow = ownerMask.ebus.variable_holen(60);
            }
            // A label is always at least one row high.
            if ( lineRow == 0 )
               lineRow = 1;
         }

         this.lineRow = lineRow;
         widthFactor = width;
         defaultWidth = widthFactor;

         ownerMask.mPanel = ownerMask.panel;                       // Vorgabe default panel

         // Placement into a box must happen before the component is created, because every branch
         // adds its component to mPanel.
         index = ownerMask.layoutInBox(0);
         if ( index != -1 )
            ownerMask.mPanel = (EbusBox)ownerMask.boxen.elementAt(index);    // in Box

         decimals = 0;
         digitCount = 0;
         maxLength = 0;

         // For labels, check boxes and radio buttons, the first '&' marks the next character as
         // mnemonic and is removed. "&Save" gives caption "Save" and key 'S'. "Save&" only loses
         // the trailing '&' and sets no key. Later '&' characters stay in the caption.
         if (    this.fieldType == 'T'    // Label
                 || this.fieldType == 'C'    // CheckBox
                 || this.fieldType == 'R'    // RadioButton
         ) {

            index = this.caption.indexOf("&");
            if ( index >= 0 && index == this.caption.length()-1 ) {    // capt ending with '&'
               this.caption = this.caption.substring(0,index);
               index = -1;
            }
            if ( index >= 0 )
               holdingKey = Character.toUpperCase(this.caption.charAt(index+1));
            else
               holdingKey = -1;

            if ( index >= 0 )
               this.caption = this.caption.substring(0,index) + this.caption.substring(index+1);    // Remove '&'
         }


         // ((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((

         switch( fieldType ) {

            // -------------------------------------------------- Alpha

            case 'A' :
            case 'a' : // password

               // maxLength2 is reused here as the count of '&' positions in the picture. An empty
               // picture counts as all '&' and gets a MaskDocument.
               textLength = this.fieldTitle.length();
               maxLength2 = 0;
               for ( index = 0 ; index < textLength ; index++ ) {
                  if ( this.fieldTitle.charAt(index) == '&' ) {
                     maxLength2++;
                  }
               }
               // The document is picked here, and the cast on the later line relies on the same
               // test, so both conditions must stay identical.
               if ( maxLength2 !=  textLength )
                  document = new EbusListenAlphaField(ownerMask.ebus, ownerMask.maskOwner, this, textLength, this.fieldTitle, this.allowedChars);
               else
                  document = new MaskDocument(this);            // MaskDocument(Maskfield)
               if ( this.fieldType == 'a' )
                  textField = new EbusPasswordField(document, null, 0);
               else
                  textField = new EbusTextField(document, null, 0);
               // The alpha document needs the text field it belongs to, so this call must follow
               // the field's creation.
               if ( maxLength2 !=  textLength )
                  ((EbusListenAlphaField)document).setTextField(textField);
               component = textField;
               textField.setText(caption);
               textField.setLocation(column, columnIndex);
               textField.setSize(sortOrder, height2);
               if ( mouseHelp.length() > 0 )
                  textField.setToolTipText(mouseHelp);
               textField.addFocusListener(this);

               textField.setFont(ownerMask.ebus.field_font);
               if ( enableFlag == 'N' )
                  textField.setEnabled(false);
               ownerMask.mPanel.add(textField, this);
               textField.addCaretListener(this);
               textField.addKeyListener(this);

               // Record the component's initial colours; background and selectedColor start equal,
               // as do defaultForeground and disabledColor.
               selectedColor = textField.getBackground();
               disabledColor = textField.getForeground();
               background = selectedColor;
               defaultForeground = disabledColor;

               break;

            // -------------------------------------------------- Buttons

            case 'P' :                       // Push-Button, default-Push-Button
            case 'B' :

               button = new EbusButton(ownerMask.ebus, ownerMask.maskOwner, caption, defaultValue, column, columnIndex, sortOrder, height2, lineRow, 0);
               component = button;

               if ( ownerMask.ebus.eb_push_textcolor != null )
                  button.setForeground(ownerMask.ebus.eb_push_textcolor);

               // Only 'P' competes for the default button, and the first 'P' wins because an
               // existing default is never replaced. Mode 0 uses the main frame's root pane.
               // Otherwise the dialog is used if present, and jwindow then must be non-null.
               if ( this.fieldType == 'P'  ) {     // default push button
                  if ( ownerMask.mode == 0 ) {
                     if ( ownerMask.ebus.mainframe.getRootPane().getDefaultButton() == null )
                        ownerMask.ebus.mainframe.getRootPane().setDefaultButton(button);
                  } else if (ownerMask.dialog != null) {
                     if ( ownerMask.dialog.getRootPane().getDefaultButton() == null )
                        ownerMask.dialog.getRootPane().setDefaultButton(button);
                  } else {
                     if ( ownerMask.jwindow.getRootPane().getDefaultButton() == null )
                        ownerMask.jwindow.getRootPane().setDefaultButton(button);
                  }
               }
               // Without mouse help the button text serves as tooltip.
               if ( mouseHelp.length() > 0 ) {
                  button.setToolTipText(mouseHelp);
               } else {                                    // kein mouse-tooltip, dann button-text
                  button.setToolTipText(button.buttonText);
               }
               button.addFocusListener(this);

               if ( enableFlag == 'N' )
                  button.setEnabled(false);

               ownerMask.mPanel.add(button, this);
               button.addKeyListener(this);
               button.addActionListener(this);

               selectedColor = button.getBackground();
               disabledColor = button.getForeground();
               background = selectedColor;
               defaultForeground = disabledColor;

               break;


            // -------------------------------------------------- CheckBox

            case 'C' :
               if ( caption.length() == 0 )
                  checkBox = new EbusCheckBox(ownerMask.ebus, ownerMask.maskOwner, this.defaultValue, height2);
               else
                  checkBox = new EbusCheckBox(ownerMask.ebus, ownerMask.maskOwner, caption, this.defaultValue, height2);

               component = checkBox;

               if ( ownerMask.ebus.eb_check_textcolor != null )
                  checkBox.setForeground(ownerMask.ebus.eb_check_textcolor);

               if ( holdingKey != -1 )
                  checkBox.setMnemonic(holdingKey);

               checkBox.setLocation(column, columnIndex);
               checkBox.setFont(ownerMask.ebus.standard_font);
               // The width is taken from the preferred size after the font is set, so the box fits
               // the caption in that font.
               sortOrder = checkBox.getPreferredSize().width;
               checkBox.setSize(sortOrder, height2);
               if ( mouseHelp.length() > 0 ) {
                  checkBox.setToolTipText(mouseHelp);
               }
               checkBox.addFocusListener(this);
               if ( enableFlag == 'N' )
                  checkBox.setEnabled(false);
               ownerMask.mPanel.add(checkBox, this);
               checkBox.addKeyListener(this);
               checkBox.addItemListener(this);

               selectedColor = checkBox.getBackground();
               disabledColor = checkBox.getForeground();
               background = selectedColor;
               defaultForeground = disabledColor;

               break;


            // -------------------------------------------------- TextArea / MultilineTextField

            case 'E' :
               // After padding, the length test below always holds, so the spec offsets are read
               // for every 'E' field. Offsets 0-4 give the maximum length, 5-6 the line count, 8
               // the horizontal scroll flag, 12 the password flag, 15 the alignment and 36 the
               // read-only flag.
               while ( this.defaultValue.length() < ownerMask.fieldSpecLength )
                  this.defaultValue = this.defaultValue + " ";
               lineCount = 1;
               if ( this.defaultValue.length() >= ownerMask.fieldSpecLength ) {
                  maxLength2 = ownerMask.ebus.__getint(this.defaultValue,0,5);   // __maxlen
                  lineCount = ownerMask.ebus.__getint(this.defaultValue,5,2);    // __Zeilen
               }
               textLength = maxLength2;
               document = new MaskDocument(this);

               // A line count above 1 gives a scrolling text area; 0 or 1 gives a single-line
               // field.
               if ( lineCount > 1 ) {                            // jetzt textArea
                  textArea = new EbusTextArea(document);
                  JScrollPane scrollPane = new JScrollPane(textArea);

                  if ( this.defaultValue.charAt(8) == 'N' ) {     //  __scroll_hor==N
                     scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                     // Word wrap is switched on only when offsets 8 and 9 are both 'N'.
                     if ( this.defaultValue.charAt(9) == 'N' ) {  //  __scroll_ver==N
                        textArea.setLineWrap(true);
                        textArea.setWrapStyleWord(true);
                     }
                  } else                                         //  __scroll_hor==J
                     scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

                  if ( this.defaultValue.charAt(10) == 'N' )      //  __scroll_ver==N
                     scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                  else                                           //  __scroll_ver==J
                     scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

                  if ( this.defaultValue.charAt(36) == 'J' )     // ReadOnly
                     textArea.setEditable(false);

                  component = textArea;
                  textArea.setText(caption);
                  textArea.setLocation(column, columnIndex);
                  // Height covers whole lines including spacing, minus one pixel. With 3 lines,
                  // pixel_zeile 14 and zeilen_abstand 2: 3*16-1 = 47.
                  height2 = lineCount * ( ownerMask.ebus.pixel_zeile + ownerMask.ebus.zeilen_abstand ) - 1;

                  if ( mouseHelp.length() > 0 )
                     textArea.setToolTipText(mouseHelp);
                  textArea.addFocusListener(this);

                  textArea.setSize(sortOrder, height2);
                  textArea.setFont(ownerMask.ebus.standard_font);

                  if ( enableFlag == 'N' )                      // __f_mprot
                     textArea.setEnabled(false);

                  ownerMask.mPanel.add(scrollPane, this);
                  textArea.addCaretListener(this);
                  textArea.addKeyListener(this);

                  textArea.addMouseListener(new MouseAdapter() {
                     public void mouseClicked(MouseEvent e) {
                        if ( e.getButton() == MouseEvent.BUTTON3 ) {
                           return;
                        }
                     }
                  }
                  );
                  selectedColor = textArea.getBackground();
                  disabledColor = textArea.getForeground();
                  background = selectedColor;
                  defaultForeground = disabledColor;

               } else {                                                // normale Textarea mit nur einer Zeile
                  if ( this.defaultValue.length() >= ownerMask.fieldSpecLength
                          && this.defaultValue.charAt(12) == 'J' )       // PASSWORD    __pass
                     textField = new EbusPasswordField(document, null, 0);
                  else
                     textField = new EbusTextField(document, null, 0);

                  component = textField;
                  textField.setText(caption);
                  textField.setLocation(column, columnIndex);
                  textField.setSize(sortOrder, height2);
                  if ( mouseHelp.length() > 0 )
                     textField.setToolTipText(mouseHelp);
                  textField.addFocusListener(this);

                  // One row uses the shared field font. Other heights get a font built for that
                  // many rows.
                  if ( lineRow == 1 ) {
                     textField.setFont(ownerMask.ebus.field_font);              //    __GROESSE
                  } else {
                     Font f = ownerMask.ebus.fontErzeugen(lineRow, ownerMask.ebus.eb_field_font);  //    __GROESSE
                     textField.setFont(f);
                  }
                  if ( enableFlag == 'N' )                     // __f_mprot
                     textField.setEnabled(false);

                  if ( this.defaultValue.length() >= ownerMask.fieldSpecLength ) {
                     // Alignment letters are L, R and Z (centre); any other character keeps the
                     // field's default alignment.
                     switch( this.defaultValue.charAt(15) ) {
                        case 'L':
                           textField.setHorizontalAlignment(JTextField.LEFT);
                           break;
                        case 'R':
                           textField.setHorizontalAlignment(JTextField.RIGHT);
                           break;
                        case 'Z':
                           textField.setHorizontalAlignment(JTextField.CENTER);
                           break;
                     }
                  }

                  ownerMask.mPanel.add(textField, this);
                  textField.addCaretListener(this);
                  textField.addKeyListener(this);

                  textField.addMouseListener(new MouseAdapter() {
                     public void mouseClicked(MouseEvent e) {
                        if ( e.getButton() == MouseEvent.BUTTON3 ) {
                           return;
                        }
                     }
                  }
                  );
                  selectedColor = textField.getBackground();
                  disabledColor = textField.getForeground();
                  background = selectedColor;
                  defaultForeground = disabledColor;
               }
               break;


            // -------------------------------------------------- ListBox

            case 'L' :

               // Padding keeps offsets 2-3 (row count), 4 (horizontal scroll), 11-12 (font size),
               // 13 (bold), 14 (italic), 15-29 (font name) and 30 (vertical scroll) in range.
               while ( this.defaultValue.length() < ownerMask.listSpecLength )
                  this.defaultValue = this.defaultValue + " ";

               listModel = new DefaultListModel();

               int oldIndex = 0;
               int newIndex = this.caption.indexOf(";");
               int count    = 0;
               // Items are split on ';'. Empty items between separators are kept, but a trailing
               // empty item is dropped. "a;;b;" gives "a", "", "b" and count 3.
               while ( newIndex >= 0 ) {
                  String item = this.caption.substring(oldIndex,newIndex);
                  listModel.addElement(item);
                  oldIndex = newIndex+1;
                  newIndex = this.caption.indexOf(";",oldIndex);
                  count++;
               }
               String item = this.caption.substring(oldIndex);       // letzter Eintrag
               if ( !item.equals("") ) {
                  listModel.addElement(item);
                  count++;
               }

               listBox = new EbusListBox(listModel);
               component = listBox;

               String theFont = EbusStatic.__loeblank(this.defaultValue.substring(15,30));
               int fontSize = ownerMask.ebus.__getint(this.defaultValue,11,2);
               // Style 1 is bold and 2 italic, so both flags give 3, matching the Font style
               // constants.
               int style = 0;
               if ( this.defaultValue.charAt(13) == 'J' )                    // __fett
                  style = 1;
               if ( this.defaultValue.charAt(14) == 'J' )                    // __kursiv
                  style += 2;
               if ( fontSize == 0 )                                          // __gr
                  fontSize = ownerMask.ebus.eb_fonthoehe;
               // The shared standard font is reused only when no name, no style and the default
               // size are given. Any one of them creates a new Font.
               if ( theFont.length() == 0 && style == 0 && fontSize == ownerMask.ebus.eb_fonthoehe )  // keine Spezialfont
                  font = ownerMask.ebus.standard_font;
               else
                  font = new Font(theFont, style, fontSize);
               listBox.setFont(font);

               listBox.setLocation(column, columnIndex);
               if ( mouseHelp.length() > 0 )
                  listBox.setToolTipText(mouseHelp);
               listBox.addFocusListener(this);

               JScrollPane listScrollPane = new JScrollPane(listBox);
               if ( this.defaultValue.charAt(4) == 'N' )                                      // __xscroll==N
                  listScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
               if ( this.defaultValue.charAt(30) == 'N' )                                     // __y_scroll==N
                  listScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

               // A row count of 0 shows all items.
               int cnt = ownerMask.ebus.__getint(this.defaultValue,2,2);
               if ( cnt == 0 )
                  cnt = count;

               // getGraphics() returns null until the main frame's content pane is displayable, so
               // the frame must be showing before a list is built.
               FontMetrics fm = ownerMask.ebus.mainframe.getContentPane().getGraphics().getFontMetrics(font);

               // Each row takes the font height plus 2 pixels, plus 4 for the frame. If the list
               // would run below the main frame, the row count is cut to fit. With limit 25*16+1 =
               // 401, top 300 and 16-pixel rows, 10 rows need 464, so cnt becomes (401-300)/16 = 6
               // and height2 = 6*16+4 = 100.
               if ( columnIndex + cnt * (fm.getHeight()+2) +4 > ownerMask.ebus.mainframe_zeilen * ( ownerMask.ebus.pixel_zeile + ownerMask.ebus.zeilen_abstand ) +1 + 0 ) {
                  cnt = (    ( ownerMask.ebus.mainframe_zeilen * ( ownerMask.ebus.pixel_zeile + ownerMask.ebus.zeilen_abstand ) +1 )
                             - columnIndex ) / (fm.getHeight()+2);
               }
               height2 = cnt * (fm.getHeight()+2) + 4;

               listScrollPane.setSize(sortOrder, height2);
               listBox.setVisibleRowCount(cnt);

               if ( enableFlag == 'N' )
                  listBox.setEnabled(false);
               ownerMask.mPanel.add(listScrollPane, this);

               listBox.addMouseListener(new MouseAdapter() {
                  public void mouseClicked(MouseEvent e) {
                     int index;
                     if ( e.getButton() == MouseEvent.BUTTON3 ) {
                        index = listBox.locationToIndex(e.getPoint());
                        listBox.setSelectedIndex(index);
                        return;
                     }
                  }
               }
               );
               listBox.addKeyListener(this);
               listBox.addListSelectionListener(this);

               selectedColor = listBox.getBackground();
               disabledColor = listBox.getForeground();
               background = selectedColor;
               defaultForeground = disabledColor;

               break;


            //  --------------------------------------------------- ComboBox

            case 'M' :

               while ( this.defaultValue.length() < ownerMask.listSpecLength )
                  this.defaultValue = this.defaultValue + " ";

               comboBox = new EbusComboBox(ownerMask.maskOwner, this, ownerMask.ebus);
               component = comboBox;

               oldIndex = 0;
               newIndex = this.caption.indexOf(";");
               while ( newIndex >= 0 ) {
                  item = this.caption.substring(oldIndex,newIndex);
                  comboBox.addItem(item);
                  oldIndex = newIndex+1;
                  newIndex = this.caption.indexOf(";",oldIndex);
               }
               item = this.caption.substring(oldIndex);       // Letzter Eintrag
               if ( !item.equals("") )
                  comboBox.addItem(item);

               // The second padding to 45 runs after the item split, so it only affects the spec
               // offsets read below.
               while ( this.defaultValue.length() < 45 )
                  this.defaultValue = this.defaultValue + " ";

               theFont = EbusStatic.__loeblank(this.defaultValue.substring(15,30));
               fontSize = ownerMask.ebus.__getint(this.defaultValue,11,2);
               style = 0;
               if ( this.defaultValue.charAt(13) == 'J' )
                  style = 1;
               if ( this.defaultValue.charAt(14) == 'J' )
                  style += 2;
               if ( fontSize == 0 )
                  fontSize = ownerMask.ebus.eb_fonthoehe;
               if ( theFont.length() == 0 && style == 0 && fontSize == ownerMask.ebus.eb_fonthoehe )  // keine Spezialfont
                  font = ownerMask.ebus.standard_font;
               else {
                  font = new Font(theFont, style, fontSize);
                  height2 = ownerMask.ebus.mainframe.getContentPane().getGraphics().getFontMetrics(font).getHeight() + 4;
               }
               comboBox.setFont(font);

               // 'M' at offset 0 makes the combo editable. Offsets 5-9 give its maximum length,
               // which is set in maxLength2 before the MaskDocument is created from this field.
               if ( this.defaultValue.charAt(0) == 'M' ) {     // manuelles Editieren der Box erlaubt
                  comboBox.setEditable(true);
                  editable = true;
                  editorField = (JTextField)comboBox.getEditor().getEditorComponent();
                  editorField.addKeyListener(this);
                  editorField.addCaretListener(this);
                  editorField.addFocusListener(this);

                  maxLength2 = ownerMask.ebus.__getint(this.defaultValue,5,5);
                  document = new MaskDocument(this);
                  editorField.setDocument(document);
               }

               comboBox.setLocation(column, columnIndex);
               comboBox.setSize(sortOrder, height2);
               if ( (cnt=ownerMask.ebus.__getint(this.defaultValue,2,2)) > 0 )
                  ((EbusComboBox)comboBox).setRowCount(cnt);
               // If the popup at its maximum row count would run below the main frame, the row
               // count is cut to what fits. With limit 401, top 300, height2 20 and 8 rows,
               // 300+20+8*18 = 464 > 401, so rows become (401-300-20)/18 = 4.
               if ( columnIndex +                                        // obenRand + height liste + (zeilen * height liste)
                       + height2
                       + ((EbusComboBox)comboBox).getMaximumRowCount() * ( height2-2 )
                       > ownerMask.ebus.mainframe_zeilen * (ownerMask.ebus.pixel_zeile + ownerMask.ebus.zeilen_abstand) + 1 + 0
               ) {
                  ((EbusComboBox)comboBox).setRowCount((ownerMask.ebus.mainframe_zeilen * (ownerMask.ebus.pixel_zeile + ownerMask.ebus.zeilen_abstand) + 1 + 0
                          - columnIndex - height2)/(height2-2));
               }
               if ( mouseHelp.length() > 0 )
                  comboBox.setToolTipText(mouseHelp);
               if ( enableFlag == 'N' )
                  comboBox.setEnabled(false);
               comboBox.addKeyListener(this);
               comboBox.addFocusListener(this);
               ownerMask.mPanel.add(comboBox, this);
               comboBox.addActionListener(this);

               selectedColor = comboBox.getBackground();
               disabledColor = comboBox.getForeground();
               background = selectedColor;
               defaultForeground = disabledColor;

               break;


            // -------------------------------------------------- NumberTextField

            case 'N' :

               textLength = this.fieldTitle.length();

               decimals = 0;
               maxLength2 = 0;
               digitCount = 0;
               maxLength = 0;
               boolean decFlag = false;
               // '#' and '$' are digit positions. Those before the first '.' count in digitCount,
               // those after it in maxLength, and all of them in maxLength2. "###.##" gives 3, 2
               // and 5.
               for ( index = 0 ; index < textLength ; index++ ) {
                  if ( this.fieldTitle.charAt(index) == '#' || this.fieldTitle.charAt(index) == '$' ) {
                     maxLength2++;
                     if ( decFlag == false )
                        digitCount++;
                     else
                        maxLength++;
                  }  else if ( this.fieldTitle.charAt(index) == '.' ) {
                     decFlag = true;
                  }

               }

               // datumsfeld (maske)?
               if ( this.fieldTitle.charAt(0) == '^' ) {
                  dateFlag = 1;
                  // The date document is sized from the original picture length; the picture is
                  // rebuilt only afterwards.
                  document = new EbusListenDateField(ownerMask.ebus, this, ownerMask.maskOwner, textLength);
                  this.fieldTitle = "";
                  // The picture is rebuilt from the characters at offsets 0, 2 and 4 of
                  // datum_format, so that string needs at least five characters. Each part becomes
                  // "^^", or "^^^^" for the year when fieldLength is 10. Parts are joined with
                  // datum_tr, so "T.M.J" with "." and length 10 gives "^^.^^.^^^^".
                  for ( int i = 0 ; i < 3 ; i++ ) {
                     switch( ownerMask.ebus.datum_format.charAt(i*2) ) {

                        case 'J':                               // Jahr
                           this.fieldTitle = this.fieldTitle + new String("^^");
                           if ( this.fieldLength == 10 )         // vierstellig (maske)
                              this.fieldTitle = this.fieldTitle + new String("^^");
                           break;
                        case 'M':                               // Monat
                           this.fieldTitle = this.fieldTitle + new String("^^");
                           break;
                        case 'T':                               // Tag
                           this.fieldTitle = this.fieldTitle + new String("^^");
                           break;
                     }
                     if ( i<2 )
                        this.fieldTitle = this.fieldTitle + ownerMask.ebus.datum_tr;
                  }
               }  else {
                  index = this.fieldTitle.indexOf(".");
                  // decimals counts every character after the first '.', not only digit positions.
                  // "#,###.##" gives 2.
                  if ( index >= 0 )
                     decimals = this.fieldTitle.length() - index - 1;

                  document = new EbusListenNumField(ownerMask.ebus, this, ownerMask.maskOwner, textLength, decimals, digitCount, maxLength, this.defaultValue, this.fieldTitle, ownerMask.ebus.dezimal_punkt_str);
               }

               textField = new EbusTextField(document, null, 0);
               // dateFlag selects which document class the cast expects. It must match the branch
               // that created the document above.
               if ( dateFlag == 1 )
                  ((EbusListenDateField)document).setTextField(textField);
               else
                  ((EbusListenNumField)document).setTextField(textField);
               component = textField;
               if ( dateFlag == 1 )
                  textField.setHorizontalAlignment(JTextField.LEFT);
               else
                  textField.setHorizontalAlignment(JTextField.RIGHT);
               textField.setLocation(column, columnIndex);
               textField.setSize(sortOrder, height2);
               if ( mouseHelp.length() > 0 )
                  textField.setToolTipText(mouseHelp);
               textField.addFocusListener(this);

               textField.setFont(ownerMask.ebus.field_font);
               if ( enableFlag == 'N' )
                  textField.setEnabled(false);
               ownerMask.mPanel.add(textField, this);
               textField.addCaretListener(this);
               textField.addKeyListener(this);

               selectedColor = textField.getBackground();
               disabledColor = textField.getForeground();
               background = selectedColor;
               defaultForeground = disabledColor;

               break;


            // -------------------------------------------------- SCROLLBAAR

            case 'O' :

               // Orientierung
               // H=Horizontal V=Vertikal

               if ( this.defaultValue.charAt(0) == 'H' )
                  index = JScrollBar.HORIZONTAL;
               else
                  index = JScrollBar.VERTICAL;

               // Offsets 1-3 and 4-6 give height and width in tenths of rows and columns. "015"
               // gives 1.5 rows, which is 24 pixels at 16 pixels per row.
               rowOffset = ownerMask.ebus.__getint(this.defaultValue,1,3);   // __Y_POS
               rowOffset /= 10;
               colOffset = ownerMask.ebus.__getint(this.defaultValue,4,3);
               colOffset /= 10;

               height2 = (int)( rowOffset * ( ownerMask.ebus.pixel_zeile + ownerMask.ebus.zeilen_abstand ) );
               sortOrder = (int)( colOffset * ownerMask.ebus.pixel_spalte );

               // Festlegung Value, Min, Max  -  Scrollbalken bereich
               int val = ownerMask.ebus.__getint(this.defaultValue,17,5);    // __VALUE
               int min = ownerMask.ebus.__getint(this.defaultValue,7,5);;    // __MIN
               int max = val + ownerMask.ebus.__getint(this.defaultValue,12,5);;     // __PARAMETER

               scrollBar = new EbusScrollBar(index, min, val, min, max);
               scrollBar.addFocusListener(this);
               scrollBar.addKeyListener(this);
               scrollBar.addAdjustmentListener(this);

               scrollBar.addMouseListener(new MouseAdapter() {
                  public void mouseClicked(MouseEvent e) {
                     if ( e.getButton() == MouseEvent.BUTTON3 ) {
                        return;
                     }
                  }
               }
               );
               // A zero thickness across the bar takes the UI's preferred size in that direction
               // only; the length stays as given.
               if ( this.defaultValue.charAt(0) == 'H' ) {
                  if ( rowOffset == 0 )
                     height2 = scrollBar.getUI().getPreferredSize(scrollBar).height;
               } else {
                  if ( colOffset == 0 )
                     sortOrder = scrollBar.getUI().getPreferredSize(scrollBar).width;
               }

               component = scrollBar;
               if ( enableFlag == 'N' )
                  scrollBar.setEnabled(false);

               scrollBar.setLocation(column, columnIndex);
               scrollBar.setSize(sortOrder, height2);
               if ( mouseHelp.length() > 0 )
                  scrollBar.setToolTipText(mouseHelp);
               ownerMask.mPanel.add(scrollBar, this);

               selectedColor = scrollBar.getBackground();
               disabledColor = scrollBar.getForeground();
               background = selectedColor;
               defaultForeground = disabledColor;

               break;


            // -------------------------------------------------- RadioButton

            case 'R' :

               if ( caption.length() == 0 )
                  radioButton = new EbusRadioButton(ownerMask.ebus, ownerMask.maskOwner, this.defaultValue, height2);
               else
                  radioButton = new EbusRadioButton(ownerMask.ebus, ownerMask.maskOwner, caption, this.defaultValue, height2);

               component = radioButton;

               if ( ownerMask.ebus.eb_radio_textcolor != null )
                  radioButton.setForeground(ownerMask.ebus.eb_radio_textcolor);

               // gleiche Gruppe wie ein vorhandener RadioButton mit gleichem Namen
               boolean flag = false;
               for ( int i = 0 ; i  < ownerMask.anzahl_felder ; i++ ) {
                  MaskField mf = (MaskField)ownerMask.felder.elementAt(i);
                  if ( mf.fieldType == 'R' && mf.fieldName.equals(this.fieldName) ) {
                     mf.buttonGroup.add(radioButton);
                     buttonGroup = mf.buttonGroup;
                     flag = true;
                     break;
                  }
               }

               if ( flag == false ) {
                  buttonGroup = new ButtonGroup();
                  buttonGroup.add(radioButton);
               }
               if ( holdingKey != -1 )
                  radioButton.setMnemonic(holdingKey);
               radioButton.setLocation(column, columnIndex);
               radioButton.setFont(ownerMask.ebus.standard_font);
               // The width is taken from the preferred size after the font is set.
               sortOrder = radioButton.getPreferredSize().width;
               radioButton.setSize(sortOrder, height2);
               if ( mouseHelp.length() > 0 )
                  radioButton.setToolTipText(mouseHelp);

               if ( enableFlag == 'N' )
                  radioButton.setEnabled(false);
               radioButton.addFocusListener(this);
               ownerMask.mPanel.add(radioButton, this);
               radioButton.addKeyListener(this);
               radioButton.addActionListener(this);

               selectedColor = radioButton.getBackground();
               disabledColor = radioButton.getForeground();
               background = selectedColor;
               defaultForeground = disabledColor;

               break;


            // --------------------------------------------------

            case 'S' :
               return;

            // -------------------------------------------------- LABEL

            case 'T' :

               if ( caption.length() == 0 )
                  labelControl = new EbusLabel(ownerMask.maskOwner, this, ownerMask.ebus, lineRow);
               else
                  labelControl = new EbusLabel(ownerMask.maskOwner, this, ownerMask.ebus, caption, lineRow);

               component = labelControl;

               String labelFont = "";
               int labelSize = 0;

               // Vorgaben fuer einzeiliges label
               if ( this.defaultValue.length() >= 33
                       && lineRow == 1.0 ) {
                  switch( this.defaultValue.charAt(23) ) {                            // Laenge 33
                     case 'L':
                        labelControl.setHorizontalAlignment(JLabel.LEFT);
                        break;
                     case 'R':
                        labelControl.setHorizontalAlignment(JLabel.RIGHT);
                        break;
                     case 'Z':
                        labelControl.setHorizontalAlignment(JLabel.CENTER);
                        break;
                  }
               } else
                  labelControl.setHorizontalAlignment(JLabel.LEFT);

               // Vorgaben fuer mehrzeilige Labels
               if ( this.defaultValue.length() >= 33
                       && lineRow != 1.0 ) {
                  switch( this.defaultValue.charAt(23) ) {                            // Laenge 33
                     case 'L':
                        labelControl.setHorizontalAlignment(0.0f);
                        break;
                     case 'R':
                        labelControl.setHorizontalAlignment(1.0f);
                        break;
                     case 'Z':
                        labelControl.setHorizontalAlignment(0.5f);     // zentriert
                        break;
                  }

                  if ( this.defaultValue.charAt(25) == 'J' ) {
                     labelControl.ta.setLineWrap(  false );
                     labelControl.ta.setWrapStyleWord( false );
                  }
               }

               // enrahmen
               if ( this.defaultValue.length() >= 33 ) {
                  if ( (this.defaultValue.charAt(29) == 'J')     // enrahmen
                          && (this.defaultValue.charAt(30) == 'J') ) {   // vertieft

                     labelControl.setBorder(ownerMask.rahmen(13));

                  } else if ( this.defaultValue.charAt(30) == 'J') { // vertieft

                     labelControl.setBorder(ownerMask.rahmen(12));

                  } else if ( this.defaultValue.charAt(28) == 'J') { // erhaben

                     labelControl.setBorder(ownerMask.rahmen(11));

                  } else if ( this.defaultValue.charAt(29) == 'J') { // enrahmen

                     labelControl.setBorder(ownerMask.rahmen(11));

                  }  else if ( this.defaultValue.charAt(27) == 'J') { // Leerrahmen

                     labelControl.setBorder(ownerMask.rahmen(1));

                  }

                  // font
                  labelFont = EbusStatic.__loeblank(this.defaultValue.substring(8, 23));
                  // An empty font name falls back to the string from ebus variable 5.
                  if ( labelFont.equals("") ) {
                     labelFont = EbusStatic.__loeblank(ownerMask.ebus.variable_holen_string(5));
                  }
                  labelSize = ownerMask.ebus.__getint(this.defaultValue,6,2);
                  // Integer division drops tenths: "125" gives width 12 columns.
                  widthFactor = ownerMask.ebus.__getint(this.defaultValue,3,3) / 10;    // v_label

                  if ( this.defaultValue.charAt(24) == 'J' )                       // disabled
                     labelControl.setEnabled(false);
               }

               if ( holdingKey != -1 )
                  labelControl.setDisplayedMnemonic(holdingKey);

               // this.fieldTitle names the field this label points to. Only fields already in
               // felder can be found, and the first match wins.
               if ( this.fieldTitle.length() > 0 ) {     // Selektion
                  for ( int i = 0 ; i < ownerMask.felder.size() ; i++ ) {
                     MaskField mf = (MaskField)ownerMask.felder.elementAt(i);
                     if ( mf.fieldName.equals(this.fieldTitle) ) {
                        labelControl.setLabelFor(mf.component);
                        break;
                     }
                  }
               }

               // Any non-empty spec sizes the label from lineRow and widthFactor without row
               // spacing, plus 7 pixels of width. 2 rows at 14 pixels give 28; 10 columns at 8
               // pixels give 87. With an empty spec, height2 and sortOrder are left as they are.
               if ( this.defaultValue.length() > 0 ) {
                  height2 = (int)( lineRow * ownerMask.ebus.pixel_zeile );
                  sortOrder = (int)( widthFactor * ownerMask.ebus.pixel_spalte ) + 7;
               }


               // labelFont and labelSize stay "" and 0 when the spec is shorter than 33
               // characters.
               labelControl.berechneFont(labelFont,labelSize);

               labelControl.setLocation(column, columnIndex);
               labelControl.setSize(sortOrder, height2);
               if ( mouseHelp.length() > 0 )
                  labelControl.setToolTipText(mouseHelp);

               // EbusLabel provides either la or ta. A text area gets this field's focus listener
               // and the frame's background, so frame must be non-null here.
               if ( labelControl.la != null )
                  ownerMask.mPanel.add(labelControl.la, this);
               else {
                  ownerMask.mPanel.add(labelControl.ta, this);
                  labelControl.ta.addFocusListener(this);
                  selectedColor = ownerMask.frame.getBackground();
                  labelControl.ta.setBackground(selectedColor);
               }
               break;

            // --------------------------------------------------

            case 't' :
               return;

         }

         // Mouse listeners go on the component that is actually in the panel. For a combo box,
         // mouse events reach its child components rather than the box itself, so each child
         // present now gets its own listeners.
         Component x = component;
         if ( fieldType == 'M' ) {
            Component y[] = comboBox.getComponents();
            for ( int i = 0 ; i < y.length ; i++ ) {
               y[i].addMouseMotionListener(ownerMask.new MouseTracker(this));
               y[i].addMouseListener(new EbusMouseAdapter(ownerMask.ebus, ownerMask.maskOwner, this, ownerMask.ebusWindow));
            }
         } else {
            if ( labelControl != null ) {
               if ( labelControl.la != null )
                  x = labelControl.la;
               else
                  x = labelControl.ta;
            }
            x.addMouseMotionListener(ownerMask.new MouseTracker(this));

            x.addMouseListener(new EbusMouseAdapter(ownerMask.ebus, ownerMask.maskOwner, this, ownerMask.ebusWindow));       // S_I+K
         }

         // Every field that gets this far ends with height 0.
         height = 0;

      }  // constructor
   }  // maskfield

}  // EbusMask
