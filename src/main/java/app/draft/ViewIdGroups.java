/*
 * Holds fixed groups of integer ids as public static arrays. Several ids appear in more than one
 * group, and ribbonIds and ribbonAltIds hold identical values in separate arrays. final fixes only
 * each array reference, so elements can still be reassigned, and any change is seen by every
 * reader.
 */
package app.draft;

public final class ViewIdGroups {
    public static final int[] badgeIds = {2130903562, 2130903564, 2130903565};
    public static final int[] buttonIds = {2130903560, 2130903561, 2130903562, 2130903563, 2130903564};
    public static final int[] tabIds = {2130903112, 2130903113, 2130903166, 2130903245, 2130903247, 2130903249, 2130903436};
    public static final int[] chipIds = {2130903094, 2130903365, 2130903396};
    public static final int[] iconIds = {2130903381, 2130903382};
    public static final int[] bubbleIds = {2130903414, 2130903415, 2130903416, 2130903417, 2130903418, 2130903419, 2130903420,
            2130903421};
    public static final int[] stripIds = {2130903166, 2130903246, 2130903248, 2130903265, 2130903451, 2130903542};
    public static final int[] ribbonIds = {2130903429, 2130903430, 2130903431, 2130903432, 2130903433};
    public static final int[] ribbonAltIds = {2130903429, 2130903430, 2130903431, 2130903432, 2130903433};
    public static final int[] panelIds = {2130903104, 2130903112, 2130903113, 2130903166};
    public static final int[] headerIds = {2130903040};
    public static final int[] footerIds = {2130903214, 2130903267, 2130903472};
}
