package app.viewmodel

import androidx.lifecycle.P_2
import androidx.lifecycle.S_2
import androidx.lifecycle.T_2
import androidx.lifecycle.U_2
import kotlin.reflect.KClass

/**
 * Creates a new instance of [P_2] or returns an already created one.
 *
 * If a [P_2] was already created for the given arguments, it will be returned. Otherwise,
 * a new [P_2] will be created, associated with the store, and returned.
 *
 * @param key A key to associate with the [P_2].
 * @param modelClass The type of the [P_2].
 *
 */
class ViewModelProvider(
        private val store: U_2,
        private val factory: S_2,
        private val extras: CreationExtras
) {

    @Suppress("UNCHECKED_CAST")
    fun <T : P_2> get(key: String, modelClass: KClass<T>): T {
        val viewModels = store.a
        val viewModel = viewModels[key] as P_2?
        if (modelClass.isInstance(viewModel)) {
            (factory as? T_2)?.d(viewModel!!)

            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }
        // The extras are copied so the key is added without changing the provider's own extras.
        val extras = MutableCreationExtras(extras)
        extras.map[o0.b_2.a] = key
        // Overloads are tried in turn; AbstractMethodError means the factory lacks one. The result
        // is stored under key, and any replaced model's a() is called.
        return try {
            factory.c(modelClass, extras)
        } catch (e: AbstractMethodError) {
           try {
                factory.a(modelClass.java, extras)
            } catch (e: AbstractMethodError) {
                factory.b(modelClass.java)
            }
        }.also { (viewModels.put(key, it) as P_2?)?.a() } as T
    }
}
