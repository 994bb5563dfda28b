/*
 * Cell editor for checkbox columns. Each call returns the current selection of EbusSelecta's
 * shared checkbox, wrapped in a new Boolean.
 */
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

class EbusSelectaCheckboxEditor extends DefaultCellEditor {

	private final EbusSelecta outer;
	
	EbusSelectaCheckboxEditor(EbusSelecta ebusselecta, JCheckBox checkbox1) {       
		super(checkbox1);
		outer = ebusselecta;
	}

	/**
	 * The value comes from the shared checkbox, not from the checkbox passed to the constructor.
	 */
	public Object getCellEditorValue() {       
		return new Boolean(outer.checkbox.isSelected());
	}

}
