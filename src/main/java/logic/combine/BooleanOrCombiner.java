package logic.combine;

import contexts.ExecutionContext;

import kotlin.jvm.functions.Function2;

/** Accumulates whether any visited context element is a MarkerElement. */
public final class BooleanOrCombiner implements Function2 {

    @Override
    public final Object invoke(Object left, Object right) {
        // Once left is true it stays true, and the element is then not checked.
        return ((Boolean) left).booleanValue() || ((ExecutionContext.Element) right) instanceof MarkerElement;
    }
}
