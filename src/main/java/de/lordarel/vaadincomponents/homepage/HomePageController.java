package de.lordarel.vaadincomponents.homepage;

import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.vergien.vaadincomponents.ContentFileAware;
import org.vergien.vaadincomponents.VaadinControllerImpl;

/**
 * The home page: shows its content file. Its view type is Component, as
 * PageNavigator.showView tests for it on a VaadinControllerImpl<Component>.
 */
public class HomePageController extends VaadinControllerImpl<Component> implements ContentFileAware {

	private String contentFile;

	@Override
	public void setContentFile(String contentFile) {
		this.contentFile = contentFile;
	}

	@Override
	public void init() {
		view = contentLabel(contentFile);
	}

	/**
	 * @param contentFile an HTML file on the class path
	 * @return a label that shows it
	 */
	public static Label contentLabel(String contentFile) {
		try (InputStream in = HomePageController.class.getClassLoader().getResourceAsStream(contentFile)) {
			return new Label(new String(in.readAllBytes(), StandardCharsets.UTF_8), ContentMode.HTML);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
