/*
 * Wraps one shared Jackson ObjectMapper for every conversion between the models and JSON. Unknown
 * JSON properties are skipped on reading. PDFSigningSupport values are left out both ways by a
 * mix-in marked @JsonIgnoreType. Checked IOExceptions are rethrown as IllegalArgumentException
 * with the cause kept.
 */
package app.valrario.dsc.util;

import app.valrario.dsc.model.CrlFileModel;
import app.valrario.dsc.model.PDFSigningSupport;
import app.valrario.dsc.model.SigningSupport;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreType;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Converts the models to and from JSON; a conversion failure is raised as
 * IllegalArgumentException.
 */
public class JsonUtil {

	/**
	 * Type tokens keep the generic key and value types, which a plain Class can't carry, e.g.
	 * TYPE_CRLFILEMODEL reads map keys as Integer.
	 */
	public static final TypeReference<Map<Integer, CrlFileModel>> TYPE_CRLFILEMODEL = new TypeReference<Map<Integer, CrlFileModel>>() {
	};
	public static final TypeReference<Map<String, SigningSupport>> TYPE_SIGNINGSUPPORT = new TypeReference<Map<String, SigningSupport>>() {
	};
	private static final TypeReference<Map<String, String>> TYPE_STRING = new TypeReference<Map<String, String>>() {
	};

	/**
	 * With FAIL_ON_UNKNOWN_PROPERTIES off, a JSON field with no matching property is skipped and
	 * the read goes on.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * The deprecated PDFSigningSupport holds open PDFBox and file handles, which have no JSON form.
	 */
	@JsonIgnoreType
	private interface Ignored {
	}

	static {
		// Runs once during class initialization, right after MAPPER is built, so the mix-ins are
		// in place before any method here uses the mapper.
		MAPPER.getSerializationConfig().addMixInAnnotations(PDFSigningSupport.class, Ignored.class);
		MAPPER.getDeserializationConfig().addMixInAnnotations(PDFSigningSupport.class, Ignored.class);
	}

	public static String objectToJson(Object object) {
		try {
			return MAPPER.writeValueAsString(object);
		} catch (IOException e) {
			throw new IllegalArgumentException("Unable to convert object to JSON.", e);
		}
	}

	public static <T> T jsonToObject(String json, Class<T> type) {
		try {
			return MAPPER.readValue(json, type);
		} catch (IOException e) {
			throw new IllegalArgumentException("Unable to convert JSON to " + type.getSimpleName() + ".", e);
		}
	}

	public static Map<String, String> jsonToMap(String json) {
		return jsonToMap(json, TYPE_STRING);
	}

	/**
	 * An empty JSON gives null.
	 */
	public static <K, V> Map<K, V> jsonToMap(String json, TypeReference<Map<K, V>> type) {
		if (StringUtils.isEmptyString(json)) {
			return null;
		}
		try {
			return MAPPER.readValue(json, type);
		} catch (IOException e) {
			throw new IllegalArgumentException("Unable to convert JSON to a map.", e);
		}
	}
}
