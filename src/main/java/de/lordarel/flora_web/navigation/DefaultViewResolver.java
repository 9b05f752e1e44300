/*
 * Maps navigation events to a view id and to a URI fragment string, both based on the default view
 * name of the event's target.
 */
package de.lordarel.flora_web.navigation;

import com.vaadin.ui.Component;

import de.lordarel.vaadincomponents.URIParameter;
import de.lordarel.vaadincomponents.navigation.CoverScaleEditNavigationEvent;
import de.lordarel.vaadincomponents.navigation.NavigationEvent;
import de.lordarel.vaadincomponents.navigation.ShoppingCartNavigationEvent;
import de.lordarel.vaadincomponents.navigation.SurveyNavigationEvent;
import de.lordarel.vaadincomponents.navigation.TaxonNavigationEvent;

import org.apache.commons.lang3.StringUtils;
import org.vergien.vaadincomponents.VaadinControllerImpl;

public class DefaultViewResolver implements ViewResolver {

	@Override
	public String getViewId(VaadinControllerImpl<? extends Component> source,
			NavigationEvent navigationEvent) {
		return navigationEvent.target.getDefaultViewName();
	}

	@Override
	public String toURL(NavigationEvent navigationEvent) {
		String viewName = navigationEvent.target.getDefaultViewName();
		
		// Subtypes are checked in this order and the first match adds its single identifier as a
		// parameter; e.g. a survey event with id 42 yields the URIParameter string for the view
		// name plus "42".
		if (navigationEvent instanceof SurveyNavigationEvent) {
			String surveyId = String.valueOf(((SurveyNavigationEvent) navigationEvent).getSurveyId());
			return new URIParameter(viewName, surveyId).toString();
		}
		if (navigationEvent instanceof ShoppingCartNavigationEvent) {
			String cartUUID = ((ShoppingCartNavigationEvent) navigationEvent).getUuid().toString();
			return new URIParameter(viewName, cartUUID).toString();
		}
		if (navigationEvent instanceof TaxonNavigationEvent) {
			String taxonName = ((TaxonNavigationEvent) navigationEvent).getTaxonName();
			// A blank or null taxon name falls back to the plain view name, so no empty parameter
			// is emitted.
			if(StringUtils.isNotBlank(taxonName)){
				return  new URIParameter(viewName, taxonName).toString();	
			}			
			return  new URIParameter(viewName).toString();
		}
		if (navigationEvent instanceof CoverScaleEditNavigationEvent) {
			String coverScaleId = String.valueOf(((CoverScaleEditNavigationEvent) navigationEvent).getCoverScaleId());
			return new URIParameter(viewName, coverScaleId).toString();
		}
		// Any other event type, including a plain NavigationEvent, yields the view name without
		// parameters.
		return new URIParameter(viewName).toString();
	}
}
