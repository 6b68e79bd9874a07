/*
 * A plain mutable bean with one field per setting of a PDF signing job. It has no logic, so every
 * default comes from Java: null strings, false visibility, and 0 for page number and offset. The
 * example fills it by setters, puts it in a map keyed by a document id and converts it to JSON, so
 * it must stay convertible through its getters and setters.
 */
package app.valrario.dsc.model;

import java.io.Serializable;

/**
 * How one PDF is signed: its input and output files, the signer's name and reason, where the
 * visible box goes, and the offset of the signature placeholder in the output file.
 */
public class PDFSignatureProperties implements Serializable {

	private static final long serialVersionUID = 1L;

	private String inputFilePath;
	private String outputFilePath;
	private String userName;
	private String reason;
	private String coordinate;
	private boolean optVisibility;
	/**
	 * A plain int, so an unset page reads as 0.
	 */
	private int pageNo;
	private String alignment;
	private int offset;

	public String getInputFilePath() {
		return inputFilePath;
	}

	public void setInputFilePath(String inputFilePath) {
		this.inputFilePath = inputFilePath;
	}

	public String getOutputFilePath() {
		return outputFilePath;
	}

	public void setOutputFilePath(String outputFilePath) {
		this.outputFilePath = outputFilePath;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public boolean isOptVisibility() {
		return optVisibility;
	}

	public void setOptVisibility(boolean optVisibility) {
		this.optVisibility = optVisibility;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public String getAlignment() {
		return alignment;
	}

	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
