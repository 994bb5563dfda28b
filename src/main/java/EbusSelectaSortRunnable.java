/**
 * Sorts the 1-based rows array in place by one column. It is a Shell sort that halves the gap on
 * each pass. Whole row strings are swapped, so all columns move together. Equal keys may change
 * order.
 */
class EbusSelectaSortRunnable
	implements Runnable
{
	  /**
	   * 1-based field index passed to substr to read the sort key out of each row string.
	   */
	  private final int viewColumn;

	  /**
	   * Index into columnFlags, which holds the sort direction per model column.
	   */
	  private final int modelColumn;
	  /**
	   * EbusSelecta is reached through listener.outer, and its rows array is reordered there in
	   * place.
	   */
	  private final EbusSelectaHeaderMouseListener listener;

	  EbusSelectaSortRunnable(EbusSelectaHeaderMouseListener l, int i, int j)
	{
	    listener = l;
	    viewColumn = i;
	    modelColumn = j;
	}

	public void run()
	  {
	    // s and s1 hold the stripped keys of the two rows being compared and are reloaded after
	    // every swap.
	    String s = "";
	    String s1 = "";
	    boolean isNumber = true;
	    // isDate is only consulted when isNumber is false. Both start true, so a table with no
	    // rows counts as numeric.
	    boolean isDate = true;
	    int ix = 0;
	    int ik = 2;
	    int il = 5;
	    // The column counts as numeric only if every value parses as a double, so an empty cell
	    // makes it non-numeric. With no rows it stays numeric and nothing is sorted.
	    for (int i1 = 1; i1 <= listener.outer.rowCount; i1++)
	    {
	    	String s2 = EbusStatic.substr(listener.outer.rows[i1], listener.outer.separator, viewColumn);
	      s = listener.outer.stripMarkers(s2);
	      try
	      {
	        // The parsed value is thrown away; only whether parsing throws matters.
	        double d = Double.parseDouble(s);
	      }
	      catch (Exception exception)
	      {
	        isNumber = false;
	        }
	      if (!isNumber)
	        break;
	      }

	    if (!isNumber)
	    {
	      // i1 is where the year starts according to datum_format: 0 if J is first, 3 if J is
	      // third, otherwise 6.
	      int i1 = 6;
	      if (listener.outer.ebus.datum_format.charAt(0) == 'J')
	        i1 = 0;
	      else
	      if (listener.outer.ebus.datum_format.charAt(2) == 'J')
	        i1 = 3;
	      for (int j1 = 1; j1 <= listener.outer.rowCount; j1++)
	      {
	    	  String s2 = EbusStatic.substr(listener.outer.rows[j1], listener.outer.separator, viewColumn);
	        s = listener.outer.stripMarkers(s2);
	        int l1 = s.length();
	        // A date must be 8 or 10 chars long (two- or four-digit year). It has digits
	        // everywhere except at two separators, each '.', '/' or '-'.
	        if (l1 != 8 && l1 != 10)
	        {
	          isDate = false;
	          break;
	        }
	        int ll;
	        int ii1;
	        if (i1 == 0)
	        {
	          // ll and ii1 are the separator positions. For length 10: year first (YYYY-MM-DD)
	          // gives 4 and 7, year in the middle gives 2 and 7, year last (DD.MM.YYYY) gives 2
	          // and 5.
	          ll = l1 - 2 - 4;
	          ii1 = l1 - 2 - 1;
	        }
	        else
	        if (i1 == 3)
	        {
	          ll = 2;
	          ii1 = 2 + l1 - 4 - 1;
	        }
	        else
	        {
	          ll = 2;
	          ii1 = 5;
	        }
	        // The two separator positions must hold '.', '/' or '-' and every other position a
	        // digit. The break leaves only this inner loop, and the test below then leaves the row
	        // loop.
	        for (int k1 = 0; k1 < l1; k1++)
	          if (k1 == ll || k1 == ii1)
	          {
                if (s.charAt(k1) != '.' && s.charAt(k1) != '/' && s.charAt(k1) != '-')
	            {
	              isDate = false;
	              break;
	              }
	            }
	          else
	          if (!Character.isDigit(s.charAt(k1)))
	          {
	            isDate = false;
	            break;
	            }

	        if (!isDate)
	          break;
	        }

	      }
	    // Indices start at 1, so the first step of each pass (j = 0) is skipped.
	    for (int i2 = listener.outer.rowCount / 2; i2 > 0; i2 /= 2)
	      for (int j2 = i2; j2 <= listener.outer.rowCount; j2++)
	      {
	        // j is the lower row of the pair. Each swap moves it down by the gap, so an
	        // out-of-order row sinks toward index 1 as in insertion sort. For rowCount 5 the gaps
	        // are 2 then 1, and with gap 2 the pairs are (1,3), (2,4) and (3,5).
	        int j = j2 - i2;
	        // When j is 0, s and s1 keep stale values, but every later use also needs j > 0.
	        if (j > 0)
	        {
	        	String s2 = EbusStatic.substr(listener.outer.rows[j], listener.outer.separator, viewColumn);
	          String s3 = EbusStatic.substr(listener.outer.rows[j + i2], listener.outer.separator, viewColumn);
	          s = listener.outer.stripMarkers(s2);
	          s1 = listener.outer.stripMarkers(s3);
	          }
	        // Text is compared with String.compareTo, which is case-sensitive.
	        if (!isNumber && !isDate)
	        {
	          int l = 0;
	          if (j > 0)
	            l = s.compareTo(s1);
	          // columnFlags 1 sorts descending and any other value sorts ascending. Equal keys (l
	          // = 0) are never swapped.
	          while (j > 0 && (listener.outer.columnFlags[modelColumn] != 1 && l > 0 || listener.outer.columnFlags[modelColumn] == 1 && l < 0))
	          {
	        	  String s2 = listener.outer.rows[j];
	            listener.outer.rows[j] = listener.outer.rows[j + i2];
	            listener.outer.rows[j + i2] = s2;
	            j -= i2;
	            if (j > 0)
	            {
	            	String s3 = EbusStatic.substr(listener.outer.rows[j], listener.outer.separator, viewColumn);
	              String s4 = EbusStatic.substr(listener.outer.rows[j + i2], listener.outer.separator, viewColumn);
	              s = listener.outer.stripMarkers(s3);
	              s1 = listener.outer.stripMarkers(s4);
	              l = s.compareTo(s1);
	              }
	            }
	          }
	        else
	        {
	          // Numbers compare by value, so "10" sorts after "9", while as text "10" sorts before
	          // "9".
	          int l = 0;
	          if (j > 0)
	            if (isNumber)
	            {
	              double d1 = Double.parseDouble(s);
	              double d3 = Double.parseDouble(s1);
	              if (d1 > d3)
	                l = 1;
	              if (d1 < d3)
	                l = -1;
	            }
	            else
	            {
	              // Dates are compared by the __numdate value of each string.
	              int i3 = listener.outer.ebus.__numdate(s);
	              int j3 = listener.outer.ebus.__numdate(s1);
	              if (i3 > j3)
	                l = 1;
	              if (i3 < j3)
	                l = -1;
	              }
	          // Same swap loop as for text, with the key recomputed by the same numeric or date
	          // comparison after each swap.
	          while (j > 0 && (listener.outer.columnFlags[modelColumn] != 1 && l > 0 || listener.outer.columnFlags[modelColumn] == 1 && l < 0))
	          {
	        	  String s2 = listener.outer.rows[j];
	            listener.outer.rows[j] = listener.outer.rows[j + i2];
	            listener.outer.rows[j + i2] = s2;
	            j -= i2;
	            if (j > 0)
	            {
	            	String s3 = EbusStatic.substr(listener.outer.rows[j], listener.outer.separator, viewColumn);
	            	String s4 = EbusStatic.substr(listener.outer.rows[j + i2], listener.outer.separator, viewColumn);
	              s = listener.outer.stripMarkers(s3);
	              s1 = listener.outer.stripMarkers(s4);
	              if (isNumber)
	              {
	                double d2 = Double.parseDouble(s);
	                double d4 = Double.parseDouble(s1);
	                if (d2 > d4)
	                  l = 1;
	                if (d2 < d4)
	                  l = -1;
	              }
	              else
	              {
	                int i4 = listener.outer.ebus.__numdate(s);
	                int k4 = listener.outer.ebus.__numdate(s1);
	                if (i4 > k4)
	                  l = 1;
	                if (i4 < k4)
	                  l = -1;
	                }
	              }
	            }
	          }
	        }

	    // The table model's rows are 0-based, so 0..rowCount-1 covers rows[1..rowCount].
	    listener.outer.reloadRows(0);
	    listener.outer.tableModel.fireTableRowsUpdated(0, listener.outer.rowCount - 1);
	    // The flag toggles. An ascending sort sets it to 1, so the next click sorts descending and
	    // sets 2, and the click after that sorts ascending again.
	    if (listener.outer.columnFlags[modelColumn] == 1)
	    	listener.outer.columnFlags[modelColumn] = 2;
      else
    	  listener.outer.columnFlags[modelColumn] = 1;
      // In client mode, except for typ 4, the reordered rows are passed to the server object.
      if (listener.outer.typ != 4 && listener.outer.ebus.ist_client)
	    {
	      try
	      {
	        ((EbusIServer)listener.outer.ebus.programmobject).setServerStringArray(listener.outer.ebus.user_nr, listener.outer.subProgNr, listener.outer.serverHandle, listener.outer.rows, -1);
	      }
	      catch (Exception exception)
	      {
	    	  // The local rows are already sorted and the column flag toggled, but the status line
	    	  // is not cleared. macro_laeuft is still released so threads waiting on macro_sync do
	    	  // not stay blocked.
	    	  listener.outer.ebus.exception(exception);
	        synchronized (listener.outer.macro_sync)
	        {
	          listener.outer.macro_laeuft = false;
	          listener.outer.macro_sync.notify();
	        }
	        return;
	        }
	      }
	    // Reached only when the server update succeeded or was not needed.
	    listener.outer.meldung("");
        // Ends the sort started in EbusSelectaHeaderMouseListener and wakes one thread waiting on macro_sync.
        synchronized (listener.outer.macro_sync)
      {
    	  listener.outer.macro_laeuft = false;
        listener.outer.macro_sync.notify();
        }

      }
	}
