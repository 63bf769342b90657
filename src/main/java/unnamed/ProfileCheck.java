package unnamed;

public interface ProfileCheck {
    boolean execute(ScanProfile steamId);
}
