/*
 * Runs the whole portal in-process, with no servlet container and no browser. The Spring web
 * context comes from the real XML, while the Vaadin servlet and service are mocks and the session
 * always reports holding its lock. Each test opens one or more UIs through open, which passes a
 * URL as the v-loc parameter to doInit. Checks then read the menu, the path label and the view
 * from fixed slots of the UI's content layout. Login state lives in a bean of the one Spring
 * context, so a login in one tab shows in the next.
 */
package de.lordarel.flora_web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinService;
import com.vaadin.server.VaadinServlet;
import com.vaadin.server.VaadinServletService;
import com.vaadin.server.VaadinSession;
import com.vaadin.server.WrappedSession;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.util.CurrentInstance;

import de.lordarel.flora_web.navigation.Navigation;
import de.lordarel.flora_web.navigation.NavigationItem;
import de.lordarel.flora_web.navigation.PageNavigator;
import de.unigreifswald.botanik.floradb.controller.FloraDbContext;
import de.unigreifswald.botanik.floradb.model.UserService;

import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.vergien.vaadincomponents.VaadinControllerImpl;
import org.vergien.vaadincomponents.login.LoginCallback;

/**
 * The portal as the servlet starts it: the real applicationContext.xml, one
 * HTTP session, the real UI on a Vaadin session.
 */
public class PortalTest {

	/**
	 * JUnit makes a new test instance for each test, so each test gets its own context, and
	 * endSession closes it.
	 */
	private final XmlWebApplicationContext spring = new XmlWebApplicationContext();

	private FloraWebUI ui;

	@Before
	public void startSession() {
		MockServletContext servletContext = new MockServletContext();
		spring.setServletContext(servletContext);
		spring.setConfigLocation("file:src/main/webapp/WEB-INF/applicationContext.xml");
		spring.refresh();
		// Registered as the root web application context so that code reaching Spring through the
		// servlet context finds this one.
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, spring);
		// Binds a request to the thread so that beans with request or session scope can be
		// resolved outside a real HTTP request.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest(servletContext)));

