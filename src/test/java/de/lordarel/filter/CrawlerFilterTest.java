/*
 * Tests the crawler filter against a local HTTP server whose page text exists only after its
 * script runs. A request whose query carries _escaped_fragment_ must be answered with the rendered
 * page while the chain stays untouched. Any other request must go to the chain and write nothing
 * to the response.
 */
package de.lordarel.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.sun.net.httpserver.HttpServer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.servlet.FilterChain;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class CrawlerFilterTest {

	@Test
	public void escapedFragmentIsRenderedByHtmlUnitOtherRequestsPassOn() throws Exception {
		// A page whose text only its script writes: the location it was opened at.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			byte[] page = ("<html><body><script>document.body.appendChild(document.createTextNode("
					+ "'Gerendert: ' + location.search + location.hash));</script></body></html>")
							.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		try {
			HttpServletRequest request = mock(HttpServletRequest.class);
			when(request.getScheme()).thenReturn("http");
			when(request.getLocalName()).thenReturn("localhost");
			// The server was bound to port 0, so the system chose a free port, and that port is
			// read back from the server here.
			when(request.getLocalPort()).thenReturn(server.getAddress().getPort());
			when(request.getRequestURI()).thenReturn("/");
			when(request.getQueryString()).thenReturn("_escaped_fragment_=!startseite");
			when(request.getParameter("_escaped_fragment_")).thenReturn("!startseite");
			HttpServletResponse response = mock(HttpServletResponse.class);
			StringWriter answer = new StringWriter();
			when(response.getWriter()).thenReturn(new PrintWriter(answer));
			FilterChain chain = mock(FilterChain.class);
			CrawlerFilter filter = new CrawlerFilter();

			filter.doFilter(request, response, chain);
			// The raw HTML holds only the script, not this joined text, so finding it shows the
			// page ran and was opened with query ?noua=!startseite and hash #!startseite.
			assertTrue(answer.toString(), answer.toString().contains("Gerendert: ?noua=!startseite#!startseite"));
			verifyNoInteractions(chain);

			// The mock hands out the same writer on every call, so comparing against this snapshot
			// shows whether the second request wrote anything.
			String rendered = answer.toString();
			// Only the query string changes; getParameter still answers with the fragment.
			when(request.getQueryString()).thenReturn("v-1");
			filter.doFilter(request, response, chain);
			verify(chain).doFilter(request, response);
			assertEquals(rendered, answer.toString());
		} finally {
			server.stop(0);
		}
	}
}
