/*
 * Distinguishes functions, properties, and property getters and setters for the member loaders.
 */
package deferred.resolution;

public enum CallableKind {
    FUNCTION,
    PROPERTY,
    PROPERTY_GETTER,
    PROPERTY_SETTER;

}
