/*
 * Exposes the boundary profile store as an androidx ProfileStore. Each method first requires
 * PROFILE_STORE to pass isAllowedByBuild and throws WebFeatures.unsupportedException() otherwise;
 * it then delegates to boundary. Returned profile handlers are wrapped first in a proxy and then
 * in a ProfileAdapter.
 */
package webkit.compat;

import androidx.webkit.ProfileStore;

import java.lang.reflect.InvocationHandler;
import java.util.List;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;

import webkit.api.Profile;
import webkit.boundary.InvocationProxy;

public final class ProfileStoreAdapter implements ProfileStore {
    public static ProfileStoreAdapter instance;
    public final ProfileStoreBoundaryInterface boundary;

    public ProfileStoreAdapter(ProfileStoreBoundaryInterface boundary) {
        this.boundary = boundary;
    }

    @Override
    public final boolean deleteProfile(String profileName) {
        // The check uses isAllowedByBuild alone, so here the allow list and the build type decide,
        // not the API test.
        if (!WebFeatures.PROFILE_STORE.isAllowedByBuild()) {
            throw WebFeatures.unsupportedException();
        }
        return boundary.deleteProfile(profileName);
    }

    @Override
    public final List<String> getAllProfileNames() {
        if (!WebFeatures.PROFILE_STORE.isAllowedByBuild()) {
            throw WebFeatures.unsupportedException();
        }
        return boundary.getAllProfileNames();
    }

    @Override
    public final Profile getOrCreateProfile(String profileName) {
        if (!WebFeatures.PROFILE_STORE.isAllowedByBuild()) {
            throw WebFeatures.unsupportedException();
        }
        // Wraps the returned handler without a null check, unlike getProfile.
        return new ProfileAdapter(InvocationProxy.create(ProfileBoundaryInterface.class, boundary.getOrCreateProfile(profileName)));
    }

    @Override
    public final Profile getProfile(String profileName) {
        if (!WebFeatures.PROFILE_STORE.isAllowedByBuild()) {
            throw WebFeatures.unsupportedException();
        } else {
            InvocationHandler profile = boundary.getProfile(profileName);
            // A null handler from the boundary is returned as null rather than wrapped.
            if (profile != null) {
                return new ProfileAdapter(InvocationProxy.create(ProfileBoundaryInterface.class, profile));
            }
            return null;
        }
    }
}
