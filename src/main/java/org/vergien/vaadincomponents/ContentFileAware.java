package org.vergien.vaadincomponents;

/**
 * A controller that shows the content file configured for its navigation item.
 */
public interface ContentFileAware {

	public void setContentFile(String contentFile);
}
