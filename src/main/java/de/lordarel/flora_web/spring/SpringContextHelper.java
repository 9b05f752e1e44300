/*
 * Gives Vaadin UI code access to the Spring web application context of the current servlet,
 * resolving the context once at construction and then reading properties and beans from it.
 */
package de.lordarel.flora_web.spring;

import com.vaadin.server.VaadinServlet;
import com.vaadin.ui.UI;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SpringContextHelper {

    private ApplicationContext context;

    public SpringContextHelper(UI application) {
        // This must run while a Vaadin servlet is current, and throws IllegalStateException if no
        // root web application context is registered.
        context = WebApplicationContextUtils.getRequiredWebApplicationContext(VaadinServlet
                .getCurrent().getServletContext());
    }

    public String getProperty(String key) {
        // Returns null when the key is absent from the environment.
        return context.getEnvironment().getProperty(key);
    }

    public Object getBean(String beanRef) {
        return context.getBean(beanRef);
    }

    public <E> E getBean(Class<E> beanType) {
        return context.getBean(beanType);
    }
}
