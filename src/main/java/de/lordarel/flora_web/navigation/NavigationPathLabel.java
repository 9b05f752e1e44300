package de.lordarel.flora_web.navigation;

import com.vaadin.ui.Label;
import com.vaadin.ui.UI;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the captions of the active top and second-level navigation items.
 */
public class NavigationPathLabel extends Label implements NavigationChangedListner, NavigationPathChangendListener {

	private List<NavigationItem> navigationItems = new ArrayList<>();

	@Override
	public void navigationStructureChanged(List<NavigationItem> navigations) {
		this.navigationItems = navigations;
	}

	@Override
	public void navigationPathChanged(String topViewId, String secViewId) {
		String path = "";
		for (NavigationItem topItem : navigationItems) {
			if (secViewId == null && topViewId != null && topViewId.equals(topItem.getViewId())) {
				path = topItem.getCaption();
			}
			for (NavigationItem secItem : topItem.getNavigationItems()) {
				if (secViewId != null && secViewId.equals(secItem.getViewId())) {
					path = topItem.getCaption() + " > " + secItem.getCaption();
				}
			}
			// An unknown view name shows the home page (ErrorViewProvider): it still has its caption.
			if (topViewId == null && topItem.isHomePage()
					&& topItem.getController() == UI.getCurrent().getNavigator().getCurrentView()) {
				path = topItem.getCaption();
			}
		}
		setValue(path);
	}
}
