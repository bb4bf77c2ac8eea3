// Stand-in for nl.dionsegijn.konfetti.models.Shape (konfetti is not served here): the outline of a particle.
package nl.dionsegijn.konfetti.models;

public enum Shape {
    RECT,
    CIRCLE
}
