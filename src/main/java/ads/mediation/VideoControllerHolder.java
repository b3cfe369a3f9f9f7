/*
 * Exposes the VideoControllerBinding for an ad through one getter.
 */
package ads.mediation;

import adclient.VideoControllerBinding;

public interface VideoControllerHolder {
    VideoControllerBinding getVideoController();
}
