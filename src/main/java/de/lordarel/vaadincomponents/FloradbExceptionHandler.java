/*
 * Handles errors that nothing else caught: logs the throwable that Vaadin's default handler finds
 * relevant in the event, then shows the user a German error notice without details.
 */
package de.lordarel.vaadincomponents;

import com.vaadin.server.DefaultErrorHandler;
import com.vaadin.server.ErrorEvent;
import com.vaadin.server.ErrorHandler;
import com.vaadin.ui.Notification;

import org.apache.log4j.Logger;

/**
 * Logs an uncaught error and tells the user.
 */
public class FloradbExceptionHandler implements ErrorHandler {

	private static final Logger LOGGER = Logger.getLogger(FloradbExceptionHandler.class);

	@Override
	public void error(ErrorEvent event) {
		LOGGER.error("Uncaught error", DefaultErrorHandler.findRelevantThrowable(event.getThrowable()));
		Notification.show("Es ist ein Fehler aufgetreten.", Notification.Type.ERROR_MESSAGE);
	}
}
