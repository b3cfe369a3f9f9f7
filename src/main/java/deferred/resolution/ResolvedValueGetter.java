/*
 * Loads the type parameter list for one ProtoTypeParam on demand, passing it to the member loader
 * together with the name table, both taken from the owner's context each time invoke runs.
 */
package deferred.resolution;

import metadata.ProtoTypeParam;

import tables.NameTable;

import kotlin.jvm.functions.Function0;

public final class ResolvedValueGetter implements Function0 {
    public final Log2 owner;

    public ResolvedValueGetter(ProtoTypeParam m, Log2 owner) {
        this.owner = owner;
        this.m = m;
    }

    public final ProtoTypeParam m;

    @Override
    public final Object invoke() {
        OwnerContext ownerContext = this.owner.ownerContext;
        MemberLoader loader = ownerContext.components.memberLoader;
        NameTable nameTable = ownerContext.nameTable;
        return loader.loadTypeParameterList(this.m, nameTable);
    }
}
