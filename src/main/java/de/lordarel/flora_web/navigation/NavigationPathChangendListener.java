/*
 * Serializable callback taking a top-level and a secondary view id for a navigation path change.
 */
package de.lordarel.flora_web.navigation;

import java.io.Serializable;

public interface NavigationPathChangendListener extends Serializable{
	
	public void navigationPathChanged(String topViewId, String secViewId);

}
