/*
 * String codes that name a signing request's purpose and the type of its content, plus the date
 * pattern used alongside them.
 */
package app.valrario.dsc.constants;

public class SigningConstants {

	public static final String PURPOSE_TEXT_SIGNING 	=   "TEXT-SIGNING";
	public static final String PURPOSE_PDF_SIGNING	 	=   "PDF-SIGNING";
	public static final String PURPOSE_MIX_SIGNING	 	=   "MIX-SIGNING";
	public static final String PURPOSE_AUTHENTICATION	=   "AUTHENTICATION";
	public static final String PURPOSE_REGISTRATION	 	=   "REGISTRATION";
	
	public static final String CONTENT_TYPE_PDF	= "PDF";
	public static final String CONTENT_TYPE_TEXT = "TEXT";
	public static final String CONTENT_TYPE_BINARY = "BINARY"; 
	public static final String CONTENT_TYPE_MIX = "MIX";
	
	/**
	 * Day, month, four-digit year, then a 24-hour clock (HH, not hh) with minutes and seconds.
	 */
	public static final String DATE_FORMAT	=	"dd-MM-yyyy HH:mm:ss";
	
}
