/*
 * Builds the main menu from a Navigation tree, filtered by the login and admin state of the
 * FloraDbContext, and acts as the Vaadin ViewDisplay that puts each navigated-to view into a
 * layout. initNavigation creates the Vaadin Navigator, registers providers and view-change
 * listeners, and fills the menu; setContext, setNavigation and setLayout have to be called before
 * it or before the first view is shown. Controllers reach back through the RefreshCallback
 * methods: refresh rebuilds labels and visibility after a login change, and navigate, updateURL
 * and toUrlFragment turn NavigationEvents into URL fragments through the ViewResolver. After each
 * completed view change the active top-level and second-level view ids are recomputed and passed
 * to path listeners.
 */
package de.lordarel.flora_web.navigation;

import com.vaadin.navigator.Navigator;
import com.vaadin.navigator.View;
import com.vaadin.navigator.ViewChangeListener;
import com.vaadin.navigator.ViewDisplay;
import com.vaadin.server.Page;
import com.vaadin.server.VaadinSession;
import com.vaadin.ui.Component;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import de.unigreifswald.botanik.floradb.controller.FloraDbContext;
import de.unigreifswald.botanik.floradb.model.SurveyModel;
import de.unigreifswald.botanik.floradb.model.UserService;
import de.lordarel.vaadincomponents.FloradbExceptionHandler;
import de.lordarel.vaadincomponents.homepage.HomePageController;
import de.lordarel.vaadincomponents.navigation.NavigationEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.vergien.components.RefreshCallback;
import org.vergien.vaadincomponents.VaadinControllerImpl;
import org.vergien.vaadincomponents.login.LoginCallback;

/**
 * Manages the navigation
 *
 *
 */
public class PageNavigator implements RefreshCallback, ViewDisplay {

  private static final Logger LOGGER = Logger.getLogger(PageNavigator.class);

  /**
   * Created by initNavigation, so every method that navigates needs that call first.
   */
  private Navigator navigator;
  private VerticalLayout layout;
  /**
   * The component currently held in layout; it is removed when the next view is shown.
   */
  private Component activeWindow;
  private Navigation navigation;
  private ViewResolver viewResolver = new DefaultViewResolver();
  private MenuBar menuBar;
  private FloraDbContext context;

  /**
   * Last filtered copy of the navigation tree; each rebuild is compared with it to decide whether
   * structure listeners fire, and setCurrentAciveViewName searches it.
   */
  private List<NavigationItem> visibleNavigation = new ArrayList<>();

  /**
   * Maps captions starting with %% to display labels; the user name placeholder starts as an empty
   * string and is filled by refresh once user info exists.
   */
  private Map<String, String> itemPlaceHolderMap = new HashMap<>();

  /**
   * With required=false Spring leaves the empty list in place when no listener beans exist, so the
   * forEach calls still work.
   */
  @Autowired(required = false)
  private List<NavigationChangedListner> navigationChangedListeners = new ArrayList<>();

  @Autowired(required = false)
  private List<NavigationPathChangendListener> navigationPathChangedListeners = new ArrayList<>();

  @Autowired
  @Qualifier(value = "navigationViewProvider")
  private NavigationViewProvider viewProvider;

  @Autowired
  @Qualifier(value = "errorViewProvider")
  private ErrorViewProvider errorViewProvider;

  @Autowired
  private LoginNavigationViewChangeListener loginViewChangeListener;

  @Autowired
  private TermsOfUseNavigationViewChangeListener termsOfUseNavigationViewChangeListener;

  public static final String PLACEHOLDER_USER_NAME = "%%USER_NAME%%";

  /**
   * View ids of the active top-level and second-level menu entries; either can be null.
   */
  private String activeTopViewId;

  private String activeSecViewId;

  public PageNavigator() {
    itemPlaceHolderMap.put(PLACEHOLDER_USER_NAME, "");
  }

  public void setLayout(VerticalLayout layout) {
    this.layout = layout;
  }