		VaadinServlet servlet = mock(VaadinServlet.class);
		when(servlet.getServletContext()).thenReturn(servletContext);
		VaadinServletService service = mock(VaadinServletService.class);
		when(service.getServlet()).thenReturn(servlet);
		VaadinService.setCurrent(service);
		WrappedSession wrappedSession = mock(WrappedSession.class);
		// hasLock returning true satisfies Vaadin's session lock checks, and the wrapped session
		// is a mock.
		VaadinSession.setCurrent(new VaadinSession(service) {
			@Override
			public boolean hasLock() {
				return true;
			}

			@Override
			public WrappedSession getSession() {
				return wrappedSession;
			}
		});
	}

	@After
	public void endSession() {
		// Clears the thread-local current UI, session and service so that they don't leak into the
		// next test.
		CurrentInstance.clearAll();
		RequestContextHolder.resetRequestAttributes();
		spring.close();
	}

	/** Opens the portal in a new browser tab at the given URL. */
	private void open(String url) {
		// Each call makes a fresh UI on the same Vaadin session, as a new browser tab would.
		ui = new FloraWebUI();
		ui.setSession(VaadinSession.getCurrent());
		FloraWebUI.setCurrent(ui);
		VaadinRequest request = mock(VaadinRequest.class);
		// doInit takes the page location from the v-loc parameter, so the URL's fragment chooses
		// the first view.
		when(request.getParameter("v-loc")).thenReturn(url);
		ui.doInit(request, 1, null);
	}

	/**
	 * Content slots: 0 is the menu bar, 1 the path label, 2 the area that holds the current view.
	 */
	private VerticalLayout part(int index) {
		return (VerticalLayout) ((VerticalLayout) ui.getContent()).getComponent(index);
	}

	private MenuBar menuBar() {
		return (MenuBar) ((VerticalLayout) ui.getContent()).getComponent(0);
	}

	private String menu() {
		return menuBar().getItems().stream().map(MenuBar.MenuItem::getText).collect(Collectors.joining(", "));
	}

	private LoginCallback login() {
		return spring.getBean(PageNavigator.class).getLoginCallback();
	}

	private boolean loggedIn() {
		return spring.getBean(FloraDbContext.class).isLoggedIn();
	}

	private String pathLabel() {
		return ((Label) ((VerticalLayout) ui.getContent()).getComponent(1)).getValue();
	}

	/**
	 * Works only for views whose first component is a label, such as the home page and the admin
	 * view below.
	 */
	private String view() {
		return ((Label) part(2).getComponent(0)).getValue();
	}

	@Test
	public void startShowsMenuPathAndHomePageAndFallsBackToIt() {
		open("http://localhost:8080/");
		assertEquals("Startseite, Anmelden", menu());
		assertEquals("Startseite", pathLabel());
		assertTrue(view().contains("Willkommen im Flora-Portal"));
		// The empty fragment is replaced by the home page's view name with its hashbang prefix.
		assertEquals("!startseite", ui.getPage().getUriFragment());

		// An unknown view name falls back to the home page, and the fragment is rewritten to it.
		ui.getPage().setUriFragment("!gibtsnicht");
		assertEquals("!startseite", ui.getPage().getUriFragment());
		assertTrue(view().contains("Willkommen im Flora-Portal"));
	}

	@Test
	public void loginGuardLoginTermsOfUseAndLogout() {
		// The terms page needs a login: the user is sent to the login page, and the requested view
		// name is kept in the session for after login.
		open("http://localhost:8080/#!nutzungsbedingungen");
		assertEquals("!anmelden", ui.getPage().getUriFragment());
		assertEquals("nutzungsbedingungen", VaadinSession.getCurrent().getAttribute("REDIRECT_AFTER_LOGIN"));
		// A wrong password and empty credentials both leave the user logged out and the menu
		// unchanged.
		login().login("erika", "falsch");
		login().login("", "");
		assertFalse(loggedIn());
		assertEquals("Startseite, Anmelden", menu());

		// A successful login resumes the remembered view, and the menu shows the account entry
		// with the user's full name.
		login().login("erika", "flora");
		assertEquals("Startseite, Mein Konto (Erika Mustermann)", menu());
		assertEquals("!nutzungsbedingungen", ui.getPage().getUriFragment());
		assertEquals("Mein Konto (Erika Mustermann) > Nutzungsbedingungen", pathLabel());
		// The first tab's agree button is kept so it can be clicked again after logout.
		Button agreeInFirstTab = (Button) ((VerticalLayout) part(2).getComponent(0)).getComponent(1);
		// Until the terms are agreed, leaving them is refused and the fragment stays where it was.
		ui.getPage().setUriFragment("!startseite");
		assertEquals("!nutzungsbedingungen", ui.getPage().getUriFragment());

		// A second tab shares the login, and clicking agree there records the agreement and goes
		// to the home page.
		open("http://localhost:8080/#!nutzungsbedingungen");
		assertEquals("Startseite, Mein Konto (Erika Mustermann)", menu());
		((Button) ((VerticalLayout) part(2).getComponent(0)).getComponent(1)).click();
		assertEquals("!startseite", ui.getPage().getUriFragment());
		assertTrue(view().contains("Willkommen im Flora-Portal"));

		// The account menu's second child is logout, and running its command clears the login.
		MenuBar.MenuItem logout = menuBar().getItems().get(1).getChildren().get(1);
		assertEquals("Abmelden", logout.getText());
		logout.getCommand().menuSelected(logout);
		assertFalse(loggedIn());
		assertEquals("Startseite, Anmelden", menu());
		// The stale button from the first tab skips the agreement while logged out but still
		// navigates home.
		agreeInFirstTab.click();
		assertEquals("!startseite", ui.getPage().getUriFragment());
	}

	@Test
	public void adminItemIsForAdminsOnly() {
		// Adds an admin-only endpoint to the live navigation, with a controller whose label greets
		// the person it is given.
		NavigationItem admin = new NavigationItem().setViewId("verwaltung").setAdminRequired(true);
		admin.setType(NavigationItem.TYPE_ENDPOINT);
		admin.setCaption("Verwaltung");
		admin.setPersonRequired(true);
		VaadinControllerImpl<Component> controller = new VaadinControllerImpl<Component>() {
			@Override
			public void init() {
				view = new Label("Verwaltung für " + person.getFirstName());
			}
		};
		// Autowiring fills the controller's @Autowired context field from this Spring context.
		spring.getAutowireCapableBeanFactory().autowireBean(controller);
		admin.setController(controller);
		spring.getBean(Navigation.class).getNavigationItems().add(admin);
		// The user's terms are marked agreed beforehand, so this login is not held on the terms
		// page.
		spring.getBean(UserService.class).login("erika", "flora").setTermsOfUseAgreed(true);

		open("http://localhost:8080/#!anmelden");
		login().login("erika", "flora");
		assertEquals("Startseite, Mein Konto (Erika Mustermann)", menu());
		// A user who is not an admin gets the home page instead of the admin view.
		ui.getPage().setUriFragment("!verwaltung");
		assertTrue(view().contains("Willkommen im Flora-Portal"));

		// Logging out and then asking for the terms page leaves that view remembered for the next
		// login.
		ui.getPage().setUriFragment("!abmelden");
		ui.getPage().setUriFragment("!nutzungsbedingungen");
		login().login("admin", "admin");
		assertEquals("!nutzungsbedingungen", ui.getPage().getUriFragment());
		// The admin sees the admin item in the menu, and the view shows the logged-in person's
		// first name.
		assertEquals("Startseite, Mein Konto (Max Admin), Verwaltung", menu());
		ui.getPage().setUriFragment("!verwaltung");
		assertEquals("Verwaltung für Max", view());
	}
}
