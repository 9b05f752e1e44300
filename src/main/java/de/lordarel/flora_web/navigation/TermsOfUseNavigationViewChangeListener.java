/*
 * Stops navigation for a logged-in user who has not agreed to the terms of use and sends them to
 * the terms view instead, while the terms, activation and logout views stay reachable.
 */
package de.lordarel.flora_web.navigation;

import com.vaadin.navigator.ViewChangeListener;
import com.vaadin.ui.UI;

import de.unigreifswald.botanik.floradb.controller.FloraDbContext;
import de.lordarel.vaadincomponents.navigation.NavigationTarget;

import org.springframework.beans.factory.annotation.Autowired;

public class TermsOfUseNavigationViewChangeListener implements ViewChangeListener {

  @Autowired
  private FloraDbContext context;


  @Autowired
  private Navigation navigation;


  @Override
  public boolean beforeViewChange(ViewChangeListener.ViewChangeEvent event) {

    // Because the terms view is excluded, the redirect to it passes this check and does not loop;
    // returning false cancels the original change.
    if (!context.isTermsOfUseAgreed() && context.isLoggedIn()
        && !event.getViewName().equals(navigation.getTermsOfUseViewId())
        && !event.getViewName().equals(NavigationTarget.ACTIVATE.getDefaultViewName())
        && !event.getViewName().equals(NavigationTarget.LOGOUT.getDefaultViewName())) {
      UI.getCurrent().getNavigator().navigateTo(navigation.getTermsOfUseViewId());
      return false;
    }

    return true;
  }

  @Override
  public void afterViewChange(ViewChangeListener.ViewChangeEvent event) {
    // do nothing
  }
}
