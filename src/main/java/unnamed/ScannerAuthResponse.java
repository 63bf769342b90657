package unnamed;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ScannerAuthResponse {
    public String t;
    public String at;
    public String bt;
    public String rt;
    public long et;

    @Override
    public String toString() {
        return "ScannerAuthResponse(t=" + getT() + "" + getAt() + "" + getBt() + "" + getRt() + ""
                + getEt() + ")";
    }
}