  /**
   * Returns the menu bar for the caller to place in the page; the view area itself is the layout
   * given through setLayout.
   */
  public Component initNavigation(UI ui) {
    this.navigator = new Navigator(ui, this);

    navigator.addProvider(viewProvider);
    navigator.setErrorProvider(errorViewProvider);
    // The login and terms-of-use listeners come first; if any listener returns false from
    // beforeViewChange, the change is cancelled.
    navigator.addViewChangeListener(loginViewChangeListener);
    navigator.addViewChangeListener(termsOfUseNavigationViewChangeListener);
    // Keeps activeTopViewId and activeSecViewId in step with each completed view change.
    navigator.addViewChangeListener(new StoreCurrentViewChangeListener(this));
    navigator.addViewChangeListener(new LogURLNavigationChangeListener());

    VaadinSession.getCurrent().setErrorHandler(new FloradbExceptionHandler());
    // Tags the context with the servlet session id, so a session id abc becomes HTTP-abc.
    context.setSessionId("HTTP-" + VaadinSession.getCurrent().getSession().getId());

    menuBar = new MenuBar();
    menuBar.setAutoOpen(true);
    menuBar.setId("main-menu");

    updateNavigation();

    return menuBar;
  }


  /**
   * Always rebuilds the menu, but notifies structure listeners only when the filtered tree differs
   * by equals from the previous one; the first call compares against an empty list, so any visible
   * item triggers it.
   */
  private void updateNavigation() {
    menuBar.removeItems();
    handleNavigationItems(navigation.getNavigationItems(), menuBar);

    List<NavigationItem> visibleItems = getVisibleNavigationItems(navigation.getNavigationItems());
    if (!visibleItems.equals(visibleNavigation)) {
      this.visibleNavigation = visibleItems;
      // Only the top-level entries get their placeholder captions resolved here.
      updateItemCaptions(visibleNavigation);
      navigationChangedListeners.forEach(listener -> listener.navigationStructureChanged(visibleNavigation));
    }
  }

  private void updateItemCaptions(List<NavigationItem> navigationItems) {
    for (NavigationItem navigationItem : navigationItems) {
      navigationItem.setCaption(getItemLabel(navigationItem.getCaption()));
    }
  }

  /**
   * Mirrors handleNavigationItems but builds data instead of menu entries: endpoints are kept as
   * they are, and containers are cloned so their child list can be replaced by the filtered
   * children without touching the navigation tree. Items of any other type are dropped, as are
   * hidden containers together with all their children.
   */
  private List<NavigationItem> getVisibleNavigationItems(List<NavigationItem> navigationItems) {
    List<NavigationItem> visibileNavigationItems = new ArrayList<>();

    for (NavigationItem item : navigationItems) {
      if (NavigationItem.TYPE_ENDPOINT.equals(item.getType())) {
        if (showItem(item)) {
          visibileNavigationItems.add(item);
        }
      } else if (NavigationItem.TYPE_CONTAINER.equals(item.getType())) {
        if (showItem(item)) {
          try {
            NavigationItem clone = item.clone();
            visibileNavigationItems.add(clone);
            clone.setNavigationItems(getVisibleNavigationItems(item.getNavigationItems()));
          } catch (CloneNotSupportedException e) {
            // A failed clone leaves that container out of the result.
            LOGGER.fatal("Failure cloning NavigationItem. This should never happen.", e);
          }
        }
      }
    }
    return visibileNavigationItems;
  }

  @SuppressWarnings({"serial", "unchecked"})
  private void handleNavigationItems(List<NavigationItem> navigationItems, Object menu) {
    for (NavigationItem item : navigationItems) {
      if (NavigationItem.TYPE_ENDPOINT.equals(item.getType())) {
        if (showItem(item)) {
          addItem(item, menu);
        }
      } else if (NavigationItem.TYPE_CONTAINER.equals(item.getType())) {
        if (showItem(item)) {
          MenuBar.MenuItem menuItemNext = addItem(item, menu);
          handleNavigationItems(item.getNavigationItems(), menuItemNext);
        }
      }
    }
  }

  @SuppressWarnings({"serial", "unchecked"})
  private MenuBar.MenuItem addItem(NavigationItem item, Object menu) {
    MenuBar.MenuItem menuItemNext = null;
    if (menu instanceof MenuBar) {
      menuItemNext =
          ((MenuBar) menu).addItem(getItemLabel(item.getCaption()), new MenuBar.Command() {
            @Override
            public void menuSelected(MenuBar.MenuItem selectedItem) {
              if (item.getController() != null) {
                navigator.navigateTo(item.getViewId());
              }
            }
          });
    } else if (menu instanceof MenuBar.MenuItem) {
      menuItemNext =
          ((MenuBar.MenuItem) menu).addItem(getItemLabel(item.getCaption()), new MenuBar.Command() {
            @Override
            public void menuSelected(MenuBar.MenuItem selectedItem) {
              if (item.getController() != null) {
                navigator.navigateTo(item.getViewId());
              }
            }
          });
    }
    return menuItemNext;
  }


