/*
 * Stores the first visited entry that matches the predicate in a shared Ref and asks the traversal
 * to stop once it is set. result then returns that entry, or null if none matched.
 */
package app.search

import app.classes.SearchEntry
import app.traversal.Traversal
import kotlin.jvm.internal.Ref

class FirstMatchCollector(
    val result: Ref.ObjectRef<SearchEntry?>,
    val predicate: (SearchEntry) -> Boolean,
) : Traversal.NodeHandler<SearchEntry, SearchEntry?>() {
    override fun visit(current: SearchEntry) {
        // The null check keeps the first match even if further entries are visited.
        if (result.element == null && predicate(current)) {
            result.element = current
        }
    }

    override fun result(): SearchEntry? {
        return this.result.element
    }

    override fun shouldContinue(current: SearchEntry): Boolean {
        return this.result.element == null
    }
}
