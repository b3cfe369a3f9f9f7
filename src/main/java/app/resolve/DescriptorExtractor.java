package app.resolve;

import app.session.Session;
import app.classes.Descriptor;
import app.classes.TypedDescriptor;

import kotlin.jvm.functions.Function1;

/**
 * Returns the session's descriptor when it is a typed descriptor, otherwise null.
 */
public final class DescriptorExtractor implements Function1 {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final DescriptorExtractor INSTANCE = new DescriptorExtractor();

    @Override
    public final Object invoke(Object obj) {
        // A non-Session argument throws ClassCastException here.
        Session session = (Session) obj;
        // Reading this field makes sure Resolver is initialized first
        int flags = Resolver.flags;
        Descriptor d = session.getDescriptorHolder().getDescriptor();
        // A null descriptor fails instanceof, so it returns null like any untyped one.
        if (d instanceof TypedDescriptor) {
            return (TypedDescriptor) d;
        } else {
            return null;
        }
    }
}
