package app.backup2;

import app.core.realm.Dictionary;
import app.core.realm.DictionaryHolder;
import app.core.realm.RealmConfig;

import io.realm.kotlin.internal.interop.NativePointer;

import kotlin.jvm.functions.Function0;

/**
 * The Realm kind of MultiActionTask (kinds 3 and up): returns a new Dictionary. Realm internals,
 * left out with the library internals; the app kinds stay in MultiActionTask.
 */
public final class MultiActionTaskInternals implements Function0 {

    public final int kind;
    public final Object target;

    public MultiActionTaskInternals(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Object target = this.target;

        switch (kind) {
            default: {
                DictionaryHolder holder = (DictionaryHolder) target;
                RealmConfig config = holder.config;
                // The schema holder is initialized on every call, before the Dictionary is built
                // from the holder's lazily supplied pointer.
                config.getSchemaHolder().initialize();

                return new Dictionary<>(
                        (NativePointer) holder.pointerLazy.getValue(),
                        config,
                        holder.context
                );
            }
        }
    }
}
