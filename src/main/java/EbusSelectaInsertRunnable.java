class EbusSelectaInsertRunnable implements Runnable {

	private final EbusSelecta this$0;

	EbusSelectaInsertRunnable(EbusSelecta ebusselecta) {
		this.this$0 = ebusselecta;
	}

	/**
	 * tab_rows_2ebus runs before the insert event, which covers rows 0 to rowCount-1.
	 */
	public void run() {
		this$0.tab_rows_2ebus(0);
		this$0.tableModel.fireTableRowsInserted(0, this$0.rowCount-1);
		this$0.scrollRectToVisible();
	}
	
}
