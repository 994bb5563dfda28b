import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

/**
 * Display screens.
 * 
 */
public class EbusMask implements Runnable {

	public EbusWindow ebusWindow=null;

	private EbusWindow dialogWindow=null;

	private EbusWindow activeFocusWindow=null;

	private int caseIndex=-1;

	/** Overrides the box value read in addBox when not negative.*/
	private int activeIndex=-1;
	
	private int fieldCount=0;

	/** Flag bits; 8 and 16 keep the colors of the current field.*/
	private int lineRows=15; 
	/**
	 * Number of input fields in the current screen. 
	 */
	public int anzahl_felder=0;

	private JLabel statusLabel=null;

	private int tryCount=0;

	private int byteCount=0;
	
	public Vector boxen=new Vector(10,5);

	public Vector felder=new Vector(10,5);

	/**
	 * Number of the current field in the screen. 
	 */
	public int aktuelles_feld=0;

	private int boxX=0;

	private int boxIndex=0;

	private int colorIndex=0;

	private EbusMacroRetcode macroRetcode=null;

	private boolean busy=false;

	public JPanel panel;
	public Ebus ebus;
	
	/**
	 * Set text for input fields.
	 * 
	 * @param fieldNr input field nr
	 * @param values parameter
	 */
	public void setText2(int fieldNr,Object values)
	{
		MaskField maskField=null;
		int pos;
		String text1="";
		char c=0;
		String stringValue;
		String s3="";

		// fieldNr is 1-based; input fields occupy the first anzahl_felder slots of felder.
		maskField=(MaskField)felder.elementAt(fieldNr-1);

		// A field with fontSet 1 is left unchanged and keeps its dirty flag.
		if (maskField.fontSet==1)
			return;
		maskField.dirtyFlag=0;

		// N type field - set numeric value 

		if ((maskField.fieldType=='N'))
		{
			// A Double goes straight to setTextDouble; any other value for an N field must be a
			// String.
			if (values.getClass()
					.getName()
					.equals("java.lang.Double"))
			{
				setTextDouble(fieldNr,(Double)values);
				return;
			}

			String s2=(String)values;
			// The string holds digits with implied decimals. With 2 decimals, "12345" becomes
			// "123.45" and "5" is zero-padded to "05", giving ".05".
			if (maskField.decimals>0)
			{

				for(;;)
				{
					if (s2.length()>=maskField.decimals)
						break;
					s2="0"+s2;
				}

				s2=s2.substring(0,s2.length()-maskField.decimals)+"."+s2.substring(s2.length()-maskField.decimals);
			}

			// Text that does not parse as a number shows as zero.
			try
			{
				setTextDouble(fieldNr, new Double(s2));
			}
			catch (Exception ex)
			{
				setTextDouble(fieldNr, new Double("0"));
			}
			return;
		}

		if (values.getClass().getName().equals("EbusObject"))
		{
			EbusObject ebusObject=(EbusObject)values;
			stringValue=ebusObject.variable; 
			s3=ebusObject.bezeichnung;

			// An ampersand marks the next character as the mnemonic and is removed, so "&Save"
			// shows "Save" with mnemonic 'S'. A trailing ampersand is simply dropped and no
			// mnemonic is set.
			pos=s3.indexOf("&");
			if (pos>=0)
			{
				if (pos==s3.length()-1)
				{
					s3=s3.substring(0,pos);
					pos=-1;
				}
			}

			if (pos>=0)
				c=Character.toUpperCase(s3.charAt(pos+1));

			if (pos>=0)
				s3=s3.substring(0,pos)+s3.substring(pos+1);
		}
		else
			stringValue=(String) values;

		
		/* delete blanks from the end of the string */ 
		stringValue=EbusStatic.__loeblank(stringValue);
		// The value is stored after trailing blanks are removed, but before a T field's ampersand
		// is removed.
		maskField.lastValue=stringValue;

		if ((maskField.fieldType=='T'))
		{
			pos=stringValue.indexOf("&");
			if (pos>=0)
			{
				if (pos==stringValue.length()-1)
				{
					stringValue=stringValue.substring(0,pos);
					pos=-1;
				}
			}

			if (pos>=0)
				c=Character.toUpperCase(stringValue.charAt(pos+1));

			if (pos>=0)
				stringValue=stringValue.substring(0,pos)+stringValue.substring(pos+1);
			}

			switch(maskField.fieldType)
			{

			case 'C':
				// The item listener is detached so setSelected does not reach this field's own
				// item handler; it is reattached before returning.
				maskField.checkBox.removeItemListener(maskField); 
				// An empty value becomes a blank so charAt(0) cannot fail.
				if (stringValue.length()==0)
					stringValue=" ";
				if (stringValue.charAt(0)==ebus.eb_check_y)
					maskField.checkBox.setSelected(true);
				else
					maskField.checkBox.setSelected(false);
				if (values.getClass().getName().equals("EbusObject"))
				{
					if (!maskField.checkBox.getText().equals(s3)) 
					{
						maskField.checkBox.setText(s3);
						maskField.checkBox.setMnemonic((int)c);
						maskField.checkBox.setSize(maskField.checkBox.getPreferredSize());
					}			
				}
				maskField.checkBox.addItemListener(maskField); 
				return;

			case 'R':
				if (values.getClass().getName().equals("EbusObject"))
				{
					if (!maskField.radioButton.getText().equals(s3)) 
					{
						maskField.radioButton.setText(s3);
						maskField.radioButton.setMnemonic((int)c);
						maskField.radioButton.setSize(maskField.radioButton.getPreferredSize());
					}			
				}

				if (stringValue.length()==0)
					stringValue=" ";
				// The radio button is selected only when the value starts with the first allowed
				// character.
				if (stringValue.charAt(0)==maskField.allowedChars.charAt(0))
					maskField.radioButton.setSelected(true);
				else
					maskField.radioButton.setSelected(false);
				return;

			case 'M':
				// The selection changes only when the box already has a selected item. The
				// comparison uses the original value, not the trimmed string.
				if (maskField.comboBox.getSelectedItem()!=null)
				{
					if (!maskField.comboBox.getSelectedItem().equals(values))
					{
						maskField.comboBox.removeActionListener(maskField);
						maskField.comboBox.setSelectedItem(values);
						maskField.comboBox.addActionListener(maskField);
					}
				}

				if (maskField.editable)
					if (!maskField.editorField.getText().equals(stringValue))
						maskField.editorField.setText(stringValue);
				return;

			case 'L':
				if (maskField.listBox.getSelectedValue()!=null)
				{
					// An unchanged selection returns early; otherwise the list selects the value
					// and scrolls to it.
					if (maskField.listBox.getSelectedValue().equals(values))
						return;
				}
				maskField.listBox.setSelectedValue(values,true);
				maskField.listBox.ensureIndexIsVisible(maskField.listBox.getSelectedIndex());
				return;

			case 'B':
			case 'P':
				if (maskField.button.buttonText1.equals(stringValue))
					return;
				maskField.button.setButtonText(stringValue);
				return;

			case 'O':
				try
				{
					// A non-numeric value counts as 0 and is then clamped to the scroll bar range.
					// With a minimum of 10, "abc" sets 10.
					pos=new Integer(stringValue);
				}
				catch(Exception _ex)
				{
					pos=0;
				}

				if (pos<maskField.scrollBar.getMinimum())
					pos=maskField.scrollBar.getMinimum();
				if (pos>maskField.scrollBar.getMaximum())
					pos=maskField.scrollBar.getMaximum();
				maskField.scrollBar.setValue(pos);
				return;

			case 'A':
			case 'a':
				if (maskField.textField.getText().equals(stringValue))
				{
				} 
				else
					maskField.textField.setText(stringValue);	
				// In the current field, bit 8 of lineRows keeps its colors. Otherwise the global
				// field colors apply, or the field defaults when those are null.
				if (fieldNr==aktuelles_feld)
					if ((lineRows&8)!=0)
						return;

				if (ebus.eb_field_textcolor==null)
					maskField.textField.setForeground(maskField.defaultForeground);
				else
					maskField.textField.setForeground(ebus.eb_field_textcolor);
				if (ebus.eb_field_backcolor==null)
					maskField.textField.setBackground(maskField.defaultBackground);
				else
					maskField.textField.setBackground(ebus.eb_field_backcolor);
				return;

			case 'E':
				if (maskField.textArea!=null)
				{
					if (maskField.textArea.getText().equals(stringValue))
					{
					}
					else
						maskField.textArea.setText(stringValue);	
					if (fieldNr==aktuelles_feld)
						if ((lineRows&16)!=0)
							return;

					if (ebus.eb_field_textcolor==null)
						maskField.textArea.setForeground(maskField.defaultForeground);
					else
						maskField.textArea.setForeground(ebus.eb_field_textcolor);
					if (ebus.eb_field_backcolor==null)
						maskField.textArea.setBackground(maskField.defaultBackground);
					else
						maskField.textArea.setBackground(ebus.eb_field_backcolor);
				}
				else
				{
					if (maskField.textField.getText().equals(stringValue))
					{
					}
					else
						maskField.textField.setText(stringValue);	
					if (fieldNr==aktuelles_feld)
						if ((lineRows&8)!=0)
							return;

					if (ebus.eb_field_textcolor==null)
						maskField.textField.setForeground(maskField.defaultForeground);
					else
						maskField.textField.setForeground(ebus.eb_field_textcolor);
					if (ebus.eb_field_backcolor==null)
						maskField.textField.setBackground(maskField.defaultBackground);
					else
						maskField.textField.setBackground(ebus.eb_field_backcolor);
				}
				return;

			case 'T':
				if (maskField.labelControl.getText().equals(stringValue))	
					return;
				else
				{
					maskField.labelControl.setText(stringValue);
					maskField.labelControl.setDisplayedMnemonic(c);
				}
				return;

			default:
				return;
			}

	}

