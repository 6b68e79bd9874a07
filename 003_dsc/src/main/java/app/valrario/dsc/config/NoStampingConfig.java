/*
 * Signing settings without a visible stamp; the constructor fixes the mode to NO_STAMPING.
 */
package app.valrario.dsc.config;

public class NoStampingConfig extends PdfSigningConfig{
    public NoStampingConfig(String name,String location,String reason,String tsaURL,String timeServerURL){
        super(name, location, reason, tsaURL, timeServerURL, StampingMode.NO_STAMPING);
    }
}
