package unnamed;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

public class ProxyPool {
    //存储所有可用代理的工作队列
    public final AtomicReference<BlockingQueue<ProxyState>> proxyPool = new AtomicReference<>();
    //代理信息映射表（用于快速查询代理信息）
    public final Map<Proxy, ProxyState> proxyInfoMap = new ConcurrentHashMap<>();
    //最大错误次数
    public final int errorsPerProxy;

    //NoProxyLeft listener 设置
    public final AtomicReference<UpdateListener> onNoProxyLeft = new AtomicReference<>();

    public ProxyPool(int maxError) {
        proxyPool.set(new LinkedBlockingDeque<>());
        errorsPerProxy = maxError;
    }

    /*
    用给定的代理集合替换代理池和代理信息映射表

    @param proxySet 代理集合
     */
    public void setProxy(Set<Proxy> proxySet) {
        Map<Proxy, ProxyState> newInfoMap = new HashMap<>();
        BlockingQueue<ProxyState> newPool = proxySet.stream()
                .map(p -> {
                    ProxyState proxyInfo = new ProxyState(p);
                    newInfoMap.put(p, proxyInfo);
                    return proxyInfo;
                })
                .collect(Collectors.toCollection(LinkedBlockingDeque::new));
        proxyPool.set(new LinkedBlockingQueue<>(newPool));
        proxyInfoMap.putAll(newInfoMap);
        proxyInfoMap.keySet().retainAll(newInfoMap.keySet());

    }

    public Set<Proxy> getAllProxies() {
        return proxyInfoMap.keySet();
    }

    /*
    获取下一个代理
    @return 代理信息对象
     */
    @Nullable
    public ProxyState getNextProxy() {
        try {
            BlockingQueue<ProxyState> pool = proxyPool.get();
            if (pool == null) {
                UpdateListener listener = onNoProxyLeft.get();
                if (listener != null) {
                    listener.onUpdate();
                }
                return null;
            }
            //最多等待250毫秒，超时返回null
            ProxyState proxyInfo = pool.poll(250, TimeUnit.MILLISECONDS);

            if (proxyInfo != null) {
                if (errorsPerProxy <= 0) {
                    pool.offer(proxyInfo);
                } else if (proxyInfo.getErrorCount().get() <= errorsPerProxy) {
                    pool.offer(proxyInfo);
                } else {
                    //错误次数超限的代理不再放回池中
                    UpdateListener listener = onNoProxyLeft.get();
                    if (listener != null) {
                        listener.onUpdate();
                    }
                }
                System.out.printf("", proxyInfo.getErrorCount().get(), errorsPerProxy);
            }
            return proxyInfo;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public int getValidSize() {
        return proxyPool.get().size();
    }

    public int getInitialSize() {
        return proxyInfoMap.size();
    }

    /*
    根据代理获取代理信息
    */
    @Nullable
    public ProxyState getProxyInfoByProxy(Proxy proxy) {
        return proxyInfoMap.get(proxy);
    }

    public void setOnNoProxyLeft(UpdateListener listener) {
        onNoProxyLeft.set(listener);
    }
}
