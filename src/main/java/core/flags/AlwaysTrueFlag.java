package core.flags;

/** Flag predicate that is always enabled. */
public final class AlwaysTrueFlag implements Flag {

    @Override
    public final boolean isEnabled() {
        // A constant result, so nothing can disable this flag.
        return true;
    }
}
