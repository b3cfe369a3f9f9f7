/*
 * Contract for looking up a class by ClassName, returning a ConstantFoldResult.
 */
package deferred.resolution;

import naming.ClassName;

public interface ClassFinder {
    ConstantFoldResult findClass(ClassName className);

}
