/*
 * Cell editor for the select table that reports the text of EbusSelecta.textField as the edited
 * value when editing stops.
 */
import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

class EbusSelectaTextEditor extends DefaultCellEditor {

	private final EbusSelecta outer;
	
	EbusSelectaTextEditor(EbusSelecta ebusselecta, JTextField textfield1) {       
		super(textfield1);
		outer = ebusselecta;
	}

	/**
	 * The value comes from the shared textField, not from the field passed to the constructor.
	 */
	public Object getCellEditorValue() {       
		return outer.textField.getText();
	}

}
