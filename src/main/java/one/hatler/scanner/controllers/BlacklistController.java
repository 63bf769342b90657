/*
 * JavaFX controller that lists blacklists in a table whose rows show an id, an editable comment, a
 * SteamID count and four action buttons. Rows come from BlacklistManager's list, copied into an
 * ObservableList that is held in blacklistDataRef and swapped in again after each add or delete.
 * The buttons route to import, export, clear and delete. Import reads a text file on a background
 * Task under a progress dialog, then merges on the FX thread and appends only the new IDs to
 * storage. Texts and property names come from a static strings table, which the static initializer
 * fills once before any instance exists.
 */
package one.hatler.scanner.controllers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import unnamed.Blacklist;
import unnamed.BlacklistManager;
import unnamed.Log;
import unnamed.ScannerCloseListener;
import unnamed.ScannerCloseListeners;

public class BlacklistController {

    /**
     * Holds the list currently shown; refreshFromContext replaces it wholesale, and
     * addNewBlacklist reads it to derive the next id.
     */
    private final AtomicReference<ObservableList<Blacklist>> blacklistDataRef = new AtomicReference<>(FXCollections.observableArrayList());

    @FXML
    private TextField nameInput;

    @FXML
    private TableColumn<Blacklist, String> idColumn;

    @FXML
    private TableColumn<Blacklist, String> commentColumn;

    @FXML
    private TableColumn<Blacklist, Void> importColumn;

    @FXML
    private TableColumn<Blacklist, Void> exportColumn;

    @FXML
    private TableColumn<Blacklist, Void> clearColumn;

    @FXML
    private TableColumn<Blacklist, String> countColumn;

    @FXML
    private TableColumn<Blacklist, Void> deleteColumn;

    @FXML
    TableView<Blacklist> table;

    @FXML
    public void initialize() {
        table.setItems(blacklistDataRef.get());

        // PropertyValueFactory finds the Blacklist getter by the property name held in the strings
        // table, so these entries must name real properties or the cells stay blank.
        idColumn.setCellValueFactory(new PropertyValueFactory<>(strings[0]));
        commentColumn.setCellValueFactory(new PropertyValueFactory<>(strings[1]));
        commentColumn.setCellFactory(TextFieldTableCell.forTableColumn());
        countColumn.setCellValueFactory(new PropertyValueFactory<>(strings[2]));

        // Each row gets its own button cell; the label passed here alone decides which action the
        // click runs, through the matching in createButtonCell.
        importColumn.setCellFactory(param -> {
            return createButtonCell(strings[24]);
        });

        exportColumn.setCellFactory(param -> {
            return createButtonCell(strings[23]);
        });

        clearColumn.setCellFactory(param -> {
            return createButtonCell(strings[22]);
        });

        deleteColumn.setCellFactory(param -> {
            return createButtonCell(strings[21]);
        });

        // A load failure only raises an alert, so the view still opens with the empty list set
        // above.
        try {
            refreshFromContext();
        } catch (Exception e) {
            showAlert(e.getMessage());
        }

        // Redraws the rows when the scanner closes, so the cells read the Blacklist objects again,
        // including any changed counts.
        ScannerCloseListeners.getInstance().register(new ScannerCloseListener() {
            @Override
            public void onScannerClosed() {
                table.refresh();
            }
        });
    }

    /**
     * 将指定黑名单对应的所有 SteamID 导出到文件
     * 提供文件选择界面，将 SteamID 导出到文本文件中，每行一个 SteamID
     *
     * @param blacklist 需要导出的黑名单对象
     */
    final void exportBlacklist(Blacklist blacklist) {
        // 文件选择器配置
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle(strings[4]);
        fileChooser.getExtensionFilters().add(
                new FileChooser.ExtensionFilter(strings[5], strings[6])
        );

        // showSaveDialog returns null when the user cancels, and then nothing is written.
        File file = fileChooser.showSaveDialog(table.getScene().getWindow());
        if (file != null) {
            // 将 SteamID 逐行导出到文件
            try (PrintWriter writer = new PrintWriter(file)) {
                for (String steamId : blacklist.getSteamIds()) {
                    writer.println(steamId);
                }
                // PrintWriter swallows write errors, so checkError flushes and reports them;
                // throwing here routes them to the same failure alert as a FileNotFoundException
                // from the constructor.
                if (writer.checkError()) throw new IOException();
                showAlert(strings[7]);
            } catch (IOException e) {
                e.printStackTrace();
                showAlert(strings[8]);
            }
        }
    }

