/*
 * Keeps a Swing text field in the shape of its input mask while the user types or deletes. Each
 * insert or remove takes the input characters out of the current text with eingabe and edits that
 * string at the input index found by eingabePos. Then ersetzen rebuilds the whole text through
 * reformat and moves the caret back with textPos. Both overridden methods end in super calls only,
 * so the rebuild never re-enters them.
 */
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

// Field, das bei alphanumerischen Feldern mit Eingabemaske
// (z.B. "&&&-&&&&") statt JTextField-Dokument verwendet wird
class EbusListenAlphaField extends PlainDocument {
   /**
    * Document behind an alpha text field with a picture: each '&' of the mask takes one input
    * character, every other mask character stands fixed in the text. The text is always kept in
    * mask form, so a text position is a mask position; without setTextField it acts as a plain
    * document.
    */
   private String mask, allowedChars;
   /**
    * Output of reformat, read straight after by ersetzen; it means nothing between calls.
    */
   private String formatted;
   /**
    * Besides switching masking on, this is where the caret is placed after every rebuild.
    */
   private JTextField textField;
   private Ebus ebus;
   private Object maskOwner;   // EbusMask oder EbusSelecta
   /**
    * Read for caseMode, fillChar, the one-shot enabled flag and the last key code; an owner of any
    * other type supplies none of these.
    */
   private Object owner;       // EbusMask.MaskField oder EbusSelecta
   /**
    * Caps both the rebuilt text and every caret position that textPos returns.
    */
   private int maxLength;
   /**
    * Upper bound for the input string in insertString; e.g. "&&&-&&&&" gives 7.
    */
   private int maxInput;       // Anzahl '&' in der Maske

   /**
    * Konstruktor
    *
    * @param ebus         Ebus-Container
    * @param maskOwner    Maske (EbusMask) oder Selecta des Feldes
    * @param owner        Eigentuemer des Textfields (EbusMask.MaskField oder EbusSelecta)
    * @param maxLength    Maximal moegliche Stellenzahl im Text
    * @param mask         Maske der Eingabe ('&' = ein Zeichen)
    * @param allowedChars zulaessige Zeichen, leer = alle
    */
   public EbusListenAlphaField(Ebus ebus, Object maskOwner, Object owner,
                               int maxLength, String mask, String allowedChars) {
      this.ebus = ebus;
      this.maskOwner = maskOwner;
      this.owner = owner;
      this.maxLength = maxLength;
      this.mask = mask;
      this.allowedChars = allowedChars;
      this.maxInput = 0;
      for (int i = 0; i < mask.length(); i++) {
         if (mask.charAt(i) == '&') {
            this.maxInput++;
         }
      }
   } // Konstruktor


   /**
    * Setze das Textfield
    *
    * @param textField Das Textfield
    */
   public void setTextField(JTextField textField) {
      this.textField = textField;
   }


   /**
    * Die eingegebenen Zeichen (die an den '&'-Stellen) eines Textes
    */
   private String eingabe(String text) {
      StringBuffer sb = new StringBuffer();
      // Stops at the shorter of text and mask; e.g. mask "&&-&&" and text "AB-C" give "ABC".
      for (int i = 0; i < text.length() && i < mask.length(); i++) {
         if (mask.charAt(i) == '&') {
            sb.append(text.charAt(i));
         }
      }
      return sb.toString();
   }


   /**
    * Anzahl der Eingabezeichen vor der Textposition pos
    */
   private int eingabePos(int pos) {
      int anz = 0;
      // E.g. with "&&-&&", pos 3 gives 2 and pos 4 gives 3; a pos past the mask counts every '&'.
      for (int i = 0; i < pos && i < mask.length(); i++) {
         if (mask.charAt(i) == '&') {
            anz++;
         }
      }
      return anz;
   }


   /**
    * Textposition direkt hinter dem anz-ten Eingabezeichen (0 = Anfang)
    */
   private int textPos(int anz) {
      int pos = 0;
      // Inverse of eingabePos: with "&&-&&", anz 2 gives 2 and anz 3 gives 4, behind the 'C' that
      // follows the '-'. An anz beyond the number of '&' gives the mask length.
      for (int i = 0; i < mask.length() && anz > 0; i++) {
         if (mask.charAt(i) == '&') {
            anz--;
         }
         pos = i + 1;
      }
      // Clamped because the text can end before the mask does.
      if (pos > getLength()) {
         pos = getLength();
      }
      if (pos > maxLength) {
         pos = maxLength;
      }
      return pos;
   }


