/*
 * When a() is called, builds a request for the player's face image URL with the face view's
 * context, passes the builder and view to w1.i.d, and hands the built request to the loader from
 * k1.q_2.a; b() does nothing.
 */
package app.ui.views

import com.jaldavan.madfut.customViews.CardSmall

class CardFaceImageLoader(

    val card: CardSmall

) : w1.f_2.d_2 {

    override fun a() {

        val targetImageView = card.faceNormal

        val faceImageUrl = card.player.faceImageUrl()

        val imageLoader =
            k1.q_2.a(targetImageView.context)

        val imageRequestBuilder =
            w1.f_2.a_2(targetImageView.context)

        imageRequestBuilder.c = faceImageUrl

        w1.i.d(

            imageRequestBuilder,

            targetImageView
        )

        val imageRequest =
            imageRequestBuilder.a()

        imageLoader.a(
            imageRequest
        )
    }

    override fun b() = Unit
}
