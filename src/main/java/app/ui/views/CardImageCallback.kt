/*
 * For a card, a() builds a request from the normal face view's context with c set to the player's
 * image name, passes the request and the view to w1.i.d, then hands the built result to the object
 * from k1.q_2.a; b() is empty.
 */
package app.ui.views

import com.jaldavan.madfut.customViews.CardBig

class CardImageCallback(private val card: CardBig) : w1.f_2.d_2 {

  override fun a() {
    val cardImage = card.faceNormal
    val imageName = card.player.imageName()
    val imageLoader = k1.q_2.a(cardImage.context)
    val requestBuilder = w1.f_2.a_2(cardImage.context)
    requestBuilder.c = imageName
    w1.i.d(requestBuilder, cardImage)
    imageLoader.a(requestBuilder.a())
  }

  override fun b() {
  }
}
