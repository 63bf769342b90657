package unnamed;

public interface SteamIdDistributor {
    SteamIdBatch fetchSteamIds(int size);
}
