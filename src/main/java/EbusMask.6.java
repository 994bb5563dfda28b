import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class EbusMask  implements Runnable  {

	int mode;
	public int hoehe;
	public int breite;
	public EbusWindow ebusWindow = null;
	private EbusWindow dialogWindow = null;

	int lastIndex = -1;

	private int caseIndex = -1;
	private boolean gotoFlag;

	private int counter = 0;

	public int anzahl_felder = 0;	// Anzahl der Felder in der Maske

	private JLabel statusLabel = null;

	private int byteCount = 0;

	public Vector boxen = new Vector(10,5);		// EbusBoxen dieser Maske

	public Vector felder = new Vector(10,5);		// Felder dieser Maske

	public int aktuelles_feld = 0;

	public int maske_init = 1;	// Initialisierungsflag

	private int savedPosition = 0;

	private int currentIndex = 0;

	private int baseCount = 0;

	private EbusMacroRetcode macroRetcode = null;

	private boolean busy = false;

	public boolean macro_laeuft = false;	// Makro laeuft
	public Object macro_sync = new Object();// Oject fuer synchronisation

	public Ebus ebus;

	private boolean enabled = true;

	private boolean changedFlag = false;

	public class MaskField implements
		KeyListener,
		ActionListener,
		ItemListener,
		FocusListener,
		ListSelectionListener,
		AdjustmentListener,
		CaretListener
	{
		public int column, columnIndex, sortOrder;
		public int height2;			// Hoehe
		private int maxLength2;				// Maximale Laenge
		public char fieldType, caseMode, fillChar;
		public double lowerBound, columnStart;
		private String allowedChars;				// Zulaessige Zeichen
		public String defaultValue;
		public JTextField textField;			// Textfeld
		JTextField editorField;		// Editor-Textfeld
		public EbusTextArea textArea;			// TextArea
		public EbusCheckBox checkBox;			// CheckBox
		public JScrollBar scrollBar;			// Scrollbar
		private Document document;
		public Component component;
		public int fontSet;
		public int macroNr;

		String lastValue;

		private boolean editable;
		public int pending;
		public double lineRow;					// Hoehe
		private double charCount;
		private double defaultWidth;
		public String caption;			// Beschriftung
		public Font font;					// Font
		private double rowUnits, colUnits;
		public boolean enabled;

		/**
		 * Converts the field's row/column units to pixel bounds and returns the index of the box
		 * that contains it, or -1 when none does; fields of type 'S' and 't' are never converted
		 * and always return -1. Bounds are applied to the component only when layoutPass is 1.
		 */
		public int layoutInBox( int layoutPass ){
		
			int boxIndex = -1;
			Insets insets = new Insets(0,0,0,0);
		
			// Maskenfelder, welche nicht in reinem Text geschrieben werden, auslesen
		
			if ( fieldType != 'S' && fieldType != 't' ){

				// Ggf. Koordinaten des Feldes umwandeln
			
				columnIndex = (int) ((lowerBound - 1.0) * (ebus.pixel_zeile + ebus.zeilen_abstand) + 1.0);
				column = (int) ((columnStart - 1.0) * ebus.pixel_spalte) + 1;
			
				height2 = (int) ((lineRow * (ebus.pixel_zeile+ ebus.zeilen_abstand)) - 1.0);
				// Width is charCount columns plus 7 pixels: 10 characters at 8 pixels each give
				// 87.
				sortOrder = (int)(charCount * ebus.pixel_spalte) + 7;

				if ( fieldType == 'A' || fieldType == 'a' || fieldType == 'E' ){
					if (charCount == 1)
						sortOrder = (int) (ebus.eb_alpha_len_1 * ebus.pixel_spalte) + 7;
					if (charCount == 2)
						sortOrder = (int) (ebus.eb_alpha_len_2 * ebus.pixel_spalte) + 7;
				}
				if (layoutPass == 1){
					if (fieldType == 'O') {
						height2 = (int)((rowUnits * (ebus.pixel_zeile + ebus.zeilen_abstand)));
						sortOrder = (int)((colUnits * ebus.pixel_spalte));
						// A defaultValue starting with 'H' marks a horizontal scrollbar, which
						// takes its preferred height when no row units are given; otherwise it is
						// vertical and takes its preferred width when no column units are given.
						if (defaultValue.charAt(0) == 'H') {
							if (rowUnits == 0)
								height2 = scrollBar.getUI().getPreferredSize(scrollBar).height;
						} else {
							if (colUnits == 0)
								sortOrder = scrollBar.getUI().getPreferredSize(scrollBar).width;
						}
					}
				}

				// A 'T' field without a width is sized to its caption in the field font.
				if (fieldType == 'T' && defaultWidth  == 0) {
					sortOrder = (int) (ebus.mainframe.getContentPane().getGraphics().getFontMetrics(font).stringWidth(caption));
					fontSet = 1;
				}
				

				// Feststellen, in welcher Box das Feld liegt

				for (int pass = 0; pass < boxen.size(); pass++) {
					
					EbusBox bx = (EbusBox) boxen.elementAt(pass);
					
					if (columnIndex >= bx.y + bx.diff_y &&
						columnIndex < bx.y + bx.hoehe - bx.diff_y &&
						column >= bx.x + bx.diff_x &&
						column < bx.x + bx.breite - bx.diff_x) {

						// Feld liegt in der Box

						insets = bx.getInsets();

						columnIndex = columnIndex - bx.y - insets.top;

						if (columnIndex < 0)
							columnIndex = 0;

						column = column - bx.x - insets.left;

						// Zentrierung berechnen

						if (bx.zentriert == 1 ) {
							sortOrder = (int) ( ebus.mainframe.getContentPane().getGraphics().getFontMetrics( bx.font ).stringWidth( caption ));
							column = (bx.breite-sortOrder)/2-insets.left;
						}
						
						// Keine negativen Koordinaten im Fenster erlaubt

						if (column < 0)
							column = 0;

						boxIndex = pass;
					}
				}
		
				// Masken-Eingabefeld anlegen
				if (layoutPass  == 1){
					if (component != null){
						component.setBounds(column, columnIndex, sortOrder, height2);
					}
				}

			}

			return boxIndex;

		}

		public void fireAsync(final boolean calledbyUser, final boolean setForceAsync) {
			if (!changedFlag) return;
	
			Runnable runZero = new Runnable() {
	
				public void run() {
	
					if (macroNr == 0) return;

					macro_ausfuehren(0, macroNr, 0, 0, calledbyUser ? 1 : 0, setForceAsync ? 1 : 0);
				}
			};
	
			Thread thread = new Thread(runZero);
	
			thread.start();
		} // endSub: fireAsync

		protected class MaskDocument extends PlainDocument {

			final MaskField field;

			protected MaskDocument (MaskField field) {
				this.field = field;
			}
		
			public void insertString (int offset, String str, AttributeSet a)
				throws BadLocationException {
			
				String usestr = "";
			
				for (int pass = 0; pass < str.length(); pass++) {
					// Each rejected character shows its own message; the allowed characters are
					// still inserted.
					if ( field.allowedChars.length() != 0 && field.allowedChars.indexOf(str.charAt(pass)) < 0) {
						EbusMask.this.meldung(ebus.getString("Zul\u00e4ssige Zeichen:") +" <" + field.allowedChars + ">");
					} else {
						usestr = usestr + str.substring(pass,pass+1);
					}
				}
			
				for (int pass = 0; pass < usestr.length(); pass++)
					if (usestr.charAt(pass) == '\u0080')
						usestr = usestr.substring(0,pass) +EbusMask.this.ebus.euroString.substring(0,1)+ usestr.substring(pass+1);

				// fillChar 'N' keeps only digits, letters and spaces, after the allowed-character
				// filter.
				if (field.fillChar == 'N') {
					String usestr2 = usestr;
					usestr = "";
					for (int pass = 0; pass < usestr2.length(); pass++) {
						if ( Character.isDigit(usestr2.charAt(pass)) || Character.isLetter(usestr2.charAt(pass)) || usestr2.charAt(pass) == ' ') {
							usestr = usestr + usestr2.substring(pass,pass+1);
						}
					}
				}

				if (field.caseMode  =='G')
					usestr = usestr.toUpperCase();

				if (field.caseMode  =='K')
					usestr = usestr.toLowerCase();
			
				int Caret = -1;

				if (field.textField != null) {
					Caret = field.textField.getCaretPosition();
				} else if (field.textArea != null) {
					Caret = field.textArea.getCaretPosition();
				} else if (field.editorField != null) {
					Caret = field.editorField.getCaretPosition();
				}

				// The first insert at caret 0 into a field just entered replaces its whole
				// content; clearing enabled afterwards means later inserts append or overwrite
				// instead.
				if (EbusMask.this.aktuelles_feld > 0 &&
					EbusMask.this.ebus.fieldmark_fl == 0 &&
					EbusMask.this.ebus.clear_fl == 0) {
					MaskField che_fld = (MaskField) EbusMask.this.felder.elementAt(EbusMask.this.aktuelles_feld-1);
					if (Caret == 0 && che_fld.enabled) {
						super.remove(0,getLength());
					}
					che_fld.enabled = false;
				}
			
				// With eb_insalpha 0 the field is in overwrite mode: as many characters as are
				// inserted are removed first, capped at the document end, and caret 0 forces
				// offset 0.
				if (EbusMask.this.ebus.eb_insalpha == 0 ) {

					int Laenge;

					if (Caret == 0) {
						Laenge = usestr.length();
						if (Laenge > getLength())
							Laenge = getLength();
						offset = 0;
					} else {
						Laenge = usestr.length();
						if (Laenge+offset > getLength())
							Laenge = getLength()-offset;
					}

					super.remove(offset,Laenge);

					// maxLength2 above 0 limits the total length and the inserted text is cut to
					// fit; 0 means no limit.
					if (getLength() + usestr.length() > field.maxLength2 &&
						field.maxLength2 > 0) {
						usestr = usestr.substring(0,field.maxLength2-getLength());
					}

					super.insertString(offset,usestr,a);

				} else {
					if (getLength() + usestr.length() > field.maxLength2 &&
						field.maxLength2 > 0) {
						usestr = usestr.substring(0,field.maxLength2-getLength());
					}

					super.insertString(offset,usestr,a);
				}

				// Macros run on their own thread and only after mask initialisation (maske_init
				// 0); an editable 'E' field starts both threads, the second with the last argument
				// 1.
				if (field.editable && field.macroNr != 0 && EbusMask.this.maske_init == 0) {
				
					Runnable r = new Runnable(){
						public void run(){
							EbusMask.this.macro_ausfuehren(0,field.macroNr,0,0,0,0);
						}
					}; 
					new Thread(r).start();
				}
				if (field.fieldType == 'E' && field.macroNr != 0 && EbusMask.this.maske_init == 0) {
					Runnable r = new Runnable() {
						public void run() {
							EbusMask.this.macro_ausfuehren(0,field.macroNr,0,0,0,1);
						}
					};
					new Thread(r).start();
				}
			
			} // endMethod: insertString

			public void remove (int offset, int len)
				throws BadLocationException {
			
				super.remove(offset,len);

				if (field.editable && field.macroNr != 0 && EbusMask.this.maske_init == 0) {
				
					Runnable r = new Runnable(){
						public void run(){
							EbusMask.this.macro_ausfuehren(0,field.macroNr,0,0,0,0);
						}
					}; 
					new Thread(r).start();
				}
				if (field.fieldType == 'E' && field.macroNr != 0 && EbusMask.this.maske_init == 0) {
					Runnable r = new Runnable(){
						public void run() {
							EbusMask.this.macro_ausfuehren(0,field.macroNr,0,0,0,1);
						}
					};
					new Thread(r).start();
				}
			
			} // endMethod: remove
				
		} // endClass: MaskDocument

		/**
		 * While a macro runs, a scrollbar change on an 'O' field is reverted to lastValue instead
		 * of being processed.
		 */
		public void adjustmentValueChanged(final AdjustmentEvent e) {

			if (!changedFlag)
			return;

			String al = new Integer(scrollBar.getValue()).toString();
                         
            if (lastValue.equals(al))
				return;

			synchronized (macro_sync) {
				if (macro_laeuft) {
					if (fieldType == 'O') {
						for (int pass = 0; pass < anzahl_felder; pass++)
							if ((MaskField) felder.elementAt(pass) == this)
								setText(pass+1,lastValue);
					}
					return;
				}
			}

			// Field numbers are 1-based positions in felder.
			int col = aktuelles_feld;
        
			for (int pass = 0; pass < anzahl_felder; pass++)
				if ((MaskField) felder.elementAt(pass) == this) {
					col = pass+1;
					break;
				}

			if (col < 1)
				return;
                                                                                                
			// Moving from another field first validates it; -1 from pruefenDatum aborts, otherwise
			// its value is stored and focus moves here before the macro runs asynchronously,
			// skipped while the knob is still dragged.
			if ((MaskField) felder.elementAt(aktuelles_feld-1) != this &&
				(ebus.button_fl == 1 || fieldType != 'O')) {
			
				int Ret = pruefenDatum();
				if (Ret == -1)
					return;
				storeFieldValue(aktuelles_feld);
				pending = 0;
				feldFocusParam(col,1,1);
			
                Runnable r = new Runnable(){
                        public void run(){
							if (macroNr != 0 && !e.getValueIsAdjusting() && async_aufruf(MaskField.this))
								macro_ausfuehren(0,macroNr,0,0,0,0);
						}
					};
		
				new Thread(r).start();
			
			} else {
				// Changes in the current field run the macro synchronously with this field's
				// number, or just store the value when there is no macro.
				if (macroNr != 0)
					macro_ausfuehren(0,macroNr,col,0,0,0);
				else
					storeFieldValue(col);
			}
		}

		public void valueChanged(final ListSelectionEvent e) {

			// Checked before the changedFlag test, so the decision reflects the state when the
			// event arrived.
			boolean async = async_aufruf(this);
                                                                                                
			if (!changedFlag)
				return;

			synchronized (macro_sync) {
				if (macro_laeuft) {
					ebus.getWindowTiefe();
					ebus.getWindowTiefe(ebusWindow);
					// During a running macro an asynchronous field moves focus and queues its
					// macro; otherwise an 'L' list selection is reset to lastValue.
					if (async && macroNr != 0) {
						for (int pass = 0; pass < anzahl_felder; pass++)
							if ((MaskField) felder.elementAt(pass) == this) {
								feldFocusParam(pass+1,1,1);
								break;
							}
						storeFieldValue(aktuelles_feld);
						ebus.e_listbox_change = 1;
						async_macro_ausfuehren(0,macroNr);
					} else {
						if (fieldType == 'L') {
							for (int pass = 0; pass < anzahl_felder; pass++)
								if ((MaskField) felder.elementAt(pass) == this)
									setText(pass+1,lastValue);
						}
					}
					return;
				}
			}
                                                                                                
			if (aktuelles_feld < 1)
				return;
                                                                                                
			if ((MaskField) felder.elementAt(aktuelles_feld-1) != this) {
                
				Runnable r = new Runnable(){
					public void run() {
							int   i = aktuelles_feld;
						                                                                                                
						for (int pass = 0; pass < anzahl_felder; pass++)
							if ((MaskField) felder.elementAt(pass) == MaskField.this) {
								i = pass+1;
								break;
							}
					
						if (aktuelles_feld > 0) {
							int Ret = pruefenDatum();
							if (Ret == -1)
								return;
						}
						storeFieldValue(aktuelles_feld);
				
						pending = 0;
						feldFocusParam(i,1,1);

						if (macroNr != 0 && !e.getValueIsAdjusting() && ebus.gr_listbox_fl == 1) {
							ebus.e_listbox_change = 1;
							macro_ausfuehren(0,macroNr,0,0,0,0);
						}
					}
				};
		
				new Thread(r).start();
			
			} else {
				if (macroNr != 0 && !e.getValueIsAdjusting()) {
					if (ebus.gr_listbox_fl == 1) {
						ebus.e_listbox_change=1;
						macro_ausfuehren(0,macroNr,0,0,0,0);
					}
				}
				storeFieldValue(aktuelles_feld);
			}
		}

		/**
		 * Any caret move clears the current field's enabled flag, so a later insert at caret 0 no
		 * longer clears the field.
		 */
		public void caretUpdate(CaretEvent e) {
			if (aktuelles_feld > 0) {
				MaskField che_fld = (MaskField) felder.elementAt(aktuelles_feld-1);
				che_fld.enabled = false;
			}
		}

	} // endClass: MaskField
                                                                                                
} // endClass: EbusMask
