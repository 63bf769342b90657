package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ProfileBatchProcessor {

    public static final int STEAM_API_MAXIMUM_USER_PER_REQUEST_SIZE = 100;
    private static String[] logMessages;
    public final ProfileHolder contextProfileHolder;
    public final SteamIdDistributor distributorConsumer;
    public final BatchValidation validation;
    public final ScanDetails scanDetails;

    public final AtomicLong steamIdsInProcess = new AtomicLong();
    public final AtomicInteger distributorRequestInFly = new AtomicInteger();
    public final AtomicBoolean isCompleted = new AtomicBoolean();

    static {
        initLogMessages();
    }

    public ProfileBatchProcessor(SteamIdDistributor distributor, BatchValidation validation, ScanDetails scanDetails) {
        distributorConsumer = distributor;
        contextProfileHolder = new ProfileHolder();
        this.validation = validation;
        this.scanDetails = scanDetails;
    }

    public long getUserLeftSizeInProcess() {
        return steamIdsInProcess.get();
    }

    public long decreaseSteamIDsInProcess(long fetchedSize) {
        return steamIdsInProcess.addAndGet(fetchedSize * -1);
    }

    public long increaseSteamIDsInProcess(long fetchedSize) {
        return steamIdsInProcess.addAndGet(fetchedSize);
    }

    public void parseNextBatchUsers(int batchSize) {

        if (!(isAtLeast(getSizeOfProfilesHold(), batchSize * 5))) {
            long inProcess = 0;
            try {
                if (!(isGreater(distributorRequestInFly.get() * STEAM_API_MAXIMUM_USER_PER_REQUEST_SIZE, batchSize)))
                    if (!(isCompleted.get())) {
                        distributorRequestInFly.incrementAndGet();
                        SteamIdBatch batch = distributorConsumer.fetchSteamIds(STEAM_API_MAXIMUM_USER_PER_REQUEST_SIZE);
                        if (isNull(batch)) {
                            distributorRequestInFly.decrementAndGet();
                            Log.log(logMessages[0]);
                        } else {
                            if (batch.isCompleted() && batch.getSteamIDs().isEmpty()) {
                                distributorRequestInFly.decrementAndGet();
                                isCompleted.set(true);
                            } else {
                                List<String> steamIds = batch.getSteamIDs();
                                if (!isNotNull(steamIds) || steamIds.isEmpty()) {
                                    distributorRequestInFly.decrementAndGet();
                                } else {
                                    increaseSteamIDsInProcess(inProcess = steamIds.size());
                                    List<ScanProfile> validated = validation.performInitialBatchValidation(steamIds);

                                    int removedCount = Math.abs(steamIds.size() - validated.size());
                                    if (isPositive(removedCount)) {
                                        scanDetails.getProfilesChecked().updateAndGet(current -> current + removedCount);
                                        scanDetails.getProfilePerPeriod().updateAndGet(current -> current + removedCount);
                                    }
                                    contextProfileHolder.putProfiles(validated);
                                    decreaseSteamIDsInProcess(steamIds.size());
                                    distributorRequestInFly.decrementAndGet();
                                }
                            }
                        }
                    }
            } catch (Exception e) {
                Log.log(logMessages[1]);
                // Whatever throws runs after the request was counted and before it was released.
                distributorRequestInFly.decrementAndGet();
                decreaseSteamIDsInProcess(inProcess);
            }
        }
    }

    public int getSizeOfProfilesHold() {
        return contextProfileHolder.getSize();
    }

    public ScanProfile getNextProfile(boolean needToCounter) {
        ScanProfile object = contextProfileHolder.getNextProfile();
        if (isNotNull(object)) if (needToCounter) increaseSteamIDsInProcess(1);
        return object;
    }

    public boolean isCompleted() {
        return isCompleted.get()
                && isNotPositive(distributorRequestInFly.get())
                && getUserLeftSizeInProcess() <= 0;
    }

    public boolean isMoreToProcess() {
        return !isCompleted.get();
    }

    public List<ReportProfile> compileProfiles(List<ProfileSummary> details, List<PlayerBans> bans) {
        List<ReportProfile> compiled = new ArrayList<>();
        details.forEach(profile -> {
            String steamIdStrAddress = profile.getSteamId();
            ReportProfile newReportProfile = new ReportProfile(steamIdStrAddress);

            compiled.add(newReportProfile);
            newReportProfile.setPersonaName(profile.getPersonaName());
            newReportProfile.setProfileUrl(profile.getProfileUrl());
            newReportProfile.setPersonaState(profile.getPersonaState());
            newReportProfile.setTimecreated(profile.getTimecreated());
            newReportProfile.setLocCountryCode(profile.getLoccountrycode());

            bans.forEach(banProfile -> {
                if (steamIdStrAddress.equals(banProfile.getSteamId())) {
                    newReportProfile.setCommunityBanned(banProfile.isCommunityBanned());
                    newReportProfile.setVacBanned(banProfile.isVacBanned());
                    newReportProfile.setNumberOfVACBans(banProfile.getNumberOfVACBans());
                    newReportProfile.setDaysSinceLastBan(banProfile.getDaysSinceLastBan());
                    newReportProfile.setNumberOfGameBans(banProfile.getNumberOfGameBans());
                    newReportProfile.setEconomyBan(banProfile.getEconomyBan());
                }
            });
        });
        return compiled;
    }

    private static boolean isPositive(int i) {
        return i > 0;
    }

    private static boolean isNotNull(Object objectStr) {
        return objectStr != null;
    }

    private static boolean isNull(Object objectStr) {
        return objectStr == null;
    }

    private static boolean isAtLeast(int a, int b) {
        return a >= b;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isNotPositive(int i) {
        return i <= 0;
    }

    private static void initLogMessages() {
        logMessages = new String[2];
        logMessages[0] = decryptDes("", "");
        logMessages[1] = decodeXor("", "");
    }

    // Base64-decodes the text, then XORs each char with the repeating key
    private static String decodeXor(String str, String key) {
        String decodedString = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] confusionKeyCharArray = key.toCharArray();
        int confusionKeyCharArrayIndex = 0;
        for (char e : decodedString.toCharArray()) {
            builder.append((char) (e ^ confusionKeyCharArray[confusionKeyCharArrayIndex % confusionKeyCharArray.length]));
            confusionKeyCharArrayIndex++;
        }
        return String.valueOf(builder);
    }

    private static String decryptDes(String encoded, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] proto = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            proto = Arrays.copyOf(proto, 8);
            SecretKeySpec protoSpec = new SecretKeySpec(proto, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, protoSpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
