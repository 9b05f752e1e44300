/*
 * Lets a controller ask its host to rebuild the navigation and to move elsewhere, either by a
 * typed NavigationEvent or by a state string of a view name and '/'-separated parameters. The
 * login controller refreshes first, then navigates to the stored state.
 */
package org.vergien.components;

import com.vaadin.ui.Component;

import de.lordarel.vaadincomponents.navigation.NavigationEvent;
import de.unigreifswald.botanik.floradb.model.SurveyModel;
import de.unigreifswald.botanik.floradb.model.UserService;

import org.vergien.vaadincomponents.VaadinControllerImpl;

/**
 * What a controller calls to refresh the navigation and to navigate.
 */
public interface RefreshCallback {

	public void refresh();

	public void setUserService(UserService userService);

	public void setSurveyModel(SurveyModel surveyModel);

	public void navigate(VaadinControllerImpl<? extends Component> source, NavigationEvent navigationEvent);

	public void navigate(VaadinControllerImpl<? extends Component> source, String viewAndParamters);

	public void updateURL(NavigationEvent navigationEvent);

	public String toUrlFragment(VaadinControllerImpl<? extends Component> source, NavigationEvent navigationEvent);
}
