/*
 * Holds a navigation state as a view name plus parameters; parse splits a fragment on '/', and
 * toString rebuilds it through URIUtil.
 */
package de.lordarel.vaadincomponents;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.vergien.vaadincomponents.URIParams;
import org.vergien.vaadincomponents.URIUtil;

/**
 * A navigation state: the view's name, then its parameters, each after a '/'.
 */
public class URIParameter {

	private final String viewName;

	private final URIParams params;

	public URIParameter(String viewName, String... params) {
		this.viewName = viewName;
		this.params = new URIParams(params);
	}

	/**
	 * @throws IllegalArgumentException if the state has no view name
	 */
	public static URIParameter parse(String viewAndParameters) {
		// Blank input or a leading '/' leaves no view name to take.
		if (StringUtils.isBlank(viewAndParameters) || viewAndParameters.startsWith("/")) {
			throw new IllegalArgumentException("No view name in: '" + viewAndParameters + "'");
		}
		// Split drops empty parts, so 'taxon//x/' gives the view 'taxon' and the one parameter
		// 'x'.
		String[] parts = StringUtils.split(viewAndParameters, '/');
		return new URIParameter(parts[0], Arrays.copyOfRange(parts, 1, parts.length));
	}

	public String getViewName() {
		return viewName;
	}

	@Override
	public String toString() {
		// A bare view prints without a trailing '/'.
		if (params.getParams().isEmpty()) {
			return viewName;
		}
		return viewName + "/" + URIUtil.createURIFragment(params, false);
	}
}
