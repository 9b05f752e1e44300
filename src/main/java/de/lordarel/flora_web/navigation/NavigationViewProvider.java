/*
 * Resolves URI fragments to views through the navigation tree and prepares the matching item's
 * controller before Vaadin shows it, setting content file, person and page title on each lookup.
 */
package de.lordarel.flora_web.navigation;

import com.vaadin.navigator.View;
import com.vaadin.navigator.ViewProvider;
import com.vaadin.server.Page;

import de.lordarel.vaadincomponents.URIParameter;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.vergien.vaadincomponents.ContentFileAware;

public class NavigationViewProvider implements ViewProvider {

	public static final Logger LOGGER = Logger.getLogger(NavigationViewProvider.class);

	@Autowired
	protected Navigation navigation;

	@Override
	public String getViewName(String viewAndParameters) {
		try {
			// Only view ids present in the navigation tree are accepted; unknown ids and
			// unparseable fragments return null, which tells the navigator this provider has no
			// view for them.
			String viewName = URIParameter.parse(viewAndParameters).getViewName();
			if (navigation.getItem(viewName) != null) {
				return viewName;
			}
		} catch (IllegalArgumentException e) {
			LOGGER.info("Can't parse URI, use home instead", e);
			return null;		
		}
		return null;
	}

	@Override
	public View getView(String viewName) {
		// Expects a name already accepted by getViewName; an unknown name gives a null item and a
		// NullPointerException.
		NavigationItem item = navigation.getItem(viewName);
		setContentFile(item);
		setPerson(item);
		setPageTitel(item);
		return item.getController();
	}

	protected void setPageTitel(NavigationItem item) {
		// The localized Title pattern receives the caption as argument {0}.
		Page.getCurrent().setTitle(new MessageFormat(Messages.getString("Title")).format(new Object[] { item.getCaption() }));
	}

	protected void setPerson(NavigationItem item) {
		if(item.isPersonRequired()){
			// Fills the person from the logged-in user for items that need one and clears it
			// otherwise, so a person does not carry over from an earlier navigation.
			item.getController().setPerson(item.getController().getContext().getUser().getPerson());
		} else {
			item.getController().setPerson(null);				
		}
	}

	protected void setContentFile(NavigationItem item) {
		if(item.getContentFile() != null && item.getController() instanceof ContentFileAware){
			((ContentFileAware)item.getController()).setContentFile(item.getContentFile());
		}
	}
}
