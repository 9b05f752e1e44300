/*
 * Serves a script-rendered snapshot of the page for HTTP requests whose query string contains the
 * escaped-fragment parameter, and hands other HTTP requests to the filter chain. The snapshot
 * comes from loading the same path on the local host and port in a headless HtmlUnit browser, with
 * the parameter renamed and its value moved into the hash fragment.
 */
package de.lordarel.filter;

import com.gargoylesoftware.htmlunit.BrowserVersion;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.io.IOException;
import java.net.URL;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class CrawlerFilter implements Filter {

	public static final String NO_UA_CHECK = "noua";
	public static final String ESCAPED_FRAGMENT_PARAMETER = "_escaped_fragment_";

	private static final Logger LOGGER = Logger.getLogger(CrawlerFilter.class);
	

	/**
	 * Requests with the escaped fragment parameter are rendered with htmlunit
	 * using a URI like: ?noua#webuni/speciesTaxon/Biscutella laevigata
	 */
	public void doFilter(ServletRequest request, ServletResponse response,FilterChain chain) throws IOException {
		if (request instanceof HttpServletRequest) {
			HttpServletRequest httpReq = (HttpServletRequest) request;
			// Built from the local name and port of this server, not from the client's view of the
			// host; getRequestURI carries no query string, so that is appended separately below.
			StringBuffer url = new StringBuffer(new URL(request.getScheme(), request.getLocalName(), request.getLocalPort(),
					httpReq.getRequestURI()).toString());
			String queryString = httpReq.getQueryString();
			if (queryString != null && queryString.contains(ESCAPED_FRAGMENT_PARAMETER)) {
				LOGGER.warn("Old url: " + queryString);
				// fragment to append after the hash
				String urlWithEscapedFragment = request.getParameter(ESCAPED_FRAGMENT_PARAMETER);
				String newUrl = url.append("?").append(queryString).toString().replaceFirst(ESCAPED_FRAGMENT_PARAMETER,NO_UA_CHECK) + "#"+ urlWithEscapedFragment;
				LOGGER.warn("New url with hash: " + newUrl);
				WebClient webClient = new WebClient(BrowserVersion.FIREFOX_24);
				try {

					webClient.getOptions().setThrowExceptionOnScriptError(false);
					HtmlPage page = webClient.getPage(newUrl);
					// Waits up to 16000 ms for pending scripts so the DOM reflects the client-side
					// rendering before it is serialized.
					webClient.waitForBackgroundJavaScript(16000);
					String asXml = page.asXml();
					LOGGER.debug(asXml);
					response.getWriter().write(asXml);
				} catch (Exception e) {
					LOGGER.error("Failure rendering " + newUrl + " with htmlunit.", e);
				} finally {

					// Runs on success and on failure, so each request's browser windows are
					// closed.
					webClient.closeAllWindows();
				}
			} else {
				try {
					chain.doFilter(request, response);
				} catch (ServletException e) {
					LOGGER.error("Servlet exception caught: ", e);
				}
			}
		}
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void destroy() {
	}
}
