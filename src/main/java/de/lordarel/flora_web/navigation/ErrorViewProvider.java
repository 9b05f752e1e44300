/*
 * Fallback view provider that accepts any fragment as a view name and always answers with the home
 * page item's controller, set up the same way as a normal view.
 */
package de.lordarel.flora_web.navigation;

import com.vaadin.navigator.View;

import org.apache.log4j.Logger;

public class ErrorViewProvider extends NavigationViewProvider {

	public static final Logger LOGGER = Logger.getLogger(ErrorViewProvider.class);

	@Override
	public String getViewName(String viewAndParameters) {
		return viewAndParameters;
	}

	@Override
	public View getView(String viewName) {
		NavigationItem item = navigation.getHomePage();
		setContentFile(item);
		setPerson(item);
		setPageTitel(item);
		return item.getController();
	}

}
