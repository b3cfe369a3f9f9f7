/*
 * Wraps one deferred call to the member loader's loadFunctionList, passing the card finder, proto
 * message, callable kind, integer k and proto type table captured at construction, and copies the
 * result with CollectionUtils.toList.
 */
package deferred.resolution;

import collections.CollectionUtils;

import proto.ProtoMessage;

import metadata.ProtoTypeTable;

import kotlin.jvm.functions.Function0;

public final class FunctionListInvoker implements Function0 {
    public final DescriptorContext owner;

    public FunctionListInvoker(DescriptorContext owner, CurrentCardFinder model, ProtoMessage m, CallableKind callableKind, int k, ProtoTypeTable flags) {
        this.owner = owner;
        this.model = model;
        this.m = m;
        this.callableKind = callableKind;
        this.k = k;
        this.flags = flags;
    }

    public final CurrentCardFinder model;

    public final ProtoMessage m;

    public final CallableKind callableKind;

    public final int k;

    public final ProtoTypeTable flags;

    @Override
    public final Object invoke() {
        // Unlike the sibling providers, no card lookup or empty fallback happens here; model is
        // used exactly as given.
        return CollectionUtils.toList(this.owner.owner.components.memberLoader.loadFunctionList(this.model, this.m, this.callableKind, this.k, this.flags));
    }
}
