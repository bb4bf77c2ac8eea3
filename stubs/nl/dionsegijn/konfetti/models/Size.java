// Stand-in for nl.dionsegijn.konfetti.models.Size (konfetti is not served here): a particle's size in dp and its
// mass; heavier particles fall faster (mass 5 is the default weight).
package nl.dionsegijn.konfetti.models;

public class Size {
    private final int sizeInDp;
    private final float mass;

    public Size(int sizeInDp, float mass) {
        this.sizeInDp = sizeInDp;
        this.mass = mass;
    }

    public Size(int sizeInDp) {
        this(sizeInDp, 5f);
    }

    public int getSizeInDp() {
        return sizeInDp;
    }

    public float getMass() {
        return mass;
    }
}
