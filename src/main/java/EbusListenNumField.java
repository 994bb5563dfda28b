import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

// Field, das auf EbusSelecta bei numerischen
// Variablen statt JTextField verwendet wird
@SuppressWarnings("deprecation")
class EbusListenNumField extends PlainDocument {
   /**
    * Document behind a numeric text field; every insert and remove is re-run through the mask, and
    * without setTextField it acts as a plain document.
    */
   private String oldText, newText, digits, formatted;
   private int maxIntDigits, decimalPlaces;
   private String mask, format;
   private JTextField textField;
   private Ebus ebus;
   private EbusMask ebusMask;
   private Object owner;
   private int maxLength, fractionMode;
   private int firstEdit = 1;
   private int caretFromEnd = -1;
   private char decimalSeparator = '.';
   private String decimalSeparatorStr = ".";

   /**
    * Konstruktor
    *
    * @param ebus         Ebus-Container
    * @param owner        Eigentuemer des Textfields
    * @param ebusMask     EbusMask?
    * @param maxLength    Maximal moegliche Stellenzahl im Text
    * @param fractionMode == 0, dann Ganzzahl; sonst Zahl
    * @param maxIntDigits Anzahl vor dem Komma
    * @param decimalPlaces Anzahl nach dem Komma, wenn Fliesskommazahl
    * @param format      Format der Eingabe
    * @param mask        Maske der Eingabe
    * @param separator   Dezimaltrennzeichen
    */
   public EbusListenNumField(Ebus ebus, Object owner, EbusMask ebusMask,
                             int maxLength, int fractionMode, int maxIntDigits, int decimalPlaces,
                             String format, String mask, String separator) {
      // Only the first character of separator is used; an empty separator falls back to the Ebus
      // decimal separator.
      this.ebus = ebus;
      this.owner = owner;
      this.ebusMask = ebusMask;
      this.maxLength = maxLength;
      this.fractionMode = fractionMode;
      this.maxIntDigits = maxIntDigits;
      this.decimalPlaces = decimalPlaces;
      this.format = format;
      this.mask = mask;
      if (separator.length() > 0) {
         this.decimalSeparatorStr = separator.substring(0, 1);
         this.decimalSeparator = separator.charAt(0);
      } else {
         this.decimalSeparatorStr = this.ebus.dezimal_punkt_str;
         this.decimalSeparator = this.ebus.dezimal_punkt;
      }
   } // Konstruktor


   /**
    * Setze das Textfield
    *
    * @param textField Das Textfield
    */
   public void setTextField(JTextField textField) {
      // Until this is set, insertString and remove pass straight through without checks or
      // formatting.
      this.textField = textField;
   }


   /**
    * Formatiere Zahlentext
    */
   private void reformat() {
      // Result goes to formatted; newText must be set before the call.
      this.formatted = "";
      if (this.fractionMode != 0) {
         // In fraction mode the mask must contain '.', otherwise substring(0, -1) throws.
         int dp = this.mask.indexOf(".");
         String s1 = this.mask.substring(0, dp);
         String s2 = mask.substring(dp + 1);
         dp = newText.indexOf(this.decimalSeparator);
         // Text without a separator: integer part per mask, fraction filled with zeros, e.g. mask
         // "$$#.##", text "12" gives "12.00".
         if (dp < 0) {
            formatDigits(this.newText, s1);
            // An empty integer part stays empty when the fraction mask has no '#'.
            if (this.formatted.equals("")
                  && s2.indexOf("#") < 0) {
               this.formatted = "";
               return;
            }
            StringBuffer sb = new StringBuffer(s2);
            for (int j = 0; j < sb.length(); j++) {
               if (sb.charAt(j) == '#' || sb.charAt(j) == '$') {
                  sb.replace(j, j + 1, "0");
               }
            }
            this.formatted = this.formatted + this.decimalSeparatorStr
                  + sb.toString();
            return;
         }
         String vorKomma = this.newText.substring(0, dp);
         String nachKomma = this.newText.substring(dp + 1);
         // Pads the fraction to decimalPlaces with zeros on the right, so "1.5" with 2 places
         // formats as "1.50".
         while (nachKomma.length() < decimalPlaces) {
            nachKomma = nachKomma
                  + new Character('0').toString();
         } // while nachKomma
         this.formatDigits(vorKomma, s1);
         String vk = this.formatted;
         // In the fraction '$' becomes '#', so trailing fraction zeros are never stripped.
         StringBuffer sb = new StringBuffer(s2);
         for (int j = 0; j < sb.length(); j++) {
            if (sb.charAt(j) == '$') {
               sb.replace(j, j + 1, "#");
            } // if $
         } // for j
         this.formatDigits(nachKomma, sb.toString());
         this.formatted = vk + this.decimalSeparatorStr
               + this.formatted;
         return;
      } // if f fraction mode
      this.formatDigits(this.newText, this.mask);
   } // reformat


