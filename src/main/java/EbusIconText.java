/**
 * Icon and text of a title such as "@save.gif,&Speichern", split by EbusStatic.trennenIconText.
 * holeHilite finds the '&' mnemonic: text2 is the text without it, hiliteChar the upper-cased
 * character after it and hiliteIndex its position in text2 (-1 without mnemonic).
 */
class EbusIconText {

	public String icon;		// Name der Bilddatei, null ohne Icon
	public String text;		// Text mit '&'
	public String text2;		// Text ohne '&'
	public char hiliteChar = 0;
	public int hiliteIndex = -1;

	/**
	 * text2 equals text until holeHilite runs.
	 */
	public EbusIconText(final String aIcon, final String aText) {
		icon = aIcon;
		text = aText;
		text2 = aText;
	}

	// Only the first '&' counts, as in EbusMenu and EbusButton; a trailing '&' is dropped and
	// gives no mnemonic. "&Datei" gives text2 "Datei", hiliteChar 'D' and hiliteIndex 0.
	public void holeHilite() {
		// It starts from the full text and clears the mnemonic, so repeated calls give the same
		// result.
		text2 = text;
		hiliteChar = 0;
		hiliteIndex = -1;
		int i = text.indexOf('&');
		if (i < 0) return;
		// "Ende&" gives text2 "Ende" and no mnemonic.
		if (i == text.length() - 1) {
			text2 = text.substring(0, i);
			return;
		}
		hiliteChar = Character.toUpperCase(text.charAt(i + 1));
		hiliteIndex = i;
		// Only the '&' is removed, so hiliteIndex points at the mnemonic character within text2.
		text2 = text.substring(0, i) + text.substring(i + 1);
	}
}