   /**
    * Eingabezeichen in die Maske stellen; Ergebnis in formatted
    */
   private void reformat(String eingabe) {
      // A fixed mask character is shown only when more input follows it, or when every '&' is
      // filled: with "&&-&&", "AB" stays "AB" and "ABC" becomes "AB-C".
      StringBuffer sb = new StringBuffer();
      int e = 0;
      for (int i = 0; i < mask.length(); i++) {
         if (mask.charAt(i) == '&') {
            if (e >= eingabe.length()) {
               break;
            }
            sb.append(eingabe.charAt(e));
            e++;
         } else {
            if (e >= eingabe.length() && eingabe.length() < maxInput) {
               break;
            }
            sb.append(mask.charAt(i));
         }
      }
      this.formatted = sb.toString();
      // When maxLength is shorter than the mask, this cut can also drop input characters.
      if (this.formatted.length() > maxLength) {
         this.formatted = this.formatted.substring(0, maxLength);
      }
   } // reformat


   /**
    * Text ersetzen und Caret setzen
    */
   private void ersetzen(String eingabe, int caretEingabe, AttributeSet a)
         throws BadLocationException {
      reformat(eingabe);
      // The super versions are called so the rebuilt text isn't filtered again; the whole text is
      // replaced even for a one-key edit.
      super.remove(0, getLength());
      super.insertString(0, formatted, a);
      // The caret arrives as an input index and is mapped into the formatted text here; textField
      // must already be set.
      this.textField.setCaretPosition(textPos(caretEingabe));
   }


