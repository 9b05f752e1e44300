package de.lordarel.vaadincomponents.termsofuse;

import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import de.lordarel.vaadincomponents.homepage.HomePageController;
import de.unigreifswald.botanik.floradb.model.UserService;

import org.vergien.vaadincomponents.ContentFileAware;
import org.vergien.vaadincomponents.VaadinControllerImpl;

/**
 * The terms of use: its content file, and a button to agree until the user
 * has agreed; then the user goes on to the home page.
 */
public class TermsOfUseController extends VaadinControllerImpl<Component> implements ContentFileAware {

	private String contentFile;

	private UserService userService;

	@Override
	public void setContentFile(String contentFile) {
		this.contentFile = contentFile;
	}

	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	@Override
	public void init() {
		VerticalLayout layout = new VerticalLayout(HomePageController.contentLabel(contentFile));
		// The agree button appears only for a logged-in user who has not agreed yet; everyone else
		// sees just the text.
		if (context.isLoggedIn() && !context.isTermsOfUseAgreed()) {
			layout.addComponent(new Button("Ich stimme zu", event -> {
				// Checked again on click, because the user may have logged out, for example in
				// another tab, after the button was drawn.
				if (context.isLoggedIn()) {
					userService.agreeToTermsOfUse(context.getUser());
				}
				// The empty view name leads to the home page, whether or not anything was agreed.
				refreshCallback.navigate(this, "");
			}));
		}
		view = layout;
	}
}
