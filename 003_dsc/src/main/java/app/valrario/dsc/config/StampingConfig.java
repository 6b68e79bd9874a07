/*
 * Adds a stamp image, as raw bytes, to the base settings and lets the caller choose the mode. The
 * array is stored and returned by reference, not copied.
 */
package app.valrario.dsc.config;

public class StampingConfig extends PdfSigningConfig{
    private byte[] stampingImage;
    
    public StampingConfig(String name,String location,String reason,String tsaURL,String timeServerURL,StampingMode stampingMode,byte[] stampingImage){
        super(name, location, reason, tsaURL, timeServerURL, stampingMode);
        this.stampingImage=stampingImage;
    }

    public byte[] getStampingImage() {
        return stampingImage;
    }
    
    public void setStampingImage(byte[] stampingImage) {
        this.stampingImage=stampingImage;
    }
}
