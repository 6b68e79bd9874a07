/*
 * Carries per-certificate revocation fields as JAXB bindings, mostly attributes, with CrlFileName,
 * CrlFile, CrlDigest and OcspResponse as child elements. Three constructors fill different
 * subsets: two set the CRL-related fields and one sets tokenStatus, ocspStatus and ocspResponse,
 * leaving the rest null so they drop out of the marshalled XML. It has no @XmlRootElement, so it
 * is written only inside another bound class or a JAXBElement.
 */
package app.valrario.dsc.xml.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RevocationResponse")
public class RevocationResponse implements Serializable
{
	private static final long serialVersionUID = 1L;
	@XmlAttribute(name = "serialNumber")
	private String serialNumber;
	@XmlAttribute(name = "certLevel")
	private String certLevel;
	@XmlAttribute(name = "revokedStatus")
	private String revokedStatus;
	@XmlAttribute(name = "revokedMsg")
	private String revokedMsg;
	@XmlElement(name = "CrlFileName")
	private String crlFileName;
	@XmlElement(name = "CrlFile")
	private String crlFile;
	@XmlElement(name = "CrlDigest")
	private String crlDigest;
	@XmlAttribute(name = "cdpPoint")
	private String cdpPoint;
	@XmlAttribute(name="tokenStatus")
	private String tokenStatus;
	@XmlAttribute(name="ocspStatus")
	private String ocspStatus;

	@XmlElement(name="OcspResponse")
	private String ocspResponse;

	/**
	 * Required by JAXB, which instantiates the class through a no-arg constructor when
	 * unmarshalling.
	 */
	public RevocationResponse()
	{
	}

	/**
	 * Parameter order differs from field order: cdpPoint comes before crlDigest, so a call (sn,
	 * lvl, st, msg, name, file, cdp, digest) must keep the last two in that order, since both are
	 * strings and swapping them compiles but stores the digest as the cdpPoint attribute.
	 */
	public RevocationResponse(String serialNumber, String certLevel, String revokedStatus, String revokedMsg, String crlFileName, String crlFile, String cdpPoint, String crlDigest)
	{
		this.serialNumber = serialNumber;
		this.certLevel = certLevel;
		this.revokedStatus = revokedStatus;
		this.revokedMsg = revokedMsg;
		this.crlFileName = crlFileName;
		this.crlFile = crlFile;
		this.cdpPoint = cdpPoint;
		this.crlDigest = crlDigest;
	}

	/**
	 * Same as the eight-argument form but leaves crlDigest null, so no <CrlDigest> element is
	 * written.
	 */
	public RevocationResponse(String serialNumber, String certLevel, String revokedStatus, String revokedMsg, String crlFileName, String crlFile, String cdpPoint)
	{
		this.serialNumber = serialNumber;
		this.certLevel = certLevel;
		this.revokedStatus = revokedStatus;
		this.revokedMsg = revokedMsg;
		this.crlFileName = crlFileName;
		this.crlFile = crlFile;
		this.cdpPoint = cdpPoint;
	}

	/**
	 * Sets only serialNumber and the token and OCSP fields; certLevel, revokedStatus and the CRL
	 * fields stay null and are omitted.
	 */
	public RevocationResponse(String serialNumber, String tokenStatus, String ocspStatus, String ocspResponse)
	{
		this.serialNumber = serialNumber;
		this.tokenStatus = tokenStatus;
		this.ocspStatus = ocspStatus;
		this.ocspResponse = ocspResponse;
	}

	public String getSerialNumber()
	{
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}

	public String getCertLevel()
	{
		return certLevel;
	}

	public void setCertLevel(String certLevel)
	{
		this.certLevel = certLevel;
	}

	public String getRevokedStatus()
	{
		return revokedStatus;
	}

	public void setRevokedStatus(String revokedStatus)
	{
		this.revokedStatus = revokedStatus;
	}

	public String getRevokedMsg()
	{
		return revokedMsg;
	}

	public void setRevokedMsg(String revokedMsg)
	{
		this.revokedMsg = revokedMsg;
	}

	public String getCdpPoint()
	{
		return cdpPoint;
	}

	public void setCdpPoint(String cdpPoint)
	{
		this.cdpPoint = cdpPoint;
	}

	public String getTokenStatus()
	{
		return tokenStatus;
	}

	public void setTokenStatus(String tokenStatus)
	{
		this.tokenStatus = tokenStatus;
	}

	public String getCrlFileName()
	{
		return crlFileName;
	}

	public void setCrlFileName(String crlFileName)
	{
		this.crlFileName = crlFileName;
	}

	public String getCrlFile()
	{
		return crlFile;
	}

	public void setCrlFile(String crlFile)
	{
		this.crlFile = crlFile;
	}

	public String getOcspStatus()
	{
		return ocspStatus;
	}

	public void setOcspStatus(String ocspStatus)
	{
		this.ocspStatus = ocspStatus;
	}

	public String getOcspResponse()
	{
		return ocspResponse;
	}

	public void setOcspResponse(String ocspResponse)
	{
		this.ocspResponse = ocspResponse;
	}
}
