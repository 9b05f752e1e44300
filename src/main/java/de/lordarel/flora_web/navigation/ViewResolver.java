package de.lordarel.flora_web.navigation;

import com.vaadin.ui.Component;

import de.lordarel.vaadincomponents.navigation.NavigationEvent;

import java.io.Serializable;

import org.vergien.vaadincomponents.VaadinControllerImpl;

public interface ViewResolver extends Serializable {

  /**
   * Get the target viewId for a VaadinController and a data object.
   *
   * @param vaadinController the source controller
   * @param navigationEvent the navigation event
   * @return the target view id
   */
  public String getViewId(VaadinControllerImpl<? extends Component> vaadinController,
      NavigationEvent navigationEvent);

  /**
   * Returns the view path without "#!". Callers add "!" or "#!" themselves.
   */
  public String toURL(NavigationEvent navigationEvent);
}
