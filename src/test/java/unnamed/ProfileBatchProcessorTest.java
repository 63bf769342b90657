package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ProfileBatchProcessorTest {

    static ScanProfile id(String steamId) {
        ScanProfile profile = new ScanProfile();
        profile.setSteamId(steamId);
        return profile;
    }

    static ProfileBatchProcessor processor(Queue<SteamIdBatch> batches, ScanDetails details) {
        // Validation keeps every Steam ID but the last of a batch.
        return new ProfileBatchProcessor(size -> batches.poll(),
                steamIds -> steamIds.subList(0, steamIds.size() - 1).stream().map(ProfileBatchProcessorTest::id).toList(),
                details);
    }

    @Test
    void batchReachesTheHolderAndRemovedProfilesCountAsChecked() {
        ScanDetails details = new ScanDetails(null, null, null, null, null);
        ProfileBatchProcessor processor = processor(
                new ArrayDeque<>(List.of(new SteamIdBatch(false, List.of("1", "2", "3")))), details);

        processor.parseNextBatchUsers(10);

        assertEquals(2, processor.getSizeOfProfilesHold());
        assertEquals(1, details.getProfilesChecked().get());
        assertEquals(1, details.getProfilePerPeriod().get());
        assertEquals("1", processor.getNextProfile(false).getSteamId());
        assertEquals("2", processor.getNextProfile(false).getSteamId());
        assertNull(processor.getNextProfile(false));
        assertFalse(processor.isCompleted());
    }

    @Test
    void completedEmptyBatchCompletesTheProcessor() {
        ProfileBatchProcessor processor = processor(
                new ArrayDeque<>(List.of(new SteamIdBatch(true, List.of()))), new ScanDetails(null, null, null, null, null));
        assertTrue(processor.isMoreToProcess());
        processor.parseNextBatchUsers(10);
        assertTrue(processor.isCompleted());
        assertFalse(processor.isMoreToProcess());
    }

    @Test
    void aFailedFetchOrValidationReleasesItsCountersSoTheProcessorCanComplete() {
        AtomicInteger calls = new AtomicInteger();
        ProfileBatchProcessor processor = new ProfileBatchProcessor(size -> switch (calls.incrementAndGet()) {
            case 1 -> throw new IllegalStateException("distributor down");
            case 2 -> new SteamIdBatch(false, List.of("2"));
            default -> new SteamIdBatch(true, List.of());
        }, steamIds -> {
            throw new IllegalStateException("validation down");
        }, new ScanDetails(null, null, null, null, null));

        processor.parseNextBatchUsers(10);
        assertEquals(0, processor.distributorRequestInFly.get());
        processor.parseNextBatchUsers(10);
        assertEquals(0, processor.getUserLeftSizeInProcess());
        processor.parseNextBatchUsers(10);
        assertTrue(processor.isCompleted());
    }

    @Test
    void compileProfilesJoinsBansBySteamId() {
        ProfileBatchProcessor processor = processor(new ArrayDeque<>(), null);
        List<ReportProfile> compiled = processor.compileProfiles(
                List.of(new ProfileSummary("1", "one", "u1", 1, 10L, "DE"), new ProfileSummary("2", "two", "u2", 0, 20L, "FR")),
                List.of(new PlayerBans("2", true, true, 3, 7, 1, "probation")));

        assertEquals(2, compiled.size());
        ReportProfile clean = compiled.get(0);
        ReportProfile banned = compiled.get(1);
        assertEquals("one", clean.getPersonaName());
        assertEquals("DE", clean.getLocCountryCode());
        assertFalse(clean.isVacBanned());
        assertNull(clean.getEconomyBan());
        assertEquals("2", banned.getSteamId());
        assertTrue(banned.isCommunityBanned());
        assertTrue(banned.isVacBanned());
        assertEquals(3, banned.getNumberOfVACBans());
        assertEquals(7, banned.getDaysSinceLastBan());
        assertEquals("probation", banned.getEconomyBan());
    }
}
