/*
 * Binds a CardBig's face image. a() puts the player's big face URL on a request built for
 * faceNormal and passes the built request on; b() does nothing.
 */
package app.ui.views

import com.jaldavan.madfut.customViews.CardBig

class CardFaceBinder(val card: CardBig) : w1.f_2.d_2 {
    override fun a() {
        val faceNormal = card.faceNormal
        val faceUrl = card.player.faceUrlBig
        val imageLoader = k1.q_2.a(faceNormal.context)
        val requestBuilder = w1.f_2.a_2(faceNormal.context)
        requestBuilder.c = faceUrl
        w1.i.d(requestBuilder, faceNormal)
        imageLoader.a(requestBuilder.a())
    }

    override fun b() {
    }
}
