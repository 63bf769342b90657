package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public class AtomicDouble {
    public final AtomicLong atomicLong;

    public AtomicDouble() {
        this(0.0);
    }

    public AtomicDouble(double initialValue) {
        atomicLong = new AtomicLong(Double.doubleToLongBits(initialValue));
    }

    public final double addAndGet(double delta) {
        long prev;
        double nextValue;
        long next;
        do {
            prev = atomicLong.get();
            double prevValue = Double.longBitsToDouble(prev);
            nextValue = prevValue + delta;
            next = Double.doubleToLongBits(nextValue);
        } while (!atomicLong.compareAndSet(prev, next));

        return nextValue;
    }

    public final double getAndAdd(double delta) {
        long prev;
        double prevValue;
        long next;
        do {
            prev = atomicLong.get();
            prevValue = Double.longBitsToDouble(prev);
            double nextValue = prevValue + delta;
            next = Double.doubleToLongBits(nextValue);
        } while (!atomicLong.compareAndSet(prev, next));

        return prevValue;
    }

    public final double get() {
        return Double.longBitsToDouble(atomicLong.get());
    }

    public final void set(double newValue) {
        atomicLong.set(Double.doubleToLongBits(newValue));
    }

    public final double getAndSet(double newValue) {
        long prev = atomicLong.getAndSet(Double.doubleToLongBits(newValue));
        return Double.longBitsToDouble(prev);
    }

    public final boolean compareAndSet(double expect, double update) {
        return atomicLong.compareAndSet(Double.doubleToLongBits(expect), Double.doubleToLongBits(update));
    }

    public final double incrementAndGet() {
        return addAndGet(1.0);
    }

    public final double decrementAndGet() {
        return addAndGet(-1.0);
    }

    public final double getAndIncrement() {
        return getAndAdd(1.0);
    }

    public final double getAndDecrement() {
        return getAndAdd(-1.0);
    }

    @Override
    public String toString() {
        return Double.toString(get());
    }
}
