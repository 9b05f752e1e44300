package de.lordarel.flora_web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinService;
import com.vaadin.server.VaadinServlet;
import com.vaadin.server.VaadinServletService;
import com.vaadin.server.VaadinSession;
import com.vaadin.server.WrappedSession;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.util.CurrentInstance;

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

/**
 * The portal as the servlet starts it: the real applicationContext.xml, one
 * HTTP session, the real UI on a Vaadin session.
 */
public class PortalTest {

	private final XmlWebApplicationContext spring = new XmlWebApplicationContext();

	private FloraWebUI ui;

	@Before
	public void startSession() {
		MockServletContext servletContext = new MockServletContext();
		spring.setServletContext(servletContext);
		spring.setConfigLocation("file:src/main/webapp/WEB-INF/applicationContext.xml");
		spring.refresh();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, spring);
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest(servletContext)));

		VaadinServlet servlet = mock(VaadinServlet.class);
		when(servlet.getServletContext()).thenReturn(servletContext);
		VaadinServletService service = mock(VaadinServletService.class);
		when(service.getServlet()).thenReturn(servlet);
		VaadinService.setCurrent(service);
		WrappedSession wrappedSession = mock(WrappedSession.class);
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
		CurrentInstance.clearAll();
		RequestContextHolder.resetRequestAttributes();
		spring.close();
	}

	/** Opens the portal in a new browser tab at the given URL. */
	private void open(String url) {
		ui = new FloraWebUI();
		ui.setSession(VaadinSession.getCurrent());
		FloraWebUI.setCurrent(ui);
		VaadinRequest request = mock(VaadinRequest.class);
		when(request.getParameter("v-loc")).thenReturn(url);
		ui.doInit(request, 1, null);
	}

	private VerticalLayout part(int index) {
		return (VerticalLayout) ((VerticalLayout) ui.getContent()).getComponent(index);
	}

	private String menu() {
		MenuBar menu = (MenuBar) ((VerticalLayout) ui.getContent()).getComponent(0);
		return menu.getItems().stream().map(MenuBar.MenuItem::getText).collect(Collectors.joining(", "));
	}

	private String pathLabel() {
		return ((Label) ((VerticalLayout) ui.getContent()).getComponent(1)).getValue();
	}

	private String view() {
		return ((Label) part(2).getComponent(0)).getValue();
	}

	@Test
	public void startShowsMenuPathAndHomePageAndFallsBackToIt() {
		open("http://localhost:8080/");
		assertEquals("Startseite", menu());
		assertEquals("Startseite", pathLabel());
		assertTrue(view().contains("Willkommen im Flora-Portal"));
		assertEquals("!startseite", ui.getPage().getUriFragment());

		ui.getPage().setUriFragment("!gibtsnicht");
		assertEquals("!startseite", ui.getPage().getUriFragment());
		assertTrue(view().contains("Willkommen im Flora-Portal"));
	}
}
