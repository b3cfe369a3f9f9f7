/*
 * Creates a MatchScreen for a Context: it stores the Kotlin Unit value under ScreenView.unitKey in
 * a new ModuleLoader.ModuleBuilder's registry entries, then builds it.
 */
package app.config;

import android.content.Context;

import java.util.Map;

import kotlin.Unit;

public final class ComponentRegistrar implements ModuleProvider.ComponentFactory {
    @Override
    public final MatchScreen create(Context context) {
        ModuleLoader.ModuleBuilder moduleBuilder = new ModuleLoader.ModuleBuilder(context);
        Registry.RegistryKey<Unit> provider = ScreenView.unitKey;
        Unit value = Unit.INSTANCE;
        Map<Registry.RegistryKey<?>, Object> registry = moduleBuilder.registryBuilder.entries;
        // Unit.INSTANCE is a non-null singleton, so the key is always stored and never removed.
        if (value != null) {
            registry.put(provider, value);
        } else {
            registry.remove(provider);
        }
        return moduleBuilder.build();
    }
}
