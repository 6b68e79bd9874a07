/*
 * Serializable record of one CRL file: ids, certificate level, serial number, file name,
 * distribution point, file content as text and an update flag. The no-argument constructor leaves
 * every field empty. The five-argument constructor sets level, point, content, name and flag, and
 * leaves crlId, crlChainId and serialNumber null.
 */
package app.valrario.dsc.model;

import java.io.Serializable;

/**
 * This class holds the CRL specific details which needs to be stored for the signing
 *
 */

public class CrlFileModel  implements Serializable{

	private static final long serialVersionUID = 1L;
	private String crlId;
	private String crlChainId;
	/**
	 * A primitive int, so it is 0 after the no-argument constructor.
	 */
	private int certLevel;
	private String serialNumber;
	private String crlFileName;
	private String cdpPoint;
	/**
	 * Held as text rather than bytes; the code that fills it decides how the file is encoded into
	 * the string.
	 */
	private String crlFileContent;
	/**
	 * False after the no-argument constructor.
	 */
	private boolean update;
	
	public CrlFileModel(){}
	
	/**
	 * The parameter order differs from the field order: content comes before the file name.
	 * Swapping these two String arguments compiles without complaint.
	 */
	public CrlFileModel(int certLevel, String cdpPoint, String crlFileContent,String crlFileName, boolean update) {		
		this.certLevel = certLevel;
		this.cdpPoint = cdpPoint;
		this.crlFileContent = crlFileContent;
		this.update = update;
		this.crlFileName = crlFileName;
	}

	public String getCrlId() {
		return crlId;
	}

	public void setCrlId(String crlId) {
		this.crlId = crlId;
	}

	public String getCrlChainId() {
		return crlChainId;
	}

	public void setCrlChainId(String crlChainId) {
		this.crlChainId = crlChainId;
	}
	
	public int getCertLevel() {
		return certLevel;
	}
	
	public void setCertLevel(int level) {
		this.certLevel = level;
	}
	
	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	
	public String getCdpPoint() {
		return cdpPoint;
	}

	public void setCdpPoint(String cdpPoint) {
		this.cdpPoint = cdpPoint;
	}

	public String getCrlFileContent() {
		return crlFileContent;
	}

	public void setCrlFileContent(String crlFileContent) {
		this.crlFileContent = crlFileContent;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	
	public String getCrlFileName() {
		return crlFileName;
	}

	public void setCrlFileName(String crlFileName) {
		this.crlFileName = crlFileName;
	}

}
