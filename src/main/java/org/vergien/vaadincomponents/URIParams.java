package org.vergien.vaadincomponents;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * The parameters that follow a view's name in a URI fragment.
 */
public class URIParams implements Serializable {

	/** No parameters: the bare view. */
	public static final URIParams EMPTY_URI_PARAMS = new URIParams();

	private final List<String> params;

	public URIParams(String... params) {
		this.params = Arrays.asList(params);
	}

	public List<String> getParams() {
		return params;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof URIParams && params.equals(((URIParams) obj).params);
	}

	@Override
	public int hashCode() {
		return params.hashCode();
	}
}
