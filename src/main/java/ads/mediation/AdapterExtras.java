package ads.mediation;

import android.os.Bundle;

/** Holds network specific extras in a bundle. */
public abstract class AdapterExtras {

    /**
     * Each instance gets its own bundle, and the final field cannot be reassigned.
     */
    public final Bundle extras = new Bundle();
}