    /**
     * 清空指定黑名单中的所有 SteamID 并保存到文件
     *
     * @param blacklist 需要清空的黑名单对象
     */
    final void clearBlacklist(Blacklist blacklist) {
        // 清空内存中的数据
        blacklist.clearSteamIds();
        // Memory is cleared before the save, so if the save throws, the in-memory list is already
        // empty while the alert shows the error.
        try {
            // 清空文件中的数据
            BlacklistManager.getInstance().saveBlacklistToFile(blacklist);
        } catch (Exception e) {
            showAlert(e.getMessage());
        }
    }

    private void showAlert(String message) {
        Alert alert = new Alert(Alert.AlertType.INFORMATION);
        // The table has no scene yet when this is called from initialize, so the owner falls back
        // to null and the alert still shows.
        alert.initOwner(table.getScene() == null ? null : table.getScene().getWindow()); // 设置父窗口
        alert.setTitle(strings[16]);
        alert.setHeaderText(null);
        alert.setContentText(message);
        // Blocks the FX thread's caller until dismissed; callers reach it only from FX-thread code
        // such as handlers and runLater.
        alert.showAndWait();
    }

    /** 创建进度对话框 */
    private Dialog<Void> createProgressDialog(Task<Void> task) {
        Dialog<Void> progressDialog = new Dialog<>();
        progressDialog.setTitle(strings[13]);
        progressDialog.setHeaderText(strings[14]);

        ProgressBar progressBar = new ProgressBar();
        // importBlacklist finds this bar again with lookup(strings[12]), a CSS selector, so that
        // entry has to select this id or the later bind hits null.
        progressBar.setId(strings[15]);
        progressBar.setPrefWidth(300);

        // Fires for the window close and the CANCEL button alike; cancelling makes the read loop
        // in call stop at its next line.
        progressDialog.setOnCloseRequest(e -> {
            task.cancel();
            progressDialog.close();
            Log.log(strings[17]);
        });

        progressDialog.initOwner(table.getScene().getWindow()); // 设置父窗口
        progressDialog.getDialogPane().setContent(new VBox(10, progressBar));
        progressDialog.getDialogPane().getButtonTypes().add(ButtonType.CANCEL);

        return progressDialog;
    }

    /**
     * 从文件导入 SteamID 到指定黑名单
     * 支持通过文件选择器选择包含 SteamID 的文本文件，每行一个 SteamID
     *
     * @param blacklist 目标黑名单对象，导入的 SteamID 会被添加到该黑名单中
     */
    final void importBlacklist(Blacklist blacklist) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle(strings[9]);
        fileChooser.getExtensionFilters().add(
                new FileChooser.ExtensionFilter(strings[10], strings[11])
        );

