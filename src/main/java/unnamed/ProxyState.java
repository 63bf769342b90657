/*
 * Pairs a java.net.Proxy with an error counter, so callers can count failures for each proxy and
 * clear the count. Lombok adds getters and setters for both fields.
 */
package unnamed;

import java.net.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProxyState {
    public ProxyState(Proxy proxy) {
        this.proxy = proxy;
    }

    public Proxy proxy;
    /**
     * AtomicInteger keeps increments from several threads from being lost.
     */
    public AtomicInteger errorCount = new AtomicInteger();

    public void resetErrors() {
        errorCount.set(ints[0]);
    }

    public void incrementErrorCount() {
        errorCount.incrementAndGet();
    }

    private static int[] ints;

    static {
        initInts();
    }

    private static void initInts() {
        ints = new int[1];
        ints[0] = ((0xD7 ^ 0x8F) & ~(0xEE ^ 0xB6));
    }
}