   /**
    * Formatiert einen int in Maske
    *
    * @param nText Zu formatierender Text
    * @param formatMask Format der Eingabe
    */
   private void formatDigits(String nText, String formatMask) {
      // Fills the mask right to left with the digits of nText; '#' and '$' take digits, ','
      // becomes the thousands separator, other mask characters are copied.
      this.digits = "";
      this.formatted = "";
      if (formatMask.length() == 0) {
         return;
      }
      // Keeps only digits and a '-' at index 0; separators already in the text are dropped here.
      for (int i = nText.length() - 1; i >= 0; i--) {
         if (Character.isDigit(nText.charAt(i))
               || (nText.charAt(i) == '-' && i == 0)) {
            this.digits = nText.substring(i, i + 1) + digits;
         }
      } // for i
      int maskPos = formatMask.length() - 1;
      int sumPos = this.digits.length() - 1;
      while (sumPos >= 0) {
         while (maskPos >= 0 && formatMask.charAt(maskPos) != '$'
               && formatMask.charAt(maskPos) != '#') {
            if (formatMask.charAt(maskPos) == ',') {
               this.formatted = this.ebus.tausender_punkt_str
                     + this.formatted;
            } else {
               this.formatted = formatMask.substring(maskPos,
                     maskPos + 1)
                     + this.formatted;
            } // if tausenderpunkt
            maskPos--;
         } // while maskpos
         // Once the mask is used up, digits are still prepended; the surplus is cut below.
         this.formatted = digits.substring(sumPos, sumPos + 1)
               + this.formatted;
         sumPos--;
         maskPos--;
      } // while sumpos
      // Too long: keeps the rightmost mask-length characters, e.g. "123" with mask "##" gives
      // "23".
      if (this.formatted.length() > formatMask.length()) {
         this.formatted = formatted
               .substring(formatted.length() - formatMask.length());
      } else { // lang genug oder zu lang
         while (formatted.length() < formatMask.length()) {
            // Pads with zeros after a leading minus, e.g. "-5" with "###" gives "-05".
            if (formatted.length() > 0 && formatted.charAt(0) == '-') {
               formatted = "-0" + this.formatted.substring(1);
            } else { // kein minus
               formatted = "0" + this.formatted;
            } // if kein minus
         } // while lenf < lenmask
      } // else lang genug oder zu lang
      // formatted now has the mask's length, so every index is valid in formatMask.
      char[] forma = this.formatted.toCharArray();
      for (int i = 0; i < this.formatted.length(); i++) {
         if (formatMask.charAt(i) != '#'
               && formatMask.charAt(i) != '$') {
            forma[i] = formatMask.charAt(i);
            if (forma[i] == ',') {
               forma[i] = this.ebus.tausender_punkt;
            }
         } // if # oder $
      } // for i
      this.formatted = String.copyValueOf(forma);
      int laenge;
      if (this.formatted.charAt(0) == '-') {
         laenge = 1;
      } else {
         laenge = 0;
      }
      // Strips leading zeros only at '$' positions, stopping at a non-zero digit, a '#' or a '.';
      // "012" with "$$#" becomes "12".
      for (int i = laenge; i >= 0 && i < this.formatted.length();) {
         if ((this.formatted.charAt(i) != '0'
               && Character.isDigit(this.formatted.charAt(laenge)))
               || formatMask.charAt(i) == '#'
               || formatMask.charAt(i) == '.') {
            i = -1;
         } else { // entferne 0-Stelle
            laenge++;
            i++;
         } // else entferne 0-Stelle
      } // for i
      if (laenge > 0) {
         if (this.formatted.charAt(0) == '-') {
            this.formatted = '-'
                  + this.formatted.substring(laenge);
         } else { // kein minus
            this.formatted = this.formatted.substring(laenge);
         } // else kein minus
      } // if laenge > 0
   } // formatDigits


