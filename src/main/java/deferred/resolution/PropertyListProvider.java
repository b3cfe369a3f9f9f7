/*
 * Loads a property list for a proto message and callable kind on demand, first resolving the
 * owner's current card from its class id and then calling the member loader's loadPropertyList.
 */
package deferred.resolution;

import collections.CollectionUtils;
import collections.EmptyList;

import proto.ProtoMessage;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class PropertyListProvider implements Function0 {
    public final DescriptorContext owner;

    public PropertyListProvider(DescriptorContext owner, ProtoMessage proto, CallableKind callableKind) {
        this.owner = owner;
        this.proto = proto;
        this.callableKind = callableKind;
    }

    public final ProtoMessage proto;

    public final CallableKind callableKind;

    @Override
    public final Object invoke() {
        OwnerContext ownerContext = this.owner.owner;
        CurrentCardFinder sup = this.owner.findCurrentCard(ownerContext.classId);
        List list = sup != null ? CollectionUtils.toList(ownerContext.components.memberLoader.loadPropertyList(sup, this.proto, this.callableKind)) : null;
        // With no card found, the loader is not called and EmptyList is returned instead of null.
        return list == null ? EmptyList.INSTANCE : list;
    }
}
