/*
 * Reports each completed view change to its PageNavigator, which recomputes the active menu path;
 * beforeViewChange always returns true, so it never vetoes a change.
 */
package de.lordarel.flora_web.navigation;

import com.vaadin.navigator.ViewChangeListener;

public class StoreCurrentViewChangeListener implements ViewChangeListener {

  private final PageNavigator pageNavigator;

  public StoreCurrentViewChangeListener(PageNavigator pageNavigator) {
    this.pageNavigator = pageNavigator;
  }

  @Override
  public boolean beforeViewChange(ViewChangeListener.ViewChangeEvent event) {
    return true;
  }

  @Override
  public void afterViewChange(ViewChangeListener.ViewChangeEvent event) {
    pageNavigator.setCurrentAciveViewName(event.getViewName());
  }
}
