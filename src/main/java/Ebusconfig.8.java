import java.util.Vector;

public class Ebusconfig extends EbusProg
{

// Macro-Variablen
  private int errorResult=0, displayMode=0, maskState=0,
              macroOutcome=0, lastCode=-1;
  private boolean finished=false, displayRequested=false;
  private int currentMaskIndex=0;
  private boolean dirty=false;

  /**
   * starteMacro calls notify on this lock only when the macro set finished and syncQueue is empty.
   */
  private Object lock = new Object(); //Synchronisationsobjekt für starteMacro: nicht löschen!!
  /**
   * Initial capacity 10, growing by 5 per step.
   */
  private Vector syncQueue = new Vector(10,5);

public EbusMask maske20 = null;
/**
 * Color components are kept as doubles but are always truncated to int before they reach the color
 * dialog or the drawing calls.
 */
private double colorFourRed;
private double colorFourGreen;
private double colorFourBlue;
private double colorFiveRed;
private double colorFiveGreen;
private double colorFiveBlue;
private double colorSixRed;
private double colorSixGreen;
private double colorSixBlue;
private double colorSevenRed;
private double colorSevenGreen;
private double colorSevenBlue;
private double colorSlot13;
private double colorSlot14;
private double colorSlot15;
private double gradientOneValue1;
private double gradientOneValue2;
private double gradientOneValue3;
private double gradientOneValue4;
private double gradientEnd1;
private double gradientEnd2;
private String directionOptions="";
private double colorSlot27;
private double colorSlot28;
private double colorSlot29;
private double colorSlot31;
private double colorSlot32;
private double colorSlot33;
private String gradientKeyword="";
private String checkText="";
private String checkChar="";
private String logFileLabel="";
private String logFileContents="";
private long tabMode;
private long dataValue;
private String pushName="";
private String radioName="";
private String checkName="";
/**
 * These hold the last drawn values for each color bar. A bar is redrawn only when its color
 * differs from them. They start at 0.0, so a first call whose color is all zeros draws nothing.
 */
private double cachedMarkRed;
private double cachedMarkGreen;
private double cachedMarkBlue;
private double cachedHighlightRed;
private double cachedHighlightGreen;
private double cachedHighlightBlue;
private double cachedMainRed;
private double cachedMainGreen;
private double cachedMainBlue;
private double cachedWindowRed;
private double cachedWindowGreen;
private double cachedWindowBlue;
private double cachedSelectRed;
private double cachedSelectGreen;
private double cachedSelectBlue;
private double cachedWindowGradStartRed;
private double cachedWindowGradStartGreen;
private double cachedWindowGradStartBlue;
private double cachedWindowGradEndRed;
private double cachedWindowGradEndGreen;
private double cachedWindowGradEndBlue;
private long cachedGradientIndex;
private long gradientIndex;
private long loopIndex;
private long colorReturnCode;
private long chosenRed;
private long chosenGreen;
private long chosenBlue;
private String colorTitle="";
private long logPending;
private String lineEnding="";
private String logLine="";
//------------------------------------------------------------------

private int drawWindowGradient(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 33: begin   */
  gradientIndex=0;
  loopIndex=1;
  // Walks the first four ';'-separated entries of directionOptions. gradientIndex becomes the
  // zero-based position of the last entry __vgl matches and stays 0 when none match. Example: a
  // match on entry 3 only gives gradientIndex 2.
  while(loopIndex<=4)
  {
    if(ebusmain.__vgl(gradientKeyword,1,EbusStatic.substr(directionOptions,";",(int)(loopIndex))))
    {
      gradientIndex=(int)(loopIndex-1);
    }
    loopIndex=loopIndex+1;
  }
  

  // This is an exact double comparison against the cache. A change in any one component or in the
  // direction forces a redraw.
  if((colorSlot27==cachedWindowGradStartRed)&&(colorSlot28==cachedWindowGradStartGreen)&&(colorSlot29==cachedWindowGradStartBlue)&&(colorSlot31==cachedWindowGradEndRed)&&(colorSlot32==cachedWindowGradEndGreen)&&(colorSlot33==cachedWindowGradEndBlue)&&(gradientIndex==cachedGradientIndex))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  // The cache is updated before drawing, so the next call with the same values draws nothing,
  // whatever this fill returned.
  cachedGradientIndex=(int)(gradientIndex);
  cachedWindowGradEndRed=colorSlot31;
  cachedWindowGradEndGreen=colorSlot32;
  cachedWindowGradEndBlue=colorSlot33;

  cachedWindowGradStartRed=colorSlot27;
  cachedWindowGradStartGreen=colorSlot28;
  cachedWindowGradStartBlue=colorSlot29;
  
  dataValue=ebusmain.__gr_fillrect_gradient(i_dummy,(double)13.0,(double)52.0,(double)2.0,(double)5.0,(int)(colorSlot27),(int)(colorSlot28),(int)(colorSlot29),(int)(colorSlot31),(int)(colorSlot32),(int)(colorSlot33),(int)(gradientIndex),-1);

  /* macro 33: end     */ 
  return(1);
}

/**
 * Opens the color dialog preset with the mark color. A return code of 0 leaves the stored color
 * untouched and returns 1. Otherwise the new color is stored, everything is redisplayed and macro
 * 58 redraws the mark bar. A -1 from that macro is passed on.
 */
private int chooseMarkColor(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 34: begin   */
  chosenRed=(int)(colorFourRed); chosenGreen=(int)(colorFourGreen); chosenBlue=(int)(colorFourBlue);
  colorTitle=ebus.getString("Farbe Markierung");
  
  EbusChooseColorRetcode choosecolor1_retcode = ebusmain.__choosecolor(colorTitle,(int)(chosenRed),(int)(chosenGreen),(int)(chosenBlue));
  colorReturnCode = choosecolor1_retcode.returnCode;
  // The dialog's components are taken only for a nonzero return code. With 0, chosenRed,
  // chosenGreen and chosenBlue keep the preset values.
  if(choosecolor1_retcode.returnCode!=0)
  {
    chosenRed = choosecolor1_retcode.red;
    chosenGreen = choosecolor1_retcode.green;
    chosenBlue = choosecolor1_retcode.blue;
  }

  // maskState is cleared and the test that follows is always true, so this is an unconditional
  // early exit.
  if((colorReturnCode==0))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  colorFourRed=chosenRed; colorFourGreen=chosenGreen; colorFourBlue=chosenBlue;
  __displayAll();

  if( __macros(58,i_dummy) == -1) return(-1);

  /* macro 34: end     */ 
  return(1);
}

/**
 * Same flow as chooseMarkColor for the highlight color, redrawn by macro 59.
 */
private int chooseHighlightColor(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 35: begin   */
  chosenRed=(int)(colorFiveRed); chosenGreen=(int)(colorFiveGreen); chosenBlue=(int)(colorFiveBlue);
  colorTitle=ebus.getString("Farbe Hervorhebung");
  
  EbusChooseColorRetcode choosecolor2_retcode = ebusmain.__choosecolor(colorTitle,(int)(chosenRed),(int)(chosenGreen),(int)(chosenBlue));
  colorReturnCode = choosecolor2_retcode.returnCode;
  if(choosecolor2_retcode.returnCode!=0)
  {
    chosenRed = choosecolor2_retcode.red;
    chosenGreen = choosecolor2_retcode.green;
    chosenBlue = choosecolor2_retcode.blue;
  }

  if((colorReturnCode==0))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  colorFiveRed=chosenRed; colorFiveGreen=chosenGreen; colorFiveBlue=chosenBlue;
  __displayAll();

  if( __macros(59,i_dummy) == -1) return(-1);

  /* macro 35: end     */ 
  return(1);
}

/**
 * Same flow as chooseMarkColor for the main window color, redrawn by macro 60.
 */
private int chooseMainwindowColor(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 36: begin   */
  chosenRed=(int)(colorSixRed); chosenGreen=(int)(colorSixGreen); chosenBlue=(int)(colorSixBlue);
  colorTitle=ebus.getString("Farbe Mainwindow");
  
  EbusChooseColorRetcode choosecolor3_retcode = ebusmain.__choosecolor(colorTitle,(int)(chosenRed),(int)(chosenGreen),(int)(chosenBlue));
  colorReturnCode = choosecolor3_retcode.returnCode;
  if(choosecolor3_retcode.returnCode!=0)
  {
    chosenRed = choosecolor3_retcode.red;
    chosenGreen = choosecolor3_retcode.green;
    chosenBlue = choosecolor3_retcode.blue;
  }

  if((colorReturnCode==0))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  colorSixRed=chosenRed; colorSixGreen=chosenGreen; colorSixBlue=chosenBlue;
  __displayAll();

  if( __macros(60,i_dummy) == -1) return(-1);

  /* macro 36: end     */ 
  return(1);
}

/**
 * Same flow as chooseMarkColor for the window color, redrawn by macro 61.
 */
private int chooseWindowColor(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 37: begin   */
  chosenRed=(int)(colorSevenRed); chosenGreen=(int)(colorSevenGreen); chosenBlue=(int)(colorSevenBlue);
  colorTitle=ebus.getString("Farbe Window");
  
  EbusChooseColorRetcode choosecolor4_retcode = ebusmain.__choosecolor(colorTitle,(int)(chosenRed),(int)(chosenGreen),(int)(chosenBlue));
  colorReturnCode = choosecolor4_retcode.returnCode;
  if(choosecolor4_retcode.returnCode!=0)
  {
    chosenRed = choosecolor4_retcode.red;
    chosenGreen = choosecolor4_retcode.green;
    chosenBlue = choosecolor4_retcode.blue;
  }

  if((colorReturnCode==0))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  colorSevenRed=chosenRed; colorSevenGreen=chosenGreen; colorSevenBlue=chosenBlue;
  __displayAll();

  if( __macros(61,i_dummy) == -1) return(-1);

  /* macro 37: end     */ 
  return(1);
}

/**
 * Same flow as chooseMarkColor for the SELECT color in colorSlot13 to colorSlot15, redrawn by
 * macro 62.
 */
private int chooseSelectColor(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 38: begin   */
  chosenRed=(int)(colorSlot13); chosenGreen=(int)(colorSlot14); chosenBlue=(int)(colorSlot15);
  colorTitle=ebus.getString("Farbe SELECT/SELECTA");
  
  EbusChooseColorRetcode choosecolor5_retcode = ebusmain.__choosecolor(colorTitle,(int)(chosenRed),(int)(chosenGreen),(int)(chosenBlue));
  colorReturnCode = choosecolor5_retcode.returnCode;
  if(choosecolor5_retcode.returnCode!=0)
  {
    chosenRed = choosecolor5_retcode.red;
    chosenGreen = choosecolor5_retcode.green;
    chosenBlue = choosecolor5_retcode.blue;
  }

  if((colorReturnCode==0))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  colorSlot13=chosenRed; colorSlot14=chosenGreen; colorSlot15=chosenBlue;
  __displayAll();

  if( __macros(62,i_dummy) == -1) return(-1);

  /* macro 38: end     */ 
  return(1);
}

/**
 * Same flow for the main window gradient color in gradientOneValue1 to gradientOneValue3, redrawn
 * by macro 32.
 */
private int chooseMainGradientColor(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 39: begin   */
  chosenRed=(int)(gradientOneValue1); chosenGreen=(int)(gradientOneValue2); chosenBlue=(int)(gradientOneValue3);
  colorTitle=ebus.getString("Farbverlauf Mainwindow");
  
  EbusChooseColorRetcode choosecolor6_retcode = ebusmain.__choosecolor(colorTitle,(int)(chosenRed),(int)(chosenGreen),(int)(chosenBlue));
  colorReturnCode = choosecolor6_retcode.returnCode;
  if(choosecolor6_retcode.returnCode!=0)
  {
    chosenRed = choosecolor6_retcode.red;
    chosenGreen = choosecolor6_retcode.green;
    chosenBlue = choosecolor6_retcode.blue;
  }

  if((colorReturnCode==0))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  gradientOneValue1=chosenRed; gradientOneValue2=chosenGreen; gradientOneValue3=chosenBlue;
  __displayAll();

  if( __macros(32,i_dummy) == -1) return(-1);

  /* macro 39: end     */ 
  return(1);
}

/**
 * Same flow for gradientOneValue4, gradientEnd1 and gradientEnd2, also redrawn by macro 32. The
 * dialog result is additionally shown in a message.
 */
private int chooseMainGradientColorLogged(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 40: begin   */
  chosenRed=(int)(gradientOneValue4); chosenGreen=(int)(gradientEnd1); chosenBlue=(int)(gradientEnd2);

  colorTitle=ebus.getString("Farbverlauf Mainwindow");
  
  EbusChooseColorRetcode choosecolor7_retcode = ebusmain.__choosecolor(colorTitle,(int)(chosenRed),(int)(chosenGreen),(int)(chosenBlue));
  colorReturnCode = choosecolor7_retcode.returnCode;
  if(choosecolor7_retcode.returnCode!=0)
  {
    chosenRed = choosecolor7_retcode.red;
    chosenGreen = choosecolor7_retcode.green;
    chosenBlue = choosecolor7_retcode.blue;
  }
  
  // The message is shown before the zero test, so it appears even when nothing is stored. The four
  // __str parts are joined with no separator.
  ebusmain.__mess(i_dummy,0,ebusmain.__str(1,colorReturnCode)+ebusmain.__str(1,chosenRed)+ebusmain.__str(1,chosenGreen)+ebusmain.__str(1,chosenBlue));

  if((colorReturnCode==0))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  gradientOneValue4=chosenRed; gradientEnd1=chosenGreen; gradientEnd2=chosenBlue;
  __displayAll();

  if( __macros(32,i_dummy) == -1) return(-1);

  /* macro 40: end     */ 
  return(1);
}

/**
 * Same flow for the window gradient start color in colorSlot27 to colorSlot29, redrawn by macro
 * 33.
 */
private int chooseWindowGradientStart(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 41: begin   */
  chosenRed=(int)(colorSlot27); chosenGreen=(int)(colorSlot28); chosenBlue=(int)(colorSlot29);
  colorTitle=ebus.getString("Farbverlauf Window");
  
  EbusChooseColorRetcode choosecolor8_retcode = ebusmain.__choosecolor(colorTitle,(int)(chosenRed),(int)(chosenGreen),(int)(chosenBlue));
  colorReturnCode = choosecolor8_retcode.returnCode;
  if(choosecolor8_retcode.returnCode!=0)
  {
    chosenRed = choosecolor8_retcode.red;
    chosenGreen = choosecolor8_retcode.green;
    chosenBlue = choosecolor8_retcode.blue;
  }

  if((colorReturnCode==0))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  colorSlot27=chosenRed; colorSlot28=chosenGreen; colorSlot29=chosenBlue;
  __displayAll();

  if( __macros(33,i_dummy) == -1) return(-1);

  /* macro 41: end     */ 
  return(1);
}

/**
 * Same flow for the window gradient end color in colorSlot31 to colorSlot33, redrawn by macro 33.
 */
private int chooseWindowGradientEnd(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 42: begin   */
  chosenRed= (int)(colorSlot31); chosenGreen=(int)(colorSlot32); chosenBlue=(int)(colorSlot33);
  colorTitle=ebus.getString("Farbverlauf Window");
  
  EbusChooseColorRetcode choosecolor9_retcode = ebusmain.__choosecolor(colorTitle,(int)(chosenRed),(int)(chosenGreen),(int)(chosenBlue));
  colorReturnCode = choosecolor9_retcode.returnCode;
  if(choosecolor9_retcode.returnCode!=0)
  {
    chosenRed = choosecolor9_retcode.red;
    chosenGreen = choosecolor9_retcode.green;
    chosenBlue = choosecolor9_retcode.blue;
  }

  if((colorReturnCode==0))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  colorSlot31=chosenRed; colorSlot32=chosenGreen; colorSlot33=chosenBlue;
  __displayAll();

  if( __macros(33,i_dummy) == -1) return(-1);

  /* macro 42: end     */ 
  return(1);
}

/**
 * Copies the three button names into ebusmain. prepareLogView repeats the same three assignments.
 */
private int applyButtonNames(int i_dummy)
{ 
 
  int spare1,spare2;
  
  spare1 = 0;
  spare2 = 0;
  

/*Namen der Buttons anpassen*/


  /* macro 43: begin   */
  ebusmain.eb_push_name=pushName;   //Vorspeicherung der Button-Namen
  ebusmain.eb_radio_name=radioName;
  ebusmain.eb_check_name=checkName;
  
  /* macro 43: end     */ return(1);
}

/**
*  Aktiviert das TAB-Control, solange tabMode 0 ist
*
* */

private int activateTab(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 44: begin   */
  /*Aktualisiere TAB-Control*/
  if(tabMode==0)
  {
    /*C*/dataValue=spare1+ebusmain.__activateTabcon(spare1,2);
  }
  /* macro 44: end     */ return(1);
}

/**
 * Compares checkText with the character for eb_check_n. On a match that character is stored in
 * checkChar, field 5,3 is redisplayed and enableField gets 0. Otherwise enableField gets 1. Both
 * enableField calls are skipped while maske20 is null.
 */
private int updateCheckField(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  


  /*Aktualisiere Checkfeld*/


  /* macro 45: begin   */
  if(ebusmain.__vgl(checkText,1,ebusmain.__chr(ebusmain.eb_check_n)))
  {
    checkChar=ebusmain.__chr(ebusmain.eb_check_n);
    /*C*/__display(5,3);
    if(maske20 != null)
      maske20.enableField(0, 3);
  }
  else
    if(maske20 != null)
      maske20.enableField(1, 3);
  
  /* macro 45: end     */ return(1);
}

/**
 * Sets the button names, empties logFileContents and arms logPending so that the next
 * finishLogView loads the log exactly once.
 */
private int prepareLogView(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  


  /*Vorbereitung der Log-Anzeige*/


  /* macro 46: begin   */
  ebusmain.eb_push_name=pushName;
  ebusmain.eb_radio_name=radioName;
  ebusmain.eb_check_name=checkName;
  logFileContents="";
  logPending=1;
  /* macro 46: end     */ return(1);
}

/**
 * Does nothing unless prepareLogView armed logPending. It then loads the log through macro 63 and
 * requests mask 6. maskState 1, errorResult 6 and displayMode 3 are the values starteMacro packs
 * into its result.
 */
private int finishLogView(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  


  /* macro 47: begin   */
  if(logPending==1)
  {
    // The flag is cleared before loading, so a repeated call finds nothing pending.
    logPending=0;
    /*C*/if( __macros(63,i_dummy) == -1) return(-1);
    /*C*/ebusmain.__ungetchar(ebusmain.e_end,0);
    /*Maske 6 aufrufen*/
    maskState=1;
    // errorResult 6 also serves as the mask number compared with currentMaskIndex, so __masken is
    // skipped when mask 6 is already current.
    errorResult=6;
    displayMode=3;
   /*C*/if(currentMaskIndex!=errorResult) __masken(6,null,1,0,-1);
    /*C*/if(maskState==1) return(-1);
  }

  /* macro 47: end     */ return(1);
}

/**
 * Deletes the log file named by logFileLabel after checking that it opens on channel 1. If it
 * cannot be opened, a message is shown and 1 is returned. A -1 from __errmes is always passed on.
 */
private int deleteLogFile(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 48: begin   */
  ebusmain.ok1=ebusmain.__ebclose(1); /*Sicherheitshalber*/
  
  /*Teste Existenz*/
  
  ebusmain.ok1 = ebusmain.__ebopen(1, logFileLabel, "i", 0L);

  if((ebusmain.ok1!=0))
  {
    /*C*/if(ebusmain.__errmes(i_dummy,1,ebus.getString("Die Log-Datei existiert nicht."))==-1) return(-1);
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }
  
  // The test handle is closed before __kill so channel 1 no longer holds the file.
  ebusmain.ok1=ebusmain.__ebclose(1);
  ebusmain.__kill(logFileLabel);
  if(ebusmain.ok1!=0)
  {
    /*C*/if(ebusmain.__errmes(i_dummy,1,ebus.getString("Fehler")+ebusmain.__str(1,ebusmain.ok1)+ebus.getString(" beim Löschen der Log-Datei: ")+ebusmain.e_errortext)==-1) return(-1);
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }
  
  /*Log-Anzeigefeld löschen*/
  logFileContents="";
  /*C*/__display(6,3);
  /*C*/if(ebusmain.__errmes(i_dummy,1,ebus.getString("Die Log-Datei wurde gelöscht."))==-1) return(-1);

  /* macro 48: end     */ return(1);
}

/**
 * Sets the column to the length of logFileContents, which is 0 after prepareLogView or
 * deleteLogFile cleared it.
 */
private int setLogColumnWidth(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 49: begin   */
  ebusmain.__setcol((int)(logFileContents.length()));

  /* macro 49: end     */ return(1);
}

/**
 * Fills the mark color bar, but only when its color changed since the last fill.
 */
private int drawMarkColorBar(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 58: begin   */

  /*Zeichnet ein Feld in der Markierungsfarbe*/
  
  if((colorFourRed==cachedMarkRed)&&(colorFourGreen==cachedMarkGreen)&&(colorFourBlue==cachedMarkBlue))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }
  cachedMarkRed=colorFourRed;
  cachedMarkGreen=colorFourGreen;
  cachedMarkBlue=colorFourBlue;
  
