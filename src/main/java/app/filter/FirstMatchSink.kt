/*
 * Pipeline sink that keeps the first item passing the predicate in a shared reference and requests
 * cancellation once an item is held.
 */
package app.filter

import app.items.Item
import app.pipeline.Pipeline
import kotlin.jvm.internal.Ref

class FirstMatchSink(
    val result: Ref.ObjectRef<Item?>,
    val predicate: (Item) -> Boolean
) : Pipeline.Sink() {
    override fun get(): Any? = result.element

    override fun accept(current: Item) {
        if (result.element == null && predicate(current)) {
            result.element = current
        }
    }

    override fun cancellationRequested(current: Item) = result.element != null
}
