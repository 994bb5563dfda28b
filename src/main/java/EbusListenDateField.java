/*
 * Turns every edit of a date field into an edit of the raw text followed by a full rebuild.
 * insertString and remove change a copy of the current text, and reformat regroups the digits into
 * the three parts and maps the caret. ersetzen then writes the result back through the super
 * methods and places the caret. reformat leaves its results in formatted, caretNeu and zuLang,
 * which the caller reads straight after.
 */
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

// Field, das bei Datumsfeldern (Maske ^^.^^.^^ oder ^^.^^.^^^^)
// statt JTextField-Dokument verwendet wird
class EbusListenDateField extends PlainDocument {
   /**
    * Document behind a date field: only digits and the date separator datum_tr are taken. The
    * three parts follow datum_format, two digits each and four for the year when maxLength is
    * 10; a full part gets the separator added before the next digit, and a separator typed early
    * ends a short part ("1.3.24"), which datum_pruefen later fills with zeros. Without
    * setTextField it acts as a plain document.
    */
   private String formatted;
   /**
    * Caret position in the rebuilt text, set by reformat and clamped to the text length in
    * ersetzen.
    */
   private int caretNeu;
   /**
    * Set by reformat when digits past the last part were dropped; insertString beeps on it.
    */
   private boolean zuLang;
   private JTextField textField;
   private Ebus ebus;
   private char trenner;
   /**
    * Digits per part, filled in by the constructor; always 2 or 4.
    */
   private int[] teilLaenge = new int[3];

   /**
    * Konstruktor
    *
    * @param ebus      Ebus-Container
    * @param owner     Eigentuemer des Textfields (wie beim Zahlenfeld, hier nicht gebraucht)
    * @param ebusMask  Maske des Feldes oder null (hier nicht gebraucht)
    * @param maxLength Laenge des Datums mit Trennzeichen (8 oder 10)
    */
   public EbusListenDateField(Ebus ebus, Object owner, EbusMask ebusMask, int maxLength) {
      this.ebus = ebus;
      this.trenner = ebus.datum_tr.charAt(0);
      for (int i = 0; i < 3; i++) {
         // Part i is described by the datum_format character at index 2i; only a 'J' there
         // together with maxLength 10 gets four digits, so with maxLength 8 every part keeps two.
         if (ebus.datum_format.charAt(i * 2) == 'J' && maxLength == 10) {
            teilLaenge[i] = 4;
         } else {
            teilLaenge[i] = 2;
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
    * Bringt Ziffern und Trennzeichen in Datumsform; Ergebnis in formatted, die Textposition
    * caretIn wird zu caretNeu.
    */
   private void reformat(String text, int caretIn) {
      // A separator at the start of a part or a third one is dropped; a digit beyond the last
      // part's length is dropped and sets zuLang.
      StringBuffer sb = new StringBuffer();
      int teil = 0;
      int anz = 0;
      caretNeu = -1;
      zuLang = false;
      for (int i = 0; i < text.length(); i++) {
         // caretIn is a raw-text position; it becomes the spot where that character lands in the
         // output, or the end when caretIn lies past the text.
         if (i == caretIn) {
            caretNeu = sb.length();
         }
         char c = text.charAt(i);
         if (c == trenner) {
            // E.g. "1..3" keeps one separator only, because the second one arrives with anz 0.
            if (anz > 0 && teil < 2) {
               sb.append(trenner);
               teil++;
               anz = 0;
            }
         } else {
            // E.g. with parts 2, 2, 2, the raw "010324" becomes "01.03.24", and a seventh digit
            // would be dropped.
            if (anz == teilLaenge[teil]) {
               if (teil == 2) {
                  zuLang = true;
                  continue;
               }
               sb.append(trenner);
               teil++;
               anz = 0;
            }
            sb.append(c);
            anz++;
         }
      }
      if (caretNeu < 0) {
         caretNeu = sb.length();
      }
      this.formatted = sb.toString();
   } // reformat


   /**
    * Text ersetzen und Caret setzen
    */
   private void ersetzen(AttributeSet a) throws BadLocationException {
      super.remove(0, getLength());
      super.insertString(0, formatted, a);
      // Guards against a caret that was mapped past the rebuilt text.
      if (caretNeu > getLength()) {
         caretNeu = getLength();
      }
      this.textField.setCaretPosition(caretNeu);
   }


   /**
    * Prueft, ob Eingabe Ziffer oder Datumstrenner ist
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
      // Edits a copy of the current text; pos moves only for accepted characters and ends as the
      // raw caret handed to reformat.
      StringBuffer sb = new StringBuffer(getText(0, getLength()));
      int pos = offset;
      for (int i = 0; i < inputStr.length(); i++) {
         char c = inputStr.charAt(i);
         if (!Character.isDigit(c) && c != trenner) {
            continue;   // nur Ziffern und Trennzeichen
         }
         if (c == trenner && (pos == 0 || sb.charAt(pos - 1) == trenner)) {
            continue;   // kein leerer Teil
         }
         if (ebus.eb_insnum == 0) {
            // Overwrite mode: a digit replaces the digit at the caret and steps over a separator;
            // a separator ends the current part, dropping its rest up to the next separator.
            if (c == trenner) {
               // E.g. "12.03.24" with the caret at 1 and '.' typed: the '2' is dropped, giving
               // "1.03.24" with the caret behind the separator.
               int naechster = sb.toString().indexOf(trenner, pos);
               if (naechster >= 0) {
                  sb.delete(pos, naechster);
               } else {
                  sb.insert(pos, c);
               }
            } else {
               // E.g. "01.03.24" with the caret at 2 and '5' typed steps over the '.' and gives
               // "01.53.24".
               if (pos < sb.length() && sb.charAt(pos) == trenner) {
                  pos++;
               }
               if (pos < sb.length()) {
                  sb.setCharAt(pos, c);
               } else {
                  sb.append(c);
               }
            }
         } else {
            // Insert mode can push digits past the last part; reformat drops them and zuLang makes
            // the beep.
            sb.insert(pos, c);
         }
         pos++;
      }
      reformat(sb.toString(), pos);
      if (zuLang) {
         ebus.beep();
      }
      ersetzen(a);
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
      String alt = getText(0, getLength());
      // Deleting only a separator is undone; the caret steps over it in the direction of the key
      // (Delete: forward, Backspace: back).
      if (length == 1 && alt.charAt(offset) == trenner) {
         if (textField.getCaretPosition() == offset) {
            textField.setCaretPosition(offset + 1);
         } else {
            textField.setCaretPosition(offset);
         }
         return;
      }
      // E.g. removing "01" from "01.03.24" leaves ".03.24"; the leading separator is dropped,
      // giving "03.24" with the caret at 0, so the parts shift left.
      reformat(alt.substring(0, offset) + alt.substring(offset + length), offset);
      ersetzen(null);
   } // remove
}
