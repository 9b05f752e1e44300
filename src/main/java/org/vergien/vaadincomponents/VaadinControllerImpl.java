package org.vergien.vaadincomponents;

import com.vaadin.navigator.View;
import com.vaadin.navigator.ViewChangeListener.ViewChangeEvent;
import com.vaadin.ui.Component;

import de.unigreifswald.botanik.floradb.controller.FloraDbContext;
import de.unigreifswald.botanik.floradb.model.Person;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.vergien.components.RefreshCallback;

/**
 * A controller that builds a view in {@link #init()}; the page navigator shows
 * it.
 */
public abstract class VaadinControllerImpl<T extends Component> implements View {

	@Autowired
	protected FloraDbContext context;

	protected RefreshCallback refreshCallback;

	protected Person person;

	protected T view;

	protected Component rootView;

	/**
	 * Builds the view.
	 */
	public abstract void init();

	public T getView() {
		return view;
	}

	/**
	 * @return a new set of the parameters a crawler may visit; the bare view by
	 *         default
	 */
	public Set<URIParams> getCrawlableUriParams() {
		Set<URIParams> params = new HashSet<>();
		params.add(URIParams.EMPTY_URI_PARAMS);
		return params;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	public FloraDbContext getContext() {
		return context;
	}

	public void setContext(FloraDbContext context) {
		this.context = context;
	}

	public void setRefreshCallback(RefreshCallback refreshCallback) {
		this.refreshCallback = refreshCallback;
	}

	public void setRootView(Component rootView) {
		this.rootView = rootView;
	}

	@Override
	public void enter(ViewChangeEvent event) {
	}
}
