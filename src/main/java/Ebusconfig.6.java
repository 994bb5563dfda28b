public class Ebusconfig extends EbusProg{

		private int maskeNeuladen=0;
		private boolean fertig=false;
		public EbusOnKey onKey[];
		private int windowId=0;

		private String fixedFontName="";
		private double fixedFontWidth;
		private String secondaryFontName="";
		private double fontHeight;
		private double fontWidth;
		private String menuFontName="";
		private double menuFontHeight;
		private String fieldBoldFlag="";
		private String fieldFontBold="";
		private String fieldFontItalic="";
		private String selectFontStyle="";
		private String selectTextFontStyle="";
		private String menuFontStyle="";
		private String boldItalicFlags="";
		private String boldFlag="";
		private String italicFlag="";
		private String boldFlag2="";
		private String fontSlotB="";
		private String defaultLabel="";
		private String checkBoxType="";
		private String radioButtonType="";
		private String highlightFlag="";
		private String highlightAltFlag="";
		private String fieldmarkFlag="";
		private double colorFourRed,colorFourGreen,colorFourBlue;
		private double colorFiveRed,colorFiveGreen,colorFiveBlue;
		private double colorSixRed,colorSixGreen,colorSixBlue;
		private double colorSevenRed,colorSevenGreen,colorSevenBlue;
		private double colorSlot13,colorSlot14,colorSlot15;
		private double gradientOneValue1,gradientOneValue2,gradientOneValue3,gradientOneValue4,gradientEnd1,gradientEnd2;
		private String gradientOneList="";
		private String directionOptions="";
		private double colorSlot27,colorSlot28,colorSlot29,colorSlot31,colorSlot32,colorSlot33;
		private String gradientKeyword="";
		private String lookAndFeelName="";
		private String checkText="";
		private String checkChar="";
		/**
		 * This is 1 once initTabControl has run.
		 */
		private long dataCounter;
		/**
		 * This field is reused: as a style bit sum in applySettings and as the result of __tabcon
		 * in initTabControl.
		 */
		private long dataValue;
		private long cancelFlag;
		private double clientValue;
		private String temp="";
		private long gradientIndex;
		private long loopIndex;
		private long key_action1;
		private long key_action2;
		private long key_action3;
		private double savedHeaderSize;
		private double savedPushDepth;

		/**
		 * Copies the mask values into ebusmain and ebus. The look and feel is set first, then
		 * fonts and style bits, then macro 56, then colours, gradients, icons and keys. Returns -1
		 * only when macro 56 returns -1, and 1 otherwise.
		 */
		private int applySettings(int maskenstatus){

			ebusmain.__set_lookandfeel(lookAndFeelName);

			//Font
			ebusmain.__fontname(1,EbusStatic.__noblank(1,fixedFontName));
			ebusmain.__fontname(0,EbusStatic.__noblank(1,secondaryFontName));
			ebusmain.__gr_menuefontname(EbusStatic.__noblank(1,menuFontName));
			// The heights and widths are held as double. The font heights are truncated to int,
			// while the widths are passed on as they are.
			ebus.__gr_fontheight((int) fontHeight);
			ebus.__gr_fontwidth(0,fontWidth);
			ebus.__gr_fontwidth(1,fixedFontWidth);
			ebusmain.__gr_menuefontheight((int) menuFontHeight);

			//Eingabefelder: Stilbits 1, 2 und 4 aufsummieren
			if (ebusmain.__vgl(fieldBoldFlag,1,ebus.getString("F")))
				dataValue=1;
			else 
				dataValue=0;

			if (ebusmain.__vgl(fieldFontBold,1,ebusmain.__chr(ebusmain.eb_check_y)))
				dataValue+=2;
			if (ebusmain.__vgl(fieldFontItalic,1,ebusmain.__chr(ebusmain.eb_check_y))) 
				dataValue+=4;
			// Example: a field flag other than "F" with bold and italic ticked gives 0 + 2 + 4 =
			// 6.
			ebusmain.__gr_fieldfont((int)dataValue); 

			//Textfont
			if (ebusmain.__vgl(selectFontStyle,1,ebus.getString("F")))
				dataValue=1;
			else
				dataValue=0;
			if (ebusmain.__vgl(selectTextFontStyle,1,ebusmain.__chr(ebusmain.eb_check_y))) 
				dataValue+=2;
			if (ebusmain.__vgl(menuFontStyle,1,ebusmain.__chr(ebusmain.eb_check_y))) 
				dataValue+=4;
			ebus.__gr_textfont((int)dataValue); 

			//Menuefont
			dataValue=0;
			if (ebusmain.__vgl(boldFlag2,1,ebusmain.__chr(ebusmain.eb_check_y)))
				dataValue++;
			if (ebusmain.__vgl(fontSlotB,1,ebusmain.__chr(ebusmain.eb_check_y)))
				dataValue+=2;
			ebusmain.__gr_menuefont((int)dataValue); 

			//Auswahlfont
			if (ebusmain.__vgl(boldItalicFlags,1,ebus.getString("F")))
				dataValue=1;
			else
				dataValue=0;
			if (ebusmain.__vgl(boldFlag,1,ebusmain.__chr(ebusmain.eb_check_y))) 
				dataValue+=2;
			if (ebusmain.__vgl(italicFlag,1,ebusmain.__chr(ebusmain.eb_check_y))) 
				dataValue+=4;
			// The selection font is only stored in the field here and is not sent through a call.
			ebusmain.eb_select_font=(int)dataValue;

			// The resulting modes are 0, 15, 16 and 31. The second flag adds 16 in both branches,
			// so 31 is 15 + 16.
			if (ebusmain.__vgl(highlightFlag,1,ebusmain.__chr(ebusmain.eb_check_y))){
				ebusmain.eb_hilitemode=15;
				if (ebusmain.__vgl(highlightAltFlag,1,ebusmain.__chr(ebusmain.eb_check_y)))
					ebusmain.eb_hilitemode=31;
			}
			else{
				ebusmain.eb_hilitemode=0;
				if (ebusmain.__vgl(highlightAltFlag,1,ebusmain.__chr(ebusmain.eb_check_y)))
					ebusmain.eb_hilitemode=16;
			}

			// The switch is written on every call, so unticking the flag clears it again.
			if (ebusmain.__vgl(fieldmarkFlag,1,ebusmain.__chr(ebusmain.eb_check_y))) 
				ebusmain.__setSwitch(131,1);
			else
				ebusmain.__setSwitch(131,0);   

			// Macro 56 runs after the font and highlight settings but before colours, gradients,
			// icon type and key assignments. If it returns -1, those later steps are not applied.
			if (__macros(56,maskenstatus)==-1)
				return -1;

			//Farben
			ebusmain.__textcolor(4,(int) colorFourRed,(int) colorFourGreen,(int) colorFourBlue);
			ebusmain.__textcolor(5,(int) colorFiveRed,(int) colorFiveGreen,(int) colorFiveBlue);
			ebusmain.__textcolor(6,(int) colorSixRed,(int)colorSixGreen,(int)colorSixBlue);
			ebusmain.__textcolor(7,(int)colorSevenRed,(int) colorSevenGreen,(int)colorSevenBlue);

			ebusmain.__textcolor(13,(int)colorSlot13,(int)colorSlot14,(int)colorSlot15);

			//Index der gewaehlten Richtung in der Optionsliste suchen
			gradientIndex=0;
			for (loopIndex=1; loopIndex<=4; loopIndex++){

				if (ebusmain.__vgl(gradientOneList,1,EbusStatic.substr(directionOptions,";",(int)loopIndex))) {
					gradientIndex=loopIndex-1;
				}
			}

			ebusmain.__gradientcolor(true,1,(int)gradientOneValue1,(int)gradientOneValue2,(int)gradientOneValue3,(int)gradientOneValue4,(int)gradientEnd1,(int)gradientEnd2,(int)gradientIndex);

			// This reset is required. Without it, a gradientKeyword that matches nothing would
			// reuse the index found for the first gradient.
			gradientIndex=0;
			for (loopIndex=1; loopIndex<=4; loopIndex++){
				if (ebusmain.__vgl(gradientKeyword,1,EbusStatic.substr(directionOptions,";",(int)loopIndex)))
					gradientIndex=loopIndex-1;
			}

			ebusmain.__gradientcolor(true,2,(int)colorSlot27,(int)colorSlot28,(int)colorSlot29,(int)colorSlot31,(int) colorSlot32,(int)colorSlot33,(int)gradientIndex); 


			// Icon type 2 is possible only when checkText is ticked as well. checkChar on its own
			// leaves the type at 0.
			ebusmain.eb_icon_type=0;
			if (ebusmain.__vgl(checkText,1,ebusmain.__chr(ebusmain.eb_check_y))) { 
				ebusmain.eb_icon_type=1;
				if (ebusmain.__vgl(checkChar,1,ebusmain.__chr(ebusmain.eb_check_y)))
					ebusmain.eb_icon_type=2;
			}

			// Only the values 1 to 23 assign a key. The key number is 57 and the image is the same
			// for all of them. Any other value, including 0, assigns nothing.
			key_action1=ebusmain.__get_data(ebus.getString("VAR48"));
			clientValue=key_action1;

			//Werte 21 bis 23 belegen die Tasten 36 bis 38
			if (clientValue==1.0)
				ebusmain.__onfu(1,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==2.0)
				ebusmain.__onfu(2,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==3.0)
				ebusmain.__onfu(3,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if(clientValue==4.0)
				ebusmain.__onfu(4,windowId,onKey,57,ebus.getString("@leer.gif")); 
			else if(clientValue==5.0)
				ebusmain.__onfu(5,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==6.0)
				ebusmain.__onfu(6,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==7.0)
				ebusmain.__onfu(7,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==8.0)
				ebusmain.__onfu(8,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==9.0)
				ebusmain.__onfu(9,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==10.0)
				ebusmain.__onfu(10,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==11.0)
				ebusmain.__onfu(11,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==12.0)
				ebusmain.__onfu(12,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==13.0)
				ebusmain.__onfu(13,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==14.0)
				ebusmain.__onfu(14,windowId,onKey,57,ebus.getString("@leer.gif")); 
			else if (clientValue==15.0)
				ebusmain.__onfu(15,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==16.0)
				ebusmain.__onfu(16,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==17.0)
				ebusmain.__onfu(17,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==18.0)
				ebusmain.__onfu(18 ,windowId,onKey, 57,ebus.getString("@leer.gif"));
			else if (clientValue==19.0)
				ebusmain.__onfu(19, windowId,onKey, 57,ebus.getString("@leer.gif"));
			else if (clientValue==20.0)
				ebusmain.__onfu(20, windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==21.0)
				ebusmain.__onfu(36,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==22.0)
				ebusmain.__onfu(37,windowId,onKey, 57,ebus.getString("@leer.gif"));
			else if (clientValue==23.0)
				ebusmain.__onfu(38,windowId,onKey, 57,ebus.getString("@leer.gif"));

			// This uses the same mapping as VAR48, so both values can assign keys in the same
			// pass.
			key_action2=ebusmain.__get_data(ebus.getString("VAR49"));
			clientValue=key_action2;

			if (clientValue==1.0)
				ebusmain.__onfu(1,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==2.0)
				ebusmain.__onfu(2,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==3.0)
				ebusmain.__onfu(3,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if(clientValue==4.0)
				ebusmain.__onfu(4,windowId,onKey,57,ebus.getString("@leer.gif")); 
			else if(clientValue==5.0)
				ebusmain.__onfu(5,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==6.0)
				ebusmain.__onfu(6,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==7.0)
				ebusmain.__onfu(7,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==8.0)
				ebusmain.__onfu(8,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==9.0)
				ebusmain.__onfu(9,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==10.0)
				ebusmain.__onfu(10,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==11.0)
				ebusmain.__onfu(11,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==12.0)
				ebusmain.__onfu(12,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==13.0)
				ebusmain.__onfu(13,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==14.0)
				ebusmain.__onfu(14,windowId,onKey,57,ebus.getString("@leer.gif")); 
			else if (clientValue==15.0)
				ebusmain.__onfu(15,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==16.0)
				ebusmain.__onfu(16,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==17.0)
				ebusmain.__onfu(17,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==18.0)
				ebusmain.__onfu(18 ,windowId,onKey, 57,ebus.getString("@leer.gif"));
			else if (clientValue==19.0)
				ebusmain.__onfu(19, windowId,onKey, 57,ebus.getString("@leer.gif"));
			else if (clientValue==20.0)
				ebusmain.__onfu(20, windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==21.0)
				ebusmain.__onfu(36,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==22.0)
				ebusmain.__onfu(37,windowId,onKey, 57,ebus.getString("@leer.gif"));
			else if (clientValue==23.0)
				ebusmain.__onfu(38,windowId,onKey, 57,ebus.getString("@leer.gif")); 

			return 1;
		}




		/**
		 * Always returns -1 once macro 52 has not already returned -1, because fertig is set to
		 * true just before it is tested. Only a -1 from macro 52 ends the method earlier, and that
		 * is also -1.
		 */
		private int finish(int maskenstatus){		

			if (__macros(52,maskenstatus)==-1)
				return -1;

			fertig=true;

			if (fertig)
				return -1;
			else
				return 1;


		}



		/**
		 * Builds the tab control once. After the first call dataCounter is 1, and since
		 * maskeNeuladen is forced to 0 right before the check, every later call returns 1 at once.
		 */
		private int initTabControl(int maskenstatus)
		{
			if(dataCounter==1){
			maskeNeuladen=0;

			if(maskeNeuladen==0)
				return 1;
			}

			// This is set before the tab control is built, so even a failed build is not retried
			// on the next call.
			dataCounter=1;

			// The header size and push depth are changed only while __tabcon runs and are restored
			// afterwards. Other controls therefore keep the values they had before.
			savedHeaderSize=ebusmain.eb_tabcon_headersize;
			ebusmain.eb_tabcon_headersize=1.5;

			savedPushDepth=ebusmain.eb_push_depth;
			ebusmain.eb_push_depth=2;

			ebusmain.eb_tabcon_bitmapmode=1;
			dataValue=ebus.__tabcon(windowId,1,0,-1,0,3.0,2.0,17.0,77.0,-1,"2;3;4;5;6");

			// A non-zero result is reported with its number added to the message text. If __errmes
			// answers -1, the method returns at once.
			if (dataValue!=0 )
				if (ebusmain.__errmes(maskenstatus,1,ebus.getString("Fehler")+ebusmain.__str(1,dataValue))==-1)
					return -1;

			ebusmain.eb_tabcon_headersize=savedHeaderSize;
			// The push depth was saved as a double and is cast back to int here.
			ebusmain.eb_push_depth=(int)savedPushDepth;

			fertig=true;

			if (fertig)
				return -1;
			else
				return 1;

		}

		private int sendEscape(int maskenstatus){

			//Esc-Taste simulieren
			cancelFlag=1;
			// The Esc key is pushed back into the input so that it is handled as if it had been
			// pressed.
			ebusmain.__ungetchar(ebusmain.e_esc,0);

			return 1;  

		}

		private int doNothing(int maskenstatus){

			// Dummymethode - Nichts tun
			return 1;  

		}

		/**
		 * Codes map as follows: "S" gives an empty name, "A" gives type 00, and digits give type
		 * 01 up to 05 for push buttons or up to 03 for radio and check buttons.
		 */
		private int setTypeNames(int maskenstatus){

			//Pushbutton
			temp=defaultLabel;
			if (ebusmain.__vgl(temp,1,ebus.getString("S")))
				ebusmain.eb_push_name="";
			else if (ebusmain.__vgl(temp,1,ebus.getString("A")))
				ebusmain.eb_push_name=ebus.getString("EBUS_TYPE_00");
			else if (ebusmain.__vgl(temp,1,"1"))
				ebusmain.eb_push_name=ebus.getString("EBUS_TYPE_01");
			else if (ebusmain.__vgl(temp,1,"2"))
				ebusmain.eb_push_name=ebus.getString("EBUS_TYPE_02");
			else if (ebusmain.__vgl(temp,1,"3"))
				ebusmain.eb_push_name=ebus.getString("EBUS_TYPE_03");
			else if (ebusmain.__vgl(temp,1,"4"))
				ebusmain.eb_push_name=ebus.getString("EBUS_TYPE_04");
			else if (ebusmain.__vgl(temp,1,"5"))
				ebusmain.eb_push_name=ebus.getString("EBUS_TYPE_05");
			else
			{
				// An unknown code falls back to type 00, and the field is rewritten to "A" so that
				// the stored value matches the name that was applied.
				ebusmain.eb_push_name=ebus.getString("EBUS_TYPE_00");
				defaultLabel=ebus.getString("A");
			}

			//Radiobutton
			temp=radioButtonType;
			if (ebusmain.__vgl(temp,1,ebus.getString("S")))
				ebusmain.eb_radio_name="";
			else if (ebusmain.__vgl(temp,1,ebus.getString("A")))
				ebusmain.eb_radio_name=ebus.getString("EBUS_TYPE_00");
			else if (ebusmain.__vgl(temp,1,"1"))
				ebusmain.eb_radio_name=ebus.getString("EBUS_TYPE_01");
			else if (ebusmain.__vgl(temp,1,"2"))
				ebusmain.eb_radio_name=ebus.getString("EBUS_TYPE_02");
			else if (ebusmain.__vgl(temp,1,"3"))
				ebusmain.eb_radio_name=ebus.getString("EBUS_TYPE_03");
			else
			{
				ebusmain.eb_radio_name=ebus.getString("EBUS_TYPE_00");
				// Any value other than S, A or 1 to 3, including 4 and 5, is reset to "A" here.
				radioButtonType=ebus.getString("A");
			}

			//Checkbutton
			temp=checkBoxType;
			if (ebusmain.__vgl(temp,1,ebus.getString("S")))
				ebusmain.eb_check_name="";
			else if (ebusmain.__vgl(temp,1,ebus.getString("A")))
				ebusmain.eb_check_name=ebus.getString("EBUS_TYPE_00");
			else if (ebusmain.__vgl(temp,1,"1"))
				ebusmain.eb_check_name=ebus.getString("EBUS_TYPE_01");
			else if (ebusmain.__vgl(temp,1,"2"))
				ebusmain.eb_check_name=ebus.getString("EBUS_TYPE_02");
			else if (ebusmain.__vgl(temp,1,"3"))
				ebusmain.eb_check_name=ebus.getString("EBUS_TYPE_03");
			else
			{
				ebusmain.eb_check_name=ebus.getString("EBUS_TYPE_00");
				checkBoxType=ebus.getString("A");
			}
			return 1;  		  
		}

		private int runKeyActions(int maskenstatus){

			// This uses the same value-to-key mapping as applySettings, here read from VAR47.
			key_action3=ebusmain.__get_data(ebus.getString("VAR47"));
			clientValue=key_action3;

			//Werte 21 bis 23 belegen die Tasten 36 bis 38
			if (clientValue==1.0)
				ebusmain.__onfu(1,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==2.0)
				ebusmain.__onfu(2,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==3.0)
				ebusmain.__onfu(3,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if(clientValue==4.0)
				ebusmain.__onfu(4,windowId,onKey,57,ebus.getString("@leer.gif")); 
			else if(clientValue==5.0)
				ebusmain.__onfu(5,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==6.0)
				ebusmain.__onfu(6,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==7.0)
				ebusmain.__onfu(7,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==8.0)
				ebusmain.__onfu(8,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==9.0)
				ebusmain.__onfu(9,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==10.0)
				ebusmain.__onfu(10,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==11.0)
				ebusmain.__onfu(11,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==12.0)
				ebusmain.__onfu(12,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==13.0)
				ebusmain.__onfu(13,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==14.0)
				ebusmain.__onfu(14,windowId,onKey,57,ebus.getString("@leer.gif")); 
			else if (clientValue==15.0)
				ebusmain.__onfu(15,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==16.0)
				ebusmain.__onfu(16,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==17.0)
				ebusmain.__onfu(17,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==18.0)
				ebusmain.__onfu(18 ,windowId,onKey, 57,ebus.getString("@leer.gif"));
			else if (clientValue==19.0)
				ebusmain.__onfu(19, windowId,onKey, 57,ebus.getString("@leer.gif"));
			else if (clientValue==20.0)
				ebusmain.__onfu(20, windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==21.0)
				ebusmain.__onfu(36,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==22.0)
				ebusmain.__onfu(37,windowId,onKey, 57,ebus.getString("@leer.gif"));
			else if (clientValue==23.0)
				ebusmain.__onfu(38,windowId,onKey, 57,ebus.getString("@leer.gif"));


			return 1;
		}

}