        File file = fileChooser.showOpenDialog(table.getScene().getWindow());
        if (file != null) {
            // Runs the file reading off the FX thread so the dialog can keep showing progress.
            Task<Void> importTask = new Task<Void>() {
                @Override
                protected Void call() throws IOException {
                    // Working copy of the current IDs, so both existing IDs and repeats inside the
                    // file are skipped; newSteamIds collects only the additions.
                    Set<String> steamIds = new HashSet<>(blacklist.getSteamIds());
                    Set<String> newSteamIds = new HashSet<>();

                    // 首先计算文件的总行数
                    long totalLines = 0;
                    // A first full pass counts lines to give updateProgress a total, so the file
                    // is read twice.
                    try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                        totalLines = reader.lines().count();
                    }

                    // 然后读取文件并更新进度
                    try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                        String line;
                        long processedLines = 0;

                        while ((line = reader.readLine()) != null) {
                            // 检查是否被取消
                            if (isCancelled()) {
                                break;
                            }

                            line = line.trim();
                            // Blank and duplicate lines add nothing but still count toward
                            // progress; for lines "A", "  ", "A" with A new, A is added once and
                            // progress ends at 3/3.
                            if (line.isEmpty() || steamIds.contains(line)) {
                                // 如果已经存在于内存中，则跳过
                            } else {
                                steamIds.add(line);
                                newSteamIds.add(line);
                            }

                            // 更新进度
                            processedLines++;
                            // updateProgress may be called from the worker thread; with 4 lines,
                            // the first one gives 0.25.
                            updateProgress(processedLines, totalLines);
                        }
                    }
                    // A cancelled import returns before the blacklist or storage is touched.
                    if (isCancelled()) {
                        return null;
                    }

                    // 导入完成后更新内存和文件
                    Platform.runLater(() -> {
                        blacklist.setSteamIds(steamIds);
                        try {
                            // Only the IDs new to this import are passed, not the whole merged
                            // set.
                            BlacklistManager.getInstance().appendNewSteamIdsToFile(blacklist, newSteamIds, true);
                        } catch (Exception e) {
                            showAlert(e.getMessage());
                        }
                    });
                    return null;
                }
            };

            // 创建进度对话框
            Dialog<Void> progressDialog = createProgressDialog(importTask);
            ProgressBar progressBar = (ProgressBar) progressDialog.getDialogPane().lookup(strings[12]);
            // The bar follows the task's progress, which stays indeterminate until the first
            // updateProgress.
            progressBar.progressProperty().bind(importTask.progressProperty());

            // 设置任务完成后的回调
            importTask.setOnSucceeded(e -> {
                progressDialog.close();
                showAlert(strings[20]);
                table.refresh();
            });

            importTask.setOnCancelled(e -> {
                progressDialog.close();
                showAlert(strings[19]);
            });

            // A read error ends here with a fixed message; the exception itself is not shown.
            importTask.setOnFailed(e -> {
                progressDialog.close();
                showAlert(strings[18]);
            });

            // show() does not block, so the thread starts while the dialog is already visible.
            progressDialog.show();
            // 启动导入任务
            new Thread(importTask).start();
        }
    }

    private TableCell<Blacklist, Void> createButtonCell(final String label) {
        return new TableCell<>() {
            // One button per cell object; the same button is reused as the cell moves between
            // rows.
            private final Button button = new Button(label);

            {
                button.setOnAction(event -> {
                    // The row is resolved at click time from getIndex, since reused cells change
                    // rows.
                    Blacklist entry = getTableView().getItems().get(getIndex());
                    // 先按哈希值、再按内容确定按钮对应的操作
                    int action = -1;
                    // Maps the label to an action by hash first and then by equals against
                    // actionNames; a label that matches none leaves action at -1, and the click
                    // does nothing except refresh.
                    switch (label.hashCode()) {
                        case -2100928571:
                            if (label.equals(actionNames[0])) {
                                action = 0;
                            }
                            break;
                        case 65193517:
                            if (label.equals(actionNames[2])) {
                                action = 2;
                            }
                            break;
                        case 2043376075:
                            if (label.equals(actionNames[3])) {
                                action = 3;
                            }
                            break;
                        case 2089680852:
                            if (label.equals(actionNames[1])) {
                                action = 1;
                            }
                            break;
                        default:
                            break;
                    }
                    switch (action) {
                        case 0:
                            importBlacklist(entry);
                            break;
                        case 1:
                            exportBlacklist(entry);
                            break;
                        case 2:
                            clearBlacklist(entry);
                            break;
                        case 3:
                            deleteBlacklist(entry);
                            break;
                        default:
                            break;
                    }
                    // Refreshes after any action so the count column re-reads the changed
                    // Blacklist.
                    table.refresh();
                });
            }

            @Override
            protected void updateItem(Void item, boolean empty) {
                super.updateItem(item, empty);
                // Empty filler rows below the data get no button.
                setGraphic(empty ? null : button);
            }
        };
    }

    /**
     * 刷新表格数据
     * 从上下文中获取最新的黑名单数据并更新表格显示
     */
    private void refreshFromContext() {
        List<Blacklist> contextBlackList = BlacklistManager.getInstance().getBlackList();
        // The manager's list is copied, so later changes to it show only after the next refresh.
        ObservableList<Blacklist> observableList = FXCollections.observableArrayList(contextBlackList);
        blacklistDataRef.set(observableList);
        table.setItems(observableList);
    }

    @FXML
    private void addNewBlacklist() {
        String comment = nameInput.getText().trim();
        if (comment.isEmpty()) {
            showAlert(strings[3]);
            return;
        }
        // Next id is the highest numeric id plus one, or "1" when the table is empty; ids 1, 2, 5
        // give "6". A non-numeric id throws NumberFormatException here, before the try.
        String id = String.valueOf(blacklistDataRef.get().stream().mapToInt(b -> Integer.parseInt(b.getId())).max().orElse(0) + 1);
        Blacklist newBlacklist = new Blacklist(id, comment);
        try {
            BlacklistManager.getInstance().addNewBlacklist(newBlacklist);
            // The table is rebuilt only after the manager accepts the new entry.
            refreshFromContext();
        } catch (Exception e) {
            showAlert(e.getMessage());
        }
    }

    /**
     * 删除指定的黑名单配置
     *
     * @param blacklist 需要删除的黑名单对象
     */
    final void deleteBlacklist(Blacklist blacklist) {
        // Deletes with no confirmation, then rebuilds the list from the manager.
        BlacklistManager.getInstance().deleteBlacklist(blacklist);
        refreshFromContext();
    }

    /**
     * Filled by initStrings; each index is tied to a fixed use site above, such as a column
     * property, a dialog text or a button label.
     */
    private static String[] strings;

    /**
     * The four labels the button cells compare against; entries 0 to 3 select import, export,
     * clear and delete.
     */
    private static String[] actionNames;

    /**
     * Each entry is decoded by one of three routines; the two cipher routines return null on any
     * error, so an entry can end up null.
     */
    private static void initStrings() {
        strings = new String[25];

        strings[0] = decodeXor("", "");
        strings[1] = decodeCipherTrunc("", "");
        strings[2] = decodeXor("", "");
        strings[3] = decodeCipherTrunc("", "");
        strings[4] = decodeCipher("", "");
        strings[5] = decodeXor("", "");
        strings[6] = decodeCipherTrunc("", "");
        strings[7] = decodeCipherTrunc("", "");
        strings[8] = decodeCipher("", "");
        strings[9] = decodeCipherTrunc("", "");
        strings[10] = decodeCipherTrunc("", "");
        strings[11] = decodeXor("", "");
        strings[12] = decodeCipher("", "");
        strings[13] = decodeXor("", "");
        strings[14] = decodeCipher("", "");
        strings[15] = decodeCipher("", "");
        strings[16] = decodeCipher("", "");
        strings[17] = decodeCipher("", "");
        strings[18] = decodeXor("", "");
        strings[19] = decodeCipherTrunc("", "");
        strings[20] = decodeXor("", "");
        strings[21] = decodeCipherTrunc("", "");
        strings[22] = decodeXor("", "");
        strings[23] = decodeCipherTrunc("", "");
        strings[24] = decodeXor("", "");

        actionNames = new String[4];
        actionNames[0] = decodeXor("", "");
        actionNames[1] = decodeCipherTrunc("", "");
        actionNames[2] = decodeXor("", "");
        actionNames[3] = decodeXor("", "");
    }

    /**
     * Plain less-than, used as the loop test in decodeXor.
     */
    private static boolean isLess(int phase, int zeroFlag) {
        return phase < zeroFlag;
    }

    /**
     * Hashes the key text with MessageDigest to make the key bytes, decodes the Base64 input,
     * decrypts it and reads the result as UTF-8; any exception is printed and turns into null.
     */
    private static String decodeCipher(String encryptedBase64, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    ""
            );
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] decoded = cipher.doFinal(Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8)));
            return new String(decoded, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as decodeCipher except that the digest is cut to its first 8 bytes, the key size DES
     * takes.
     */
    private static String decodeCipherTrunc(String encryptedBase64, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                            8
                    ),
                    "DES"
            );
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] decoded = cipher.doFinal(Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8)));
            return new String(decoded, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes Base64 to a UTF-8 string, then XORs each char with the key chars in turn, cycling;
     * with a 3-char key, data char 4 uses key char 4 % 3 = 1.
     */
    private static String decodeXor(String encryptedBase64, String key) {
        byte[] decoded = Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8));
        String data = new String(decoded, StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int idx = 0;
        char[] chars = data.toCharArray();
        int len = chars.length;
        int phase = 0;
        while (isLess(phase, len)) {
            char c = chars[phase];
            // idx and phase always move together, so idx equals the current data position.
            sb.append((char) (c ^ keyChars[idx % keyChars.length]));
            idx++;
            phase++;
        }
        return String.valueOf(sb);
    }

    static {
        // Runs once when the class loads, before any instance exists, so initialize and the cells
        // always see filled arrays.
        initStrings();
    }
}
