/*
 * Lazily loads a class's getter or setter member list. invoke looks up the owner's current card
 * for its class id and, when one exists, asks the shared member loader for getters or setters,
 * chosen by isGetter, against the stored type table.
 */
package deferred.resolution;

import collections.CollectionUtils;
import collections.EmptyList;

import metadata.TypeTable;

import model.ClassId;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class AccessorListProvider implements Function0 {
    public final DescriptorContext owner;

    public AccessorListProvider(DescriptorContext owner, boolean isGetter, TypeTable typeTable) {
        this.owner = owner;
        this.isGetter = isGetter;
        this.typeTable = typeTable;
    }

    public final boolean isGetter;

    public final TypeTable typeTable;

    @Override
    public final Object invoke() {
        OwnerContext ownerContext = this.owner.owner;
        ClassId classId = ownerContext.classId;
        ResolverComponents resolverComponents = ownerContext.components;
        CurrentCardFinder sup = this.owner.findCurrentCard(classId);
        List list = sup != null ? (this.isGetter ? CollectionUtils.toList(resolverComponents.memberLoader.loadGetterList(sup, this.typeTable)) : CollectionUtils.toList(resolverComponents.memberLoader.loadSetterList(sup, this.typeTable))) : null;
        // A missing card yields the shared EmptyList rather than null, so callers never get null
        // back.
        return list == null ? EmptyList.INSTANCE : list;
    }
}
