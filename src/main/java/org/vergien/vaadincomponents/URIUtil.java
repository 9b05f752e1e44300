package org.vergien.vaadincomponents;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

public class URIUtil {

	private URIUtil() {
	}

	/**
	 * @param params the parameters
	 * @param encode whether each parameter is URL encoded
	 * @return the parameters joined by '/'
	 */
	public static String createURIFragment(URIParams params, boolean encode) {
		// With encode set, URLEncoder writes a space as '+', which is turned into %20: "a b" gives
		// "a%20b", and "/" inside a parameter becomes %2F.
		return params.getParams().stream()
				.map(param -> encode ? URLEncoder.encode(param, StandardCharsets.UTF_8).replace("+", "%20") : param)
				.collect(Collectors.joining("/"));
	}
}
