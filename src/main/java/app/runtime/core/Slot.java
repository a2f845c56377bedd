package app.runtime.core;

/** One slot of a {@link app.reflect.Descriptor}. */
public interface Slot {
}