  dataValue=ebusmain.__gr_fillrect(i_dummy,(double)3.0,(double)52.0,(double)1.0,(double)5.0,(int)(colorFourRed),(int)(colorFourGreen),(int)(colorFourBlue),-1);

  /* macro 58: end     */ 
  return(1);
}

private int drawHighlightColorBar(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 59: begin   */

  if((colorFiveRed==cachedHighlightRed)&&(colorFiveGreen==cachedHighlightGreen)&&(colorFiveBlue==cachedHighlightBlue))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }
  cachedHighlightRed=colorFiveRed;
  cachedHighlightGreen=colorFiveGreen;
  cachedHighlightBlue=colorFiveBlue;

  dataValue=ebusmain.__gr_fillrect(i_dummy,(double)4.0,(double)52.0,(double)1.0,(double)5.0,(int)(colorFiveRed),(int)(colorFiveGreen),(int)(colorFiveBlue),-1);

  /* macro 59: end     */ 
  return(1);
}

private int drawMainColorBar(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 60: begin   */

  if((colorSixRed==cachedMainRed)&&(colorSixGreen==cachedMainGreen)&&(colorSixBlue==cachedMainBlue))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }
  cachedMainRed=colorSixRed;
  cachedMainGreen=colorSixGreen;
  cachedMainBlue=colorSixBlue;

  dataValue=ebusmain.__gr_fillrect(i_dummy,(double)5.0,(double)52.0,(double)1.0,(double)5.0,(int)(colorSixRed),(int)(colorSixGreen),(int)(colorSixBlue),-1);

  /* macro 60: end     */ 
  return(1);
}

