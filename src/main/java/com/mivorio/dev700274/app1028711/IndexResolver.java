package com.mivorio.dev700274.app1028711;

/**
 * Finds a screen's position among its getActivityClasses entries.
 */
final class IndexResolver {
    /**
     * Each entry is prefixed with the package name and compared with the screen's class name;
     * -1 when none matches.
     */
    static int resolveStartIndex(MivorioActivity activity) {
        String[] activityClasses = activity.getActivityClasses();
        String prefix = activity.getPackageName() + ".";
        for (int i = 0; i < activityClasses.length; i++) {
            if (activity.getClass().getName().equals(prefix + activityClasses[i])) {
                return i;
            }
        }
        return -1;
    }
}
