/*
 * Holds the menu tree of navigation items plus the ids of the not-logged-in and terms-of-use
 * views, and answers lookups by view id and for the home page. It also hands the tree to the
 * sitemap code as a flat list of delegates.
 */
package de.lordarel.flora_web.navigation;

import de.lordarel.crawler.support.sitemap.SitemapCollection;
import de.lordarel.crawler.support.sitemap.SitemapDelegate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class Navigation implements SitemapCollection, Serializable{

	List<NavigationItem> navigationItems = new ArrayList<>();
	
	private String notLoggedInViewId;
	
	private String termsOfUseViewId;
	
	
	public String getTermsOfUseViewId() {
		return termsOfUseViewId;
	}

	public void setTermsOfUseViewId(String termsOfUseViewId) {
		this.termsOfUseViewId = termsOfUseViewId;
	}

	public List<NavigationItem> getNavigationItems() {
		return navigationItems;
	}

	public void setNavigationItems(List<NavigationItem> navigationItems) {
		this.navigationItems = navigationItems;
	}
	
	@Override
	public List<SitemapDelegate> getSitemapDelegates() {
		List<SitemapDelegate> delegates = new ArrayList<>();
		// Flattens only two levels, top items and their direct children; grandchildren are not
		// added.
		for (NavigationItem navigationItem : navigationItems) {
			delegates.add(navigationItem);
			delegates.addAll(navigationItem.getNavigationItems());
		}
		return delegates;
	}
	
	/**
	 * Depth-first search over at most three levels, returning the first item whose view id equals
	 * the argument under a null-safe compare; deeper items and misses give null.
	 */
	public NavigationItem getItem(String viewId){
		for (NavigationItem item : navigationItems) {
			if(StringUtils.equals(item.getViewId(), viewId)){
				return item;
			}
			for (NavigationItem item2 : item.getNavigationItems()) {
				if(StringUtils.equals(item2.getViewId(), viewId)){
					return item2;
				}
				for (NavigationItem item3 : item2.getNavigationItems()) {
					if(StringUtils.equals(item3.getViewId(), viewId)){
						return item3;
					}
				}
			}
		}
		return null;
	}

	public NavigationItem getHomePage() {
		for (NavigationItem item : navigationItems) {
			if(item.isHomePage()){
				return item;
			}
			for (NavigationItem item2 : item.getNavigationItems()) {
				if(item2.isHomePage()){
					return item2;
				}
			}
		}
		// With no item flagged as home page in the top two levels, the first top item is used; an
		// empty list throws IndexOutOfBoundsException.
		return navigationItems.get(0);
	}

	public String getNotLoggedInViewId() {
		return notLoggedInViewId;
	}

	public void setNotLoggedInViewId(String notLoggedInViewId) {
		this.notLoggedInViewId = notLoggedInViewId;
	}	
}
