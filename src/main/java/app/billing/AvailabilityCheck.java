/*
 * Abstract check whose subclasses report whether something is available.
 */
package app.billing;

public abstract class AvailabilityCheck {
    public abstract boolean isAvailable();
}