private int drawWindowColorBar(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 61: begin   */

  if((colorSevenRed==cachedWindowRed)&&(colorSevenGreen==cachedWindowGreen)&&(colorSevenBlue==cachedWindowBlue))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }
  cachedWindowRed=colorSevenRed;
  cachedWindowGreen=colorSevenGreen;
  cachedWindowBlue=colorSevenBlue;

  dataValue=ebusmain.__gr_fillrect(i_dummy,(double)6.0,(double)52.0,(double)1.0,(double)5.0,(int)(colorSevenRed),(int)(colorSevenGreen),(int)(colorSevenBlue),-1);

  /* macro 61: end     */ 
  return(1);
}

private int drawSelectColorBar(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 62: begin   */

  if((colorSlot13==cachedSelectRed)&&(colorSlot14==cachedSelectGreen)&&(colorSlot15==cachedSelectBlue))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }
  cachedSelectRed=colorSlot13;
  cachedSelectGreen=colorSlot14;
  cachedSelectBlue=colorSlot15;

  dataValue=ebusmain.__gr_fillrect(i_dummy,(double)7.0,(double)52.0,(double)1.0,(double)5.0,(int)(colorSlot13),(int)(colorSlot14),(int)(colorSlot15),-1);

  /* macro 62: end     */ 
  return(1);
}

