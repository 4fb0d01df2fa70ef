package app.dropbox;

/**
 * A single abstract method, so a lambda can implement it.
 */
public interface Interpolator {

    /**
     * Compute the interpolated movement for this interpolator.
     */
    public float interpolate(float linearProgress);
}
