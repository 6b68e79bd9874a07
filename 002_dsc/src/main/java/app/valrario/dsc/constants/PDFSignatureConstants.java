/*
 * Fixed layout values for a PDF signature block: alignment names, start coordinates for left or
 * right placement, default box size, text and font limits, and the pixel size of the rendered
 * signature image.
 */
package app.valrario.dsc.constants;

/**
 *  PDFSignatureConstants
 *  Represents constants related to PDF signing
 */
public class PDFSignatureConstants {

	public static final String LEFT_ALIGN	= "LEFT";
	public static final String RIGHT_ALIGN	= "RIGHT";
	
	public static final int ZOOM_PERCENTAGE = -30;
	
	//Left 
	public static final int LEFT_X = 5;
	public static final int LEFT_Y = 70;
	
	//Right
	public static final int RIGHT_X = 125;
	/**
	 * Right placement differs from left only in X, 125 against 5; both start at Y 70.
	 */
	public static final int RIGHT_Y = 70;
	
	public static final int SIGNATURE_MARGIN_X = 10;
	
	public static final float DEFAULT_WIDTH = 120;
	public static final float DEFAULT_HEIGHT = 60;
	
	public static final int MAX_CHARS = 25;
	
	public static final long FONT_SIZE = 22;
	
	public static final String SIGNATURE_REASON_HEADING = "Reason";
	public static final String SIGNATURE_FONT = "Arial";
	public static final int SIGNATURE_FONT_SIZE = 20;
	public static final int SIGNATURE_TEXT_START_POSITION = 33;
	/**
	 * 1920 by 1080 pixels, a 16:9 image; the misspelt IAMGE names must be used as they stand.
	 */
	public static final int SIGNATURE_IAMGE_WIDTH = 1920;
	public static final int SIGNATURE_IAMGE_HEIGHT = 1080;
	
	
}
