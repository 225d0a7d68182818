/*
 * Holds an immutable three-part version number. Ordering compares major first, then minor, then
 * micro. Equality and hashing use the same three fields, and toString joins them with dots, for
 * example 1.2.3.
 */
package decode;

@SuppressWarnings("WeakerAccess")
public final class Version implements Comparable<Version> {

    public final int major;
    public final int minor;
    public final int micro;

    public Version(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }

    @Override
    public int compareTo(Version o) {
        // Only the sign matters: 2.0.0 against 1.9.9 gives 1 from major alone, and 1.2.3 against
        // 1.2.5 falls through to micro and gives -2.
        int result = major - o.major;
        if (result == 0) {
            result = minor - o.minor;
            if (result == 0) {
                result = micro - o.micro;
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Version that = (Version) obj;
        return major == that.major && minor == that.minor && micro == that.micro;
    }

    @Override
    public int hashCode() {
        int result = major;
        result = 31 * result + minor;
        result = 31 * result + micro;
        return result;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + micro;
    }
}