	/**
	 * Set cursor to the cursor position in input fields. 
	 */
	public void __setcol(int pos)
	{
		MaskField maskField=(MaskField)felder.elementAt(aktuelles_feld-1);
		// pos is 1-based; it is clamped to between 0 and the text length.
		pos=pos-1;
		if (pos<0)
			pos=0;
		if (maskField.fieldType=='N' || maskField.fieldType=='A' || maskField.fieldType=='a')
		{ 
			if (pos>maskField.textField.getText().length())
				pos=maskField.textField.getText().length();
			maskField.textField.setCaretPosition(pos);
		}
		else if (maskField.fieldType=='E')
		{       
			if (maskField.textArea!=null)
			{
				if (pos>maskField.textArea.getText().length())
					pos=maskField.textArea.getText().length();
				maskField.textArea.setCaretPosition(pos);
			}
			else
			{
				if (pos>maskField.textField.getText().length())
					pos=maskField.textField.getText().length();
				maskField.textField.setCaretPosition(pos);
			}
		}
		else if (maskField.fieldType=='M')
		{       
			if (maskField.editable)
			{
				if (pos>maskField.editorField.getText().length())
					pos=maskField.editorField.getText().length();
				maskField.editorField.setCaretPosition(pos-1);
			}
		}
	}

