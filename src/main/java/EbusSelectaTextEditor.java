import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

class EbusSelectaTextEditor extends DefaultCellEditor {

	private final EbusSelecta this$0;
	
	EbusSelectaTextEditor(EbusSelecta ebusselecta, JTextField textfield1) {       
		super(textfield1);
		this$0 = ebusselecta;
	}

	/**
	 * The value comes from the shared textField, not from the field passed to the constructor.
	 */
	public Object getCellEditorValue() {       
		return this$0.textField.getText();
	}

}
