package app.valrario.dsc.util;

/**
 * Shared keys and messages for the signing flow. The FILE_STREAM, DOC_HASH, RANDOM_ACCESS_FILE,
 * PD_SIGNATURE, PD_DOCUMENT and EXTERNAL_SIGNING_SUPPORT strings are the map keys that getDocumentHash writes
 * and signDocument reads, so renaming one side alone makes the other read null.
 */
public class DscConstants {
	public static final String LEFT_ALIGN = "LEFT";
	public static final String RIGHT_ALIGN = "RIGHT";
	public static final int ZOOM_PERCENTAGE = -30;
	public static final int LEFT_X = 10;
	public static final int LEFT_Y = 111;
	public static final int RIGHT_X = 150;
	public static final int RIGHT_Y = 111;
	public static final float DEFAULT_WIDTH = 140f;
	public static final float DEFAULT_HEIGHT = 100f;
	public static final String INVALID_COORDINTAES_MSG = "Invalid Coordinates provided.";
	public static final String INVALID_PAGE_MSG = "Invalid page number provided.";
	public static final int MAX_CHARS = 25;
	public static final String SIGNATURE_REASON_HEADING = "Reason";
	public static final int SIGNATURE_FONT_SIZE = 20;
	public static final int SIGNATURE_TEXT_START_POSITION = 33;
	public static final int SIGNATURE_REASON_START_POSITION_Y = 66;
	public static final int SIGNATURE_REASON_START_POSITION_X = 103;
	/**
	 * PdfHash allocates a first canvas of this size only to measure the font, then replaces it
	 * with one sized to the text.
	 */
	public static final int SIGNATURE_IAMGE_WIDTH = 1920;
	public static final int SIGNATURE_IAMGE_HEIGHT = 1080;
	public static final String FILE_STREAM_OBJECT = "FILE_STREAM";
	public static final String DOC_HASH = "DOC_HASH";
	public static final String RANDOM_ACCESS_FILE = "RANDOM_ACCESS_FILE";
	public static final String PD_SIGNATURE = "PD_SIGNATURE";
	public static final String PD_DOCUMENT = "PD_DOCUMENT";
	public static final String EXTERNAL_SIGNING_SUPPORT = "EXTERNAL_SIGNING_SUPPORT";
	public static final String PDF_REQUEST_XML = "pdfSignRequestXml";
}
