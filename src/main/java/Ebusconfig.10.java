/**
 * Holds the data tables for the EBCONFIG program as two parallel-by-position arrays, both with an
 * empty entry at position 0 so that position 0 holds no name and every real entry sits at its own
 * number. In varNames the number inside each descriptor equals the entry's array position, for
 * example "FIXED_FONT$;;1;s;" at position 1 and "Z$;;146;s;" at position 146, giving 147 elements.
 * A new variable therefore belongs at the end with the next index, 147; inserting one in the
 * middle means renumbering every later descriptor to keep the two in step. The type letter follows
 * the name's ending: a trailing $ goes with s, a trailing % with l, and no suffix with d. A
 * leading $ does not count, so "$case" is d while "$case$" is s. Names may repeat apart from their
 * suffix, as H%, H$ and H2% do, and each keeps its own index. In macroNames a macro's number is
 * its position, from 1 for EBCONFIG.INIT to 63 for EBCONFIG.LESEN.LOGDATEI. Reordering or removing
 * a name shifts the number of every name after it.
 */
public class Ebusconfig extends EbusProg
{

    // Variable descriptors in the form "NAME;;index;type;"
    public String [] varNames = { "",
        "FIXED_FONT$;;1;s;",
        "BUTTON_FIXED_FONT$;;2;s;",
        "FIXED_FONT_BREITE;;3;d;",

        "PROP_FONT$;;4;s;",
        "BUTTON_PROP_FONT$;;5;s;",
        "SCHRIFT_HOEHE;;6;d;",
        "SCHRIFT_BREITE;;7;d;",

        "MENUE_FONT$;;8;s;",
        "BUTTON_MENUE_FONT$;;9;s;",
        "MENUE_FONTHOEHE;;10;d;",
        "SCHRIFTART_FELDER$;;11;s;",

        "FETT_FELDER$;;12;s;",
        "KURSIV_FELDER$;;13;s;",
        "SCHRIFTART_TEXTE$;;14;s;",
        "FETT_TEXTE$;;15;s;",

        "KURSIV_TEXTE$;;16;s;",
        "SCHRIFTART_SELECT$;;17;s;",
        "FETT_SELECT$;;18;s;",
        "KURSIV_SELECT$;;19;s;",

        "FETT_MENUE$;;20;s;",
        "KURSIV_MENUE$;;21;s;",
        "BUTTON_TYP$;;22;s;",
        "CHECKBOX_TYP$;;23;s;",

        "HCS$;;24;s;",
        "HCA$;;25;s;",
        "HC1$;;26;s;",
        "HC2$;;27;s;",

        "HC3$;;28;s;",
        "RADIOBUTTON_TYP$;;29;s;",
        "HR$;;30;s;",
        "HILITE_MODUS$;;31;s;",

        "HILITE_MODUS2$;;32;s;",
        "FIELDMARK$;;33;s;",
        "TABCON$;;34;s;",
        "MARK_RED;;35;d;",

        "MARK_GREEN;;36;d;",
        "MARK_BLUE;;37;d;",
        "HILITE_RED;;38;d;",
        "HILITE_GREEN;;39;d;",

        "HILITE_BLUE;;40;d;",
        "MAIN_RED;;41;d;",
        "MAIN_GREEN;;42;d;",
        "MAIN_BLUE;;43;d;",

        "WINDOW_RED;;44;d;",
        "WINDOW_GREEN;;45;d;",
        "WINDOW_BLUE;;46;d;",
        "SELECT_RED;;47;d;",

        "SELECT_GREEN;;48;d;",
        "SELECT_BLUE;;49;d;",
        "MAIN_GRAD_VON_RED;;50;d;",
        "MAIN_GRAD_VON_GREEN;;51;d;",

        "MAIN_GRAD_VON_BLUE;;52;d;",
        "MAIN_GRAD_NACH_RED;;53;d;",
        "MAIN_GRAD_NACH_GREEN;;54;d;",
        "MAIN_GRAD_NACH_BLUE;;55;d;",

        "MAIN_RICHTUNG$;;56;s;",
        "FUELL_RICHTUNG$;;57;s;",
        "STATIC_VON$;;58;s;",
        "STATIC_NACH$;;59;s;",

        "STATIC_RICHTUNG$;;60;s;",
        "WIN_GRAD_VON_RED;;61;d;",
        "WIN_GRAD_VON_GREEN;;62;d;",
        "WIN_GRAD_VON_BLUE;;63;d;",

        "WIN_GRAD_NACH_RED;;64;d;",
        "WIN_GRAD_NACH_GREEN;;65;d;",
        "WIN_GRAD_NACH_BLUE;;66;d;",
        "WIN_RICHTUNG$;;67;s;",

        "LOOK_AND_FEEL$;;68;s;",
        "LOOK_AND_FEELS$;;69;s;",
        "FLACHE_ICONS$;;70;s;",
        "GRAY_ICONS$;;71;s;",

        "LOG_DATEI$;;72;s;",
        "LOG_DATEI_INHALT$;;73;s;",
        "AUFRUF_LAEUFT%;;74;l;",
        "EBCONFIG_STYLES%;;75;l;",

        "EBCONFIG_CONTROLS%;;76;l;",
        "EBCONFIG_COLORS%;;77;l;",
        "EBCONFIG_ICONS%;;78;l;",
        "EBCONFIG_FONTHEIGHT%;;79;l;",

        "EBCONFIG_FONTWIDTH%;;80;l;",
        "EBCONFIG_FIXEDFONTWIDTH%;;81;l;",
        "EBCONFIG_FIELDFONT%;;82;l;",
        "EBCONFIG_MENUEFONT%;;83;l;",

        "EBCONFIG_TEXTFONT%;;84;l;",
        "EBCONFIG_SELECTFONT%;;85;l;",
        "H%;;86;l;",
        "BUTTAKT%;;87;l;",

        "CHECKFIELDS%;;88;l;",
        "BORDER_FL%;;89;l;",
        "NOPOINT_FL%;;90;l;",
        "SPEICHERN%;;91;l;",

        "$case;;92;d;",
        "SICH_EXTENT_VERTI;;93;d;",
        "SICH_EXTENT_HORI;;94;d;",
        "SICH_1$;;95;s;",

        "SICH_2$;;96;s;",
        "SICH_3$;;97;s;",
        "H2%;;98;l;",
        "H$;;99;s;",

        "$case$;;100;s;",
        "ALT_MARK_RED;;101;d;",
        "ALT_MARK_GREEN;;102;d;",
        "ALT_MARK_BLUE;;103;d;",

        "ALT_HILITE_RED;;104;d;",
        "ALT_HILITE_GREEN;;105;d;",
        "ALT_HILITE_BLUE;;106;d;",
        "ALT_MAIN_RED;;107;d;",

        "ALT_MAIN_GREEN;;108;d;",
        "ALT_MAIN_BLUE;;109;d;",
        "ALT_WINDOW_RED;;110;d;",
        "ALT_WINDOW_GREEN;;111;d;",

        "ALT_WINDOW_BLUE;;112;d;",
        "ALT_SELECT_RED;;113;d;",
        "ALT_SELECT_GREEN;;114;d;",
        "ALT_SELECT_BLUE;;115;d;",

        "ALT_MAIN_GRAD_VON_RED;;116;d;",
        "ALT_MAIN_GRAD_VON_GREEN;;117;d;",
        "ALT_MAIN_GRAD_VON_BLUE;;118;d;",
        "ALT_MAIN_GRAD_NACH_RED;;119;d;",

        "ALT_MAIN_GRAD_NACH_GREEN;;120;d;",
        "ALT_MAIN_GRAD_NACH_BLUE;;121;d;",
        "ALT_MAIN_RICHTUNG%;;122;l;",
        "ALT_WIN_GRAD_VON_RED;;123;d;",

        "ALT_WIN_GRAD_VON_GREEN;;124;d;",
        "ALT_WIN_GRAD_VON_BLUE;;125;d;",
        "ALT_WIN_GRAD_NACH_RED;;126;d;",
        "ALT_WIN_GRAD_NACH_GREEN;;127;d;",

        "ALT_WIN_GRAD_NACH_BLUE;;128;d;",
        "ALT_WIN_RICHTUNG%;;129;l;",
        "RICHTUNG%;;130;l;",
        "I%;;131;l;",

        "DRUCKEN_TASTE%;;132;l;",
        "F12_TASTE%;;133;l;",
        "KONFIG_TASTE%;;134;l;",
        "SICH_HEADERSIZE;;135;d;",

        "SICH_DEPTH;;136;d;",
        "H_STYLE$;;137;s;",
        "HOEHE%;;138;l;",
        "RET%;;139;l;",

        "R%;;140;l;",
        "G%;;141;l;",
        "B%;;142;l;",
        "UEB$;;143;s;",

        "MASKE25_INIT%;;144;l;",
        "CR_LF$;;145;s;",
        "Z$;;146;s;"
    };


