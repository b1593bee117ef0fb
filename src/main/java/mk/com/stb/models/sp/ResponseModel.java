/*
 * Serializable holder for a single Result string; the field name is capitalized, unlike its
 * accessors.
 */
package mk.com.stb.models.sp;

import java.io.Serializable;

public class ResponseModel implements Serializable{
	
	private static final long serialVersionUID = 101901911690718555L;
	
	private String Result;

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}
	
}
