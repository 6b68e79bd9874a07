/*
 * Holds four string child elements, SerialNumber, CdpPoint, CertLevel and Certificate, bound by
 * field with JAXB. It carries @XmlType but no @XmlRootElement, so it is written only as a field of
 * another bound class or wrapped in a JAXBElement, not marshalled as a document on its own.
 */
package app.valrario.dsc.xml.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RevocationRequest")
public class RevocationRequest
{
	@XmlElement(name = "SerialNumber")
	private String serialNumber;
	@XmlElement(name = "CdpPoint")
	private String cdpPoint;
	@XmlElement(name = "CertLevel")
	private String certLevel;
	@XmlElement(name = "Certificate")
	private String certificate;

	public String getSerialNumber()
	{
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}

	public String getCdpPoint()
	{
		return cdpPoint;
	}

	public void setCdpPoint(String cdpPoint)
	{
		this.cdpPoint = cdpPoint;
	}

	public String getCertLevel()
	{
		return certLevel;
	}

	public void setCertLevel(String certLevel)
	{
		this.certLevel = certLevel;
	}

	public String getCertificate()
	{
		return certificate;
	}

	public void setCertificate(String certificate)
	{
		this.certificate = certificate;
	}
}
