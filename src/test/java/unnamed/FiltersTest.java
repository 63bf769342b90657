package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class FiltersTest {

    static ProfileSummary profile(int personaState, long timecreated) {
        return new ProfileSummary("1", "name", "url", personaState, timecreated, "DE");
    }

    static OwnedGames games(int... minutes) {
        return new OwnedGames(IntStream.of(minutes).mapToObj(OwnedGame::new).toList());
    }

    static List<InventoryItem> items(Object... typeAndPrice) {
        List<InventoryItem> items = new ArrayList<>();
        for (int i = 0; i < typeAndPrice.length; i += 2) {
            items.add(new InventoryItem((String) typeAndPrice[i], (Double) typeAndPrice[i + 1]));
        }
        return items;
    }

    static long startOf(int year) {
        return LocalDateTime.of(year, 1, 1, 0, 0).toEpochSecond(ZoneOffset.UTC);
    }

    @Test
    void personaStateFilterPassesListedStatesOnly() {
        PersonaStateFilter filter = new PersonaStateFilter(Set.of(1, 3));
        assertTrue(filter.isValid(profile(1, 0)));
        assertTrue(filter.isValid(profile(3, 0)));
        assertFalse(filter.isValid(profile(0, 0)));
        assertTrue(new PersonaStateFilter(Set.of()).isValid(profile(0, 0)));
    }

    @Test
    void yearRangeFilterExcludesTheFirstInstantOfEachBound() {
        YearRangeFilter filter = new YearRangeFilter(2020, 2022);
        assertFalse(filter.isValid(profile(0, startOf(2020))));
        assertTrue(filter.isValid(profile(0, startOf(2020) + 1)));
        assertTrue(filter.isValid(profile(0, startOf(2022) - 1)));
        assertFalse(filter.isValid(profile(0, startOf(2022))));
        assertTrue(new YearRangeFilter(null, 0).isValid(profile(0, 0)));
    }

    @Test
    void playtimeFilterComparesHoursWithTheSumOfMinutes() {
        PlaytimeFilter filter = new PlaytimeFilter(2, 3);
        assertTrue(filter.isValid(games(60, 60)));
        assertFalse(filter.isValid(games(60, 59)));
        assertTrue(filter.isValid(games(100, 80)));
        assertFalse(filter.isValid(games(100, 81)));
    }

    @Test
    void priceFilterBoundsTheSummedPrice() {
        PriceFilter filter = new PriceFilter(new Range<>(10.0, 20.0));
        assertTrue(filter.isValid(items("a", 5.0, "b", 5.0)));
        assertFalse(filter.isValid(items("a", 5.0, "b", 4.99)));
        assertTrue(filter.isValid(items("a", 20.0)));
        assertFalse(filter.isValid(items("a", 20.01)));
        assertTrue(new PriceFilter(null).isValid(items("a", 1000.0)));
    }

    @Test
    void typeFilterPassesAListWithAnItemOfAnyListedType() {
        TypeFilter filter = new TypeFilter(List.of("Rifle", "Knife"));
        assertFalse(filter.isValid(items("Pistol", 1.0)));
        assertTrue(filter.isValid(items("Pistol", 1.0, "Bayonet Knife", 1.0)));
        assertTrue(new TypeFilter(List.of()).isValid(items("Pistol", 1.0)));
    }

    static RecentGamesFilter named(String name, boolean passes) {
        return new RecentGamesFilter() {
            public boolean isValid(RecentPlayedGames recentGames) {
                return passes;
            }

            public String getFilterName() {
                return name;
            }
        };
    }

    @Test
    void filterChainRecordsTheFirstFailingFilterAndAsksOnlyWhenNeeded() {
        AtomicInteger requests = new AtomicInteger();
        SteamService steam = (SteamService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SteamService.class}, (proxy, method, args) -> {
                    requests.incrementAndGet();
                    return new RecentPlayedGames();
                });
        FilterChain chain = new FilterChain(steam);
        ScanProfile id = new ScanProfile();
        id.setSteamId("1");
        assertTrue(chain.execute(id));

        chain.addFilter(named("first", true));
        chain.addFilter(named("second", false));
        chain.addFilter(named("third", false));
        id.setWhitelisted(true);
        assertTrue(chain.execute(id));
        assertEquals(0, requests.get());
        assertNull(id.getFilterFailureReason().get());

        id.setWhitelisted(false);
        assertFalse(chain.execute(id));
        assertEquals(1, requests.get());
        assertEquals("second", id.getFilterFailureReason().get());
    }

    @Test
    void filterErrorCounterOrdersDetailsByCount() {
        FilterErrorCounter counter = new FilterErrorCounter();
        counter.putNewFilterError("a");
        counter.putNewFilterError("b", 5);
        counter.putNewFilterError("a");
        assertEquals(List.of("b", "a"), new ArrayList<>(counter.getDetails().keySet()));
        assertEquals(2, counter.getDetails().get("a").get());
        assertEquals(5, counter.getDetails().get("b").get());
    }
}
