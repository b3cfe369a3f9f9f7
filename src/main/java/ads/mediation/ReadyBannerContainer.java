package ads.mediation;

/**
 * A {@link BannerContainerProvider} that can tell whether its banner container is ready.
 */
@Deprecated
public interface ReadyBannerContainer extends BannerContainerProvider {

    /**
     * @return true if the banner container is ready, false otherwise
     */
    boolean isReady();
}
