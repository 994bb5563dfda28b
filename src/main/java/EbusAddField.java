public class EbusAddField
{
	private Ebus         ebus;
	private EbusMain     ebusMain;
	private String       spec;
	private int          fieldType;
	private int          fileIndex;
	private int          fieldIndex;
	private int          tableNo;
	private EbusIndexFile indexFile=null;
	private String       decimalSeparator;
	private char         fieldClass=' ';
	private double       column=0;
	private double       row=0;
	private double       factor=1.5;
	private double       length=0;
	private int          textLength=0;
	private char         caseFlag='J';
	private char         flagB='J';
	private char         flagC='J';
	private char         flagD='N';
	private String       note="";
	private String       label="";
	private String       text="";
	private String       extraText="";
	private String       flag="";
	private String       reserved="";
	private int          decimals=0;
	private int          sequence=0;
	private int          fileNumber=0;
	private int          digits=0;

public EbusAddField(Ebus ebus,
                    int          tableNo,
                    String       decimalSeparator,
                    String       spec,
                    int          fieldType,
                    int          fileIndex,
                    int          fieldIndex,
                    String       label,
                    int          decimals,
                    int          sequence)
{
	this.ebus=ebus;
	this.tableNo=tableNo;
	this.decimalSeparator=decimalSeparator;
	ebusMain=(EbusMain)(this.ebus);
	this.spec=spec;
	this.fieldType=fieldType;
	this.fileIndex=fileIndex;
	this.fieldIndex=fieldIndex;
	this.label=label;
	this.decimals=decimals;
	this.sequence=sequence;
	if(this.fieldType==1 || this.fieldType==2)
	 {
		fileNumber=this.fileIndex;
		indexFile=(EbusIndexFile)ebusMain.indexFiles.elementAt(fileNumber-1);
	 }
}
public int pruefen()
{
int     i, csvar, anzkomma=0;
char    ch;


	if(spec.length()<36)
		return(6117);

	fieldClass=spec.charAt(0);
	if(fieldClass!='E' && fieldClass!='S' && fieldClass!='B'
		 && fieldClass!='P' && fieldClass!='R' &&
		fieldClass!='C')
		return(6101);

		if(fieldClass=='E')
		{
			if(fieldType==1 ||
			   fieldType==3)
				fieldClass='A';
			else
				fieldClass='N';
		}

	column=ebus.__atoi(spec.substring(1,3));

	if(column<1)
		return(6102);

	row=ebus.__atoi(spec.substring(3,5));
	if(row<1)
		return(6103);

	if(fieldClass!='R' && fieldClass!='C')
	{
		int csenable;
		char firstcom = ' ';


		csenable=0;
		csvar=0;

		text=spec.substring(36);
		textLength=text.length();
		length=text.length();

		for(i=36;i<spec.length();i++)
		{
			if(spec.charAt(i)=='&' || spec.charAt(i)=='^' ||
			   spec.charAt(i)=='#' || spec.charAt(i)=='$')
			{
				csvar++;
				if(firstcom==' ')
					firstcom=spec.charAt(i);
			}

			if((fieldType==2 || fieldType==4) &&
			   spec.charAt(i)==decimalSeparator.charAt(0))
			{
				if(csenable==1)
					return(6107);
				else
					csenable=1;
			}
			if(csenable==1 &&
			   (spec.charAt(i)=='$' || spec.charAt(i)=='#'))
				anzkomma++;

			if(((fieldType==2) || (fieldType==4)) &&
				 (firstcom=='&'))
				return(6126);

			if(((fieldType==1) || (fieldType==3)) &&
				 (firstcom=='$' ||
			    firstcom=='#' ||
			    firstcom=='^'))
				return(6126);
		}

		// placeholder kinds must not be mixed within one field
		for(i=36;i<spec.length();i++)
		{
			if(firstcom=='^' &&
			   (spec.charAt(i)=='#' || spec.charAt(i)=='$' || spec.charAt(i)=='&'))
				return(6127);

			if((firstcom=='$' || firstcom=='#') &&
			   (spec.charAt(i)=='&' || spec.charAt(i)=='^'))
				return(6127);

			if(firstcom=='&' &&
			   (spec.charAt(i)=='#' || spec.charAt(i)=='$' || spec.charAt(i)=='^'))
				return(6127);
		}

		if(firstcom=='^' &&
		   EbusStatic.__instcount(text,"^")!=6 &&
		   EbusStatic.__instcount(text,"^")!=8)
			return(6127);

		// swap '.' and ',' when the decimal separator is not '.'
		if(decimalSeparator.charAt(0)!='.' && !text.startsWith("^"))
		{
			for(i=0;i<text.length();i++)
			{
				if(text.charAt(i)==',')
					text=text.substring(0,i)+"."+text.substring(i+1);
				else if(text.charAt(i)=='.')
					text=text.substring(0,i)+","+text.substring(i+1);
			}
		}
	}
	else
	{
		text="&";
		length=1;
		textLength=1;
		csvar=1;
	}

	if(fieldType==1 || fieldType==2)
	{
		if(csvar!=indexFile.feldlaenge[fieldIndex])
			return(6104);
	}

	if(fieldClass=='C' || fieldClass=='R')
	{
		if(spec.length()>37)
			note=spec.substring(37);
	}

	if(fieldClass!='\u0001' && fieldClass!='\u0003')
	{
		int anznach;
		anznach=ebus.__atoi(spec.substring(5,7));
		if(anznach>csvar)
			return(6105);
		if(fieldClass=='\u0002' && anznach!=anzkomma)
			return(6106);
	}

	if(fieldType==2 ||
	   fieldType==4)
	{
		String s=spec.toUpperCase().substring(7,8);
		if(s.equals("J") || s.equals("N"))
			;
		else
			return(6108);
		flag=s;
	}

	ch=spec.toUpperCase().charAt(8);
	if(ch!='J' && ch!='N')
		return(6109);

	ch=spec.toUpperCase().charAt(9);

	ch=spec.toUpperCase().charAt(10);
	if(ch!='J' && ch!='N')
		return(6111);
	caseFlag=ch;

	ch=spec.toUpperCase().charAt(11);

	ch=spec.toUpperCase().charAt(12);
	if((fieldClass!='\u0001' && fieldClass!='\u0003') ||
		 (ch=='G' || ch=='K' ||
	    ch=='A'))
		;
	else
		return(6113);
	flagB=ch;

	ch=spec.toUpperCase().charAt(13);
	if(ch!='J' && ch!='N')
		return(6114);
	flagC=ch;

	ch=spec.toUpperCase().charAt(14);
	if(fieldClass!='\u0001' && fieldClass!='\u0002')
		;
	else
	{
		if(ch==' ')
			;
		else
		{
			if(ch>='0' && ch<='9')
				;
			else
				return(6115);
		}
	}
	digits=ebus.__atoi(spec.substring(14,15));

	ch=spec.toUpperCase().charAt(15);
	if(ch!='J' && ch!='N')
		return(6116);
	flagD=ch;

	if(fieldType==1 || fieldType==3)
	{
		int r;
		int i2;
		r=0;
		for(i2=16;i2<36;i2++)
			if(spec.charAt(i2)!=' ') r=1;
		if(r==1)
			extraText=spec.substring(16,36);
		if(fieldClass=='R')
			extraText=spec.substring(16,17);
	}

	return(0);
}
public int feldErzeugen()
{
int  ret;
String tx;
String xtx;

	if(fieldClass=='S')
	{
		fieldClass='E';
		caseFlag='N';
		flagB=' ';
		flagC=' ';
		flagD='N';
		fileIndex=0;
		fieldIndex=-1;
		if(EbusStatic.__instcount(text,"^")==6)
			note=ebus.sysdat;
		else
			note=ebus.sysdat8;
		label="";
	}

	tx=(new Character(caseFlag)).toString()+
		 (new Character(flagB)).toString()+
		 (new Character(flagC)).toString()+
		 (new Character(flagD)).toString();

	if(fieldClass=='B' || fieldClass=='P')
	{
		xtx=ebus.variable_holen_string(2);
		double dtx=ebus.__atod(EbusStatic.substr(xtx,";",2));
		if(dtx>0)
			factor=dtx;
	}

	if(fieldClass=='C')
	{
		xtx=ebus.variable_holen_string(3);
		double dtx=ebus.__atod(EbusStatic.substr(xtx,";",2));
		if(dtx>0)
			factor=dtx;
	}

	if(fieldClass=='R')
	{
		xtx=ebus.variable_holen_string(4);
		double dtx=ebus.__atod(EbusStatic.substr(xtx,";",2));
		if(dtx>0)
			factor=dtx;
	}

	ret=ebus.__doAddField(tableNo,
	                 fieldClass,
	                 column,
	                 row,
	                 factor,
	                 length,
	                 textLength,
	                 tx,
	                 note,
	                 label,
	                 text,
	                 extraText,
	                 flag,
	                 reserved,
	                 decimals,
	                 sequence,
	                 fileNumber,
	                 digits,
	                 fileIndex,
	                 fieldIndex);
	return(ret);
}
}
