package one.hatler.scanner;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

import unnamed.AppContext;
import unnamed.AppInfo;
import unnamed.BlacklistManager;

/**
 * Starts the scanner: loads the blacklists into the context and shows the blacklist view.
 */
public class ScannerApplication extends Application {

    @Override
    public void start(Stage stage) throws Exception {
        AppInfo.setMainStage(stage);
        AppInfo.setHostServices(getHostServices());
        stage.setTitle(AppInfo.getAppTitle());
        AppContext.getInstance().getBlackList().addAll(BlacklistManager.getInstance().loadBlacklistsFromDisk());
        FXMLLoader loader = new FXMLLoader(ScannerApplication.class.getResource("blacklist.fxml"));
        stage.setScene(new Scene(loader.load()));
        stage.show();
    }

    public static void main(String[] args) {
        launch(args);
    }
}
