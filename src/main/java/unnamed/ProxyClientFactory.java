package unnamed;

import java.io.IOException;
import java.net.ConnectException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProxyClientFactory {
    public static OkHttpClient createProxyClient(ProxyPool proxyProvider) {
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

        return new OkHttpClient()
                .newBuilder()
                .retryOnConnectionFailure(false)
                .proxySelector(
                        new ProxySelector() {
                            @Override
                            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                                Log.log("" + sa);
                            }

                            @Override
                            @SneakyThrows
                            public List<Proxy> select(URI uri) {
                                ProxyState proxyInfo = proxyProvider.getNextProxy();
                                if (isNotNull(proxyInfo)) {
                                    var proxy = proxyInfo.getProxy();
                                    return List.of(proxy);
                                } else {
                                    Log.log("");
                                    // An empty list would make OkHttp connect directly, past the pool.
                                    throw new ConnectException(uri.toString());
                                }
                            }
                        })
                .eventListener(
                        new EventListener() {
                            @Override
                            public void connectFailed(
                                    @NotNull Call _call, @NotNull InetSocketAddress address, @NotNull Proxy p, @Nullable Protocol protocol, @NotNull IOException cause) {
                                var consumer = _call.request().tag(Consumer.class);
                                if(isNotNull(consumer)) {
                                    var proxyInfo = proxyProvider.getProxyInfoByProxy(p);
                                    consumer.accept(proxyInfo);
                                }
                            }
                        })
                .addInterceptor(chain -> addProxyInterceptor(proxyProvider, chain))
                .connectTimeout(10, TimeUnit.SECONDS)
                .callTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    @NotNull
    public static Response addProxyInterceptor(ProxyPool proxyProvider, Interceptor.Chain chain) throws IOException {
        var request = chain.request();
        var consumer = request.tag(Consumer.class);
        try {
            var response = chain.proceed(request);
            if(isNotNull(consumer)) {
                var rc = (RealCall) chain.call();
                var conn = rc.getConnection();
                var route = conn.route();
                var proxy = route.proxy();
                var proxyInfo = proxyProvider.getProxyInfoByProxy(proxy);
                consumer.accept(proxyInfo);
            }
            return response;
        } catch (Exception e) {
            throw e;
        }
    }

    private static boolean isNotNull(Object p) {

        return p != null;

    }

}
