/*
 * Lists key usage names, each with a display label. The label is a mutable field, so calling
 * setUsage changes it for every user of that constant.
 */
package app.valrario.dsc.util;

public enum EnumDSCUsage {
	digitalSignature("Digital Signing"), nonRepudiation("Non Repudiation"), keyEncipherment("Key Encipherment"), dataEncipherment(
			"Data Encipherment"), keyAgreement("Key Agreement"), keyCertSign("Key CertSign"), cRLSign(
					"CRL Sign"), encipherOnly("Encipher Only"), decipherOnly("Decipher Only"), invalidUsage("Invalid Usage");
	String usage;

	EnumDSCUsage(String usage) {
		this.usage = usage;
	}

	public String getUsage() {
		return usage;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

}
