/*
 * Every instance of either empty subclass adds itself to the static registry set as it is
 * constructed.
 */
package webkit.compat;

import java.util.HashSet;

public abstract class ObjectRegistry {
    public static final HashSet registry = new HashSet();

    public ObjectRegistry() {
        registry.add(this);
    }

    public static final class RegistryItemA extends ObjectRegistry {
    }

    public static final class RegistryItemB extends ObjectRegistry {
    }
}
