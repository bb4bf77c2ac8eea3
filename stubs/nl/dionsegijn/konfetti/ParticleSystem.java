// Stand-in for nl.dionsegijn.konfetti.ParticleSystem (konfetti is not served here): the settings of one confetti
// stream, built with KonfettiView.build() and started on that view with streamFor. Speeds are in dp per frame
// (1/60 s), directions in degrees clockwise from the right (90 = down), times in milliseconds.
package nl.dionsegijn.konfetti;

import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParticleSystem {
    private final KonfettiView view;

    final List<Integer> colors = new ArrayList<>();
    final List<Shape> shapes = new ArrayList<>();
    final List<Size> sizes = new ArrayList<>();
    double minDegrees = 0, maxDegrees = 359;
    float minSpeed = 1, maxSpeed = 1;
    boolean fadeOut = true;
    long timeToLive = 2000;
    float minX, maxX, minY, maxY;
    int particlesPerSecond;
    long emittingTime;

    ParticleSystem(KonfettiView view) {
        this.view = view;
    }

    public ParticleSystem addColors(int... colors) {
        for (int color : colors) {
            this.colors.add(color);
        }
        return this;
    }

    public ParticleSystem setDirection(double minDegrees, double maxDegrees) {
        this.minDegrees = minDegrees;
        this.maxDegrees = maxDegrees;
        return this;
    }

    public ParticleSystem setSpeed(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        return this;
    }

    public ParticleSystem setFadeOutEnabled(boolean fade) {
        this.fadeOut = fade;
        return this;
    }

    public ParticleSystem setTimeToLive(long timeToLive) {
        this.timeToLive = timeToLive;
        return this;
    }

    public ParticleSystem addShapes(Shape... shapes) {
        this.shapes.addAll(Arrays.asList(shapes));
        return this;
    }

    public ParticleSystem addSizes(Size... sizes) {
        this.sizes.addAll(Arrays.asList(sizes));
        return this;
    }

    /** Particles start at a random point of the rectangle minX..maxX, minY..maxY (view pixels). */
    public ParticleSystem setPosition(float minX, float maxX, float minY, float maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        return this;
    }

    /** Emits particlesPerSecond particles each second for emittingTime ms. */
    public void streamFor(int particlesPerSecond, long emittingTime) {
        this.particlesPerSecond = particlesPerSecond;
        this.emittingTime = emittingTime;
        view.start(this);
    }
}
