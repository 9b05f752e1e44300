/*
 * Guards view changes using the access flags of the matching navigation item and the login state
 * held in the injected context; view ids not found in the navigation tree pass unchecked.
 */
package de.lordarel.flora_web.navigation;

import com.vaadin.navigator.ViewChangeListener;
import com.vaadin.ui.UI;

import de.unigreifswald.botanik.floradb.controller.FloraDbContext;

import org.springframework.beans.factory.annotation.Autowired;

public class LoginNavigationViewChangeListener implements ViewChangeListener {

	@Autowired
	private FloraDbContext context;

	@Autowired
	private Navigation navigation;

	@Override
	public boolean beforeViewChange(ViewChangeEvent event) {
		NavigationItem item = navigation.getItem(event.getViewName());
		if (item != null) {
			if(item.isLoginRequired() && !context.isLoggedIn()){
				// Saves the navigator state under the session attribute REDIRECT_AFTER_LOGIN,
				// redirects to the not-logged-in view, then cancels the requested change by
				// returning false.
				UI.getCurrent().getSession().setAttribute("REDIRECT_AFTER_LOGIN", event.getNavigator().getState());
				UI.getCurrent().getNavigator().navigateTo(navigation.getNotLoggedInViewId());
				return false;
			} else if(item.isAdminRequired() && !context.isPortalAdmin()){
				return false;
			}
			return true;
		}
		return true;
	}

	@Override
	public void afterViewChange(ViewChangeEvent event) {
	}

	public void setContext(FloraDbContext context) {
		this.context = context;
	}

	public void setNavigation(Navigation navigation) {
		this.navigation = navigation;
	}
}
