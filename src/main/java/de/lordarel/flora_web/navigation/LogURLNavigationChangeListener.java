/*
 * Logs browser name, version and the current URI fragment at info level after each completed view
 * change, without ever blocking navigation.
 */
package de.lordarel.flora_web.navigation;

import com.vaadin.navigator.ViewChangeListener;
import com.vaadin.server.Page;
import com.vaadin.server.WebBrowser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogURLNavigationChangeListener implements ViewChangeListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(LogURLNavigationChangeListener.class);

	@Override
	public boolean beforeViewChange(ViewChangeEvent event) {
		// Always allows the change; logging happens only once the new view is in place.
		return true;
	}

	@Override
	public void afterViewChange(ViewChangeEvent event) {
		logCurrentURL();
	}

	private void logCurrentURL() {
		// Needs a current Vaadin page, so this must run on a thread that has a UI request context.
		WebBrowser webBrowser = Page.getCurrent().getWebBrowser();
		String browserName = webBrowser.getBrowserApplication();
		int majorVersion = webBrowser.getBrowserMajorVersion();
		int minorVerson = webBrowser.getBrowserMinorVersion();
		String uriFragment = Page.getCurrent().getUriFragment();
		LOGGER.info(browserName + " " + majorVersion + "." + minorVerson + " visits: " + uriFragment);
	}
}
