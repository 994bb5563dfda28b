/*
 * Base program object whose methods return fixed defaults or do nothing, apart from the macro
 * thread and the select handling. The shared state is ebus, ebusmain and macro_retcode; the
 * constructor sets none of them, so ebus and ebusmain must be assigned before macro_thread or the
 * select methods are used. Select methods index ebusmain.selects directly.
 */
import java.rmi.RemoteException;

class EbusProg {

	public Ebus ebus;
	public EbusMain ebusmain;

	public EbusMacroRetcode macro_retcode = null;

	public EbusProg() {

	}

	
	/**
	 * The caller blocks on join, so the call is synchronous; if starteMacro throws, ebus.exception
	 * gets the error and the previous macro_retcode (null at first) is returned.
	 */
	public EbusMacroRetcode macro_thread(final int thread_macro_nr, final int thread_syncKey) {
		Runnable helper = new Runnable() {
			public void run() {
				try {
					macro_retcode = starteMacro(thread_macro_nr, thread_syncKey);
				} catch (final Exception e1) {
					ebus.exception(e1);
				}
			}
		};
		Thread myThread = new Thread(helper);
		myThread.start();
		try {
			myThread.join();
		} catch (final Exception e) {
			ebus.exception(e);
		}

		return macro_retcode;
	}


	public EbusMacroRetcode starteMacro(final int macro_nr, final int syncKey)  throws RemoteException {
		return EbusStatic.standardEbusMacroRetcode();
	}
	
	public int subbegin()  throws RemoteException {
		return(1);
	}
	
	public void __display(final int thread_macro_nr, final int maskNr) throws RemoteException {
	}

	public void __displayAll() throws RemoteException {
	}

	public int __macros(final int mode, final int thread_macro_nr) throws RemoteException {
		return(1);
	}
	
	public void __notifyAll()  { 
	}	


	public void __notify(final int maskNr, final int fieldNr, final int event, final int value)  { 
	}	

	public void __setAktMask(final int maskNr, final int mode) throws RemoteException {
	}

	public void __setValue(final int maskNr, final int fieldNr, final String value) throws RemoteException {
	}

	/**
	 * Returns null when selectNr is not below the number of selects; a negative number makes
	 * elementAt throw.
	 */
	public String[] getSelect(final int selectNr, final int option, final String text) {
		if(ebusmain.selects.size() > selectNr) return ((EbusSelect) ebusmain.selects.elementAt(selectNr)).getSelect(option, text);
		return null;
	}

	/**
	 * beenden runs before removal, and removal shifts every later select down by one index.
	 */
	public void selectBeenden(final int selectNr) {
		if(ebusmain.selects.size() > selectNr) {
			((EbusSelect) ebusmain.selects.elementAt(selectNr)).beenden();
			ebusmain.selects.removeElementAt(selectNr);
		}
	}

	/**
	 * Default result: subprogram 0, macro 0, ebus subprogram -1.
	 */
	public EbusOnEventData getOnEventMacro(final int eventNr) {
		return new EbusOnEventData(0, 0, -1);
	}

	public void setOnEventMacro(final int eventNr, final int macroNr) {
	}

	public int getOnKeyMacro(final int key) {
		return 0;
	}

	public String getOnKeyMacros() { return "";
	}

	public void setOnKeyMacros(final String keys) {
	}


	public Object getVar(final int varNr) {
		return null;
	}

	public void __masken(final int unterprogNr, final EbusSyncObject m, final int mode, final int maske, final int macro_nr) throws RemoteException {
	}

	public void setVar(final int varNr, final Object value) {
	}

	public Double getDoubleArray(final int arrayNr, final int index) {
		return null;
	}

	public String[] getStringArray(final int arrayNr, final int index) {
		return null;
	}

	public void setDoubleArray(final int arrayNr, final int index, final double value) {
	}

	public void setIntArray(final int arrayNr, final int index, final long value) {
	}

	public void setStringArray(final int arrayNr, final String[] values, final int count) {
	}

	public int getExitCode() { return 0;
	}

	public void setExitCode(final int exitCode) {
	}
	
	/**
	 * Returns the key unchanged.
	 */
	public String getString(String key){
		return key;
	}



}