  /**
   * Captions starting with %% are looked up in itemPlaceHolderMap, and unknown keys give null. For
   * example %%USER_NAME%% gives an empty label before login and, after refresh, Mein Konto
   * followed by the first and last name in brackets.
   */
  private String getItemLabel(String caption) {
    if (caption.startsWith("%%")) {
      return itemPlaceHolderMap.get(caption);
    }
    return caption;
  }

  /**
   * Each flag can only hide an item: loginRequired hides it when logged out, loginPermitted hides
   * it when logged in, adminRequired hides it for non-admins. An item with both loginRequired and
   * loginPermitted set is never shown.
   */
  private boolean showItem(NavigationItem item) {
    boolean show = true;
    if (item.isLoginRequired() && !context.isLoggedIn()) {
      show = false;
    }
    if (item.isLoginPermitted() && context.isLoggedIn()) {
      show = false;
    }
    if (item.isAdminRequired() && !context.isPortalAdmin()) {
      show = false;
    }
    return show;
  }


  /**
   * Removing the previous view first keeps exactly one view in the layout at a time.
   */
  private void replaceActiveView(Component newView) {
    if (activeWindow != null) {
      layout.removeComponent(activeWindow);
    }
    activeWindow = newView;
    layout.addComponent(newView);
  }

  /**
   * The Navigator calls this with the provider's view, which must be a VaadinControllerImpl;
   * otherwise the cast failure is wrapped in an IllegalArgumentException. The refresh callback and
   * context are set before init so init can use them, and getView is read only after init.
   */
  @Override
  public void showView(View view) {
    try {
      @SuppressWarnings("unchecked")
      VaadinControllerImpl<Component> vaadinController = (VaadinControllerImpl<Component>) view;
      vaadinController.setRefreshCallback(this);
      vaadinController.setContext(context);
      vaadinController.init();

      if (vaadinController instanceof HomePageController) {
        // Show the home page's fragment in the URL.
        Page.getCurrent().setUriFragment("!startseite", false);
      }

      Component newView = vaadinController.getView();

      // The controller keeps the component it is shown with as its root view.
      vaadinController.setRootView(newView);
      replaceActiveView(newView);
    } catch (ClassCastException e) {
      throw new IllegalArgumentException(
          "View must be an instance of " + VaadinControllerImpl.class.getSimpleName(), e);
    }
  }

  private void updateItemPlaceHolders() {
    // Without user info the previous label stays in the map.
    if(context.getUserInfo() != null) {
      itemPlaceHolderMap.put(PLACEHOLDER_USER_NAME, "Mein Konto (" + context.getUserInfo().getFirstName() + " "
          + context.getUserInfo().getLastName() + ")");
    }
  }

  /**
   * @return the loginCallback
   */
  public LoginCallback getLoginCallback() {
    // Only top-level items are searched; the first controller that is a LoginCallback is returned,
    // and null if there is none.
    for (NavigationItem item : navigation.getNavigationItems()) {
      if (item.getController() instanceof LoginCallback) {
        return (LoginCallback) item.getController();
      }
    }
    return null;
  }


  public FloraDbContext getContext() {
    return context;
  }


  public NavigationItem getByViewId(String viewId) {
    return navigation.getItem(viewId);
  }

  public void setNavigation(Navigation navigation) {
    this.navigation = navigation;
  }

  public void navigateToHomePage() {
    // Needs navigation to define a home page and initNavigation to have run.
    navigator.navigateTo(navigation.getHomePage().getViewId());
  }

  /**
   * Part of the callback interface; both services are ignored here.
   */
  @Override
  public void setUserService(UserService userService) {
    // do nothing
  }


  @Override
  public void setSurveyModel(SurveyModel surveyModel) {
    // do nothing
  }

  public void setContext(FloraDbContext userContext) {
    this.context = userContext;
  }

