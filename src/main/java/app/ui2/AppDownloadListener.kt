/*
 * Image-load callback that, on success, runs a 300 ms alpha fade on the owner's download-new-app
 * button and then DownloadClick(owner, 10); load errors do nothing.
 */
package app.ui2

import app.ui4.DailyLoginView as DailyLoginRewardView

import app.ui3.fadeAlpha
import app.actions.DownloadClick
import app.imaging.ImageRequest

class AppDownloadListener(
    val owner: DailyLoginRewardView
) : ImageRequest.ImageRequestListener {

    override fun onError() {}

    override fun onSuccess() {
        owner.downloadNewAppButton.fadeAlpha(
            duration = 300,
            enableHardwareLayer = true,
            onEnd = DownloadClick(owner, 10)
        )
    }
}
