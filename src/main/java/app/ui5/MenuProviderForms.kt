@file:JvmName("MenuProviderForms")

package app.ui5

import androidx.fragment.app.Fragment

/**
 * Registers the fragment's menu again when shown is true (refreshMenuProvider), and takes it off
 * the toolbar otherwise (the draft summary keeps its menu off while its first reveal plays).
 */
fun Fragment.refreshMenuProvider(shown: Boolean) {
  if (shown) refreshMenuProvider() else removeMenuProvider()
}
