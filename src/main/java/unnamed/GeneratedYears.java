package unnamed;

import lombok.Data;

@Data
public class GeneratedYears extends IlIIIIl {
    public final int year;
}
