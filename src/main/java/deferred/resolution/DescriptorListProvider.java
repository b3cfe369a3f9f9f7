/*
 * Produces the callable descriptors of one kind for a supertype message. invoke finds the owner's
 * current card by class id and, if one is present, asks the member loader for descriptors matching
 * supertype and kind.
 */
package deferred.resolution;

import collections.EmptyList;

import proto.ProtoMessage;

import descriptors.CallableDescriptor;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class DescriptorListProvider implements Function0 {
    public final DescriptorContext owner;

    public DescriptorListProvider(DescriptorContext owner, ProtoMessage supertype, CallableKind kind) {
        this.owner = owner;
        this.supertype = supertype;
        this.kind = kind;
    }

    public final ProtoMessage supertype;

    public final CallableKind kind;

    @Override
    public final Object invoke() {
        OwnerContext ownerContext = this.owner.owner;
        CurrentCardFinder runningContext = this.owner.findCurrentCard(ownerContext.classId);
        List<CallableDescriptor> list = runningContext != null ? ownerContext.components.memberLoader.loadDescriptorList(runningContext, this.supertype, this.kind) : null;
        // Both a missing card and a null loader result fall back to EmptyList, so the result is
        // never null.
        return list == null ? EmptyList.INSTANCE : list;
    }
}