	/**
	 * Set numeric data in an input field.
	 * 
	 * @param fieldNr input field nr 
	 * @param dVal new numeric value
	 */
	public void setTextDouble(int fieldNr,Double dVal)
	{
		MaskField maskField=null;
		int pos;
		String s2;
		String s3="0";

		// Numbers above the input field count are ignored.
		if (fieldNr>anzahl_felder)
			return;

		maskField=(MaskField)felder.elementAt(fieldNr-1);

		if ((maskField.fieldType!='N') || maskField.dateFlag!=0)
		{
		} 
		else
		{
			// Zero always shows as "0" before width trimming.
			if (dVal!=0.0)
			{
				// Above 9999999, Double.toString switches to exponent notation, so BigDecimal
				// supplies plain digits instead.
				if (dVal>9999999.0)
					s3=new BigDecimal(dVal).toString();
				else	
					s3=String.valueOf(dVal);

				// check for the decimal point
				pos=s3.indexOf(".");
				if (pos>=0)
				{
					// Extra decimals are cut off, not rounded: 1.239 with 2 decimals shows "1.23".
					// The point is replaced by dezimal_punkt_str.
					if (maskField.decimals==0)
					{
						// truncate numeric string at the decimal point
						s3=s3.substring(0,pos);
					}
					else
					{
						// cut fraction part to the number of decimals
						s2=s3.substring(pos+1);
						if (s2.length()>maskField.decimals)
						{
							s2=s2.substring(0,maskField.decimals);
						}
						s3=s3.substring(0,pos)+ebus.dezimal_punkt_str+s2;
					}
				}
			}
			// Too-long text keeps its rightmost fieldWidth characters: "1234.56" at width 6
			// becomes "234.56".
			if (s3.length()>maskField.fieldWidth)
				s3=s3.substring(s3.length()-maskField.fieldWidth);
			if (maskField.textField.getText().equals(s3))
				;
			else
				maskField.textField.setText(s3);
			maskField.textField.setCaretPosition(maskField.textField.getText().length());
		} 
		// date

		if ((maskField.fieldType!='N') || maskField.dateFlag!=1)
		{
		}
		else
		{
			// A zero date shows as empty unless zerodate_fl is set.
			if (ebus.zerodate_fl!=0 || dVal.doubleValue()!=0.0)
				maskField.textField.setText(ebus.datumLocale(dVal,maskField.fieldLength-2));
			else
				maskField.textField.setText("")	;
				// This runs in both branches regardless of its indentation.
				maskField.textField.setCaretPosition(maskField.textField.getText().length());
		} 

		// remember the displayed value
		maskField.lastValue=maskField.textField.getText();

		// The same color rule as setText2 applies: bit 8 of lineRows keeps the current field's
		// colors.
		if (fieldNr==aktuelles_feld)
			if ((lineRows&8)!=0)
				return;

		if (ebus.eb_field_textcolor==null)
			maskField.textField.setForeground(maskField.defaultForeground);
		else
			maskField.textField.setForeground(ebus.eb_field_textcolor);
		if (ebus.eb_field_backcolor==null)
			maskField.textField.setBackground(maskField.defaultBackground);
		else
			maskField.textField.setBackground(ebus.eb_field_backcolor);
	}

