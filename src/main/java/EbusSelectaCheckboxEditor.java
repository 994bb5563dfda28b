import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

class EbusSelectaCheckboxEditor extends DefaultCellEditor {

	private final EbusSelecta this$0;
	
	EbusSelectaCheckboxEditor(EbusSelecta ebusselecta, JCheckBox checkbox1) {       
		super(checkbox1);
		this$0 = ebusselecta;
	}

	/**
	 * The value comes from the shared checkbox, not from the checkbox passed to the constructor.
	 */
	public Object getCellEditorValue() {       
		return new Boolean(this$0.checkbox.isSelected());
	}

}
