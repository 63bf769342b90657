package unnamed;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

public class FilterErrorCounter {

    public final Map<String, AtomicLong> counterMap = new ConcurrentHashMap<>();


    public void putNewFilterError(String filterName , int quantity) {
        AtomicLong counter = counterMap.computeIfAbsent(filterName, name -> new AtomicLong());
        counter.updateAndGet(current -> current + quantity);
    }


    public void putNewFilterError(String filterName) {
        AtomicLong counter = counterMap.computeIfAbsent(filterName, name -> new AtomicLong());
        counter.incrementAndGet();


    }

    public Map<String, AtomicLong> getDetails() {
        return counterMap
                .entrySet()
                .stream()
                .sorted(Map.Entry.<String, AtomicLong>comparingByValue(Comparator.comparingLong(AtomicLong::get)).reversed())
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
    }

}
