/*
 * Layout numbers for the visible signature box: start offsets from the left and right page edges
 * and the vertical offset, a 120 by 60 minimum box, a 10-unit gap between boxes, and the
 * 25-character wrap width and the font size used to render its label.
 */
package app.valrario.dsc.util;

public class PDFSignatureConstants {

	public static final String LEFT_ALIGN = "LEFT";

	public static final String RIGHT_ALIGN = "RIGHT";

	public static final int ZOOM_PERCENTAGE = -30;

	public static final int LEFT_X = 5;

	public static final int LEFT_Y = 70;

	public static final int RIGHT_X = 125;

	public static final int RIGHT_Y = 70;

	public static final int SIGNATURE_MARGIN_X = 10;

	public static final float DEFAULT_WIDTH = 120f;

	public static final float DEFAULT_HEIGHT = 60f;

	public static final int MAX_CHARS = 25;

	public static final long FONT_SIZE = 22L;

	public static final String SIGNATURE_REASON_HEADING = "Reason";

	public static final String SIGNATURE_FONT = "Arial";

	public static final int SIGNATURE_FONT_SIZE = 20;

	public static final int SIGNATURE_TEXT_START_POSITION = 33;

	public static final int SIGNATURE_IAMGE_WIDTH = 1920;

	public static final int SIGNATURE_IAMGE_HEIGHT = 1080;
}
