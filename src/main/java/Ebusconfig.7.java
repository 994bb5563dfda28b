public class Ebusconfig extends EbusProg
{
	private int		retcode = 0;
	private int		str_errno = 0;
	private int		mask_eingabe = 0;
	public EbusMask	maske5 = null;

private String  fontname_proportional ="";
private String  fontname_nonproportional ="";
private double  fontheight;
private String  fontname_tab_1 ="";
private double  fontheight_active;
private String  bold_check ="";
private String  italic_check ="";
private String  mode_primary ="";
private String  mode_secondary ="";
private String  mode_tertiary ="";
private double  color_active_red;
private double  color_active_green;
private double  color_active_blue;
private double  color_inactive_red;
private double  color_inactive_green;
private double  color_inactive_blue;
private double  color_data_red;
private double  color_data_green;
private double  color_data_blue;
private double  color_menu_red;
private double  color_menu_green;
private double  color_menu_blue;
private double  color_msg_red;
private double  color_msg_green;
private double  color_msg_blue;
private double  g_r_from;
private double  g_g_from;
private double  g_b_from;
private double  g_r_to;
private double  g_g_to;
private double  g_b_to;
private String  gradient_mode ="";
private String  gradient_modes ="";
private double  color_heli_red;
private double  color_heli_green;
private double  color_heli_blue;
private double  color_line_red;
private double  color_line_green;
private double  color_line_blue;
private long    tab2_enabled;
private long    tab3_enabled;
private long    tab4_enabled;
private long    tab5_enabled;
private long    field6_enabled;
private long    field7_enabled;
private long    field3_enabled;
private long    group11_enabled;
private long    group8_enabled;
private long    group15_enabled;
private long    group19_enabled;
private long    call_result;
private double  current_fenr;
private String  push_name ="";
private String  radio_name ="";
private String  check_name ="";
private double  last_g_r_from;
private double  last_g_g_from;
private double  last_g_b_from;
private double  last_g_r_to;
private double  last_g_g_to;
private double  last_g_b_to;
private long    last_gradient_code;
private long    g_code;
private long    counter_g;
private String  fontstyle ="";
private long    fontsize;
private long    font_retcode;

	// Puts an escape key back into the input queue.
	private int onEscape(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		ebusmain.__ungetchar(ebusmain.e_esc,0); 		return(1);
		}

	/**
	 * The names are handed to ebusmain first. Then every tab whose flag is 0 is passed to
	 * activateTabcon with a first argument of 0.
	 */
	private int activateTabsAndCopyNames(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		ebusmain.eb_push_name = push_name; 	ebusmain.eb_radio_name = radio_name; 	ebusmain.eb_check_name = check_name; 	if	(tab2_enabled == 0)
			{
			call_result = tcp_start += ebusmain.__activateTabcon(0,2);
			}
		if	(tab3_enabled == 0)
			{
			call_result = tcp_start += ebusmain.__activateTabcon(0,3);
			}
		if	(tab4_enabled == 0)
			{
			call_result = tcp_start += ebusmain.__activateTabcon(0,4);
			}
		if	(tab5_enabled == 0)
			{
			call_result = tcp_start + ebusmain.__activateTabcon(0,5);
			}
		return(1);
		}

	// Switches tabs off as flagged, moves away from tab 2 if it is off and enables or disables the mask fields.
	private int updateFieldEnabled(int obind)
		{
		// tcp_start adds up the return values of every activateTabcon call below. The zero tests
		// after the tab 2 switch therefore see the sum of all the calls made in this run, not only
		// the last one.
		int			tcp_start = 0;
		int			tcp_expand = 0;
		if	(tab3_enabled == 0)
			{
			call_result = tcp_start += ebusmain.__activateTabcon(0,3);
			}
		if	(tab4_enabled == 0)
			{
			call_result = tcp_start += ebusmain.__activateTabcon(0,4);
			}
		if	(tab5_enabled == 0)
			{
			call_result = tcp_start += ebusmain.__activateTabcon(0,5);
			}
		// When tab 2 is switched off, another tab is activated in its place. If the running total
		// is still 0 afterwards, the mask stays in input mode and -1 is returned before any field
		// is enabled or disabled.
		if	(tab2_enabled == 0)
			{
			if	(tab3_enabled == 1)
				{
				call_result = tcp_start += ebusmain.__activateTabcon(2,3);
				if	(tcp_start == 0)
					{
					mask_eingabe = 1;
					retcode = -1;
					return(-1);
					}
				}
			else if	(tab4_enabled == 0)
				{
				call_result = tcp_start += ebusmain.__activateTabcon(2,4);
				if	(tcp_start == 0)
					{
					mask_eingabe = 1;
					retcode = -1;
					return(-1);
					}
				}
			else
				{
				call_result = tcp_start += ebusmain.__activateTabcon(2,5);
				if	(tcp_start == 0)
					{
					mask_eingabe = 1;
					retcode = -1;
					return(-1);
					}
				}
			}
		// For every field and group below, a flag of 0 disables the fields and any other value
		// enables them. Each call is skipped while maske5 is null.
		if	(field6_enabled == 0)
			{
			if	(maske5 != null)
				maske5.enableField(0,6);
			}
		else
			{
			if	(maske5 != null)
				maske5.enableField(1,6);
			}
		if	(field7_enabled == 0)
			{
			if	(maske5 != null)
				maske5.enableField(0,7);
			}
		else
			{
			if	(maske5 != null)
				maske5.enableField(1,7);
			}
		if	(field3_enabled == 0)
			{
			if	(maske5 != null)
				maske5.enableField(0,3);
			}
		else
			{
			if	(maske5 != null)
				maske5.enableField(1,3);
			}
		// Flag group11 controls fields 11 to 14.
		if	(group11_enabled == 0)
			{
			if	(maske5 != null)
				maske5.enableField(0,11);
		if	(maske5 != null)
				maske5.enableField(0,12);
		if	(maske5 != null)
				maske5.enableField(0,13);
		if	(maske5 != null)
				maske5.enableField(0,14);
			}
		else
			{
			if	(maske5 != null)
				maske5.enableField(1,11);
		if	(maske5 != null)
				maske5.enableField(1,12);
		if	(maske5 != null)
				maske5.enableField(1,13);
		if	(maske5 != null)
				maske5.enableField(1,14);
			}
		// Flag group15 controls fields 15 to 18.
		if	(group15_enabled == 0)
			{
			if	(maske5 != null)
				maske5.enableField(0,15);
		if	(maske5 != null)
				maske5.enableField(0,16);
		if	(maske5 != null)
				maske5.enableField(0,17);
		if	(maske5 != null)
				maske5.enableField(0,18);
			}
		else
			{
			if	(maske5 != null)
				maske5.enableField(1,15);
		if	(maske5 != null)
				maske5.enableField(1,16);
		if	(maske5 != null)
				maske5.enableField(1,17);
		if	(maske5 != null)
				maske5.enableField(1,18);
			}
		// Flag group19 controls fields 19 to 22.
		if	(group19_enabled == 0)
			{
			if	(maske5 != null)
				maske5.enableField(0,19);
		if	(maske5 != null)
				maske5.enableField(0,20);
		if	(maske5 != null)
				maske5.enableField(0,21);
		if	(maske5 != null)
				maske5.enableField(0,22);
			}
		else
			{
			if	(maske5 != null)
				maske5.enableField(1,19);
		if	(maske5 != null)
				maske5.enableField(1,20);
		if	(maske5 != null)
				maske5.enableField(1,21);
		if	(maske5 != null)
				maske5.enableField(1,22);
			}
		// Flag group8 controls fields 8, 10, 23, 24 and 9, in that order.
		if	(group8_enabled == 0)
			{
			if	(maske5 != null)
				maske5.enableField(0,8);
		if	(maske5 != null)
				maske5.enableField(0,10);
		if	(maske5 != null)
				maske5.enableField(0,23);
		if	(maske5 != null)
				maske5.enableField(0,24);
		if	(maske5 != null)
				maske5.enableField(0,9);
			}
		else
			{
			if	(maske5 != null)
				maske5.enableField(1,8);
		if	(maske5 != null)
				maske5.enableField(1,10);
		if	(maske5 != null)
				maske5.enableField(1,23);
		if	(maske5 != null)
				maske5.enableField(1,24);
		if	(maske5 != null)
				maske5.enableField(1,9);
			}
		return(1);
		}

	private int choosePrimaryFont(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		// The dialog always starts with no style, and the height is truncated, so 10.5 is passed
		// as 10. The name and size are taken back only on a nonzero return code. fontheight itself
		// is never written here.
		fontstyle = ""; 	fontsize = (int)fontheight; 	EbusChooseFontRetcode font_result = ebusmain.__choosefont(1, fontname_proportional, fontstyle, (int)fontsize); 	font_retcode = font_result.returnCode;
		if	(font_result.returnCode != 0)
			{
			fontname_proportional = font_result.fontname;
			fontstyle = font_result.fontstyle;
			fontsize = font_result.fontsize;
			}
		__display(2,1); 		return(1);
		}

	private int chooseSecondaryFont(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		// This follows the same steps as choosePrimaryFont but uses the nonproportional font name,
		// then redisplays field 4 instead of 1.
		fontstyle = ""; 	fontsize = (int)fontheight; 	EbusChooseFontRetcode font_result = ebusmain.__choosefont(1, fontname_nonproportional, fontstyle, (int)fontsize); 	font_retcode = font_result.returnCode;
		if	(font_result.returnCode != 0)
			{
			fontname_nonproportional = font_result.fontname;
			fontstyle = font_result.fontstyle;
			fontsize = font_result.fontsize;
			}
		__display(2,4); 		return(1);
		}

	// The bold and italic check fields are turned into a font style and back after the font dialog.
	private int chooseStyledFont(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		// The style text sent to the dialog is built from the check fields, which hold the
		// eb_check_y character when set. With both set it is the bold text followed by the italic
		// text.
		fontstyle = ""; 	if	(ebusmain.__vgl(bold_check,1,ebusmain.__chr(ebusmain.eb_check_y)))
			fontstyle = fontstyle+(ebus.getString("fett"));
	if	(ebusmain.__vgl(italic_check,1,ebusmain.__chr(ebusmain.eb_check_y)))
			fontstyle = fontstyle+(ebus.getString("kursiv"));
	fontsize = (int)fontheight_active; 	EbusChooseFontRetcode font_result = ebusmain.__choosefont(1, fontname_tab_1, fontstyle, (int)fontsize); 	font_retcode = font_result.returnCode;
		if	(font_result.returnCode != 0)
			{
			fontname_tab_1 = font_result.fontname;
			fontstyle = font_result.fontstyle;
			fontsize = font_result.fontsize;
			}
		// This runs even when the dialog returns 0. In that case the truncated starting size is
		// written back, so 10.5 becomes 10.
		fontheight_active = fontsize;
		// Each check field is set again from a substring search of the returned style. A style
		// without the bold text clears the bold check.
		if	(ebusmain.__inst(1, fontstyle,ebus.getString("fett")) > 0)
			bold_check = ebusmain.__chr(ebusmain.eb_check_y);
	else
			bold_check = ebusmain.__chr(ebusmain.eb_check_n);
	if	(ebusmain.__inst(1, fontstyle,ebus.getString("kursiv")) > 0)
			italic_check = ebusmain.__chr(ebusmain.eb_check_y);
	else
			italic_check = ebusmain.__chr(ebusmain.eb_check_n);
	__displayAll(); 		return(1);
		}

	private int clearNames(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		// All three names in ebusmain are emptied, which is the reverse of copyNamesToMain.
		ebusmain.eb_push_name = ""; 	ebusmain.eb_radio_name = ""; 	ebusmain.eb_check_name = ""; 		return(1);
		}

	private int activateTab2(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		// The call is made only while the tab 2 flag is 0.
		if	(tab2_enabled == 0)
			{
			call_result = tcp_start + ebusmain.__activateTabcon(0,2);
			}
		return(1);
		}

	private int setPrimaryModeS(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		// The S and A modes take their text from ebus.getString, while the numbered modes store
		// the digit literally. Every mode setter then redraws the whole mask.
		mode_primary = ebus.getString("S"); 	__displayAll(); 		return(1);
		}

	private int setPrimaryModeA(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		mode_primary = ebus.getString("A"); 	__displayAll(); 		return(1);
		}

	private int setPrimaryMode1(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		mode_primary ="1"; 	__displayAll(); 		return(1);
		}

	private int setPrimaryMode2(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		mode_primary ="2"; 	__displayAll(); 		return(1);
		}

	private int setPrimaryMode3(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		mode_primary ="3"; 	__displayAll(); 		return(1);
		}

	private int setPrimaryMode4(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		mode_primary ="4"; 	__displayAll(); 		return(1);
		}

	private int setPrimaryMode5(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		mode_primary ="5"; 	__displayAll(); 		return(1);
		}

	private int setSecondaryModeS(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		// The secondary mode offers S, A and 1 to 3 only.
		mode_secondary = ebus.getString("S"); 	__displayAll(); 		return(1);
		}

	private int setSecondaryModeA(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		mode_secondary = ebus.getString("A"); 	__displayAll(); 		return(1);
		}

	private int setSecondaryMode1(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		mode_secondary ="1"; 	__displayAll(); 		return(1);
		}

	private int setSecondaryMode2(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		mode_secondary ="2"; 	__displayAll(); 		return(1);
		}

	private int setSecondaryMode3(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		mode_secondary ="3"; 	__displayAll(); 		return(1);
		}

	private int setTertiaryModeS(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		// The tertiary mode offers the same choices as the secondary mode.
		mode_tertiary = ebus.getString("S"); 	__displayAll(); 		return(1);
		}

	private int setTertiaryModeA(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		mode_tertiary = ebus.getString("A"); 	__displayAll(); 		return(1);
		}

	private int setTertiaryMode1(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		mode_tertiary ="1"; 	__displayAll(); 		return(1);
		}

	private int setTertiaryMode2(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		mode_tertiary ="2"; 	__displayAll(); 		return(1);
		}

	private int setTertiaryMode3(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		mode_tertiary ="3"; 	__displayAll(); 		return(1);
		}

	private int copyNamesToMain(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		// This copies the three names into ebusmain without touching any tabs.
		ebusmain.eb_push_name = push_name; 	ebusmain.eb_radio_name = radio_name; 	ebusmain.eb_check_name = check_name; 		return(1);
		}

	private int validateMacros(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		if	(tab2_enabled == 0)
			{
			call_result = tcp_start + ebusmain.__activateTabcon(0,2);
			}
		// The macros run in a fixed order, and the first one to return -1 stops the chain and
		// returns -1. Tab 2 is handled before any macro runs.
		if	(__macros(58, obind) == -1)
			return(-1);
		if	(__macros(59, obind) == -1)
			return(-1);
		if	(__macros(60, obind) == -1)
			return(-1);
		if	(__macros(61, obind) == -1)
			return(-1);
		if	(__macros(62, obind) == -1)
			return(-1);
		if	(__macros(32, obind) == -1)
			return(-1);
		if	(__macros(33, obind) == -1)
			return(-1);
		return(1);
		}

	// State 0 checks the colour value of the current field against 255 and runs its group's macro;
	// state 1 shows the error message.
	private int validateColorRange(int obind)
		{
		// The loop runs at most twice: state 0 either returns or sets state 1, and state 1 always
		// returns or reaches the break.
		int			tcp_start = 0;
		int			tcp_code = 0;
		while	(tcp_code >= 0)
			{
			if	(tcp_code == 0)
				{
				// The field number read from client variable 55 picks the colour to check. Only
				// the upper bound is tested, so 255 passes, 255.5 fails and negative values pass.
				// Field numbers 22 to 26 and 30 match no branch and end with a return of 1.
				current_fenr = ebusmain.client_variable_holen(55); 				if	(current_fenr == ebusmain.__get_ebus_fenr(4,1))
					{
					if	(color_active_red > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					// Each colour group has its own macro: 58 for active, 59 for inactive, 60 for
					// data, 61 for menu, 62 for messages, 32 for the gradient and 33 for both the
					// heli and line colours. A macro result of -1 is passed straight up.
					if	(__macros(58, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,2))
					{
					if	(color_active_green > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(58, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,3))
					{
					if	(color_active_blue > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(58, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,4))
					{
					if	(color_inactive_red > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(59, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,5))
					{
					if	(color_inactive_green > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(59, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,6))
					{
					if	(color_inactive_blue > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(59, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,7))
					{
					if	(color_data_red > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(60, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,8))
					{
					if	(color_data_green > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(60, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,9))
					{
					if	(color_data_blue > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(60, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,10))
					{
					if	(color_menu_red > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(61, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,11))
					{
					if	(color_menu_green > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(61, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,12))
					{
					if	(color_menu_blue > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(61, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,13))
					{
					if	(color_msg_red > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(62, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,14))
					{
					if	(color_msg_green > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(62, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,15))
					{
					if	(color_msg_blue > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(62, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,16))
					{
					if	(g_r_from > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(32, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,17))
					{
					if	(g_g_from > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(32, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,18))
					{
					if	(g_b_from > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(32, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,19))
					{
					if	(g_r_to > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(32, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,20))
					{
					if	(g_g_to > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(32, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,21))
					{
					if	(g_b_to > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(32, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,27))
					{
					if	(color_heli_red > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(33, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,28))
					{
					if	(color_heli_green > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(33, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,29))
					{
					if	(color_heli_blue > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(33, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,31))
					{
					if	(color_line_red > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(33, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,32))
					{
					if	(color_line_green > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(33, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,33))
					{
					if	(color_line_blue > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(33, obind) == -1)
						return(-1);
					}
				mask_eingabe = 0;
				if	(mask_eingabe == 0)
					return(1);
				}
	if	(tcp_code == 0 || tcp_code == 1)
				{
				// A failure from the error message call returns -1 before mask_eingabe and
				// str_errno are set.
				if	(ebusmain.__errmes(obind,1,ebus.getString("Größter zulässiger Wert ist 255")) == -1)
					return(-1);
				mask_eingabe = 1;
				// str_errno is set to -999 on the range error path.
				str_errno = -999;
				if	(mask_eingabe == 1)
					return(-1);
				}
			break;
			}
		return(1);
		}

	// Redraws the gradient preview only when a colour or the gradient mode has changed.
	private int drawGradientFill(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		// The cached colours and gradient code decide whether to skip the redraw. Any difference
		// in one of them falls through and redraws the preview.
		if	(g_r_from == last_g_r_from && g_g_from == last_g_g_from && g_b_from == last_g_b_from && g_r_to == last_g_r_to && g_g_to == last_g_g_to && g_b_to == last_g_b_to && g_code == last_gradient_code)
			{
			mask_eingabe = 0;
			if	(mask_eingabe == 0)
				return(1);
			}
		// The last_ values are stored before g_code is rebuilt, so last_gradient_code keeps the
		// code that was current on entry.
		last_gradient_code = (int)g_code; 	last_g_r_to = g_r_to; 	last_g_g_to = g_g_to; 	last_g_b_to = g_b_to; 	last_g_r_from = g_r_from; 	last_g_g_from = g_g_from; 	last_g_b_from = g_b_from; 	g_code = 0; 	counter_g = 1; 	while(counter_g <= 4)
			{
			// gradient_modes is a ";" separated list and only its first four entries are checked.
			// Entry k gives code k-1, a later match overrides an earlier one, and no match leaves
			// code 0. For example, with "a;b;c;d" and mode "c" the code is 2.
			if	(ebusmain.__vgl(gradient_mode, 1, EbusStatic.substr(gradient_modes,";",(int)counter_g)))
				g_code = (int)(counter_g-1);
	counter_g++;
			}
		// The int casts truncate the colours, so 200.7 is drawn as 200.
		call_result = ebusmain.__gr_fillrect_gradient(obind, 9.0, 52.0, 2.0, 5.0, (int)g_r_from, (int)g_g_from, (int)g_b_from, (int)g_r_to, (int)g_g_to, (int)g_b_to, (int)g_code, -1); 		return(1);
		}
}
