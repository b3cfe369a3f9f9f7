/*
 * Models a named web feature whose support is decided by two checks: an API test supplied by each
 * subclass and a build-time allow list. isSupported passes if either check passes, so a feature
 * whose API test fails can still be enabled through the list. Each constructed feature adds itself
 * to the shared registry. The allow list is read once, from
 * GlueBridge.Holder.factory.getFeatures(), when AllowedFeatures is first touched.
 */
package webkit.compat;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;

public abstract class BaseWebFeature implements WebFeature {
    /**
     * Holds every feature ever constructed; since equals isn't overridden here, entries compare by
     * identity, so two features with the same key are both kept.
     */
    public static final HashSet registry = new HashSet();
    public final String name;
    public final String key;

    @Override
    public final String getName() {
        return name;
    }

    /**
     * Example: if allowed holds only "k:dev", key "k" passes on a userdebug build and fails on a
     * user build; if "k" itself is listed, it passes on any build.
     */
    public boolean isAllowedByBuild() {
        HashSet allowed = AllowedFeatures.allowed;
        String key = this.key;
        if (!allowed.contains(key)) {
            // Keys with the ":dev" suffix only count on eng and userdebug builds.
            String buildType = Build.TYPE;
            if (!"eng".equals(buildType) && !"userdebug".equals(buildType) || !allowed.contains(key.concat(":dev"))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean isSupported() {
        return isSupportedByApi() || isAllowedByBuild();
    }

    public abstract boolean isSupportedByApi();

    public BaseWebFeature(String name, String key) {
        this.name = name;
        this.key = key;
        registry.add(this);
    }

    public static final class AllowedFeatures {
        /**
         * Being inside a nested holder class, the set is built on the first access to allowed
         * rather than when BaseWebFeature loads.
         */
        public static final HashSet allowed = new HashSet(Arrays.asList(GlueBridge.Holder.factory.getFeatures()));
    }

    public static class ApiLevel33Feature extends BaseWebFeature {
        @Override
        public final boolean isSupportedByApi() {
            // Below API 33, this feature's support depends solely on the allow list.
            return Build.VERSION.SDK_INT >= 33;
        }

        public ApiLevel33Feature(String name, String key) {
            super(name, key);
        }
    }

    public static final class AlwaysSupportedFeature extends BaseWebFeature {
        @Override
        public final boolean isSupportedByApi() {
            return true;
        }

        public AlwaysSupportedFeature(String name, String key) {
            super(name, key);
        }
    }

    public static final class BaselineFeature extends BaseWebFeature {
        @Override
        public final boolean isSupportedByApi() {
            return true;
        }

        public BaselineFeature(String name, String key) {
            super(name, key);
        }
    }

    public static final class StableFeature extends BaseWebFeature {
        @Override
        public final boolean isSupportedByApi() {
            return true;
        }

        public StableFeature(String name, String key) {
            super(name, key);
        }
    }

    public static final class ExperimentalFeature extends BaseWebFeature {
        @Override
        public final boolean isSupportedByApi() {
            return true;
        }

        public ExperimentalFeature(String name, String key) {
            super(name, key);
        }
    }

    public static final class PreviewFeature extends BaseWebFeature {
        @Override
        public final boolean isSupportedByApi() {
            return true;
        }

        public PreviewFeature(String name, String key) {
            super(name, key);
        }
    }

    public static final class LegacyFeature extends BaseWebFeature {
        @Override
        public final boolean isSupportedByApi() {
            return true;
        }

        public LegacyFeature(String name, String key) {
            super(name, key);
        }
    }

    public static class UnsupportedFeature extends BaseWebFeature {
        @Override
        public final boolean isSupportedByApi() {
            // With the API test always false, isSupported reduces to isAllowedByBuild.
            return false;
        }

        public UnsupportedFeature(String name, String key) {
            super(name, key);
        }
    }
}
