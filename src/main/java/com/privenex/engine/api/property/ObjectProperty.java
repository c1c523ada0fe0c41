/*
 * Lazily creates one shared ObjectPropertyImpl with double-checked locking on a volatile field,
 * and adds loop-flag accessors to the inherited object API.
 */
package com.privenex.engine.api.property;

public abstract class ObjectProperty extends ObjectAPI {

	private static volatile ObjectProperty instance = null;

	public static ObjectProperty getInstance() {
		if (instance == null) {
			synchronized (ObjectProperty.class) {
				if (instance == null) {
					instance = new ObjectPropertyImpl();
				}
			}
		}

		return instance;
	}

	ObjectProperty() {
		super();
	}

	public abstract boolean isLoopEnabled();
	public abstract void setLoopEnabled(boolean loop);
}
