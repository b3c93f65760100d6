/*
 * Gives every tracker component the one TrackerContext it was built with. Subclasses reach the
 * buffer, config, switches and the other components through this context.
 */
package org.norrivia.ut.component;

import org.norrivia.ut.tracker.TrackerContext;

/**
 * Base of the tracker's components: keeps the context that built them.
 */
public class TrackerComponent {
	protected final TrackerContext trackerContext;

	public TrackerComponent(TrackerContext context) {
		this.trackerContext = context;
	}
}
