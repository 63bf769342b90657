package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FilterChain implements ProfileCheck {

    public final List<RecentGamesFilter> filterChain = new ArrayList<>();

    public final SteamService requestWrapper;

    public FilterChain(SteamService requestWrapper) {
        this.requestWrapper = requestWrapper;
    }

    @Override
    public boolean execute(ScanProfile profile) {
        // An empty chain accepts every id without issuing a request.
        if(filterChain.isEmpty()) {
            return true;
        }

        // Whitelisted ids skip the request and every filter.
        if (profile.isWhitelisted()) {
            return true;
        }

         RecentPlayedGames recentGames =
                this.requestWrapper.getRecentPlayedGames(profile.getSteamId());


        // Filters run in insertion order; the first failure records its name as the reason and
        // stops the chain.
        for (RecentGamesFilter filter : filterChain) {

            if(!filter.isValid(recentGames)){
                profile.getFilterFailureReason().set(filter.getFilterName());
                return false;
            }

        }



        return true;
    }

    public void addFilter(RecentGamesFilter filter) {
        this.filterChain.add(filter);
    }
}
