/*
 * Parses a JSON string into a Date with the pattern in SigningConstants.DATE_FORMAT. A new
 * SimpleDateFormat is made on each call, so concurrent calls never share a formatter, which that
 * class needs.
 */
package app.valrario.dsc.util;

import app.valrario.dsc.constants.SigningConstants;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;

/**
 * Reads a date written in SigningConstants.DATE_FORMAT.
 */
public class JsonDateDeSerializer extends JsonDeserializer<Date> {

	@Override
	public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
		try {
			return new SimpleDateFormat(SigningConstants.DATE_FORMAT).parse(parser.getText());
		} catch (ParseException e) {
			// Text that doesn't match the pattern becomes a Jackson mapping exception naming both
			// the format and the text.
			throw context.mappingException("Date not in " + SigningConstants.DATE_FORMAT + ": " + parser.getText());
		}
	}
}
