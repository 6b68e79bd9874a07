/*
 * Round-trips a small JAXB class through XmlUtil and checks that a signature from the classpath
 * key verifies, fails after one value changes, and is absent from unsigned XML.
 */
package app.valrario.dsc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

import org.junit.Test;

public class XmlUtilTest {

	@XmlRootElement(name = "Sample")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Sample {
		@XmlAttribute
		String serialNumber;
	}

	private String sampleXml() throws Exception {
		Sample sample = new Sample();
		sample.serialNumber = "1234";
		return XmlUtil.marshallOjectToXml(Sample.class, sample);
	}

	@Test
	public void marshalledObjectComesBackWithItsValues() throws Exception {
		Sample back = (Sample) XmlUtil.unmarshalXmlToObject(Sample.class, sampleXml());
		assertEquals("1234", back.serialNumber);
	}

	@Test
	public void signatureValidatesUntilTheXmlChanges() throws Exception {
		String signed = XmlUtil.sign(sampleXml());
		assertTrue(XmlUtil.validateXmlSignature(signed));
		assertFalse(XmlUtil.validateXmlSignature(signed.replace("\"1234\"", "\"1235\"")));
		// Unsigned XML has no ds:Signature, so validation returns false rather than throwing.
		assertFalse(XmlUtil.validateXmlSignature(sampleXml()));
	}
}
