package unnamed;

/** Stand-in for the host app's denoise parameters: one strength. */
public class fyk {
    public float strength;
}
