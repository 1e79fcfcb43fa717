/*
 * Parses a version string into an int array once, in the constructor, then compares two versions
 * part by part, padding the shorter one with zeros. Because trailing zeros are removed while
 * parsing, compareTo returns 0 exactly when equals is true.
 */
package app.update.util;

import java.util.Arrays;

/**
 * A version name compared by its dot-separated numbers, part by part; a missing or non-numeric part counts as 0.
 */
public final class AppVersion implements Comparable<AppVersion> {
    private final int[] parts;

    public AppVersion(String version) {
        String[] texts = version.split("\\.");
        int[] numbers = new int[texts.length];
        int length = 0;
        for (int i = 0; i < texts.length; i++) {
            try {
                // A part that is empty (as in "1..2"), too large for an int, or text throws here
                // and becomes 0; a negative part such as "-1" parses and is kept.
                numbers[i] = Integer.parseInt(texts[i].trim());
            } catch (NumberFormatException e) {
                numbers[i] = 0;
            }
            if (numbers[i] != 0) {
                length = i + 1;
            }
        }
        // Trailing zeros are dropped, so "1.0" and "1" are equal and hash alike.
        parts = Arrays.copyOf(numbers, length);
    }

    @Override
    public int compareTo(AppVersion other) {
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            int mine = i < parts.length ? parts[i] : 0;
            int theirs = i < other.parts.length ? other.parts[i] : 0;
            if (mine != theirs) {
                return Integer.compare(mine, theirs);
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AppVersion && Arrays.equals(parts, ((AppVersion) other).parts);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(parts);
    }
}
