package de.lordarel.crawler.support.sitemap;

/**
 * Something that knows the sitemap page it stands for.
 */
public interface SitemapDelegate {

	/**
	 * @return the page, or null if it is not to be listed
	 */
	public Page getPage();
}
