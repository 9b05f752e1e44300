/*
 * Serializable callback handed a list of navigation items for a navigation structure change.
 */
package de.lordarel.flora_web.navigation;

import java.io.Serializable;
import java.util.List;

public interface NavigationChangedListner extends Serializable{

	public void navigationStructureChanged(List<NavigationItem> navigations);
}
