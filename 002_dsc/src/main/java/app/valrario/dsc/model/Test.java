/*
 * Builds a RequestOutputModel with a purpose and request XML, then wraps it in a
 * RequestOutputJsonModel flagged as a USER error. It passes that wrapper to JsonUtil.objectToJson
 * and prints the returned string to standard output.
 */
package app.valrario.dsc.model;

import app.valrario.dsc.json.model.RequestOutputJsonModel;
import app.valrario.dsc.util.JsonUtil;

public class Test {

	public static void main(String[] args) {
		RequestOutputModel rom = new RequestOutputModel();
		rom.setPurpose("TEst");
		rom.setRequestXml("This is request xml.");
		RequestOutputJsonModel rojm = new RequestOutputJsonModel();
		rojm.setError(true);
		rojm.setErrorDesc("Test error");
		rojm.setErrorType("USER");
		rojm.setRequestOutputModel(rom);
		String str = JsonUtil.objectToJson(rojm);
		System.out.println(str);
	}

}
