package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.jupiter.api.Test;

class ProxyTest {

    static Proxy proxy(int port) {
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", port));
    }

    @Test
    void poolRotatesAndDropsAProxyPastItsErrorLimit() {
        ProxyPool pool = new ProxyPool(1);
        AtomicInteger noProxyLeft = new AtomicInteger();
        pool.setOnNoProxyLeft(noProxyLeft::incrementAndGet);
        pool.setProxy(new LinkedHashSet<>(List.of(proxy(1), proxy(2))));

        ProxyState first = pool.getNextProxy();
        ProxyState second = pool.getNextProxy();
        assertEquals(proxy(1), first.getProxy());
        assertEquals(proxy(2), second.getProxy());
        assertSame(first, pool.getNextProxy());

        second.incrementErrorCount();
        second.incrementErrorCount();
        assertSame(second, pool.getNextProxy());
        assertEquals(1, noProxyLeft.get());
        assertSame(first, pool.getNextProxy());
        assertSame(first, pool.getNextProxy());
        assertEquals(1, pool.getValidSize());
    }

    @Test
    void proxyClientSendsThroughThePoolAndTagsTheUsedProxy() throws Exception {
        try (MockWebServer proxyServer = new MockWebServer()) {
            proxyServer.enqueue(new MockResponse().setBody("through proxy"));
            ProxyPool pool = new ProxyPool(0);
            pool.setProxy(Set.of(proxy(proxyServer.getPort())));
            OkHttpClient client = ProxyClientFactory.createProxyClient(pool);

            AtomicReference<Object> used = new AtomicReference<>();
            Consumer<Object> tag = used::set;
            Request request = new Request.Builder().url("http://profiles.invalid/id/1")
                    .tag(Consumer.class, tag).build();
            try (Response response = client.newCall(request).execute()) {
                assertEquals("through proxy", response.body().string());
            }
            assertEquals("http://profiles.invalid/id/1", proxyServer.takeRequest().getRequestLine().split(" ")[1]);
            assertSame(pool.getProxyInfoByProxy(proxy(proxyServer.getPort())), used.get());
        }
    }

    @Test
    void proxyClientFailsInsteadOfConnectingDirectlyWhenNoProxyIsLeft() throws Exception {
        try (MockWebServer target = new MockWebServer()) {
            target.enqueue(new MockResponse().setBody("direct"));
            OkHttpClient client = ProxyClientFactory.createProxyClient(new ProxyPool(0));
            Request request = new Request.Builder().url(target.url("/id/1")).build();
            assertThrows(ConnectException.class, () -> client.newCall(request).execute().close());
            assertEquals(0, target.getRequestCount());
        }
    }
}
