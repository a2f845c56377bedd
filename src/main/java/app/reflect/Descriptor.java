/*
 * Contract pairing a Java class with a Slot array, plus copying.
 */
package app.reflect;

import app.runtime.core.Slot;

public interface Descriptor {
    Descriptor copy();
    Class<?> getType();
    Slot[] getSlots();
}
