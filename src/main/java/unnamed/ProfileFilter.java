package unnamed;

public interface ProfileFilter {
    boolean isValid(ProfileSummary profile);
    String getFilterName();
}
