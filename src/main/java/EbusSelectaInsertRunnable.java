/**
 * Runnable that refreshes the table model and then scrolls. rowCount is read when the runnable
 * runs, not when it is constructed, so later changes apply.
 */
class EbusSelectaInsertRunnable implements Runnable {

	private final EbusSelecta outer;

	EbusSelectaInsertRunnable(EbusSelecta ebusselecta) {
		this.outer = ebusselecta;
	}

	/**
	 * tab_rows_2ebus runs before the insert event, which covers rows 0 to rowCount-1.
	 */
	public void run() {
		outer.tab_rows_2ebus(0);
		outer.tableModel.fireTableRowsInserted(0, outer.rowCount-1);
		outer.scrollRectToVisible();
	}
	
}
