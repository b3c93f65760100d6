/*
 * Declares a component that holds only its TrackerContext and adds no behavior.
 */
package org.norrivia.ut.tracker;

import org.norrivia.ut.component.TrackerComponent;

public class PageSession extends TrackerComponent {
	public PageSession(TrackerContext context) {
		super(context);
	}
}
