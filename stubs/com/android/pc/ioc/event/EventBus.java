/*
 * Stand-in for the event bus of the IOC library that this code was written against, which no
 * registry serves. It keeps the calls the code makes (getDefault, register, unregister, post)
 * and hands them on to the served de.greenrobot EventBus, whose onEventMainThread convention
 * the subscribers here follow.
 */
package com.android.pc.ioc.event;

public class EventBus {
	private static final EventBus defaultInstance = new EventBus();

	private final de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();

	public static EventBus getDefault() {
		return defaultInstance;
	}

	public void register(Object subscriber) {
		if (!bus.isRegistered(subscriber))
			bus.register(subscriber);
	}

	public void unregister(Object subscriber) {
		bus.unregister(subscriber);
	}

	public void post(Object event) {
		bus.post(event);
	}
}
