/*
 * Sources a pack can come from: free, store, market or reward query.
 */
package app.state

enum class PackSource {
  free,
  store,
  market,
  rewardQuery;
}
