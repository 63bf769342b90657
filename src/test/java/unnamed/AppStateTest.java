/*
 * Tests shared app state: the window title with and without an expiry, listener registration on
 * the inventory filter manager and on a year entry, capture and reset of the per-period profile
 * counter, and concurrent adds on AtomicDouble.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class AppStateTest {

    @Test
    void appTitleAddsTheExpiryOnceItIsSet() {
        String before = AppInfo.getAppTitle();
        // Without an expiry, the title is the app name and version joined by one space.
        assertEquals(AppInfo.appName + " " + AppInfo.getStrVersion(), before);
        try {
            AppInfo.setTextTime(LocalDateTime.of(2030, 5, 6, 7, 8));
            assertNotNull(AppInfo.expStringTime);
            assertEquals(before + " [" + AppInfo.expStringTime + "]", AppInfo.getAppTitle());
        } finally {
            // The expiry is static, so it is cleared here to give later tests the plain title
            // again.
            AppInfo.expStringTime = null;
        }
    }

    @Test
    void inventoryChangesReachOnlyRegisteredListeners() {
        InventoryFilterManager manager = InventoryFilterManager.getInstance();
        AtomicInteger heard = new AtomicInteger();
        UpdateListener listener = heard::incrementAndGet;
        manager.registerListener(listener);
        manager.notifyInventoryChanged();
        manager.unregisterListener(listener);
        manager.notifyInventoryChanged();
        assertEquals(1, heard.get());

        GeneratedYears year = new GeneratedYears(2020);
        year.setListener(listener);
        year.setSelected(true);
        year.setSelected(true);
        // After unregistering, the count stands at 1; each setSelected(true) call notifies,
        // including the repeat, so 1 + 2 = 3.
        assertEquals(3, heard.get());
    }

    @Test
    void profilesPerPeriodAreCapturedAndReset() {
        // Nulls are enough for the constructor because only the counters are used.
        ScanDetails details = new ScanDetails(null, null, null, null, null);
        details.getProfilePerPeriod().addAndGet(4);
        assertEquals(4, details.captureProfilesPerPeriod());
        // Capturing returns the count and resets it, so a second capture right after yields 0.
        assertEquals(0, details.captureProfilesPerPeriod());
    }

    @Test
    void atomicDoubleAddsFromSeveralThreadsWithoutLoss() throws Exception {
        AtomicDouble sum = new AtomicDouble();
        List<Thread> threads = new ArrayList<>();
        IntStream.range(0, 4).forEach(t -> threads.add(new Thread(() -> {
            for (int i = 0; i < 10_000; i++) {
                sum.addAndGet(0.5);
            }
        })));
        threads.forEach(Thread::start);
        for (Thread thread : threads) {
            thread.join();
        }
        // Four threads times 10,000 adds of 0.5 give 20,000.0; 0.5 is exact in binary, so any lost
        // update would show as a shortfall.
        assertEquals(20_000.0, sum.get());
    }
}
