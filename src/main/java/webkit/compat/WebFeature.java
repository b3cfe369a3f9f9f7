/*
 * Contract for a web feature that has a name and reports whether it is supported.
 */
package webkit.compat;

public interface WebFeature {
    String getName();

    boolean isSupported();
}