   /**
    * Prueft die Eingabe gegen Maske und zulaessige Zeichen
    *
    * @param offset Ort innerhalb der Eingabe, wo was eingefuegt wird
    * @param inputStr Der in das Textfeld einzufügende String
    * @param a Attribute Set
    * @throws BadLocationException bei Fehlern
    */
   public void insertString(int offset, String inputStr, AttributeSet a)
         throws BadLocationException {
      if (this.textField == null) {
         super.insertString(offset, inputStr, a);
         return;
      }
      // Working copy of the typed characters only; the fixed mask characters are added back by
      // reformat.
      String altEingabe = eingabe(getText(0, getLength()));

      // Like the plain mask document: the first key at caret 0 in a field just entered replaces
      // its content, unless field marking or clear mode is on.
      char caseMode = ' ';
      char fillChar = ' ';
      if (owner instanceof EbusMask.MaskField) {
         EbusMask.MaskField mf = (EbusMask.MaskField)owner;
         caseMode = mf.caseMode;
         fillChar = mf.fillChar;
         // enabled is cleared on the first insert even when the caret isn't at 0, so only one key
         // can ever trigger the replace.
         if (ebus.fieldmark_fl == 0 && ebus.clear_fl == 0 && mf.enabled) {
            if (textField.getCaretPosition() == 0) {
               altEingabe = "";
               offset = 0;
            }
            mf.enabled = false;
         }
      }

      // Walks the input along the mask from offset: a fixed mask character in the input at its
      // own place is skipped, any other character goes to the next '&'. So "AB-CD" and "ABCD"
      // both give the input "ABCD" for the mask "&&-&&".
      StringBuffer neu = new StringBuffer();
      boolean abgelehnt = false;
      // mpos is the mask position the next character would land on; rejected or dropped characters
      // don't move it.
      int mpos = offset;
      for (int i = 0; i < inputStr.length(); i++) {
         char c = inputStr.charAt(i);
         if (mpos < mask.length() && mask.charAt(mpos) != '&') {
            if (c == mask.charAt(mpos)) {
               mpos++;
               continue;
            }
            while (mpos < mask.length() && mask.charAt(mpos) != '&') {
               mpos++;
            }
         }
         if (c == '\u0080') {
            c = ebus.euroString.charAt(0);
         }
         // Each rejected character is dropped, but the message or beep below comes only once per
         // call.
         if (allowedChars.length() != 0 && allowedChars.indexOf(c) < 0) {
            abgelehnt = true;
            continue;
         }
         // fillChar 'N' keeps only digits, letters and spaces.
         if (fillChar == 'N' && !Character.isLetterOrDigit(c) && c != ' ') {
            continue;
         }
         if (caseMode == 'G') {
            c = Character.toUpperCase(c);
         }
         if (caseMode == 'K') {
            c = Character.toLowerCase(c);
         }
         neu.append(c);
         mpos++;
      }
      if (abgelehnt) {
         if (maskOwner instanceof EbusMask) {
            ((EbusMask)maskOwner).meldung(ebus.getString("Zul\u00e4ssige Zeichen:") + " <" + allowedChars + ">");
         } else {
            ebus.beep();
         }
      }

      // Input index of the insert point, clamped so that a caret beyond the typed input appends.
      int k = eingabePos(offset);
      if (k > altEingabe.length()) {
         k = altEingabe.length();
      }
      String neuEingabe;
      if (ebus.eb_insalpha == 0) {
         // Overwrite mode: the new characters replace as many old ones from the caret on.
         int ende = k + neu.length();
         if (ende > altEingabe.length()) {
            ende = altEingabe.length();
         }
         // E.g. old "ABCD", k 1, new "X" gives "AXCD"; at the end of the input it simply appends.
         neuEingabe = altEingabe.substring(0, k) + neu + altEingabe.substring(ende);
      } else {
         // Insert mode: what does not fit any more is dropped from the new characters.
         if (altEingabe.length() + neu.length() > maxInput) {
            // E.g. maxInput 4, old "ABC", new "XY": only "X" is kept.
            neu.setLength(Math.max(0, maxInput - altEingabe.length()));
         }
         neuEingabe = altEingabe.substring(0, k) + neu + altEingabe.substring(k);
      }
      // Overwrite mode can grow past maxInput when it appends, e.g. old "ABC", k 2, new "XYZ"
      // gives "ABXYZ", cut to "ABXY".
      if (neuEingabe.length() > maxInput) {
         neuEingabe = neuEingabe.substring(0, maxInput);
      }
      // The caret goes behind the last new character. Traced with "&&-&&": old "AB" and key "C" at
      // text offset 2 give k 2, input "ABC", text "AB-C" and caret textPos(3) = 4.
      ersetzen(neuEingabe, Math.min(k + neu.length(), neuEingabe.length()), a);
   } // insertString


   /**
    * Reduziere den Text um length Zeichen bei offset
    *
    * @param offset Offset im Text
    * @param length Anzahl der zu loeschenden Stellen
    * @throws BadLocationException bei Fehlern
    */
   public void remove(int offset, int length)
         throws BadLocationException {
      if (this.textField == null || length == 0) {
         super.remove(offset, length);
         return;
      }
      String altEingabe = eingabe(getText(0, getLength()));
      // The text range becomes the input range [von, bis); e.g. in "AB-CD", offset 1 and length 1
      // give 1..2 and drop "B".
      int von = eingabePos(offset);
      int bis = eingabePos(offset + length);
      // Only fixed mask characters hit: Backspace removes the input character before them, any
      // other key the one after them.
      if (von == bis) {
         // taste stays 0 for any other owner, which counts as a forward delete.
         int taste = 0;
         if (owner instanceof EbusMask.MaskField) {
            taste = ((EbusMask.MaskField)owner).lastKeyCode;
         }
         if (owner instanceof EbusSelecta) {
            taste = ((EbusSelecta)owner).last_key_pressed;
         }
         // E.g. in "AB-CD", deleting the '-' with Backspace removes "B" and leaves "AC-D" with
         // caret 1; any other key removes "C" and leaves "AB-D" with caret 2.
         if (taste == KeyEvent.VK_BACK_SPACE) {
            if (von > 0) {
               von--;
            }
         } else {
            if (bis < altEingabe.length()) {
               bis++;
            }
         }
      }
      // The caret ends at the start of the removed input range.
      ersetzen(altEingabe.substring(0, von) + altEingabe.substring(bis), von, null);
   } // remove
}
