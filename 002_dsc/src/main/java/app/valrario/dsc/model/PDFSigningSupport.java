/*
 * Holds the PDFBox pieces of one external PDF signing: the ExternalSigningSupport, the PDSignature
 * dictionary, and the output stream with its path.
 */
package app.valrario.dsc.model;

import java.io.FileOutputStream;

import org.apache.pdfbox.pdmodel.interactive.digitalsignature.ExternalSigningSupport;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

@Deprecated
public class PDFSigningSupport {

	/**
	 * In PDFBox this object supplies the content to hash through getContent and accepts the
	 * signature bytes through setSignature.
	 */
	private ExternalSigningSupport externalSigningSupport;
	private PDSignature pdSignature;
	/**
	 * Stored as given; this class never opens or closes the stream.
	 */
	private FileOutputStream fileOutputStream;
	private String fileOutputPath;

	/**
	 * Stores the four references as given, without null checks.
	 */
	public PDFSigningSupport(ExternalSigningSupport externalSigningSupport, PDSignature pdSignature,
			FileOutputStream fileOutputStream, String fileOutputPath) {
		super();
		this.externalSigningSupport = externalSigningSupport;
		this.pdSignature = pdSignature;
		this.fileOutputStream = fileOutputStream;
		this.fileOutputPath = fileOutputPath;
	}

	/**
	 * @return the externalSigningSupport
	 */
	public ExternalSigningSupport getExternalSigningSupport() {
		return externalSigningSupport;
	}

	/**
	 * @param externalSigningSupport
	 *            the externalSigningSupport to set
	 */
	public void setExternalSigningSupport(ExternalSigningSupport externalSigningSupport) {
		this.externalSigningSupport = externalSigningSupport;
	}

	/**
	 * @return the pdSignature
	 */
	public PDSignature getPdSignature() {
		return pdSignature;
	}

	/**
	 * @param pdSignature
	 *            the pdSignature to set
	 */
	public void setPdSignature(PDSignature pdSignature) {
		this.pdSignature = pdSignature;
	}

	/**
	 * @return the fileOutputPath
	 */
	public String getFileOutputPath() {
		return fileOutputPath;
	}

	/**
	 * @param fileOutputPath
	 *            the fileOutputPath to set
	 */
	public void setFileOutputPath(String fileOutputPath) {
		this.fileOutputPath = fileOutputPath;
	}

	/**
	 * @return the fileOutputStream
	 */
	public FileOutputStream getFileOutputStream() {
		return fileOutputStream;
	}

	/**
	 * @param fileOutputStream the fileOutputStream to set
	 */
	public void setFileOutputStream(FileOutputStream fileOutputStream) {
		this.fileOutputStream = fileOutputStream;
	}

}