   /**
    * Prueft, ob Eingabe Zahl ist
    *
    * @param offset Ort innerhalb der Eingabe, wo was eingefuegt wird
    * @param inputStr Der in das Textfeld einzufügende String
    * @param a Attribute Set
    * @throws BadLocationException bei Fehlern
    */
   public void insertString(int offset, String inputStr, AttributeSet a)
         throws BadLocationException {
      // Every path below reads the caret from textField.
      if (this.textField == null) {
         super.insertString(offset, inputStr, a);
         return;
      }
      this.oldText = getText(0, getLength());
      int caretPos = this.textField.getCaretPosition();
      // The caret can lie past the text while the document is being rebuilt; clamp it.
      if (caretPos > this.oldText.length()) {
         caretPos = this.oldText.length();
      }
      // With a mask, owner must be an EbusMask.MaskField or the cast throws.
      if (ebusMask != null) {
         EbusMask.MaskField mf = (EbusMask.MaskField)owner;
         if (ebus.fieldmark_fl == 0
               && ebus.clear_fl == 0 && mf.enabled) {
            // First key after setzeCaret with the caret unmoved: the old value is replaced by
            // blanks of the same length so the typing overwrites it; enabled is cleared so this
            // happens once.
            if (oldText.length() - caretPos == caretFromEnd) {
               caretPos = oldText.length();
               oldText = "";
               for (int i = 0; i < caretPos; i++) {
                  oldText += " ";
               }
            }
            mf.enabled = false;
         }
      }
      int dummyCaretPos = 0;
      // A '-' is accepted only as the first input character and only if format starts with 'J';
      // format must not be empty.
      int negPos = inputStr.indexOf('-');
      if (negPos > 0 || (negPos == 0 && inputStr.length() > 0
            && format.charAt(0) != 'J')) { // JFrei-Numerik und dann noch minus: ignorieren
         this.textField.setCaretPosition(caretPos);
         return;
      }
      String oldInput = inputStr;
      // A leading '-' toggles the sign of the existing text and moves the caret by one.
      if (negPos == 0) { // Minus gefunden
         if (oldText.length() > 0 && oldText.charAt(0) == '-') {
            oldText = oldText.substring(1);
            if (caretPos > 0) {
               caretPos--;
            }
         } else {
            oldText = inputStr.substring(0, 1) + oldText;
            caretPos++;
         }
         inputStr = inputStr.substring(1);
         // Input was just '-': write the toggled text and stop.
         if (inputStr.length() == 0) { // nix mehr reinloeten
            super.remove(0, getLength());
            super.insertString(0, oldText, a);
            this.textField.setCaretPosition(caretPos);
            return;
         }
      } // if negpos == 0
      this.newText = oldText.substring(0, caretPos);
      int dezPos = oldText.indexOf(decimalSeparator);
      // wenn decimal separator gedrueckt, dann einfach
      // Caret hinter den decimalseparator setzen und sonst nichts.
      if (fractionMode > 0 && inputStr.length() == 1
            && (inputStr.charAt(0) == '.' || inputStr.charAt(0) == ',')
            && dezPos >= 0) {
         this.textField.setCaretPosition(dezPos + 1);
         return;
      }
      boolean nachKommaFl;
      // true while editing the integer part, i.e. no separator yet or caret at or before it.
      if (dezPos >= 0 && caretPos > dezPos) {
         nachKommaFl = false;
      } else {
         nachKommaFl = true;
      }
      char[] inStrChar = inputStr.toCharArray();
      boolean buchstabe = false;

      // Nur Digits sind erlaubt.
      // Ausnahme bei - am Anfang und ebus.clear_fl
      // Punkt oder Komma nur, wenn kein clear_fl oder noch kein Trennzeichen
      for (int i = 0; i < inStrChar.length; i++) {
         if (!(Character.isDigit(inStrChar[i])
               || (inStrChar[i] == '-' && i == 0 && format.charAt(0) == 'J')
               || ((inStrChar[i] == '.' || inStrChar[i] == ',')
               && fractionMode != 0
               && (ebus.clear_fl == 0
               || oldText.indexOf(decimalSeparator) < 0)))) {
            buchstabe = true; // nur Ziffer geht, sonst nix
         } else { // alles in Ordnung
            String od;
            if (inStrChar[i] == '.' || inStrChar[i] == ',') {
               // Both '.' and ',' are stored as the configured separator.
               inStrChar[i] = this.decimalSeparator;
            } // punkt oder komma zu dezimaltrenner
            if (inStrChar[i] == '-') {
               if (newText.length() == 0
                     || newText.charAt(0) != '-') {
                  od = newText;
                  newText = new Character(inStrChar[i])
                        .toString() + od;
               }
            } else { // alle anderen Zeichen
               newText = newText
                     + new Character(inStrChar[i]).toString();
            } // if - oder andere zeichen
         } // is a digit
      } // for i int strchar

      // Overwrite mode: typed characters replace old ones from the caret on, while non-digits of
      // the old text keep their place; reaching the old separator appends the rest and marks the
      // caret with -99.
      if (ebus.eb_insnum == 0) {
         String rest = newText.substring(caretPos);
         boolean weitermachen = false;
         newText = oldText.substring(0, caretPos);
         for (int j = 0; j < rest.length(); j++) {
            if (caretPos + j < oldText.length()
                  && oldText.charAt(caretPos + j) == decimalSeparator) {
               newText = newText + rest.substring(j);
               if (newText.indexOf(decimalSeparator) < 0) {
                  newText = newText
                        + oldText.substring(caretPos + j);
               }
               if (newText.length() > maxLength) {
                  newText = newText.substring(newText.length() - maxLength);
               }
               weitermachen = true;
               dummyCaretPos = -99;
               break;
            } // if Trennzeichen im alten Text
            if (caretPos + j < oldText.length()
                  && !Character.isDigit(oldText.charAt(caretPos + j))) {
               newText = newText
                     + oldText.substring(caretPos + j, caretPos + j + 1);
            } else {
               newText = newText
                     + rest.substring(j, j + 1);
            }
         } // for j
         // Replaced up to the end: the unreplaced old tail follows and the caret goes after the
         // replaced part.
         if (!weitermachen) { // bis zum Ende ersetzt
            dummyCaretPos = newText.length();
            if (dummyCaretPos <= oldText.length()) {
               newText = newText
                     + oldText.substring(dummyCaretPos);
            }
         } // if !weitermachen
      } else { // eb_insnum
         // Insert mode: the old tail follows the inserted characters.
         newText = newText
               + oldText.substring(caretPos, oldText.length());
      } // if eb_insnum

      // Leading zeros before the first significant digit or the separator; with the digit count
      // below, "0012" has 4 - 2 = 2 significant integer digits.
      int nullen = 0;
      for (int i = 0; i < newText.length(); i++) {
         if (Character.isDigit(newText.charAt(i))
               && newText.charAt(i) != '0') {
            break;
         } else {
            if (newText.charAt(i) == '0') {
               nullen++;
            } else {
               if (newText.charAt(i) == decimalSeparator) {
                  break;
               } // if dip
            } // if null
         } // ausserhalb der nullen steht eine Zahl
      } // for i zum zaehlen

      int gesZiffernBisDecPunkt = 0;
      for (int i = 0; i < newText.length(); i++) {
         if (Character.isDigit(newText.charAt(i))) {
            gesZiffernBisDecPunkt++;
         } else if (newText.charAt(i) == decimalSeparator) {
            break;
         }
      } // for zum zaehlen

      // Jetzt die Grenzen ueberpruefen
      boolean zuLang = false;
      // Multi-character input in a fraction field replaces the text with the input as typed,
      // before sign handling.
      if (fractionMode > 0 && inputStr.length() > 1) {
         newText = oldInput;
      } else { // keine mehrstellige Eingabe in Kommazahl
         if (nachKommaFl) { // alte kommazahl bis zum KP
            // Too many significant integer digits: beep and leave the text unchanged.
            if (gesZiffernBisDecPunkt - nullen > maxIntDigits) {
               ebus.beep();
               return;
            }
            // Keeps the rightmost maxLength characters; a lost leading minus overwrites the first
            // one kept.
            if (newText.length() > maxLength) {
               int minus = 0;
               if (newText.charAt(0) == '-') {
                  minus = 1;
               }
               newText = newText.substring(newText.length() - maxLength);
               if (minus == 1) {
                  newText = "-" + newText.substring(1);
               }
               zuLang = true;
            } // if zu lang
         } else { // zahl nachdem KP gewesen ist
            // Nachkommastellen auf decimalstellen abschneiden
            int oldDec = oldText.indexOf(decimalSeparator);
            // Integer part comes from the old text, fraction is cut to decimalPlaces, e.g. ".123"
            // with 2 places gives ".12".
            int newDec = newText.indexOf(decimalSeparator);
            String nachKomma = newText.substring(newDec);
            if (nachKomma.length() > decimalPlaces + 1) {
               nachKomma = nachKomma.substring(0, decimalPlaces + 1);
            }
            newText = oldText.substring(0, oldDec) + nachKomma;
         } // if zahl nach dem dezimal Punkt
      } // if keine Kommazahl

      // Jetzt formatieren
      reformat();
      // Formatting would not change the text: insert the input as is, but only while it still fits
      // the mask, otherwise it is dropped. Where leading zeros of the picture (###.##) make room,
      // the formatted text takes the input's place instead.
      if (formatted.equals(newText)
            && nachKommaFl
            && !zuLang && !buchstabe
            && ebus.fieldmark_fl == 1
            && offset == caretPos
            && (inputStr.length() + this.getLength() <= mask.length()
                || !oldText.startsWith("0"))) { // Vor Komma, alles ok
         if (inputStr.length() + this.getLength()
               <= mask.length()) { // kein Ende exceeded
            super.insertString(offset, inputStr, a);
         } // if passt noch rein
      } else { // nicht vorm Komma oder zu lang oder nicht ok oder clear
         // Otherwise the whole text is replaced by the formatted value and the caret recomputed.
         super.remove(0, getLength());
         super.insertString(0, formatted, a);
         // Caretposition setzen
         int ctpos;
         // Without field marking the caret follows the overwrite position; -99 puts it on the
         // separator, insert mode leaves it at 0.
         if (ebus.fieldmark_fl == 0) {
            if (dummyCaretPos == -99) {
               dummyCaretPos = formatted.indexOf(decimalSeparator);
            } // f neue Position ermitteln
            ctpos = dummyCaretPos;
         } else { // feldmarkrichtung
            // Keeps the caret's place despite added or removed grouping characters; the first edit
            // puts it at the end, a fraction edit after the typed input.
            ctpos = caretPos + formatted.length() - oldText.length();
            if (firstEdit == 1) { // erste Bearbeitung
               ctpos = formatted.length();
            } // if firstedit
            if (nachKommaFl == false) { // hinterm Komma
               ctpos = offset + inputStr.length();
            } // if nachkommafl
         } // if fieldmarkrichtung
         // dezimal separator hinzugefuegt?
         if (oldText.indexOf(decimalSeparator)
               < 0 &&
               formatted.indexOf(decimalSeparator) >= 0) {
            // A separator just appeared: caret on it, or past it when the separator itself was
            // typed.
            ctpos = formatted.indexOf(decimalSeparator);
            if (inputStr.length() == 1
                  && (inputStr.charAt(0) == '.'
                  || inputStr.charAt(0) == ',')) {
               ctpos++;
            }
         }
         if (fractionMode > 0 && inputStr.length() > 1) {
            ctpos = oldInput.length();
         }
         if (ctpos > getLength()) {
            ctpos = getLength();
         } // if ctpos > getlength
         if (ctpos < 0) {
            ctpos = 0;
         } // if ctpos < 0
         this.textField.setCaretPosition(ctpos);
      } // if nicht vor dem Komma
      // Early returns leave firstEdit at 1, so only an accepted input ends the first edit.
      firstEdit = 0;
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
      // ohne Textfeld oder ohne Laenge: normal
      if (this.textField == null || length == 0) {
         super.remove(offset, length);
         return;
      }
      // This is the selection length; alles marks a fully selected text.
      int selStart = textField.getSelectionEnd()
            - textField.getSelectionStart();
      boolean alles = false;
      if (selStart == this.getLength()) {
         alles = true;
      }
      int cur = textField.getCaretPosition();
      this.oldText = getText(0, this.getLength());
      // The removal is applied first so newText holds the result for the checks below.
      super.remove(offset, length);
      this.newText = getText(0, this.getLength());
      int dezPunkt =
            this.oldText.indexOf(this.decimalSeparator);
      // Deleting only the separator is undone; the caret steps past it or back by one.
      if (dezPunkt >= 0 && newText.indexOf(decimalSeparator) < 0
            && length == 1) {
         super.remove(0, this.getLength());
         super.insertString(0, this.oldText, null);
         // Caret Position setzen
         if (cur == oldText.indexOf(decimalSeparator)) {
            cur++;
         } else {
            cur--;
         }
         if (cur > maxLength) {
            cur = maxLength;
         }
         if (cur < 0) {
            cur = 0;
         }
         this.textField.setCaretPosition(cur);
         return;
      } // Trennzeichen geloescht: wiederherstellen
      this.reformat();
      // A lone minus zero is shown as "0".
      if (formatted.equals("-0")) {
         formatted = "0";
      }
      // offset lies inside oldText here because the removal of at least one character succeeded.
      if (!formatted.equals(newText)
            || !Character.isDigit(oldText.charAt(offset))) {
         int caretpos = textField.getCaretPosition();
         super.remove(0, this.getLength());
         super.insertString(0, formatted, null);
         EbusMask.MaskField mf = null;
         if (this.owner instanceof EbusMask.MaskField) {
            mf = (EbusMask.MaskField)this.owner;
            if (mf.lastKeyCode == KeyEvent.VK_BACK_SPACE
                  || fractionMode == 0
                  || caretpos < oldText.indexOf(decimalSeparator)) {
               // Shifts the caret by the length change from grouping characters, but not for a
               // forward delete in the fraction part.
               caretpos = caretpos
                     + formatted.length()
                     - newText.length();
            } // Laengendifferenz ausgleichen
            if (mf.lastKeyCode == KeyEvent.VK_BACK_SPACE
                  // Spezieller Fall Backspace auf Trennzeichen
                  && !Character.isDigit(oldText.charAt(offset))) {
               caretpos--;
            } // if backspace
            if (!(mf.lastKeyCode == KeyEvent.VK_BACK_SPACE)
                  && selStart == 0) { // kein backspace
               // Forward delete jumps over grouping characters to the next digit.
               while (caretpos >= 0
                     && caretpos < formatted.length()
                     && !Character.isDigit(formatted.charAt(caretpos))) {
                  caretpos++;  // schneller Sprung im clear-Modus
               } // while caretpos
            } // if lastkeycode != backspace und kein Backspace selstart = 0
            // if VK_BACKSPACE und past das Komma mit
            if (fractionMode > 0 && cur
                  > oldText.indexOf(decimalSeparator) &&
                  mf.lastKeyCode == KeyEvent.VK_BACK_SPACE) {
               // Backspace in the fraction part moves one more to the left.
               caretpos--;
            }
         } // if owner instanceof ebusmask.textfield
         // Same caret rules as for a mask field, using the key recorded by EbusSelecta.
         if (this.owner instanceof EbusSelecta) {
            EbusSelecta es = (EbusSelecta)this.owner;
            if (es.last_key_pressed == KeyEvent.VK_BACK_SPACE
                  || fractionMode == 0
                  || caretpos < oldText.indexOf(decimalSeparator)) {
               caretpos = caretpos
                     + formatted.length()
                     - newText.length();
            } // Laengendifferenz ausgleichen
            if (es.last_key_pressed == KeyEvent.VK_BACK_SPACE
                  // Spezieller Fall Backspace auf Trennzeichen
                  && !Character.isDigit(oldText.charAt(offset))) {
               caretpos--;
            } // if backspace
            if (es.last_key_pressed != KeyEvent.VK_BACK_SPACE
                  && selStart == 0) { // kein backspace
               while (caretpos >= 0
                     && caretpos < formatted.length()
                     && !Character.isDigit(formatted.charAt(caretpos))) {
                  caretpos++;  // schneller Sprung im clear-Modus
               } // while caretpos
            } // if lastkeycode != backspace und kein Backspace selstart = 0
            // if VK_BACKSPACE und past das Komma mit
            if (fractionMode > 0 && cur
                  > oldText.indexOf(decimalSeparator) &&
                  es.last_key_pressed == KeyEvent.VK_BACK_SPACE) {
               caretpos--;
            }
         } // if ownder instanceof ebusselecta

         if (alles == true) {
            if (fractionMode > 0) {
               // Whole text removed: caret before the fraction, e.g. "0.00" with fractionMode 2
               // gives position 1.
               caretpos = formatted.length() - fractionMode - 1;
            } else { // ist fraction
               caretpos = formatted.length();
            } // else ist fraction
         } // if alles
         if (caretpos > this.getLength()) {
            caretpos = this.getLength();
         }
         if (caretpos > maxLength) {
            caretpos = maxLength;
         }
         if (caretpos < 0) {
            caretpos = 0;
         } // if caretpos < 0
         this.textField.setCaretPosition(caretpos);
      } // if nicht formatted == newtext
   } // remove


   /**
    * Setze den Caret vor das Decimalzeichen
    */
   public void setzeCaret() {
      // Places the caret on the separator, or at maxLength without one, and stores its distance
      // from the end for the first-key check in insertString.
      int caret = 0;
      try {
         oldText = getText(0, getLength());
         caret = oldText.indexOf(decimalSeparator);
         if (caret > maxLength) {
            caret = maxLength;
         }
         if (caret < 0) {
            caret = maxLength;
         }
         this.textField.setCaretPosition(caret);
         // Exceptions, including a missing textField, are ignored and leave caretFromEnd
         // unchanged.
         this.caretFromEnd = oldText.length() - caret;
      } catch (Exception e) {
      }
   }
}
