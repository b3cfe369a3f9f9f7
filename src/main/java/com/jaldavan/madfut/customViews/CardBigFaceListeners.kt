package com.jaldavan.madfut.customViews

import app.draft.AppServices
import app.ui5.setImageOrResource
import app.ui5.setTintColor
import coil.request.ErrorResult
import coil.request.ImageRequest
import com.jaldavan.madfut.R

/**
 * CardBig's face requests: a face that fails to load leaves the card's glow face in its colour,
 * as with face downloads turned off.
 */
class FaceImageLoader(private val big: CardBig) : ImageRequest.Listener {
    override fun onError(request: ImageRequest, result: ErrorResult) {
        big.faceNormal.setImageOrResource(R.drawable.create_face_glow)
        big.faceNormal.setTintColor(AppServices.cardColorHelper.getMiddleTextColor(if (big.shouldShowPotentialEvoUpgrade) "evo" else big.player.color))
    }
}

/** The special face's request (small face url into faceSpecial); a failure falls back as above. */
class AltFaceImageLoader(private val big: CardBig) : ImageRequest.Listener {
    override fun onError(request: ImageRequest, result: ErrorResult) {
        big.faceSpecial.setImageOrResource(0)
        FaceImageLoader(big).onError(request, result)
    }
}
