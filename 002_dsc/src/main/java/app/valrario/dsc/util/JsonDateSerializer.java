/*
 * Writes a Date as a JSON string in SigningConstants.DATE_FORMAT, the pattern JsonDateDeSerializer
 * reads, so a written value parses back to the same time to the pattern's precision.
 */
package app.valrario.dsc.util;

import app.valrario.dsc.constants.SigningConstants;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Writes a date in SigningConstants.DATE_FORMAT.
 */
public class JsonDateSerializer extends JsonSerializer<Date> {

	@Override
	public void serialize(Date date, JsonGenerator gen, SerializerProvider provider) throws IOException {
		gen.writeString(new SimpleDateFormat(SigningConstants.DATE_FORMAT).format(date));
	}
}
