/*
 * Binds a <ChainCerts> element that lists certificates, each written as a <Certificate> element
 * with serialNumber, certLevel, cdpPoint and ocspstatus as attributes and CertContent,
 * CrlFileName, CrlFileContent, CrlDigest and OCSPResponse as child elements. It is embedded in
 * DSCResponse under the same element name and can also be marshalled alone through its
 * @XmlRootElement. All values are strings and pass through unchanged.
 */
package app.valrario.dsc.xml.response;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "ChainCerts")
public class ChainCertificates
{
	@XmlElement(name="Certificate")
	private List<CertificateDetail> chainCertsList = new ArrayList<CertificateDetail>();

	public List<CertificateDetail> getChainCertsList() {
		return chainCertsList;
	}

	public void setChainCertsList(List<CertificateDetail> chainCertsList) {
		this.chainCertsList = chainCertsList;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "Certificate")
	public static class CertificateDetail
	{
		@XmlAttribute(name = "serialNumber")
		private String serialNumber;
		@XmlAttribute(name = "certLevel")
		private String certLevel;
		@XmlElement(name = "CertContent")
		private String certContent;
		@XmlAttribute(name = "cdpPoint")
		private String cdpPoint;
		@XmlElement(name = "CrlFileName")
		private String crlFileName;
		@XmlElement(name = "CrlFileContent")
		private String crlFileContent;
		@XmlElement(name = "CrlDigest")
		private String crlDigest;

		/**
		 * XML names here differ in case and wording from RevocationResponse (ocspstatus vs
		 * ocspStatus, OCSPResponse vs OcspResponse, CrlFileContent vs CrlFile); XML is
		 * case-sensitive, so values must be copied field by field rather than by matching names.
		 */
		@XmlAttribute(name = "ocspstatus")
		private String ocspstatus;

		@XmlElement(name="OCSPResponse")
		private String ocspResp;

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

		public String getCertContent()
		{
			return certContent;
		}

		public void setCertContent(String certContent)
		{
			this.certContent = certContent;
		}

		public String getCdpPoint()
		{
			return cdpPoint;
		}

		public void setCdpPoint(String cdpPoint)
		{
			this.cdpPoint = cdpPoint;
		}

		public String getCrlFileName()
		{
			return crlFileName;
		}

		public void setCrlFileName(String crlFileName)
		{
			this.crlFileName = crlFileName;
		}

		public String getCrlFileContent()
		{
			return crlFileContent;
		}

		public void setCrlFileContent(String crlFileContent)
		{
			this.crlFileContent = crlFileContent;
		}

		public String getCrlDigest()
		{
			return crlDigest;
		}

		public void setCrlDigest(String crlDigest)
		{
			this.crlDigest = crlDigest;
		}

		public String getOcspstatus()
		{
			return ocspstatus;
		}

		public void setOcspstatus(String ocspstatus)
		{
			this.ocspstatus = ocspstatus;
		}

		public String getOcspResp()
		{
			return ocspResp;
		}

		public void setOcspResp(String ocspResp)
		{
			this.ocspResp = ocspResp;
		}
	}
}
