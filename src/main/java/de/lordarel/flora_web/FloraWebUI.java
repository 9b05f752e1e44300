/*
 * Assembles each browser UI from Spring beans fetched through a helper tied to this UI: the page
 * navigator's menu on top, then the navigation path label, then a layout for the active view.
 */
package de.lordarel.flora_web;

import com.vaadin.annotations.Theme;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import de.lordarel.flora_web.navigation.NavigationPathLabel;
import de.lordarel.flora_web.navigation.PageNavigator;
import de.lordarel.flora_web.spring.SpringContextHelper;

/**
 * The portal: the menu, the path label and the active view below them.
 */
@Theme("valo")
public class FloraWebUI extends UI {

	@Override
	protected void init(VaadinRequest request) {
		SpringContextHelper springContextHelper = new SpringContextHelper(this);
		PageNavigator pageNavigator = springContextHelper.getBean(PageNavigator.class);
		VerticalLayout content = new VerticalLayout();
		pageNavigator.setLayout(content);
		// The navigator gets the same layout that sits last in this column.
		setContent(new VerticalLayout(pageNavigator.initNavigation(this),
				springContextHelper.getBean(NavigationPathLabel.class), content));
	}
}
