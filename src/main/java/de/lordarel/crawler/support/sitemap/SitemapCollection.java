package de.lordarel.crawler.support.sitemap;

import java.util.List;

/**
 * A collection of pages to list in the sitemap.
 */
public interface SitemapCollection {

	public List<SitemapDelegate> getSitemapDelegates();
}
