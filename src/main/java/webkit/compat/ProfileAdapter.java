/*
 * Wraps a boundary profile object as the Profile type, holding it without adding behavior.
 */
package webkit.compat;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;

import webkit.api.Profile;

public final class ProfileAdapter implements Profile {
    public final ProfileBoundaryInterface profile;

    public ProfileAdapter(ProfileBoundaryInterface profile) {
        this.profile = profile;
    }
}
