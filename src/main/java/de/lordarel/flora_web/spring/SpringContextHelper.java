package de.lordarel.flora_web.spring;

import com.vaadin.server.VaadinServlet;
import com.vaadin.ui.UI;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SpringContextHelper {

    private ApplicationContext context;

    public SpringContextHelper(UI application) {
        context = WebApplicationContextUtils.getRequiredWebApplicationContext(VaadinServlet
                .getCurrent().getServletContext());
    }

    public String getProperty(String key) {
        String property = context.getEnvironment().getProperty(key);
        return property;
    }

    public Object getBean(String beanRef) {
        Object bean = context.getBean(beanRef);
        return bean;
    }

    @SuppressWarnings("unchecked")
    public <E> E getBean(Class<E> beanType) {
        Object bean = context.getBean(beanType);
        return (E) bean;
    }
}
