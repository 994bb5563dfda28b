class EbusMask$35 implements Runnable {
	private final EbusMask.MaskField maskField;

	EbusMask$35(final EbusMask.MaskField maskField) {
		this.maskField = maskField;
	}

	public void run()     {
		maskField.comboBox.hidePopup();
	}
}