	/**
	 * Shows or hides the popup of the current combo box field.
	 * 
	 * @param mode 0 = hide the popup, otherwise show it
	 */
	public void __showdropdown(int mode)
	{
		MaskField maskField=null;

		maskField=(MaskField)felder.elementAt(aktuelles_feld-1);
		if (maskField.fieldType=='M')
		{
			if (mode==0)
				maskField.comboBox.hidePopup();	
			else
				maskField.comboBox.showPopup();	
		} 
	}

	/**
	 * Creates the border for a frame style.
	 * 
	 * @param style frame style
	 */
	public Border rahmen(int style)
	{
		// Unknown styles give an empty border, so the result is never null.
		Border border=null;
		switch(style)
		{
		case 1:
			border=BorderFactory.createLineBorder(Color.black);
			break;
		case 10:
			border=BorderFactory.createRaisedBevelBorder();
			break;
		case 11:
			border=BorderFactory.createLoweredBevelBorder();
			break;
		case 12:
			border=BorderFactory.createEtchedBorder();
			break;
		case 13:
			border=BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),BorderFactory.createLoweredBevelBorder());
			break;
		default:
			border=BorderFactory.createEmptyBorder();
			break;
		}
		return(border);
	}
	
	public void addBox(String s0,String s1)
	{
		int style=0;
		int raised=0;
		int fixedWidth=0;
		EbusBox c;

		// s0 is a fixed-column record. Width and height count the end column and row inclusively,
		// so x 3 to end 10 gives 8.
		int x=ebus.__getint(s0,0,2);
		int y=ebus.__getint(s0,2,3);
		int llen=ebus.__getint(s0,5,2)-x+1;
		int l0=ebus.__getint(s0,7,3)-y+1;
		int bp=ebus.__getint(s0,22,3);
		int bsa=ebus.__getint(s0,25,3);
		int lpt=ebus.__getint(s0,28,3);
		int frame=ebus.__getint(s0,12,1);
		int farbe=ebus.__getint(s0,17,4);
		s1=EbusStatic.__loeblank(s1);
		char py=s0.charAt(21);
		// The box value is read from the two single characters at offsets 15 and 11, in that
		// order.
		String s2=s0.substring(15,16)+s0.substring(11,12);
		int vx=ebus.__getint(s2,0,2);
		if (activeIndex>=0)
			vx=activeIndex;
		
		// 'J' at offsets 13, 14 and 16 switches on style, raised and fixed width.
		if (s0.charAt(13)=='J')
			style=1;
		if (s0.charAt(14)=='J')
			raised=1;
		if (s0.charAt(16)=='J')
			fixedWidth=1;
		c=new EbusBox(x,y,llen,l0,s1,py,vx,style,raised,fixedWidth,frame,farbe,bp,bsa,lpt,ebus,caseIndex);
		// The box serves as both the component and its layout constraint.
		panel.add(c,c);
		boxen.add(c);
	}

	public void add(boolean f0,char f,double f1,double f2,double f3,double f4,int f5,String f6,String f7,String f8,String f9,String f10,String f11,String f12,int f13,int f14,int f15,int f16,int f17,int f18)
	{
		MaskField maskField=new MaskField(this,f0,f,f1,f2,f3,f4,f5,f6,f7,f8,f9,f10,f11,f12,f13,f14,f15,f16,f17,f18);
		// Input fields are inserted before the labels appended by add(double,double,String), so
		// the first anzahl_felder entries stay input fields. position is the 1-based field number.
		felder.insertElementAt(maskField,anzahl_felder);
		anzahl_felder++;
		maskField.position=anzahl_felder;
	}

	public void add(double f1,double f2,String f3)
	{
		String s2;
		char c;
		EbusPaintObject e;
		int ix;
		MaskField p;
		// Each control character is painted as a separate object at its column and replaced by a
		// blank in the label text.
		for (ix=0; ix<f3.length(); ix++)
		{
			c=f3.charAt(ix);
			if (c<' ')
			{
				// control characters are painted separately and blanked in the text
				f3=f3.substring(0,ix)+" "+f3.substring(ix+1);
				e=new EbusPaintObject(ebus,panel,f1,f2+ix,c);
				ebusWindow.paintObjects.add(e);
			}
		}

		s2=EbusStatic.__loeblank(f3);
		// An all-blank text adds no label.
		if (s2.equals("")) 
			return;

		// Labels are appended at the end and are not counted in anzahl_felder.
		p=new MaskField(this,false,'T',f1,f2,1.0,0,0,"NAJN",s2,"","","","","",0,0,0,0,0,0);
		felder.add(p);
	}

	public void add(double f1,double f2,EbusSelecta f02)
	{
		MaskField p;
		// Tables count as input fields and take the next field number.
		p=new MaskField(this,true,'S',f1,f2,1.0,0,0,"JAJN","","","","","","",0,0,0,0,0,0);
		p.selecta=f02;
		p.component=f02.jtable;
		felder.insertElementAt(p,anzahl_felder);
		anzahl_felder++;
		p.position=anzahl_felder;
	}

	public MaskField add(double f1,double f2,EbusTabControl f02)
	{
		MaskField p;
		// Tab controls count as input fields; the field is returned to the caller.
		p=new MaskField(this,true,'t',f1,f2,1.0,0,0,"JAJN","","","","","","",0,0,0,0,0,0);
		p.tabControl=f02;
		p.component=f02.tabbedPane;
		felder.insertElementAt(p,anzahl_felder);
		anzahl_felder++;
		p.position=anzahl_felder;
		return(p);
	}

	/**
	 * Maskenfeld.
	 * 
	 */
	static public class MaskField implements KeyListener, ActionListener, ItemListener, FocusListener, ListSelectionListener, AdjustmentListener, CaretListener
	{
		/**
		 * The owning screen; its fields are read by setText2 and setTextDouble.
		 */
		final EbusMask maskOwner;

		public int column;
		public int columnIndex;

		public int sortOrder;

		public int height2;

		private int maxLength2;

		private int digitCount;

		private int maxLength;

		private int decimals;

		public boolean hidden;

		public char fieldType;

		private char separatorChar;

		private boolean numericOnly;

		public char caseMode;

		public char fillChar;

		private char altChar;

		public double lowerBound;

		public double upperBound;

		private int fieldLength;

		public String elseText;

		private String fieldTitle;

		private String allowedChars;

		public String defaultValue;

		public EbusLabel labelControl;

		public JTextField textField;

		JTextField editorField;

		public EbusTextArea textArea;

		public EbusCheckBox checkBox;

		public EbusRadioButton radioButton;

		public JComboBox comboBox;

		public JList listBox;

		public JScrollBar scrollBar;

		public EbusSelecta selecta;

		public EbusTabControl tabControl;

		public DefaultListModel listModel;

		public EbusButton button;

		private ButtonGroup buttonGroup;

		private Document document;

		public Component component;

		public int fontSet;

		public int lastKeyCode;

		private int fieldWidth;

		private int height;

		private int widthCache;

		private int kindCode;

		public int macroNr;

		int stackOrder;

		int tabStop;

		private int units;

		private int spareCounter;

		private int dateFlag;

		private Color disabledColor;

		private Color selectedColor;

		private Color defaultBackground;

		private Color defaultForeground;

		private String previousValue;

		String lastValue;

		private int dirtyFlag;

		private int anchor;

		private boolean editable;

		private int tabIndex;

		public int pending;

		public double lineRow;

		private double scaleFactor;

		private double defaultWidth;

		public String caption;

		public Font font;

		private double rowOffset;

		private double colOffset;

		private int sizeHint;

		public boolean enabled;

		public int flags;

		public int position;
	}
}
