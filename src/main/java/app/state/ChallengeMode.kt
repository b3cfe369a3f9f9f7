/*
 * Two challenge modes, group and live, with no attached behaviour.
 */
package app.state

enum class ChallengeMode {
  group,
  live;
}