    // Macro names, indexed by macro number (index 0 unused)
    public String [] macroNames  = { "",
"EBCONFIG.INIT",
"EBCONFIG.AUFRUF",
"EBCONFIG.BUTTON.SPEICHERN",

"EBCONFIG.ABBRUCH",
"EBCONFIG.VOR.MASKE.5",
"EBCONFIG.MASKE.5",
"EBCONFIG.FIXED.FONT.AUSWAHL",

"EBCONFIG.PROP.FONT.AUSWAHL",
"EBCONFIG.MENUE.FONT.AUSWAHL",
"EBCONFIG.VOR.MASKE.10",
"EBCONFIG.MASKE.10",

"EBCONFIG.BUTTON.NACH.1",
"EBCONFIG.BUTTON.NACH.2",
"EBCONFIG.BUTTON.NACH.4",
"EBCONFIG.BUTTON.NACH.5",

"EBCONFIG.BUTTON.NACH.6",
"EBCONFIG.BUTTON.NACH.7",
"EBCONFIG.BUTTON.NACH.8",
"EBCONFIG.CHECKBOX.NACH.1",

"EBCONFIG.CHECKBOX.NACH.2",
"EBCONFIG.CHECKBOX.NACH.4",
"EBCONFIG.CHECKBOX.NACH.5",
"EBCONFIG.CHECKBOX.NACH.6",

"EBCONFIG.RADIOBUTTON.NACH.1",
"EBCONFIG.RADIOBUTTON.NACH.2",
"EBCONFIG.RADIOBUTTON.NACH.4",
"EBCONFIG.RADIOBUTTON.NACH.5",

"EBCONFIG.RADIOBUTTON.NACH.6",
"EBCONFIG.VOR.MASKE.15",
"EBCONFIG.NACH.MASKE.15",
"EBCONFIG.PRUEFEN.FARBE",

"EBCONFIG.FILLRECT.GRADIENT.MAIN",
"EBCONFIG.FILLRECT.GRADIENT.WIN",
"EBCONFIG.DIALOG.MARKIERUNG",
"EBCONFIG.DIALOG.HERVORHEBUNG",

"EBCONFIG.DIALOG.MAIN",
"EBCONFIG.DIALOG.WINDOW",
"EBCONFIG.DIALOG.SELECT",
"EBCONFIG.DIALOG.MAIN.GRAD.VON",

"EBCONFIG.DIALOG.MAIN.GRAD.NACH",
"EBCONFIG.DIALOG.WIN.GRAD.VON",
"EBCONFIG.DIALOG.WIN.GRAD.NACH",
"EBCONFIG.VOR.MASKE.20",

"EBCONFIG.MASKE.20",
"EBCONFIG.NACH.FLACHE.ICONS",
"EBCONFIG.VOR.MASKE.25",
"EBCONFIG.VOR.LOG.DATEI",

"EBCONFIG.LOG.DATEI.LOESCHEN",
"EBCONFIG.VOR.LOG.DATEI.INHALT",
"EBCONFIG.LESE.INI",
"EBCONFIG.TASTEN.RESET",

"EBCONFIG.WIEDER.HERSTELLEN",
"EBCONFIG.SPEICHERN",
"EBCONFIG.ESC",
"EBCONFIG.DISABLE.ICONS",

"EBCONFIG.BUTTON.TYP",
"EBCONFIG.DUMMY",
"EBCONFIG.FILLRECT.MARK",
"EBCONFIG.FILLRECT.HILITE",

"EBCONFIG.FILLRECT.MAIN",
"EBCONFIG.FILLRECT.WINDOW",
"EBCONFIG.FILLRECT.SELECT",
"EBCONFIG.LESEN.LOGDATEI"
 };

}