  @Override
  public void refresh() {
    // Placeholders are updated before the rebuild so the new menu shows the current user label.
    updateItemPlaceHolders();
    updateNavigation();
  }

  @Override
  public void navigate(VaadinControllerImpl<? extends Component> source,
      NavigationEvent navigationEvent) {
    // The resolved view id only decides whether to navigate; the target URL comes from toURL. A
    // blank id means no navigation.
    String viewId = viewResolver.getViewId(source, navigationEvent);
    if (StringUtils.isNotBlank(viewId)) {
      navigator.navigateTo(viewResolver.toURL(navigationEvent));
    }
  }

  @Override
  public void navigate(VaadinControllerImpl<? extends Component> source, String viewAndParamters) {
    // The string goes straight to the Navigator as view name plus parameters.
    navigator.navigateTo(viewAndParamters);
  }

  @Override
  public void updateURL(NavigationEvent navigationEvent) {
    String url = viewResolver.toURL(navigationEvent);
    // The fragment gets a leading ! and is set with fireEvents false, so the URL changes without
    // starting another navigation.
    Page.getCurrent().setUriFragment("!" + url, false);
  }

  @Override
  public String toUrlFragment(VaadinControllerImpl<? extends Component> source,
      NavigationEvent navigationEvent) {
    // The #! prefix lets the result serve directly as a link to that view.
    return "#!" + viewResolver.toURL(navigationEvent);
  }


  /**
   * Adds a listener to the navigator's view changes.
   *
   * @param viewChangeListener the listener to add
   */
  public void addViewChangeListener(ViewChangeListener viewChangeListener) {
    // Needs initNavigation to have created the navigator.
    navigator.addViewChangeListener(viewChangeListener);
  }

  public void addNavigationChangedListener(NavigationChangedListner navigationChangedListner) {
    this.navigationChangedListeners.add(navigationChangedListner);
  }

  public void addNavigationPathChangedListener(
      NavigationPathChangendListener navigationPathChangendListener) {
    navigationPathChangedListeners.add(navigationPathChangendListener);
  }


  /**
   * Sets the current view name.
   *
   * @param viewName the name of the view now shown
   */
  void setCurrentAciveViewName(String viewName) {
    // Searches the visible tree two levels deep: a match at top level sets only the top id, and a
    // match among a container's children sets both. Example: view x under top container a gives
    // top a and sec x. The outer loop stops at the first match.
    NavigationItem activeTopItem = null;
    NavigationItem activeSecItem = null;
    Iterator<NavigationItem> topNavigationItemIterator = this.visibleNavigation.iterator();
    while (activeTopItem == null && topNavigationItemIterator.hasNext()) {
      NavigationItem topNavigationItem = topNavigationItemIterator.next();
      if (StringUtils.equals(topNavigationItem.getViewId(), viewName)) {
        activeTopItem = topNavigationItem;
      } else {
        // Search in sec item.
        Iterator<NavigationItem> secNavigationItemIterator =
            topNavigationItem.getNavigationItems().iterator();
        while (activeSecItem == null && secNavigationItemIterator.hasNext()) {
          NavigationItem secNavigationItem = secNavigationItemIterator.next();
          if (secNavigationItem.getViewId().equals(viewName)) {
            activeTopItem = topNavigationItem;
            activeSecItem = secNavigationItem;
          }
        }
      }
    }

    this.activeTopViewId = activeTopItem != null ? activeTopItem.getViewId() : null;
    this.activeSecViewId = activeSecItem != null ? activeSecItem.getViewId() : null;

    // The view is not in the visible navigation; the home page still counts as the active
    // top view.
    if (StringUtils.isBlank(activeTopViewId)) {
      // Any other view that is not in the visible tree leaves both ids null.
      NavigationItem item = this.navigation.getItem(viewName);
      if (item != null && item.isHomePage()) {
        activeTopViewId = viewName;
      }
    }

    // Path listeners are called on every view change, even when the ids have not changed.
    navigationPathChangedListeners.forEach(l -> l.navigationPathChanged(activeTopViewId, activeSecViewId));
  }



  public String getActiveSecViewId() {
    return activeSecViewId;
  }


  public String getActiveTopViewId() {
    return activeTopViewId;
  }
}