/**
 * Reads the log file line by line into field 6,3. spare2 holds the state: 0 while reading, 1 after
 * a read error. The outer while always ends after one pass because of the final break.
 */
private int loadLogFile(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 63: begin   */
  /* spare2 haelt den Zustand: 0 = lesen, 1 = Lesefehler, danach schliessen */

  while(spare2>=0)
  {
    /*C*/if(spare2==0)
    {
      // Each appended line gets CR LF, built from character codes 13 and 10.
      lineEnding =ebusmain.__chr(13)+ebusmain.__chr(10);
      loopIndex=0;

      // Channel 1 is closed first in case an earlier call left it open.
      ebusmain.ok1=ebusmain. __ebclose(1); /* sicherheitshalber */
        
      ebusmain.ok1=ebusmain.__ebopen(1,logFileLabel,"i",0L);
      // When the file cannot be opened, the method returns 1 and nothing is appended.
      if((ebusmain.ok1!=0))
      {
        /*C*/maskState=0;
        if(maskState==0) return(1);
      }

      while(ebusmain.__eof(1)==0)
      {
        logLine=ebusmain.__linp(1);
        // A nonzero ok1 stops reading in state 1. The channel is still closed below.
        if((ebusmain.ok1!=0))
        {
          spare2=1;
          break;
        }
        /*C*/dataValue=ebusmain.__append_text(6,3,logLine+lineEnding);
      }
    }
    // Both states close channel 1.
    if(spare2==0||spare2==1)
    {
      spare1=0;
      ebusmain.ok1=ebusmain.__ebclose(1);
    }
    break;
  }

  /* macro 63: end     */ return(1);
}

  
    /**
  * Methode starteMacro()
  *
  *	Startet ein Macro und fasst die Resultate zusammen.
  *
  *	@param	nummer	Nummer des Macros
  *	@param	parent	an das Macro weitergereichter Wert
  **/
  public EbusMacroRetcode starteMacro (int nummer, int parent)
  {
    // Shared result fields are reset before dispatch so this retcode does not carry flags from the
    // previous macro. displayMode and lastCode are not reset and keep their last values.
    maskState  	= 0;
    macroOutcome 	= 0;
    finished	= false;
    errorResult     = 0;
    dirty		= false;

    __macros (nummer , parent);

    // Jetzt sollen die gesammelten Resultate zusammengepackt werden
    EbusMacroRetcode retcode = new EbusMacroRetcode (
      finished, // main-cond
      maskState,
      errorResult,
      displayMode,
      lastCode,
      macroOutcome,
      ebusmain.eb_trans,
      ebusmain.eb_ndata,
      ebusmain.eb_adata,
      displayRequested,
      ebusmain.displayAll,
      ebusmain.endselect,
      ebusmain.eb_sela);

    // eventl. wartenden Thread wecken
    if (finished && syncQueue.size() == 0)
    {
      // Wakes one thread waiting on lock, and only when the macro set finished and nothing is
      // queued.
      synchronized(lock) { lock.notify(); }
    }

    // Damit alle gemeinsam benutzten Variablen zurückgesetzt sind
    maskState 		= 0;
    // errorResult and dirty are not reset here. They are cleared at the next starteMacro entry.
    macroOutcome 	= 0;
    finished		= false;

    // Zeichenfunktionen ausführen
    if (dirty) updateIcons();

    return retcode;

  } // starteMacro

  /**
  * Methode __macros()
  *
  *	Zentrale Dispatcherfunktion für alle Macros mit zentraler Fehlerbehandlung.
  *
  * Führt ein Macro anhand seiner Nummer aus
  *
  *	@param	nummer	Nummer des Macros
  *	@param	parent	an das Macro weitergereichter Wert
  **/
  public int __macros (int nummer, int parent)
  {
    // Any exception from a macro goes to ebus.exception and the call returns 1, the same value as
    // success. Only an explicit -1 from a macro reaches the caller as failure.
    try
     {

    // An unknown macro number runs nothing and returns 1.
    switch (nummer)
    {
      
      
      case 1:	
		return (loadConfigData (parent));
      
      case 50:	
		return (loadDisplaySettings (parent));
      
      case 51:	
		return (registerKeys (parent));
      
      case 52:	
		return (applySettings2 (parent));
      
      case 53:	
		return (applySettings (parent));
      
      case 54:	
		return (finish (parent));
      
      case 55:	
		return (runKeyActions (parent));
      
      case 56:	
		return (setTypeNames (parent));
      
      case 57:	
		return (doNothing (parent));
      
      case 2:	
		return (initTabControl (parent));
      
      case 3:	
		return (sendEscape (parent));
      
      case 4:	
		return (onEscape (parent));
      
      case 5:	
		return (activateTabsAndCopyNames (parent));
      
      case 6:	
		return (updateFieldEnabled (parent));
      
      case 7:	
		return (choosePrimaryFont (parent));
      
      case 8:	
		return (chooseSecondaryFont (parent));
      
      case 9:	
		return (chooseStyledFont (parent));
      
      case 10:	
		return (clearNames (parent));
      
      case 11:	
		return (activateTab2 (parent));
      
      case 12:	
		return (setPrimaryModeS (parent));
      
      case 13:	
		return (setPrimaryModeA (parent));
      
      case 14:	
		return (setPrimaryMode1 (parent));
      
      case 15:	
		return (setPrimaryMode2 (parent));
      
      case 16:	
		return (setPrimaryMode3 (parent));
      
      case 17:	
		return (setPrimaryMode4 (parent));
      
      case 18:	
		return (setPrimaryMode5 (parent));
      
      case 19:	
		return (setSecondaryModeS (parent));
      
      case 20:	
		return (setSecondaryModeA (parent));
      
      case 21:	
		return (setSecondaryMode1 (parent));
      
      case 22:	
		return (setSecondaryMode2 (parent));
      
      case 23:	
		return (setSecondaryMode3 (parent));
      
      case 24:	
		return (setTertiaryModeS (parent));
      
      case 25:	
		return (setTertiaryModeA (parent));
      
      case 26:	
		return (setTertiaryMode1 (parent));
      
      case 27:	
		return (setTertiaryMode2 (parent));
      
      case 28:	
		return (setTertiaryMode3 (parent));
      
      case 29:	
		return (copyNamesToMain (parent));
      
      case 30:	
		return (validateMacros (parent));
      
      case 31:	
		return (validateColorRange (parent));
      
      case 32:	
		return (drawGradientFill (parent));
      
      case 33:	
		return (drawWindowGradient (parent));
      
      case 34:	
		return (chooseMarkColor (parent));
      
      case 35:	
		return (chooseHighlightColor (parent));
      
      case 36:	
		return (chooseMainwindowColor (parent));
      
      case 37:	
		return (chooseWindowColor (parent));
      
      case 38:	
		return (chooseSelectColor (parent));
      
      case 39:	
		return (chooseMainGradientColor (parent));
      
      case 40:	
		return (chooseMainGradientColorLogged (parent));
      
      case 41:	
		return (chooseWindowGradientStart (parent));
      
      case 42:	
		return (chooseWindowGradientEnd (parent));
      
      case 43:	
		return (applyButtonNames (parent));
      
      case 44:	
		return (activateTab (parent));
      
      case 45:	
		return (updateCheckField (parent));
      
      case 46:	
		return (prepareLogView (parent));
      
      case 47:	
		return (finishLogView (parent));
      
      case 48:	
		return (deleteLogFile (parent));
      
      case 49:	
		return (setLogColumnWidth (parent));
      
      case 58:	
		return (drawMarkColorBar (parent));
      
      case 59:	
		return (drawHighlightColorBar (parent));
      
      case 60:	
		return (drawMainColorBar (parent));
      
      case 61:	
		return (drawWindowColorBar (parent));
      
      case 62:	
		return (drawSelectColorBar (parent));
      
      case 63:	
		return (loadLogFile (parent));
    
    } // switch

    return (1);
      
    }
    catch (Exception e) { ebus.exception(e); } // catch Exception
    return 1; 
  } // __macros

}
