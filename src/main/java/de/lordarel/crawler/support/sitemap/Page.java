package de.lordarel.crawler.support.sitemap;

import java.util.ArrayList;
import java.util.List;

/**
 * A view in the sitemap: its id, whether the bare view is crawlable, and the
 * URI fragments of its crawlable parameters.
 */
public class Page {

	private final String viewId;

	private final boolean viewCrawlable;

	private final List<String> parameters = new ArrayList<>();

	public Page(String viewId, boolean viewCrawlable) {
		this.viewId = viewId;
		this.viewCrawlable = viewCrawlable;
	}

	public String getViewId() {
		return viewId;
	}

	public boolean isViewCrawlable() {
		return viewCrawlable;
	}

	public List<String> getParameters() {
		return parameters;
	}
}
