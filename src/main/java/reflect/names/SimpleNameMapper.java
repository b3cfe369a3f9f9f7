package reflect.names;

import kotlin.jvm.functions.Function1;

import naming.Names;

// Maps a class to a name built from its simple name, or null when that simple name is not valid.
public final class SimpleNameMapper implements Function1 {
    public static final SimpleNameMapper instance = new SimpleNameMapper();

    @Override
    public final Object invoke(Object param) {
        // The simple name is used only when Names.isValid accepts it.
        String simpleName = ((Class<?>) param).getSimpleName();
        String str = null;
        if (Names.isValid(simpleName)) {
            str = simpleName;
        }
        // A rejected name gives null rather than an exception, so callers must handle null.
        return str != null ? Names.of(str) : null;
    }
}
