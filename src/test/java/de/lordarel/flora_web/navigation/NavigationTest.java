/*
 * Tests the navigation parts without a running UI. It covers how navigation events become URL
 * fragments, how a view name is read from a fragment, and how sitemap pages are built. The helper
 * item builds a navigation item whose controller is a home page controller answering with the
 * given crawlable parameters. navigation wraps items into a Navigation.
 */
package de.lordarel.flora_web.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.lordarel.crawler.support.sitemap.Page;
import de.lordarel.crawler.support.sitemap.SitemapDelegate;
import de.lordarel.vaadincomponents.homepage.HomePageController;
import de.lordarel.vaadincomponents.navigation.CoverScaleEditNavigationEvent;
import de.lordarel.vaadincomponents.navigation.NavigationEvent;
import de.lordarel.vaadincomponents.navigation.NavigationTarget;
import de.lordarel.vaadincomponents.navigation.ShoppingCartNavigationEvent;
import de.lordarel.vaadincomponents.navigation.SurveyNavigationEvent;
import de.lordarel.vaadincomponents.navigation.TaxonNavigationEvent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.Test;
import org.vergien.vaadincomponents.URIParams;

public class NavigationTest {

	private static NavigationItem item(String type, String viewId, Set<URIParams> crawlable) {
		NavigationItem item = new NavigationItem().setViewId(viewId);
		item.setType(type);
		item.setController(new HomePageController() {
			@Override
			public Set<URIParams> getCrawlableUriParams() {
				// null means the default set, which holds only the empty parameters, so the bare
				// view is crawlable.
				return crawlable == null ? super.getCrawlableUriParams() : crawlable;
			}
		});
		return item;
	}

	private static Navigation navigation(NavigationItem... items) {
		Navigation navigation = new Navigation();
		navigation.setNavigationItems(Arrays.asList(items));
		return navigation;
	}

	@Test
	public void navigationEventsBecomeUrlFragments() {
		PageNavigator pageNavigator = new PageNavigator();
		UUID uuid = UUID.randomUUID();
		// Each event's target supplies its default view name after #!, followed by the event's
		// parameter.
		assertEquals("#!projekt/7", pageNavigator.toUrlFragment(null, new SurveyNavigationEvent(7)));
		assertEquals("#!warenkorb/" + uuid, pageNavigator.toUrlFragment(null, new ShoppingCartNavigationEvent(uuid)));
		// The space stays as it is in the fragment and is not encoded.
		assertEquals("#!taxon/Biscutella laevigata",
				pageNavigator.toUrlFragment(null, new TaxonNavigationEvent("Biscutella laevigata")));
		// A blank taxon name yields no parameter part at all, not a trailing slash.
		assertEquals("#!taxon", pageNavigator.toUrlFragment(null, new TaxonNavigationEvent(" ")));
		assertEquals("#!deckungsgradskala/3", pageNavigator.toUrlFragment(null, new CoverScaleEditNavigationEvent(3)));
		assertEquals("#!abmelden", pageNavigator.toUrlFragment(null, new NavigationEvent(NavigationTarget.LOGOUT)));
	}

	@Test
	public void viewProviderReadsTheViewNameOrNothing() {
		NavigationViewProvider provider = new NavigationViewProvider();
		// Set directly, as the test shares the provider's package.
		provider.navigation = navigation(item("endpoint", "startseite", null));
		// Only the part before the first slash is the view name; an unknown name, an empty
		// fragment or one starting with a slash gives null.
		assertEquals("startseite", provider.getViewName("startseite/Biscutella laevigata"));
		assertNull(provider.getViewName("gibtsnicht"));
		assertNull(provider.getViewName(""));
		assertNull(provider.getViewName("/startseite"));
	}

	@Test
	public void sitemapListsPublicPagesWithTheirCrawlableParameters() {
		NavigationItem home = item("endpoint", "startseite", null);
		NavigationItem account = item("endpoint", "konto", null).setLoginRequired(true);
		NavigationItem hidden = item("hidden", "versteckt", Set.of());
		NavigationItem child = item("hidden", "taxon", null);
		child.setController(new HomePageController() {
			@Override
			public Set<URIParams> getCrawlableUriParams() {
				Set<URIParams> params = super.getCrawlableUriParams();
				params.add(new URIParams("Biscutella laevigata"));
				return params;
			}
		});
		NavigationItem container = item("container", null, null);
		container.setNavigationItems(Arrays.asList(child));

		// Top-level items come first in list order, and the container's child comes after them.
		List<SitemapDelegate> delegates = navigation(home, account, hidden, container).getSitemapDelegates();
		assertEquals(Arrays.asList(home, account, hidden, container, child), delegates);
		// There is no page for a login-only item, for a hidden item with no crawlable parameters,
		// or for a container without a view id.
		assertNull(account.getPage());
		assertNull(hidden.getPage());
		assertNull(container.getPage());
		Page homePage = home.getPage();
		assertEquals("startseite", homePage.getViewId());
		assertTrue(homePage.isViewCrawlable());
		// The bare view alone gives a crawlable view with no parameter fragments.
		assertTrue(homePage.getParameters().isEmpty());
		// The page is asked for twice, so repeated calls must not add the parameter again.
		for (int i = 0; i < 2; i++) {
			Page taxonPage = child.getPage();
			assertTrue(taxonPage.isViewCrawlable());
			assertEquals(Arrays.asList("Biscutella laevigata"), taxonPage.getParameters());
		}
		// If the empty parameters are missing from the set, the bare view is not crawlable, even
		// though other parameters exist.
		assertFalse(item("endpoint", "taxon", new HashSet<>(Set.of(new URIParams("a", "b")))).getPage().isViewCrawlable());
	}
}
