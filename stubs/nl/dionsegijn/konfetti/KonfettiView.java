// Stand-in for nl.dionsegijn.konfetti.KonfettiView (konfetti is not served here): a View that runs the particle
// systems started on it. Each frame it emits the particles due, moves them (start velocity from the system's
// direction and speed, plus gravity scaled by mass), draws them and asks for the next frame with
// postInvalidateOnAnimation until none is left. A particle lives timeToLive ms, then fades out over 300 ms if
// fading is enabled (else it goes at once); it also goes when it leaves the view.
package nl.dionsegijn.konfetti;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Runs the confetti streams started on it, frame by frame: it emits particles, moves them and
 * draws them as flat squares or circles. In this stub the particles never rotate or flip, unlike
 * konfetti, whose confetti spin as they fall.
 */
public class KonfettiView extends View {
    private static final float FRAME_MS = 1000f / 60;
    private static final float GRAVITY_DP = 0.05f;
    private static final long FADE_MS = 300;

    private final List<Emitter> emitters = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private long lastFrame;

    public KonfettiView(Context context) {
        super(context);
    }

    public KonfettiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KonfettiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ParticleSystem build() {
        return new ParticleSystem(this);
    }

    void start(ParticleSystem system) {
        long now = SystemClock.uptimeMillis();
        if (emitters.isEmpty() && particles.isEmpty()) {
            lastFrame = now;
        }
        emitters.add(new Emitter(system, now));
        postInvalidateOnAnimation();
    }

    private static class Emitter {
        final ParticleSystem system;
        final long start;
        int emitted;

        Emitter(ParticleSystem system, long start) {
            this.system = system;
            this.start = start;
        }
    }

    private static class Particle {
        float x, y, vx, vy, gravity, size;
        int color;
        Shape shape;
        long born, timeToLive;
        boolean fadeOut;
    }

    private <T> T pick(List<T> list, T fallback) {
        return list.isEmpty() ? fallback : list.get(random.nextInt(list.size()));
    }

    private float between(double min, double max) {
        return (float) (min + (max - min) * random.nextDouble());
    }

    private void emit(ParticleSystem s, long now) {
        float density = getResources().getDisplayMetrics().density;
        Particle p = new Particle();
        p.x = between(s.minX, s.maxX);
        p.y = between(s.minY, s.maxY);
        double angle = Math.toRadians(between(s.minDegrees, s.maxDegrees));
        float speed = between(s.minSpeed, s.maxSpeed) * density;
        p.vx = (float) (Math.cos(angle) * speed);
        p.vy = (float) (Math.sin(angle) * speed);
        Size size = pick(s.sizes, new Size(16));
        p.size = size.getSizeInDp() * density;
        p.gravity = GRAVITY_DP * density * size.getMass() / 5f;
        p.color = pick(s.colors, Color.RED);
        p.shape = pick(s.shapes, Shape.RECT);
        p.born = now;
        p.timeToLive = s.timeToLive;
        p.fadeOut = s.fadeOut;
        particles.add(p);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        float frames = (now - lastFrame) / FRAME_MS;
        lastFrame = now;

        for (Iterator<Emitter> it = emitters.iterator(); it.hasNext(); ) {
            Emitter e = it.next();
            long elapsed = Math.min(now - e.start, e.system.emittingTime);
            int due = (int) (elapsed * e.system.particlesPerSecond / 1000);
            for (; e.emitted < due; e.emitted++) {
                emit(e.system, now);
            }
            if (now - e.start >= e.system.emittingTime) {
                it.remove();
            }
        }

        for (Iterator<Particle> it = particles.iterator(); it.hasNext(); ) {
            Particle p = it.next();
            p.vy += p.gravity * frames;
            p.x += p.vx * frames;
            p.y += p.vy * frames;
            long over = now - p.born - p.timeToLive;
            if (p.y - p.size > getHeight() || (over > 0 && (!p.fadeOut || over >= FADE_MS))) {
                it.remove();
                continue;
            }
            paint.setColor(p.color);
            if (over > 0) {
                paint.setAlpha((int) (255 * (FADE_MS - over) / FADE_MS));
            }
            if (p.shape == Shape.CIRCLE) {
                canvas.drawCircle(p.x, p.y, p.size / 2, paint);
            } else {
                canvas.drawRect(p.x - p.size / 2, p.y - p.size / 2, p.x + p.size / 2, p.y + p.size / 2, paint);
            }
        }

        if (!emitters.isEmpty() || !particles.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
