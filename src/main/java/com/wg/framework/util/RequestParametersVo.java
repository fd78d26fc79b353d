package com.wg.framework.util;

/** 
 * @ClassName	: RequestParametersVo
 * One request parameter: StringGenerator turns a list of them into a JSON object or XML elements.
 */
public class RequestParametersVo {

	private String paramKey;

	private Object paramValue;

	public RequestParametersVo(String paramKey, Object paramValue) {
		this.paramKey = paramKey;
		this.paramValue = paramValue;
	}

	public String getParamKey() {
		return paramKey;
	}

	public Object getParamValue() {
		return paramValue;
	}
}
