/*
 * Captures a generic type at runtime, either from an anonymous subclass's type argument or from an
 * explicit Type, and stores it in canonical form using Gson's internal type helpers. It also keeps
 * the raw class and a hash computed once. Equality compares canonical types, so two tokens for
 * List<Integer> are equal and share a hash.
 */
package app.typeref;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {

    public final Type type;
    public final Class<? super T> rawType;
    public final int cachedHash;

    public TypeToken() {
        // For new TypeToken<List<Integer>>() {}, the generic superclass is the ParameterizedType
        // TypeToken<List<Integer>>, and its first type argument is the captured type.
        Type superclass = getClass().getGenericSuperclass();

        if (superclass instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) superclass;
            // A parameterized superclass other than TypeToken, such as a generic subclass that is
            // itself subclassed, falls through to the final exception.
            if (p.getRawType() == TypeToken.class) {
                // Correct usage like: new TypeToken<List<Integer>>() {}
                this.type = $Gson$Types.canonicalize(p.getActualTypeArguments()[0]);
                this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
                this.cachedHash = type.hashCode(); // compute AFTER type is assigned
                return;
            }
        } else if (superclass == TypeToken.class) {
            // Raw usage like: new TypeToken() {}
            throw new IllegalStateException(
                    "TypeToken must be created with a type argument: "
                            + "new TypeToken<...>() {}; "
                            + "When using code shrinkers (ProGuard, R8, ...) "
                            + "make sure that generic signatures are preserved."
            );
        }

        // Also reached when TypeToken itself is instantiated without a subclass, because its
        // superclass is then Object.
        throw new IllegalStateException(
                "Must only create direct subclasses of TypeToken");
    }

    public TypeToken(Type type) {
        // A null type is rejected with NullPointerException before canonicalization.
        this.type = $Gson$Types.canonicalize(Objects.requireNonNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.cachedHash = this.type.hashCode(); // compute AFTER type is assigned
    }

    @Override
    public final boolean equals(Object o) {
        // Only type is compared, so a subclass-built token and a Type-built token for the same
        // type are equal.
        return o instanceof TypeToken && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return cachedHash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
