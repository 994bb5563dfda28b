// Listbox-Aktion bei beschaeftigter Maske: die aufgeklappte Liste wieder schliessen
class EbusMaskListboxAction implements Runnable {
	private final EbusMask.MaskField maskField;

	EbusMaskListboxAction(final EbusMask.MaskField maskField) {
		this.maskField = maskField;
	}

	public void run()     {
		// Only the popup is closed; the combo box and its selection are left as they are.
		maskField.comboBox.hidePopup();
	}
}
