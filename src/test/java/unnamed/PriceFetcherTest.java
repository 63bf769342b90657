package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PriceFetcherTest {

    @AfterEach
    void signOut() {
        UserSession.getInstance().setRestClient(null);
        System.clearProperty("scanner.api.url");
    }

    @Test
    void initFetchesOnePriceMapPerGameAndSkipsErrors() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return switch (request.getPath()) {
                        case "/api/scanner/prices?gameId=730" -> new MockResponse().setBody("{\"AK-47\": 12.5}");
                        case "/api/scanner/prices?gameId=440" -> new MockResponse().setBody("{\"Hat\": 3.25, \"Key\": 2}");
                        default -> new MockResponse().setResponseCode(500);
                    };
                }
            });
            System.setProperty("scanner.api.url", server.url("").toString().replaceAll("/$", ""));
            UserSession.getInstance().setRestClient(new OkHttpClient());

            PriceFetcher fetcher = new PriceFetcher();
            fetcher.init(Set.of(730, 440, 1));

            assertEquals(Map.of("AK-47", 12.5), fetcher.getPriceMapByGameId(730));
            assertEquals(Map.of("Hat", 3.25, "Key", 2.0), fetcher.getPriceMapByGameId(440));
            assertNull(fetcher.getPriceMapByGameId(1));
            assertEquals(3, server.getRequestCount());
        }
    }

    @Test
    void withoutASessionNothingIsFetched() {
        assertThrows(RequestException.class, () -> ClientProvider.getInstance().getRestClient());
        PriceFetcher fetcher = new PriceFetcher();
        fetcher.init(Set.of(730));
        assertTrue(fetcher.priceMap.isEmpty());
    }
}
