/*
 * One node of the navigation tree, carrying the caption, view id, content file, access flags and
 * the controller that renders the view, plus its child items. It also acts as a sitemap delegate,
 * turning its controller's crawlable URI parameter sets into a sitemap page, and as a Vaadin View
 * whose enter does nothing.
 */
package de.lordarel.flora_web.navigation;

import com.vaadin.navigator.View;
import com.vaadin.navigator.ViewChangeListener;
import com.vaadin.ui.Component;

import de.lordarel.crawler.support.sitemap.Page;
import de.lordarel.crawler.support.sitemap.SitemapDelegate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.vergien.vaadincomponents.URIParams;
import org.vergien.vaadincomponents.URIUtil;
import org.vergien.vaadincomponents.VaadinControllerImpl;

public class NavigationItem implements SitemapDelegate, View, Cloneable, Serializable{

	private static final Logger LOGGER = Logger.getLogger(NavigationItem.class);
	
	/**
	 * Child items; Navigation searches these up to two more levels deep.
	 */
	private List<NavigationItem> navigationItems = new ArrayList<>();	
	
	/**
	 * Possible values of type; only TYPE_HIDDEN changes behavior here, in getPage.
	 */
	public static final String TYPE_CONTAINER = "container";
	public static final String TYPE_ENDPOINT = "endpoint";
	public static final String TYPE_HIDDEN = "hidden";

	private String type;
	
	private VaadinControllerImpl<? extends Component> controller;

	private String caption;

	private String viewId;

	private String contentFile;

	private boolean homePage;

	private boolean loginRequired;

	private boolean loginPermitted;

	private boolean personRequired;

	private boolean adminRequired;


	private boolean emph = false;
	
	@Override
	protected NavigationItem clone() throws CloneNotSupportedException {
		NavigationItem clone = (NavigationItem) super.clone();
		// Copies the child list so adding or removing children on the clone leaves the original's
		// list unchanged; the child items themselves and the controller stay shared.
		clone.setNavigationItems(new ArrayList<NavigationItem>(navigationItems));
		return clone;
	}
	
	public boolean isAdminRequired() {
		return adminRequired;
	}

	/**
	 * Returns this so calls can be chained, as with setViewId, setHomePage and setLoginRequired.
	 */
	public NavigationItem setAdminRequired(boolean adminRequired) {
		this.adminRequired = adminRequired;
		return this;
	}

	public boolean isPersonRequired() {
		return personRequired;
	}

	public void setPersonRequired(boolean personRequired) {
		this.personRequired = personRequired;
	}

	public List<NavigationItem> getNavigationItems() {
		return navigationItems;
	}

	public void setNavigationItems(List<NavigationItem> navigationItems) {
		this.navigationItems = navigationItems;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	

	public VaadinControllerImpl<? extends Component> getController() {
		return controller;
	}

	public void setController(VaadinControllerImpl<? extends Component> controller) {
		this.controller = controller;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public String getViewId() {
		return viewId;
	}

	public NavigationItem setViewId(String viewId) {
		this.viewId = viewId;
		return this;
	}

	public String getContentFile() {
		return contentFile;
	}
	
	public void setContentFile(String contentFile) {
		this.contentFile = contentFile;
	}

	public boolean isHomePage() {
		return homePage;
	}

	public NavigationItem setHomePage(boolean homePage) {
		this.homePage = homePage;
		return this;
	}

	public boolean isLoginRequired() {
		return loginRequired;
	}

	public NavigationItem setLoginRequired(boolean loginRequired) {
		this.loginRequired = loginRequired;
		return this;
	}

	public boolean isLoginPermitted() {
		return loginPermitted;
	}

	public void setLoginPermitted(boolean loginPermitted) {
		this.loginPermitted = loginPermitted;
	}

	@Override
	public Page getPage() {
		LOGGER.info("Collecting sitemap data for viewId: " + viewId);
		// Items that need a login are kept out of the sitemap, as are items without a view id.
		if(isLoginRequired()){
			LOGGER.info("ViewId: " + viewId + " is not public visible.");
			return null;
		}
		if(StringUtils.isBlank(viewId)){
			LOGGER.info("ViewId: " + viewId + " is blank.");
			return null;
		}
		// The controller must be set by now, since it is used without a null check.
		Set<URIParams> crawlableUriParams = controller.getCrawlableUriParams();			
		// A hidden item is still listed when its controller reports crawlable parameters.
		if(StringUtils.equals(getType(), TYPE_HIDDEN) && crawlableUriParams.isEmpty()){
			LOGGER.info("ViewId: " + viewId + " is hidden.");
			return null;
		}
		// The flag records whether the bare view, the empty parameter set, is crawlable; that
		// entry is then removed from the set so it is not emitted again as a parameter fragment.
		Page page = new Page(viewId,crawlableUriParams.contains(URIParams.EMPTY_URI_PARAMS));
		crawlableUriParams.remove(URIParams.EMPTY_URI_PARAMS);
		for (URIParams params : crawlableUriParams) {
			// Each remaining parameter set becomes one fragment string in the page's parameter
			// list.
			page.getParameters().add(URIUtil.createURIFragment(params,false));
		}
		return page;
	}
	
	
	
	public boolean isEmph() {
		return emph;
	}

	public void setEmph(boolean emph) {
		this.emph = emph;
	}

	@Override
	public void enter(ViewChangeListener.ViewChangeEvent event) {
	}

	/**
	 * Null fields are left out; e.g. caption Home, view id home and no type give NavigationItem
	 * [caption=Home, viewId=home, ].
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("NavigationItem [");
		if (caption != null) {
			builder.append("caption=");
			builder.append(caption);
			builder.append(", ");
		}
		if (viewId != null) {
			builder.append("viewId=");
			builder.append(viewId);
			builder.append(", ");
		}
		if (type != null) {
			builder.append("type=");
			builder.append(type);
		}
		builder.append("]");
		return builder.toString();
	}
}
