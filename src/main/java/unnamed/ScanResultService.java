package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ScanResultService extends FileBackedService {

    /**
     * 加密的字符串常量表
     */
    private static String[] strings;

    static {
        strings = new String[4];
        strings[0] = decryptDes("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptXor("", "");
    }

    /**
     * 获取扫描结果管理服务实例
     *
     * @return 服务实例
     */
    public static ScanResultService getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * 获取文件类型
     *
     * @return 文件唯一类型
     */
    @Override
    public String getType() {
        return strings[3];
    }

    /**
     * 文件管理
     */
    public final ScanFileStore scanResultFileManager;

    /**
     * 单例懒加载内部类
     */
    private static class SingletonHelper {
        public static final ScanResultService INSTANCE = new ScanResultService();
    }

    /**
     * 构造函数
     */
    public ScanResultService() {
        // 获取文件令牌
        String fileToken = UserSession.getInstance().getFileToken();
        if (isNull(fileToken)) {
            throw new IllegalStateException(strings[0]);
        }
        scanResultFileManager = new ScanFileStore(fileToken);
    }

    /**
     * 创建新的扫描文件
     *
     * @param scanName               扫描名
     * @param hasInventoryGameFilter 是否存在物品过滤条件
     * @param gameIds                游戏id
     * @return 文件名称
     */
    public String createNewScanFile(String scanName, boolean hasInventoryGameFilter, Map<Integer, String> gameIds) {
        Map<String, IIIIIIIl> fileResultMap = scanResultFileManager.newScanFile(scanName, hasInventoryGameFilter, gameIds);
        if (isNotNull(fileResultMap)) {
            // 插入元数据
            int id = this.getMeta().stream().mapToInt(ScanResultMeta::getId).max().orElse(0) + 1;
            String fileName = fileResultMap.keySet().iterator().next();
            this.getMeta().add(convert(id, fileName, fileResultMap.get(fileName)));
            notifyChange();
        }
        return isNotNull(fileResultMap) ? fileResultMap.keySet().iterator().next() : null;
    }

    /**
     * 添加新的记录到文件
     *
     * @param fileName 文件名
     * @param records  用户数据结果
     * @param gameId   游戏ID
     */
    public void appendNewRecords(String fileName, List<ScanRecord> records, int gameId) {
        scanResultFileManager.appendData(fileName, records, gameId);

        // 将新的记录添加到视图中
        Map<Integer, String> gameNameMap = InventoryFilterManager.getInstance().getInventoryGameFilter()
                .stream()
                .filter(Selectable::isSelected)
                .collect(Collectors.toMap(GameInventoryFilter::getGameId, GameInventoryFilter::getName));
        List<ScanRecordView> viewRecords = records.stream()
                .map(record -> new ScanRecordView(record, getGameName(record.getGameId(), gameNameMap)))
                .toList();
        ShownScanRecords.getInstance().appendNewRecords(viewRecords);
    }

    /**
     * 获取扫描结果文件的元数据
     *
     * @return 元数据列表
     */
    public List<ScanResultMeta> getScanResultMetas() {
        Map<String, IIIIIIIl> scanInfoList = scanResultFileManager.readAllMetadata();
        // 扫描元数据, 依次添加到结果集合中
        List<ScanResultMeta> metaList = new ArrayList<>();
        AtomicInteger indexHelper = new AtomicInteger(0);
        scanInfoList.forEach((name, info) -> {
            int index = indexHelper.incrementAndGet();
            metaList.add(convert(index, name, info));
        });
        return metaList;
    }

    /**
     * 获取指定文件的扫描结果
     *
     * @param filename 扫描文件名
     * @return 扫描结果
     */
    public ObservableList<ScanRecordView> readScan(String filename) {
        try {
            ScanResultMeta meta = this.getMetaByFileName(filename);
            Map<Integer, String> gameNameMap = meta.getGameIds();
            List<ScanRecord> records = scanResultFileManager.readAllData(filename);
            List<ScanRecordView> viewRecords = records.stream()
                    .map(record -> new ScanRecordView(record, getGameName(record.getGameId(), gameNameMap)))
                    .toList();
            return FXCollections.observableArrayList(viewRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FXCollections.emptyObservableList();
    }

    /**
     * 读取扫描结果文件的元数据
     *
     * @return 扫描结果列表
     */
    public List<ScanResultMeta> loadMetaFromDisk() {
        ScanStopListeners.getInstance().subscribe(new ScanStopListener() {
            @Override
            public void onScanStopped() {
                ScanResultService.this.reloadMetaFromDisk();
            }
        });
        return getScanResultMetas();
    }

    /**
     * 从磁盘重载元数据
     */
    public void reloadMetaFromDisk() {
        List<ScanResultMeta> scanResultMetas = getScanResultMetas();
        if (isNotNull(scanResultMetas)) {
            AppContext.getInstance().setScanResults(scanResultMetas);
        }
    }

    /**
     * 删除扫描文件
     *
     * @param id        扫描结果ID
     * @param fileName  文件名
     * @return 是否删除成功
     */
    public boolean deleteScan(int id, String fileName) {
        boolean success = scanResultFileManager.deleteScan(fileName);
        if (success) {
            getMeta().stream().filter(res -> id == res.getId())
                    .findFirst().ifPresent(res -> getMeta().remove(res));
            this.notifyChange();
        }

        return success;
    }

    /**
     * 获取游戏的名称
     *
     * @param gameId     游戏ID
     * @param inventoryGameList 物品游戏列表
     * @return 游戏名称
     */
    public String getGameName(Integer gameId, Map<Integer, String> inventoryGameList) {
        if (isNull(gameId)) {
            return strings[1];
        }
        return inventoryGameList.getOrDefault(gameId, strings[2]);
    }

    /**
     * 转换操作
     *
     * @param id           元数据Id
     * @param metaFileName 文件名
     * @param scanInfo     扫描元数据
     * @return 扫描结果元数据
     */
    public ScanResultMeta convert(int id, String metaFileName, IIIIIIIl scanInfo) {
        return new ScanResultMeta(
                id,
                metaFileName,
                scanInfo.getName(),
                scanInfo.getScannedProfiles(),
                scanInfo.getScannedInventories(),
                scanInfo.getValue(),
                scanInfo.getCompletedTime(),
                scanInfo.isProfilesOnly(),
                scanInfo.getGameIds());
    }

    /**
     * 获取当前所有扫描结果文件元数据
     *
     * @return 扫描结果列表
     */
    public List<ScanResultMeta> getMeta() {
        return AppContext.getInstance().getScanResults();
    }

    /**
     * 根据文件名获取当前扫描结果文件元数据
     *
     * @param filename 文件名
     * @return 元数据, 不存在时为null
     */
    public ScanResultMeta getMetaByFileName(String filename) {
        Optional<ScanResultMeta> meta = getMeta().stream()
                .filter(res -> filename.equals(res.getFileName()))
                .findFirst();
        return meta.orElse(null);
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * DES解密Base64编码的字符串
     */
    private static String decryptDes(String data, String keyText) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(keyText.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 使用循环异或解密Base64编码的字符串
     */
    private static String decryptXor(String data, String keyText) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = keyText.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }
}
