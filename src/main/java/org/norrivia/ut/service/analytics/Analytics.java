/*
 * Binds an Analytics component to a context. getInstance builds a new object on every call and
 * never returns a shared instance.
 */
package org.norrivia.ut.service.analytics;

import org.norrivia.ut.component.TrackerComponent;
import org.norrivia.ut.tracker.TrackerContext;

public class Analytics extends TrackerComponent {
	private Analytics(TrackerContext context) {
		super(context);
	}

	public static Analytics getInstance(TrackerContext context) {
		return new Analytics(context);
	}
}
